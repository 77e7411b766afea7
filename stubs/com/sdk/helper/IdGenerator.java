// Stand-in for the China Unicom/Telecom one-tap SDK (not served): a random request id.
package com.sdk.helper;

import com.sdk.cipher.CryptoUtil;

public class IdGenerator {
    public static String generate(int length) {
        return CryptoUtil.randomString(length);
    }
}
