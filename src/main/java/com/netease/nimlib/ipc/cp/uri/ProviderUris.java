/*
 * Maps six integer codes to content URIs under one authority, which is the app's package name plus
 * a suffix. The first call to buildUri or matchUri runs initUris, which fills two shared tables.
 * One is a UriMatcher that turns an incoming URI back into its code. The other is a SparseArray
 * holding each code's URI prefix, to which buildUri appends a path and an action. The static
 * tables are created without locking and are shared by every caller.
 */
package com.netease.nimlib.ipc.cp.uri;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

import com.dralefen.StringDecoder;

public final class ProviderUris {

    /**
     * These values serve both as UriMatcher results and as SparseArray keys, so each must stay
     * distinct and positive.
     */
    public static final int QUERY_CODE1 = 1;
    public static final int QUERY_CODE2 = 2;
    public static final int QUERY_CODE3 = 3;
    public static final int QUERY_CODE4 = 4;
    public static final int QUERY_CODE5 = 5;
    public static final int UPDATE_CODE2 = 6;

    public static final String[] PATHS = {StringDecoder.decode("")};

    /**
     * Null until initUris runs; buildUri and matchUri check it together with pathNames to decide
     * whether to initialize.
     */
    private static UriMatcher matcher;

    private static SparseArray<String> pathNames;

    // Lazily builds the matcher and URI prefixes from the app's package name.
    private static void initUris(Context context) {
        String authority = context.getPackageName() + StringDecoder.decode("");

        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, StringDecoder.decode(""), QUERY_CODE1);
        matcher.addURI(authority, StringDecoder.decode(""), QUERY_CODE2);
        matcher.addURI(authority, StringDecoder.decode(""), QUERY_CODE3);
        matcher.addURI(authority, StringDecoder.decode(""), QUERY_CODE4);
        matcher.addURI(authority, StringDecoder.decode(""), QUERY_CODE5);
        matcher.addURI(authority, StringDecoder.decode(""), UPDATE_CODE2);

        // The capacity of 6 matches the six codes registered below.
        pathNames = new SparseArray<>(6);
        pathNames.put(QUERY_CODE1, StringDecoder.decode("") + authority + StringDecoder.decode(""));
        pathNames.put(QUERY_CODE2, StringDecoder.decode("") + authority + StringDecoder.decode(""));
        pathNames.put(QUERY_CODE3, StringDecoder.decode("") + authority + StringDecoder.decode(""));
        pathNames.put(QUERY_CODE4, StringDecoder.decode("") + authority + StringDecoder.decode(""));
        pathNames.put(QUERY_CODE5, StringDecoder.decode("") + authority + StringDecoder.decode(""));
        pathNames.put(UPDATE_CODE2, StringDecoder.decode("") + authority + StringDecoder.decode(""));
    }

    /**
     * Returns null only when the tables are not yet built and context is null. The code should be
     * one of the six constants, because pathNames.get returns null for any other key.
     */
    public static Uri buildUri(Context context, String path, String action, int code) {
        if (matcher == null || pathNames == null) {
            if (context == null) {
                return null;
            }
            initUris(context);
        }

        StringBuilder sb = new StringBuilder();
        // The result is the code's prefix, then path, then a separator, then action; ContentStore
        // passes its namespace as path and the key as action.
        Uri uri = Uri.parse(sb.append(pathNames.get(code))
                .append(path)
                .append(StringDecoder.decode(""))
                .append(action)
                .toString());

        return uri;
    }

    /**
     * Returns 0 when initialization is needed but context is null. Otherwise it returns the
     * registered code, or UriMatcher.NO_MATCH (-1) for an unknown URI.
     */
    public static int matchUri(Context context, Uri uri) {
        if (matcher == null || pathNames == null) {
            if (context == null) {
                return 0;
            }
            initUris(context);
        }
        return matcher.match(uri);
    }

    /**
     * Holds two strings with no setters; toString wraps both values with fixed text.
     */
    public static class UriPair {
        private String first;
        private String second;

        public UriPair(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + first + ""
                    + StringDecoder.decode("") + second + "";
        }
    }
}
