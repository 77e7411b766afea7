/*
 * Stores and reads short string values encrypted with KeyCipher, either in a named preference
 * store through GiftAdapter or as fields of a JSON object read from SystemProps under a cache key.
 * Each write encrypts with the key from KeyCipher.decodeKey, and each read decrypts with a key
 * from the same call. Failures are swallowed throughout: writes silently do nothing and reads
 * return null. The two JSON methods lock on the class, so a field read never interleaves with a
 * field write.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.os.Environment;

import com.dralefen.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import security.client.common.core.support.storage.GiftAdapter;
import security.client.common.core.support.storage.SystemProps;
import security.client.common.core.support.storage.StorageCheck;
import util.common.StringUtils2;
import security.client.common.core.support.util.crypto.KeyCipher;

import org.json.JSONObject;

public class StorageUtil {
    /**
     * Encrypts the value and writes it as a single-entry map under the store named by sdCardKey. A
     * blank store name or key, or a null context, skips the write, and any exception from
     * encryption or writing is dropped without any signal to the caller.
     */
    public static void writeToPrefs(Context context, String sdCardKey, String key, String value) {
        if (!StringUtils2.isBlank(sdCardKey) && !StringUtils2.isBlank(key) && context != null) {
            try {
                value = KeyCipher.encrypt(KeyCipher.decodeKey(), value);
                Map<String, String> sdCardPrfs = new HashMap();
                sdCardPrfs.put(key, value);
                GiftAdapter.writePref(context, sdCardKey, sdCardPrfs);
            } catch (Throwable th) {
            }
        }
    }

    public static String readFromPrefs(Context context, String sdCardKey, String key) {
        String value = null;
        // Returns null for a null context, a blank store name or key, a missing or blank stored
        // value, or any failure while reading or decrypting; otherwise it returns the decrypted
        // text.
        if (!(context == null || StringUtils2.isBlank(sdCardKey) || StringUtils2.isBlank(key))) {
            try {
                // The empty default lets a missing entry fall into the blank check below instead
                // of being passed to decrypt.
                value = GiftAdapter.readPref(context, sdCardKey, key, "");
                if (StringUtils2.isBlank(value)) {
                    value = null;
                } else {
                    value = KeyCipher.decrypt(KeyCipher.decodeKey(), value);
                }
            } catch (Throwable th) {
                value = null;
            }
        }
        return value;
    }

    // Builds the encrypted JSON entry, then clears the system property and removes the external storage file for the key.
    public static void writeJsonField(String cacheKey, String field, String value) {
        synchronized (StorageUtil.class) {
            if (!StringUtils2.isBlank(cacheKey) && !StringUtils2.isBlank(field)) {
                try {
                    // An existing property whose text is not valid JSON is replaced by an empty
                    // object rather than aborting the whole operation.
                    String valueJson = SystemProps.getProp(cacheKey);
                    JSONObject json = new JSONObject();
                    if (StringUtils2.isNotBlank(valueJson)) {
                        try {
                            json = new JSONObject(valueJson);
                        } catch (Exception e) {
                            json = new JSONObject();
                        }
                    }
                    json.put(field, KeyCipher.encrypt(KeyCipher.decodeKey(), value));
                    json.toString();
                    try {
                        // A failure to clear the property is ignored, so the file removal below
                        // still runs.
                        System.clearProperty(cacheKey);
                    } catch (Throwable th) {
                    }
                    if (StorageCheck.isExternalStorage()) {
                        // The path is a decoded directory name joined to cacheKey with the
                        // platform separator, resolved relative to the external storage root.
                        String sdCardName = new StringBuilder(StringDecoder.decode("")).append(File.separator).append(cacheKey).toString();
                        File valueFile;
                        try {
                            if (StorageCheck.isExternalStorage()) {
                                valueFile = new File(Environment.getExternalStorageDirectory(), sdCardName);
                                // Only an existing regular file is deleted; a directory with that
                                // name is left alone, and a failed delete is not reported.
                                if (valueFile.exists() && valueFile.isFile()) {
                                    valueFile.delete();
                                }
                            }
                        } catch (Exception e2) {
                        }
                    }
                } catch (Throwable th2) {
                }
            }
        }
    }

    /**
     * Returns the decrypted value of field from the JSON held in the cacheKey property. It returns
     * null when either argument is blank, the property or field is blank, or parsing, lookup or
     * decryption throws.
     */
    public static String readJsonField(String cacheKey, String field) {
        synchronized (StorageUtil.class) {
            String str = null;
            if (!StringUtils2.isBlank(cacheKey)) {
                if (!StringUtils2.isBlank(field)) {
                    try {
                        String value = SystemProps.getProp(cacheKey);
                        if (!StringUtils2.isBlank(value)) {
                            JSONObject json = new JSONObject(value);
                            // getString throws when the field is absent, and the outer catch turns
                            // that into a null result.
                            value = json.getString(field);
                            if (StringUtils2.isBlank(value)) {
                                value = null;
                            } else {
                                value = KeyCipher.decrypt(KeyCipher.decodeKey(), value);
                            }
                            str = value;
                        }
                    } catch (Throwable th) {
                    }
                }
            }
            return str;
        }
    }
}
