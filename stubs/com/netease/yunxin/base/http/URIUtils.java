// Stand-in for the NetEase RTC SDK's URI helper (not served): percent-encodes a query string, keeping its '=' and '&'.
package com.netease.yunxin.base.http;

import java.nio.charset.Charset;

public final class URIUtils {

    public static String encodeQuery(String query, String charset) {
        byte[] bytes = query.getBytes(Charset.forName(charset));
        StringBuilder out = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-_.~=&".indexOf(c) >= 0) {
                out.append((char) c);
            } else {
                out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return out.toString();
    }
}
