// Stand-in for the China Unicom/Telecom one-tap SDK (not served): random keys for one request.
package com.sdk.cipher;

import com.sdk.model.SdkConfig;

import java.security.SecureRandom;

public class CryptoUtil {
    public static final String tag = CryptoUtil.class.getSimpleName();
    public static final Boolean debug = SdkConfig.debug;
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
