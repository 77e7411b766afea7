/*
 * Encrypts strings with a public key built into the code and returns the ciphertext as hex text.
 * The single instance loads the key once in its constructor; if loading fails the key stays null
 * and every later encrypt call logs an error and returns null. Encryption takes the UTF bytes
 * named by a decoded charset, runs them through a Cipher whose transformation is a decoded
 * constant, and hex-encodes the output.
 */
package com.cmic.sso.wy.util;

import android.os.Build;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.util.codec.KeyDecoder;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 使用内置公钥加密
 */
public class PublicKeyEncryptor {
    private static final String tag = StringDecoder.decode("");
    private static PublicKeyEncryptor instance;
    private PublicKey publicKey = null;

    private PublicKeyEncryptor()  {
        try {
            loadPublicKey();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lazily created on first call; the key load happens inside this first construction.
     */
    public static PublicKeyEncryptor getInstance()  {
        if(instance == null) {
            instance = new PublicKeyEncryptor();
        }
        return instance;
    }

    public String encrypt(String plainData) {
        if(publicKey == null) {
            DebugLog.error(tag, StringDecoder.decode(""));
            return null;
        }

        byte[] result;
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // A null plainData throws here and is caught below, so the method returns null.
            result = cipher.doFinal(plainData.getBytes(StringDecoder.decode("")));
            return HexEncoder.encode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void loadPublicKey() throws Exception{
        try {
            // KeyDecoder turns the embedded text into raw bytes, which must be an X.509 encoded
            // public key for generatePublic to accept them.
            byte[] keyData = new KeyDecoder().decode(StringDecoder.decode(""));
            KeyFactory kf;
            if(Build.VERSION.SDK_INT >= 28){
                kf = KeyFactory.getInstance(StringDecoder.decode(""));
            }else {
                // Below API 28 the KeyFactory is requested from a named provider; from API 28 on
                // the platform picks the provider.
                kf = KeyFactory.getInstance(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            publicKey = kf.generatePublic(new X509EncodedKeySpec(keyData));
        } catch (IOException e) {
            // IOException and NullPointerException become a plain Exception; other failures
            // propagate as is, and the constructor catches all of them.
            throw new Exception(StringDecoder.decode(""));
        } catch (NullPointerException e){
            throw new Exception(StringDecoder.decode(""));
        }

    }
}
