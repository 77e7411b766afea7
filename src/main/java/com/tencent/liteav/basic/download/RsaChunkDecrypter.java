/*
 * RSA-decrypts input made of several ciphertext blocks separated by a delimiter. Each block is
 * decrypted on its own with a PKCS#8 private key, and the plaintexts are joined in order. If the
 * delimiter has no bytes, the whole input is decrypted as a single block. Empty input returns an
 * empty array.
 */
package com.tencent.liteav.basic.download;

import com.dralefen.StringDecoder;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public class RsaChunkDecrypter {
    public static final byte[] delimiter  = StringDecoder.decode("").getBytes();

    /**
     * Builds the private key from PKCS#8-encoded bytes, and runs one doFinal over the whole array;
     * bad keys or ciphertext surface as thrown exceptions.
     */
    public static byte[] decryptRsa(byte[] encryptedData, byte[] key) throws Exception {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(encryptedData);
    }

    public static byte[] decryptChunked(byte[] sourceData, byte[] key) throws Exception {
        int delimiterLength = delimiter.length;

        if (delimiterLength <= 0) {
            // 使用原生解密
            return decryptRsa(sourceData, key);
        }

        int dataLength  = sourceData.length;
        // Collects plaintext bytes from each block in order; they are copied into a plain array at
        // the end.
        List<Byte> list = new ArrayList<Byte>(1024);
        byte[] decryptedData;
        int startPos = 0;
        // When a delimiter is found at i, bytes startPos..i-1 form a block, and startPos jumps
        // past the delimiter. For example, with a 2-byte delimiter at 5-6 and startPos 0, bytes
        // 0-4 are decrypted and scanning resumes at 7.
        for (int i = 0; i < dataLength; ++i) {
            byte d = sourceData[i];
            boolean isFind = false;
            // The final block runs from startPos through the last byte, so it has dataLength -
            // startPos bytes.
            if (i == dataLength - 1) {
                isFind = true;
                // 最后一段数据
                byte[] bytes = new byte[dataLength - startPos];
                System.arraycopy(sourceData, startPos, bytes, 0, bytes.length);
                decryptedData = decryptRsa(bytes, key);
                for (byte b : decryptedData) {
                    list.add(b);
                }
                startPos = i + delimiterLength;
                i = startPos - 1;
                continue;
            }
            if (d == delimiter[0]) {
                // 开始匹配
                isFind = true;
                // For delimiters longer than one byte, isFind becomes true only when every
                // remaining delimiter byte matches the input.
                if (delimiterLength > 1) {
                    // 检查后续字节是否匹配
                    isFind = false;
                    if (i + delimiterLength < dataLength) {
                        for (int j = 1; j < delimiterLength; ++j) {
                            if (delimiter[j] != sourceData[i + j]) {
                                break;
                            }
                            if (j == delimiterLength - 1) {
                                isFind = true;
                            }
                        }
                    }
                }
            }
            if (isFind) {
                // 找到分割字符， 进行截取解密
                byte[] bytes = new byte[i - startPos];
                System.arraycopy(sourceData, startPos, bytes, 0, bytes.length);
                decryptedData = decryptRsa(bytes, key);
                for (byte b : decryptedData) {
                    list.add(b);
                }
                startPos = i + delimiterLength;
                i = startPos - 1;
            }
        }

        // 把list拷贝到返回的数组
        byte[] retBytes = new byte[list.size()];
        int count = 0;
        for (byte b : list) {
            retBytes[count] = b;
            count++;
        }
        return retBytes;
    }
}
