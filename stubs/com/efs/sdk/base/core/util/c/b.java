// Stand-in for the EFS (UMeng APM) SDK digest helper (SDK rest not served): MD5 hex and Base64.
package com.efs.sdk.base.core.util.c;

import android.util.Base64;

import java.security.MessageDigest;

public final class b {
    public static String a(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte x : data) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public static String a(String text) {
        try {
            return a(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String b(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
