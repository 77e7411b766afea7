/*
 * Wraps Glide to load images into views, preload them, fetch bitmaps, and set nine-patch
 * backgrounds. Each URL passes through buildModel, which adds a fixed request header for matching
 * URLs. Most display methods skip the load while the Activity is finishing and turn a null URL
 * into an empty string, leaving Glide to show the error drawable.
 */
package com.gartatia.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 基于 Glide 的图片加载工具
 */

public class ImageLoader {
    private final static String refererValue = StringDecoder.decode("");

    /**
     * Returns the plain string, or a GlideUrl carrying a decoded header name and refererValue when
     * the URL contains a decoded marker. Glide caches the two forms under different keys.
     */
    public static Object buildModel(String url) {
        // 匹配的地址加载时附带固定的请求头
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.contains(StringDecoder.decode(""))) {
            return url;
        }
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader(StringDecoder.decode(""), refererValue)
                .build());
    }

    /**
     * DATA caches only the original downloaded bytes, so later loads that use DATA can reuse this
     * download.
     */
    public static void preload(Context context, String url) {
        Glide.with(context)
             .load(buildModel(url))
             .diskCacheStrategy(DiskCacheStrategy.DATA)
             .preload();
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        if (url == null) {
            url = "";
        }
        Glide.with(context)
             .load(buildModel(url))
             .placeholder(R.drawable.tools_bg_pic_loading_place)
             .error(R.drawable.tools_bg_pic_loading_error)
             .into(imageView);
    }

    public static void displayImage(Context context, int resId, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context)
             .load(resId)
             .into(imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView,
                                    int placeHolderResId, int errorResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        if (url == null) {
            url = "";
        }
        Glide.with(context)
             .load(buildModel(url))
             .placeholder(placeHolderResId)
             .error(errorResId)
             .into(imageView);
    }

    /**
     * Only a finishing Activity counts, and any non-Activity context always passes.
     */
    private static boolean isActivityDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public static void displayImage(Context context, String url, ImageView imageView,
                                    RequestOptions options) {
        if (isActivityDestroyed(context)) {
            return;
        }
        if (url == null) {
            url = "";
        }
        Glide.with(context).load(buildModel(url))
             .apply(options)
             .into(imageView);
    }

    /**
     * The op value is tagged on the host first, so a callback left from an earlier call on a
     * reused view sees a different op and sets the plain background rather than a stale image.
     */
    @SuppressLint("CheckResult")
    public static void loadNinePatchBackground(final Context context, String url, final View host, int defaultResId, int op) {
        host.setTag(R.id.chat_frame, op);
        Glide.with(context)
             .asFile()
             .load(url)
             .error(defaultResId)
             .placeholder(defaultResId)
             .downloadOnly(new SimpleTarget<File>() {
                 @Override
                 public void onResourceReady(File resource, Transition<? super File> transition) {
                     try {
                         String path = resource.getPath();
                         BitmapFactory.Options optionother = new BitmapFactory.Options();
                         // Setting inDensity makes the decoder scale the bitmap from that density
                         // to the device's.
                         optionother.inDensity = 320;
                         Bitmap bitmap = BitmapFactory.decodeFile(path, optionother);
                         byte[] chunk = bitmap.getNinePatchChunk();
                         if (NinePatch.isNinePatchChunk(chunk)) {
                             NinePatchDrawable ninePatchDrawable;
                             Rect rect = new Rect();
                             // Rect.set takes left, top, right, bottom, so these values are the
                             // drawable's padding on each side.
                             rect.set(10, 14, 40, 14);
                             ninePatchDrawable = new NinePatchDrawable(context.getResources(), bitmap,
                                 chunk, rect, null);
                             if (host.getTag(R.id.chat_frame) != null && op == (int) host.getTag(R.id.chat_frame)) {
                                 host.setBackground(ninePatchDrawable);
                             } else {
                                 host.setBackgroundResource(R.drawable.tools_corner_16_alpha_bg);
                             }
                         } else {
                             host.setBackgroundResource(R.drawable.tools_corner_16_alpha_bg);
                         }
                     } catch (Exception e) {
                         host.setBackgroundResource(R.drawable.tools_corner_16_alpha_bg);
                         LogUtil.logInfo(StringDecoder.decode(""));
                     }
                 }

                 @Override
                 public void onStart() {
                     super.onStart();
                     // Shows the plain background while the download is in progress.
                     host.setBackgroundResource(R.drawable.tools_corner_16_alpha_bg);
                 }

                 @Override
                 public void onLoadCleared(Drawable placeholder) {

                 }
             });
    }

    /**
     * Blocks the calling thread until the bitmap is ready, so call it off the main thread. It
     * returns null if loading fails or is interrupted.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        FutureTarget<Bitmap> future = Glide.with(context)
                                           .asBitmap()
                                           .load(url)
                                           .submit();
        Bitmap bitmap = null;
        try {
            bitmap = future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The placeholder also serves as the error image, and the downloaded bytes go to the disk
     * cache.
     */
    public static void displayImage(Context context, String url, ImageView imageView,
                                    int placeHolderResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        if (url == null) {
            url = "";
        }
        Glide.with(context)
             .load(buildModel(url))
             .diskCacheStrategy(DiskCacheStrategy.DATA)
             .placeholder(placeHolderResId)
             .error(placeHolderResId)
             .into(imageView);
    }
}
