/*
 * Decrypts a byte array with a private key, slice by slice, and builds that key from
 * PKCS#8-encoded bytes, so the result of generatePrivateKey is what decrypt takes as its key
 * argument. Both the key-factory algorithm and the cipher transformation are names returned by
 * StringDecoder.decode.
 */
package com.tencent.liteav.basic.config;

import com.dralefen.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaCrypto
{

    /**
     * Algorithm name handed to KeyFactory.getInstance; it is resolved once, when the class is
     * loaded.
     */
    private static String ALGORITHM=StringDecoder.decode("");

    /**
     * 使用PrivateKey解密
     * @param encryptedData 待解密的数据
     * @param privateKey 私钥
     */
    public static byte[] decrypt(byte[] encryptedData, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
 
        int inputLen = encryptedData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet >= cipher.getBlockSize()) {
                cache = cipher.doFinal(encryptedData, offSet, cipher.getBlockSize());
            } else {
                cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
            }
            out.write(cache);
            i++;
            // The offset is recomputed from the slice count as i times the block size rather than
            // by adding the length just consumed.
            offSet = (i * cipher.getBlockSize());
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * 使用私钥byte数组得到私钥
     */
    public static PrivateKey generatePrivateKey(byte[] key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
        // getInstance throws NoSuchAlgorithmException if no provider supports the name;
        // generatePrivate throws InvalidKeySpecException when the bytes are not a valid PKCS#8 key
        // for that algorithm.
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePrivate(keySpec);
    }
}
