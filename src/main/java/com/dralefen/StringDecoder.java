/*
 * Every call hands its argument to one shared XorCipher, always with the same second argument.
 */
package com.dralefen;

import app.crypto.xor.XorCipher;

/**
 * 字符串解密
 */
public final class StringDecoder {
    private static final XorCipher decoder = new XorCipher();

    // 解密字符串
    public static String decode(String source) {
        return decoder.decrypt(source, "");
    }
}
