/*
 * Keeps one encrypted string per preferences file under a fixed key. The writer encrypts with
 * PushEncrypter and saves the result through the prefs wrapper c, and the reader loads that key
 * from the same file and decrypts it. Both log and swallow any exception, reporting failure as an
 * empty string or false.
 */
package com.huawei.hms.support.api.push.c.a;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.aaid.encrypt.PushEncrypter;
import com.huawei.hms.support.api.push.util.store.prefs.c;
import com.huawei.hms.support.log.HMSLog;

/**
 * push prefs store
 */
public abstract class b {
    
    /**
     * decrypt
     */
    public static String a(Context context, String prefName) {
        // A null or empty name returns before any storage is opened.
        if (TextUtils.isEmpty(prefName)) {
            return "";
        }
        
        String decryptedKey = "";
        try {
            c prefs = new c(context, prefName);
            String encryptKey = prefs.a(StringDecoder.decode(""));
            decryptedKey = PushEncrypter.decrypter(context, encryptKey);
        }
        catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
        
        // An empty result covers a missing key, a failed decryption or an exception alike; it is
        // only logged.
        if (TextUtils.isEmpty(decryptedKey)) {
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        
        return decryptedKey;
    }
    
    /**
     * encrypter
     */
    public static boolean a(Context context, String prefName, String setValue) {
        if (TextUtils.isEmpty(prefName)) {
            return false;
        }
        
        boolean isReturn = false;
        try {
            // Encryption runs before the store is opened, so if it throws, nothing is written and
            // false is returned.
            setValue = PushEncrypter.encrypter(context, setValue);
            c prefs = new c(context, prefName);
            isReturn = prefs.a(StringDecoder.decode(""), setValue);
        }
        catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
        return isReturn;
    }
}
