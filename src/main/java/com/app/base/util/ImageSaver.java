/*
 * Saves pictures as timestamped JPEG files in a folder on external storage, either by loading a
 * bitmap from a URL or by writing a bitmap already in memory, and also picks a cache directory
 * path. Both save entry points first ask for a runtime permission through PermissionRequester and
 * go on only when it reports true; otherwise a toast is shown. The URL path loads and writes on an
 * RxJava io thread, then returns to the main thread to dismiss a loading dialog, broadcast the
 * file's Uri and show its path. The bitmap path writes inside the permission callback itself, and
 * showToast posts to the main looper so it works from any thread.
 */
package com.app.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dralefen.StringDecoder;
import com.welletec.base.presenter.permission.PermissionRequester;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;
import com.gartatia.tool.loading.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ImageSaver {

    /**
     * 保存图片到本地
     */
    @SuppressLint("CheckResult")
    public static void downloadImage(final Activity activity, final String url) {
        // The permission result arrives as a Boolean, and the download starts only when it is
        // true.
        new PermissionRequester(activity).request(new String[]{
                        StringDecoder.decode(""),
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean allow) throws Exception {
                        if (allow) {
                            ImageSaver.saveImageFromUrl(activity, url);
                        } else {
                            showToast(activity, StringDecoder.decode(""));
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private static void saveImageFromUrl(final Activity activity, final String url) {
        // The dialog is created before the work starts so that both the success consumer and the
        // error consumer can dismiss it.
        final Dialog dialog = LoadingDialog.showLoadingDialogWithMessage(activity, StringDecoder.decode(""), false);

        // just(url) emits a single item, so the map runs once on an io thread, and exactly one of
        // the two consumers below runs on the main thread.
        Observable.just(url)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        // The bitmap is loaded synchronously here, off the main thread. If it
                        // comes back null, compress throws, and RxJava routes that exception to
                        // the error consumer.
                        Bitmap bmp = ImageLoader.loadBitmap(activity, url);

                        File appDir = new File(Environment.getExternalStorageDirectory(), StringDecoder.decode("")
                                + File.separator + StringDecoder.decode(""));

                        // If the folder cannot be created, the FileOutputStream constructor below
                        // throws and the error consumer runs.
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }

                        // The name is the current time in milliseconds plus a decoded suffix. Two
                        // saves in the same millisecond would therefore target the same file.
                        File file = new File(appDir, System.currentTimeMillis() + StringDecoder.decode(""));

                        FileOutputStream fos = new FileOutputStream(file);

                        // JPEG quality 100 is the highest compression setting, so the file is as
                        // large as JPEG allows.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                        return file;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        dialog.dismiss();
                        Uri uri = Uri.fromFile(file);
                        // Broadcasts an intent carrying the new file's Uri. The action string
                        // comes from the decoder.
                        activity.sendBroadcast(new Intent(StringDecoder.decode(""), uri));
                        ToastUtils.showToast(activity, StringDecoder.decode("") + file.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure path also dismisses the dialog, so the dialog never stays on
                        // screen after an error.
                        dialog.dismiss();
                        ToastUtils.showToast(activity, StringDecoder.decode(""));
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void saveBitmap(final Activity activity, final Bitmap bmp) {
        // A null bitmap returns at once, without asking for permission or showing any message.
        if (bmp == null) return;
        new PermissionRequester(activity).request(new String[]{
                        StringDecoder.decode(""),
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean allow) throws Exception {
                        if (allow) {
                            // Folder creation, writing and the broadcast all sit in one try block,
                            // so any failure ends in the failure toast instead of escaping into
                            // the subscriber.
                            try {
                                File appDir = new File(Environment.getExternalStorageDirectory(), StringDecoder.decode("")
                                        + File.separator + StringDecoder.decode(""));

                                if (!appDir.exists()) {
                                    appDir.mkdirs();
                                }

                                File file = new File(appDir, System.currentTimeMillis() + StringDecoder.decode(""));

                                FileOutputStream fos = new FileOutputStream(file);

                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                Uri uri = Uri.fromFile(file);

                                activity.sendBroadcast(new Intent(StringDecoder.decode(""), uri));

                                // Goes through showToast, which posts to the main looper, so it
                                // works on whichever thread delivers the permission result.
                                showToast(activity, StringDecoder.decode("") + file.getAbsolutePath());

                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(activity, StringDecoder.decode(""));
                            }
                        } else {
                            showToast(activity, StringDecoder.decode(""));
                        }
                    }
                });
    }

    /**
     * 内置的缓数据存储路径
     */
    private static String getInternalCachePath(Context context) {
        // This is the app-private cache folder, used as the fallback by getDiskCachePath.
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 判断外置存储设备是否可用
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Returns true when the state equals the decoded constant, or when the primary storage is
        // not removable, whatever its state.
        if (StringDecoder.decode("").equals(state) || !Environment.isExternalStorageRemovable()) {
            return true;
        }
        return false;
    }

    private static void showToast(final Context context, final String toast) {
        // The Runnable is posted to the main looper because Toast must be shown from a thread with
        // a looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Prefers the external cache directory. getExternalCacheDir can return null, and in that case,
     * or when storage is not writable, the method falls back to the internal cache, so the result
     * is never null.
     */
    public static String getDiskCachePath(Context context) {
        String cache = null;
        if (isExternalStorageWritable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cache = externalCacheDir.getAbsolutePath();
            }
        }
        if (cache == null) {
            cache = getInternalCachePath(context);
        }
        return cache;
    }
}
