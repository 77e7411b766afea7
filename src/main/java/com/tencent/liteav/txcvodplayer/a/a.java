/*
 * Handle for one cached media file as returned by b.d(String): c() joins the cache directory and
 * file name with a decoded separator, and a() and b() return that path only when the type equals a
 * decoded constant, else null.
 */
package com.tencent.liteav.txcvodplayer.a;

import com.dralefen.StringDecoder;

public class a {
    // 媒体文件名
    String b;
    // 缓存目录
    String a;
    // 文件类型
    String c;

    a(String fileName, String cacheDir, String suffix) {
        this.a = cacheDir;
        this.b = fileName;
        this.c = suffix;
    }

    public String a() {
        if (StringDecoder.decode("").equals(c)) {
            return c();
        }

        return null;
    }

    public String b() {
        if (StringDecoder.decode("").equals(c)) {
            return c();
        }

        return null;
    }

    public String c() {
        return a + StringDecoder.decode("") + b;
    }

    public String d() {
        return b;
    }
}
