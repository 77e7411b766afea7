/*
 * Checks whether an expiry time in epoch milliseconds has passed, optionally moving the current
 * time forward by an offset. Both methods treat a null expiry as expired.
 */
package com.huawei.hms.framework.network.grs.c;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;

public class e {
    private static final String a = "";

    /**
     * Returns false only while expiryTime is at or after the current time; expiry 5000 is still
     * valid at now 5000 and expired at now 5001.
     */
    public static boolean a(Long expiryTime) {
        if (expiryTime == null) {
            Logger.v(a, StringDecoder.decode(""));
            return true;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            if (expiryTime.longValue() - currentTimeMillis >= 0) {
                Logger.v(a, StringDecoder.decode(""));
                return false;
            }
            Logger.v(a, StringDecoder.decode(""));
            return true;
        } catch (NumberFormatException e) {
            Logger.v(a, StringDecoder.decode(""));
        }
        return true;
    }

    /**
     * Adding offset to the current time makes the expiry count offset ms early; expiry 10000 with
     * offset 2000 returns true once now exceeds 8000.
     */
    public static boolean a(Long expiryTime, long offset) {
        if (expiryTime == null) {
            Logger.v(a, StringDecoder.decode(""));
            return true;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            if (expiryTime.longValue() - (currentTimeMillis + offset) >= 0) {
                Logger.v(a, StringDecoder.decode(""));
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.v(a, StringDecoder.decode(""));
        }
        return true;
    }
}
