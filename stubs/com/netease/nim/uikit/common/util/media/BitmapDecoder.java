// Stand-in for the NetEase IM UIKit (not served): video thumbnails
package com.netease.nim.uikit.common.util.media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapDecoder {
    public static boolean extractThumbnail(String videoPath, String thumbPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(thumbPath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }
}
