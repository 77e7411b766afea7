/*
 * Returns random bytes from a new SecureRandom on each call; any exception is logged and gives an
 * empty array, which the 16-byte checks in a then reject.
 */
package com.huawei.hms.opendevice.a;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.HMSLog;

import java.security.SecureRandom;

public abstract class b {
    public static byte[] a(int size) {
        try {
            SecureRandom secureRandom = new SecureRandom();
            byte[] bytes = new byte[size];
            secureRandom.nextBytes(bytes);
            return bytes;
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return new byte[0];
        }
    }
}
