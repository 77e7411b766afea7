/*
 * Keeps a random 16-byte key on the device and stores it through PrefsHelper only in wrapped form.
 * The key is encrypted with the public key of a pair held in a KeyStore and unwrapped with the
 * matching private key. ensureKeyPair creates that pair once: API 23 and up use
 * KeyGenParameterSpec, API 18 to 22 use KeyPairGeneratorSpec. loadAesKey either creates, wraps and
 * saves a new key or unwraps the saved one. decryptWithKeyStore and encryptWithKeyStore pass the
 * resulting bytes to AesCipher.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.dralefen.StringDecoder;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {

    /**
     * Returns true at once when a certificate already exists under the alias. If loading the store
     * fails it returns false without trying to generate. Below API 18 it returns false, because
     * neither spec builder exists there.
     */
    public static synchronized boolean ensureKeyPair(Context ctx) {
        try {
            final KeyStore ks = KeyStore.getInstance(StringDecoder.decode(""));
            ks.load(null);
            final Certificate cert = ks.getCertificate(StringDecoder.decode(""));
            if (cert != null) {
                return true;
            }
        } catch (Exception e) {
            final String msg = e.getMessage();
            DebugLog.error(StringDecoder.decode(""), msg);
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                final KeyPairGenerator kpg = KeyPairGenerator.getInstance(StringDecoder.decode(""), StringDecoder.decode(""));
                final KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(StringDecoder.decode(""), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(StringDecoder.decode(""), StringDecoder.decode(""))
                        .setEncryptionPaddings(StringDecoder.decode(""))
                        .build();
                kpg.initialize(spec);
                // The method is synchronized, so the class lock is held through this one-second
                // pause, and other callers of ensureKeyPair wait.
                Thread.sleep(1000);

                kpg.generateKeyPair();
            } catch (Exception e) {
                final String msg = e.getMessage();
                DebugLog.error(StringDecoder.decode(""), msg);
                return false;
            }
        } else {
            final Calendar start = Calendar.getInstance();
            final Calendar end = Calendar.getInstance();
            // On the older path the self-signed certificate is valid for 30 years from now, with a
            // fixed serial number of 10.
            end.add(Calendar.YEAR, 30);

            if (Build.VERSION.SDK_INT >= 18) {
                try {
                    final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(ctx)
                            .setAlias(StringDecoder.decode(""))
                            .setSubject(new X500Principal(StringDecoder.decode("")))
                            .setSerialNumber(BigInteger.TEN)
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .build();

                    final KeyPairGenerator kpg = KeyPairGenerator.getInstance(StringDecoder.decode(""), StringDecoder.decode(""));
                    kpg.initialize(spec);
                    Thread.sleep(1000);

                    kpg.generateKeyPair();
                } catch (Exception e) {
                    final String msg = e.getMessage();
                    DebugLog.error(StringDecoder.decode(""), msg);
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns AesCipher.encryptBytes of the input under the stored key, which is Base64
     * ciphertext. Returns null when no key can be loaded.
     */
    static String decryptWithKeyStore(Context ctx, String encrypted) {
        final byte[] keyBytes = loadAesKey(ctx);
        if (keyBytes != null) {
            return AesCipher.encryptBytes(keyBytes, encrypted);
        }

        return null;
    }

    /**
     * The stored preference value decides the path: empty means create a new key, non-empty means
     * unwrap the saved one. Any exception is printed and gives null.
     */
    private static byte[] loadAesKey(Context ctx) {
        try {
            byte[] keyBytes = null;

            final KeyStore ks = KeyStore.getInstance(StringDecoder.decode(""));
            ks.load(null);

            // First use: make sure the key pair exists, generate the key, wrap it with the
            // certificate's public key, and save it as Base64 with flag 0 (Base64.DEFAULT). The
            // freshly generated key is returned directly.
            if (TextUtils.isEmpty(loadStoredKey())) {
                if (!ensureKeyPair(ctx)) {
                    return null;
                }
                keyBytes = generateRandomKey();

                final PublicKey publicKey = ks.getCertificate(StringDecoder.decode("")).getPublicKey();
                final Cipher ci = Cipher.getInstance(StringDecoder.decode(""));
                ci.init(Cipher.ENCRYPT_MODE, publicKey);
                final byte[] encryptedKeyBytes = ci.doFinal(keyBytes);
                String encryptedKeyByteStr = Base64.encodeToString(encryptedKeyBytes, 0);
                saveStoredKey(encryptedKeyByteStr);
            } else {
                String encKey = loadStoredKey();
                if (!TextUtils.isEmpty(encKey)) {
                    final byte[] encryptedKeyBytes = Base64.decode(encKey, 0);
                    // The private key is fetched without a password. If it is gone, for example
                    // after the store was wiped while the preference remained, the method returns
                    // null instead of throwing.
                    final PrivateKey privateKey = (PrivateKey) ks.getKey(StringDecoder.decode(""), null);
                    if (privateKey == null) {
                        return null;
                    }

                    final Cipher ci = Cipher.getInstance(StringDecoder.decode(""));
                    ci.init(Cipher.DECRYPT_MODE, privateKey);
                    keyBytes = ci.doFinal(encryptedKeyBytes);
                }
            }

            return keyBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String loadStoredKey() {
        return PrefsHelper.getString2(StringDecoder.decode(""), "");
    }

    /**
     * Fills 16 bytes (128 bits) from SecureRandom; each call gives a new key.
     */
    private static byte[] generateRandomKey() {
        final SecureRandom random = new SecureRandom();
        final byte[] aesKey = new byte[16];
        random.nextBytes(aesKey);
        return aesKey;
    }

    /**
     * Null or empty input returns null without touching the KeyStore. Otherwise it returns
     * AesCipher.decryptBytes of the input under the stored key, which is plaintext, or null on any
     * failure.
     */
    static String encryptWithKeyStore(final Context ctx, final String encrypted) {
        if (!TextUtils.isEmpty(encrypted)) {
            final byte[] keyBytes = loadAesKey(ctx);
            if (keyBytes != null) {
                return AesCipher.decryptBytes(keyBytes, encrypted);
            }
        }

        return null;
    }

    private static void saveStoredKey(String enc) {
        PrefsHelper.putString2(StringDecoder.decode(""), enc);
    }
}
