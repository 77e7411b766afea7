/*
 * Turns PEM-style public key text into a PublicKey: each character becomes one byte, PemReader
 * decodes that stream into a buffer in fixed-size reads, and the decoded bytes are loaded as an
 * X.509 key spec through a KeyFactory. Any failure is logged and yields null, so callers must
 * check the result.
 */
package com.sdk.crypto;

import com.dralefen.StringDecoder;
import com.sdk.model.SdkConfig;
import com.sdk.pem.PemException;
import com.sdk.pem.PemReader;
import com.sdk.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PushbackInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyParser {
    public static final String tag = StringDecoder.decode("");
    /**
     * Captured from SdkConfig.debug when the class is initialized; it decides whether parse
     * failures reach the log.
     */
    public static Boolean debugEnabled = SdkConfig.debug;

    public static PublicKey parsePublicKey(String paramString) {
        try {
            PemReader pemReader = new PemReader();
            byte[] arrby = new byte[paramString.length()];
            // This String.getBytes overload keeps only the low eight bits of each char, giving one
            // byte per char, which suits ASCII key text.
            paramString.getBytes(0, paramString.length(), arrby, 0);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(arrby);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            PushbackInputStream pushbackInputStream = new PushbackInputStream(byteArrayInputStream);
            // decodes in chunks of 4 per line of 72; the reader signals the end of input by throwing
            while (true) {
                int n = 0;
                while (true) {
                    int n2 = n + 4;
                    int count = 4;
                    try {
                        if (n2 < 72) {
                            pemReader.read(pushbackInputStream, byteArrayOutputStream, 4);
                            n = n2;
                            continue;
                        }
                        // With n stepping by 4 from 0, n2 reaches exactly 72, so the last read of
                        // each line also asks for 4 and n restarts at 0 in the outer loop.
                        if (n2 != 72) {
                            count = 72 - n;
                        }
                        pemReader.read(pushbackInputStream, byteArrayOutputStream, count);
                        break;
                    } catch (PemException endOfInput) {
                        // Everything written to the buffer before the end-of-input signal is
                        // treated as the complete encoded key.
                        byte[] keyBytes = byteArrayOutputStream.toByteArray();
                        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
                        return KeyFactory.getInstance(StringDecoder.decode("")).generatePublic(x509EncodedKeySpec);
                    }
                }
            }
        } catch (Exception exception) {
            // A malformed key, an unknown algorithm or a null argument all end up here, and the
            // error is logged only when debugEnabled is true.
            LogUtil.logError(tag, exception.toString(), debugEnabled);
            return null;
        }
    }
}
