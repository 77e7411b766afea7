/*
 * Stores string values encrypted in a private SharedPreferences file, each under a fixed prefix
 * plus the caller's key. Reads decrypt with the same decoded key and return an empty string rather
 * than null.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralefen.StringDecoder;

import security.client.common.core.support.storage.GiftAdapter;
import security.client.common.core.support.util.crypto.KeyCipher;
import util.common.StringUtils2;

public final class g {
   // values are kept encrypted in the preferences
   public static synchronized String a(Context context, String key) {
      // An absent entry returns the default "", which is treated as blank, so nothing is
      // decrypted.
      String stored = GiftAdapter.readPref(context, StringDecoder.decode(""), StringDecoder.decode("") + key, "");
      if (StringUtils2.isBlank(stored)) {
         return "";
      } else {
         String value = KeyCipher.decrypt(KeyCipher.decodeKey(), stored);
         return StringUtils2.isBlank(value) ? "" : value;
      }
   }

   public static synchronized void a() {
   }

   /**
    * Removes every entry in the preferences file, not only the entries with the prefix. commit()
    * writes synchronously.
    */
   public static synchronized void a(Context context) {
      SharedPreferences.Editor editor = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
      if (editor != null) {
         editor.clear();
         editor.commit();
      }
   }

   /**
    * Any Throwable from encryption or storage is swallowed, so a failed write leaves no trace. The
    * boolean returned by commit() is ignored.
    */
   public static synchronized void a(Context context, String key, String value) {
      try {
         SharedPreferences.Editor editor = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
         if (editor != null) {
            editor.putString(StringDecoder.decode("") + key, KeyCipher.encrypt(KeyCipher.decodeKey(), value));
            editor.commit();
         }
      } catch (Throwable ex) {
      }

   }
}
