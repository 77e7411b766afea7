// Stand-in for the China Unicom/Telecom one-tap SDK (not served): signs a request: MD5 of the path, the sorted parameters and the app key.
package com.sdk.sign;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {
    public static String sign(String apiKey, String path, TreeMap<String, Object> params) {
        StringBuilder sb = new StringBuilder(path == null ? "" : path);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append(apiKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
