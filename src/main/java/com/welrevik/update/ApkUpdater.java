/*
 * Downloads an APK, checks it and hands it to the system installer. downloadApk either starts a
 * DownloadManager job through enqueueDownload, whose id is kept in DownloadIdHolder so a later
 * call can reuse a running job, or streams the URL into a given file with OkHttp and reports
 * through DownloadCallback. getApkFile builds the local path under external storage.
 * installExistingApk, installApk and installApkVerified check that file before startInstall
 * launches the install intent. The static downloadCancelled flag is shared between the streaming
 * loop and its callers.
 */
package com.welrevik.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkUpdater {
    // Set from outside to stop a running download.
    public static volatile boolean downloadCancelled;

    /**
     * Appended to the external storage root in getApkFile to form the download directory.
     */
    public static final String baseDirName = StringDecoder.decode("");

    /**
     * One client is shared by every streamed download.
     */
    private final static OkHttpClient downloader = new OkHttpClient();

    /**
     * onStart is called only on the DownloadManager path, with the job id. onProgress is called
     * only on the streaming path.
     */
    public interface DownloadCallback {
        void onStart(long enqueue);

        void onFailure();

        void onProgress(int progress);

        void onSuccess();
    }

    /**
     * Tests only that the file exists, not what it contains; false also when getApkFile returns
     * null.
     */
    public static boolean isCachedFile(String apkUrl) {
        File file = getApkFile(apkUrl);
        return file != null && file.exists();
    }

    /**
     * With cancelable false, downloadUrl names the local file, url is the source and the file
     * argument is not used. Otherwise url is streamed into file asynchronously, and the callbacks
     * run on an OkHttp background thread.
     */
    public static void downloadApk(final Context context, String url, final File file, boolean cancelable, final DownloadCallback callback, String downloadUrl) throws Exception {
        if(!cancelable) { //用DownloadManager 去下
            enqueueDownload(context, url, downloadUrl, callback);
            return;
        }

        if(!cancelable && file.exists()) {
            if(file.isFile()) {
                file.delete();
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        // enqueue returns at once; the result arrives in one of the two methods below.
        downloader.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each read takes up to 1 MiB before it is written out.
                final int bufferSize = 1024 * 1024;
                byte[] buffer = new byte[bufferSize];

                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = -1;
                    int len;
                    // The flag is cleared when the response arrives, so a cancel set before that
                    // point has no effect on this download.
                    ApkUpdater.downloadCancelled = false;
                    int last = 0;
                    while ((len = is.read(buffer)) != -1) {
                        // The flag is checked after a read, so the chunk just read is not written,
                        // and the partial file is left on disk.
                        if(ApkUpdater.downloadCancelled) {
                            break;
                        }
                        fos.write(buffer, 0, len);
                        fos.flush();
                        sum += len;
                        // Whole percent of contentLength, for example sum 1,000,000 of total
                        // 2,000,000 gives 50.
                        int progress = (int) (sum * 100.0f / total);
                        // A callback fires only when the whole percent changes, not on every
                        // chunk.
                        if (last != progress) {
                            callback.onProgress(progress);
                            last = progress;
                        }
                    }
                    callback.onSuccess();
                } catch (IOException e) {
                    callback.onFailure();
                } finally {
                    // Errors while closing are ignored, so they never reach the callback.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e2) {

                    }
                }
            }
        });
    }

    /**
     * Starts no install. Returns true only if the cached file is a regular file whose archive
     * package name matches the app's.
     */
    public static boolean installExistingApk(Context context, String apkUrl) {
        File file = getApkFile(apkUrl);
        boolean tmpBool = file!= null;
        if(tmpBool && file.exists() && file.isFile()) {
            return isSamePackage(context, file.getPath());
        }
        return false;
    }

    /**
     * Reuses a job that is still active for the same file. Otherwise it clears the stale file and
     * job and enqueues a new one.
     */
    private static void enqueueDownload(Context context, String url, String apkUrl, DownloadCallback callback) {
        DownloadManager downloadManager = (DownloadManager)context.getApplicationContext().getSystemService(StringDecoder.decode(""));

        File file = getApkFile(apkUrl);
        if(file == null) {
            callback.onFailure();
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // A stored id of 0 means that no job is recorded.
        final long lastId = DownloadIdHolder.getDownloadId();
        long id = lastId;
        // The stored job is checked only when the file exists. If the file is missing, a new job
        // is enqueued at once.
        if(file.exists()) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + id);
            if(DownloadIdHolder.getDownloadId()!=0) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                Cursor cursor = downloadManager.query(query);
                boolean flag = false;
                // Paused, pending and running count as an active job; success, failure and any
                // other status do not.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            flag = true;
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                        case DownloadManager.STATUS_FAILED:
                        default:
                    }
                }
                if (cursor != null)
                    cursor.close();
                // For an active job the existing id is reported and nothing is enqueued. Otherwise
                // the file and job are removed and the id is reset, so the next steps start clean.
                if (flag) { //有下载任务
                    callback.onStart(id);
                    return;
                } else {
                    file.delete();
                    downloadManager.remove(id);
                    DownloadIdHolder.setDownloadId(0);
                }
            } else {
                file.delete();
            }
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The notification stays visible after the download completes, and the job writes straight
        // to the getApkFile path.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(file));

        id = downloadManager.enqueue(request);
        callback.onStart(id);
        // Saved so that the next call can find this job and reuse it.
        DownloadIdHolder.setDownloadId(id);
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + id);
    }

    /**
     * NEW_TASK lets a non-Activity context start the installer.
     */
    private static void startInstall(Context context, File file) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        // Below API 24 a file Uri is passed directly. From 24 a FileProvider content Uri with a
        // read grant is used; its authority is the package name plus a suffix.
        if (Build.VERSION.SDK_INT < 24) {
            data = Uri.fromFile(file);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + StringDecoder.decode(""), file);
        }
        intent.setDataAndType(data, StringDecoder.decode(""));
        context.startActivity(intent);
    }

    /**
     * Returns null when the storage state check fails. The directory is created on each call, and
     * the file name wraps apkUrl with a prefix and a suffix.
     */
    public static File getApkFile(String apkUrl) {
        if(!Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + ApkUpdater.baseDirName);
        dir.mkdirs();
        return new File(dir.getPath() + StringDecoder.decode("") + apkUrl + StringDecoder.decode(""));
    }

    /**
     * Parses the archive at apkPath and compares its package name with AppInitManager's. An
     * unparsable archive or any exception gives false.
     */
    public static boolean isSamePackage(Context context, String apkPath) {
        String packageName = AppInitManager.getInstance().getPackageName();
        boolean flag = false;
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if(info != null) {
                if(info.packageName.equals(packageName)) {
                    flag = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    public static void installApk(Context context, File file) {
        if (file == null) return;
        if (!file.exists()) return;
        startInstall(context, file);
    }

    /**
     * An empty md5 skips the check. A mismatch shows a toast instead of installing.
     */
    public static void installApkVerified(Context context, File file, String md5) {
        if (file == null) return;
        if (!file.exists()) return;
        if(!TextUtils.isEmpty(md5) && !verifyChecksum(file, md5)) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else {
            startInstall(context, file);
        }
    }

    /**
     * Reads 4096-byte blocks until file.length bytes are counted. An interrupt stops early, so the
     * digest covers only part of the file. The comparison ignores case.
     */
    private static boolean verifyChecksum(File file, String md5) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            InputStream fis = new FileInputStream(file);
            long numRead = 0;
            byte[] buffer = new byte[4096];
            long length = file.length();
            while (numRead < length) {
                if (Thread.interrupted()) {
                    break;
                }
                int len = fis.read(buffer);
                numRead += len;
                messageDigest.update(buffer, 0, len);
            }
            String digest = toHex(messageDigest.digest()).toLowerCase();
            if (digest.equals(md5.toLowerCase())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first; for example 0x3F gives "3f".
     */
    private static String toHex(byte[] key) {
        StringBuilder sb = new StringBuilder("");
        if (key == null || key.length <= 0)
            return null;
        for (int i = 0; i < key.length; i++) {
            // The mask undoes sign extension: byte 0xFF shifted gives -1, and & 0x0F turns it into
            // 15, which is 'f'.
            int halfbyte = (key[i] >> 4) & 0x0F;
            for (int j = 0; j < 2; j++) {
                if (halfbyte <= 9)
                    sb.append((char) ('0' + halfbyte));
                else
                    sb.append((char) ('a' + (halfbyte - 10)));
                // The second pass of the inner loop uses the low nibble.
                halfbyte = key[i] & 0x0F;
            }
        }
        return sb.toString();
    }
}
