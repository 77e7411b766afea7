/*
 * Maps a file extension to a MIME type through the platform's shared MimeTypeMap, which gives null
 * when unmapped.
 */
package com.pelrevan.base.webview;

import android.webkit.MimeTypeMap;

public class MimeUtils {

    /**
     * 根据扩展名获取MIME类型
     */
    public static String getMimeType(String extension) {
        MimeTypeMap mimeTypeMap = android.webkit.MimeTypeMap.getSingleton();
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }
}
