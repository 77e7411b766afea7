// Stand-in for the EFS (UMeng APM) SDK HMAC helper (SDK rest not served): HMAC-SHA1 bytes.
package com.efs.sdk.base.core.util.c;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class a {
    public static byte[] a(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((key == null || key.isEmpty() ? " " : key).getBytes("UTF-8"), "HmacSHA1"));
            return mac.doFinal(data.getBytes("UTF-8"));
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
