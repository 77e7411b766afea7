/*
 * Turns a numeric status code into message text. Each listed code returns its own decoded string.
 * Any other code falls back to one shared decoded prefix with the number appended.
 */
package com.huawei.hms.update.a.a;

import com.dralefen.StringDecoder;

/**
 * Maps a status code to its message text.
 */
public final class d {

    public static String a(int code) {
        switch (code) {
            case 1000:
                return StringDecoder.decode("");
            case 1201:
                return StringDecoder.decode("");
            case 1202:
                return StringDecoder.decode("");
            case 1203:
                return StringDecoder.decode("");
            case 2000:
                return StringDecoder.decode("");
            case 2100:
                return StringDecoder.decode("");
            case 2101:
                return StringDecoder.decode("");
            case 2201:
                return StringDecoder.decode("");
            case 2202:
                return StringDecoder.decode("");
            case 2203:
                return StringDecoder.decode("");
            case 2204:
                return StringDecoder.decode("");
        }

        // An unlisted code such as 1500 ends up here, so the message still carries the raw number
        // after the shared prefix.
        return StringDecoder.decode("") + code;
    }
}
