/*
 * Encrypts text with AES under a fixed key and IV and returns the ciphertext as uppercase hex.
 * encrypt encodes the text to bytes, aesEncrypt derives a 16-character key and IV from the same
 * secretKey string and runs the cipher, and toHex writes two hex digits per byte.
 */
package com.calvelix.network.crypto;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    private static final String transformation = com.dralefen.StringDecoder.decode("");
    /**
     * Source of both the key and the IV.
     */
    private static final String secretKey = com.dralefen.StringDecoder.decode("");

    public static String encrypt(String time) {
        byte[] bytes = null;
        try {
	        bytes = time.getBytes(com.dralefen.StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toHex(aesEncrypt(bytes));
    }

    /**
     *  根据秘钥规则构建秘钥
     *
     * @param key 将被构建的字符串
     */
    private static SecretKeySpec buildKey(String key) {
        if (key == null) {
            key = "";
        }

        // Length is counted in chars: padding runs until the length is at least 16 and may
        // overshoot, so the cut below fixes it at exactly 16.
        StringBuffer sb = new StringBuffer(16);
        sb.append(key);

        // 补全秘钥, 将秘钥字符串长度扩展到16个字节
        while (sb.length() < 16) {
            sb.append(com.dralefen.StringDecoder.decode(""));
        }

        // 所有秘钥字节长度都设置为16
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] bytes = null;
        try {
	        bytes = sb.toString().getBytes(com.dralefen.StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new SecretKeySpec(bytes, com.dralefen.StringDecoder.decode(""));
    }

    /**
     * iv向量
     */
    private static IvParameterSpec buildIv(String key) {
        if (key == null) {
            key = "";
        }

        // Same padding and cut as buildKey, giving a 16-character IV.
        StringBuffer sb = new StringBuffer(16);
        sb.append(key);

        // 补全向量, 将字符串长度扩展到16个字节
        while (sb.length() < 16) {
            sb.append(com.dralefen.StringDecoder.decode(""));
        }

        // 向量字节长度设置为16
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] bytes = null;
        try {
	        bytes = sb.toString().getBytes(com.dralefen.StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(bytes);
    }

    /**
     * 加密
     *
     * @return 加密之后的字节数组
     */
    public static byte[] aesEncrypt(byte[] bytes) {
        try {
            // A fresh Cipher is built and initialised on each call; any failure is printed and
            // returned as null.
            SecretKeySpec key = buildKey(secretKey);
            Cipher enCodeFormat = Cipher.getInstance(transformation);
            enCodeFormat.init(Cipher.ENCRYPT_MODE, key, buildIv(secretKey));
            return enCodeFormat.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xff maps the signed byte to 0..255: -1 gives "ff", while 10 gives the
            // single digit "a", so a pad goes before it; uppercasing at the end turns "ff" into
            // "FF".
            final String buf16 = Integer.toHexString(buf[i] & 0x00ff);
            if(buf16.length() == 1)
                result.append(com.dralefen.StringDecoder.decode(""));
            result.append(buf16);
        }
        return result.toString().toUpperCase();
    }

}
