/*
 * Reads an Android asset fully into a String and closes streams without throwing. a(String,
 * Context) copies the asset in 8 KB chunks into a byte buffer and decodes it with a fixed charset.
 * The finally block closes both streams through the Closeable helper, which logs close failures
 * instead of throwing them.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class c {
    private static final String a = "";

    /**
     * A null or empty file name, or an IOException while opening or reading, gives an empty string
     * rather than null; a null context with a non-empty name would throw from getAssets.
     */
    public static String a(String fileName, Context context) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 at end of stream, and each write copies only the bytes just
                // read, so a final chunk of 100 bytes copies 100, not 8192.
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            return new String(byteArrayOutputStream.toByteArray(), StringDecoder.decode(""));
        } catch (IOException e) {
            Logger.w(a, StringDecoder.decode(""), fileName);
            return "";
        } finally {
            // Runs after the return value has been built, so closing cannot change the result.
            a(byteArrayOutputStream);
            a(inputStream);
        }
    }

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.e(a, StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * Both overloads cast to Closeable so the call reaches the Closeable version instead of
     * calling themselves again.
     */
    public static void a(InputStream inputStream) {
        a((Closeable) inputStream);
    }

    public static void a(OutputStream outputStream) {
        a((Closeable) outputStream);
    }
}
