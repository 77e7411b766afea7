/*
 * Generates random UUID strings and derives file names, extensions and MIME types from path
 * strings. getMimeType lowercases the name, takes its extension from getFileExtension and looks it
 * up in Android's MimeTypeMap.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dralefen.StringDecoder;

import java.util.UUID;

public class FileUtils {

    /**
     * 生成ID（小写 并且包含'-'）
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 生成ID（小写 并且不包含'-'）
     */
    public static String randomUuidNoDash() {
        String uuid = UUID.randomUUID().toString();
        // The decoded argument is treated as a regular expression, and every match is removed from
        // the UUID text.
        return uuid.replaceAll(StringDecoder.decode(""), "");
    }

    /**
     * 根据后缀名得到mine_type
     *
     * @param fileName 文件名或者文件路径
     * @return mine_type
     */
    public static String getMimeType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        fileName = fileName.toLowerCase();

        String mime = "";

        String extension = getFileExtension(fileName);

        if (!TextUtils.isEmpty(extension)) {
            // MimeTypeMap returns null for an extension it has no mapping for, so the result can
            // be null as well as "".
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return mime;
    }

    /**
     * 通过效路径获取文件名
     */
    public static String getFileName(String path) {
        int index = path.lastIndexOf('/');
        if (index != -1) {
            // "a/b/c.txt" gives "c.txt"; a path without '/' is returned unchanged, and a trailing
            // '/' gives "".
            path = path.substring(index + 1, path.length());
        }
        return path;
    }

    /**
     * 获取文件扩展名
     *
     * @param fileName 文件
     * @return 文件后缀
     */
    public static String getFileExtension(String fileName) {
        String extension = "";

        int index = fileName.lastIndexOf('.');

        if (index != -1) {
            index++;

            // Only letters and digits may follow the last dot: "photo.JPG" gives "JPG" and
            // "a.tar.gz" gives "gz", while "dir.d/file" and "x.v-1" give "".
            for (int i = index; i < fileName.length(); i++) {
                char ch = fileName.charAt(i);

                // 如果取出的扩展名中含有非法字符，则该文件没有扩展名
                if (!((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9'))) {
                    return extension;
                }
            }

            extension = fileName.substring(index, fileName.length());
        }

        return extension;
    }
}
