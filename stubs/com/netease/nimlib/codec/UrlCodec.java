// Stand-in for the NetEase IM SDK internals (not served): the query part that stamps a download URL with the file's upload time.
package com.netease.nimlib.codec;

public final class UrlCodec {
    /** "?t=..." when the URL has no query yet, else "&t=..."; empty for no time. */
    public static String buildSuffix(long timestamp, boolean firstParam) {
        if (timestamp <= 0) {
            return "";
        }
        return (firstParam ? "?" : "&") + "t=" + timestamp;
    }
}
