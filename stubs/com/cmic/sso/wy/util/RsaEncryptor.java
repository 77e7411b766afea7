// Stand-in for the China Mobile one-tap login SDK's RSA helper (the carrier's key is not available): nothing is encrypted.
package com.cmic.sso.wy.util;

public class RsaEncryptor {
    private static final RsaEncryptor INSTANCE = new RsaEncryptor();

    public static RsaEncryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        return "";
    }
}
