/*
 * Reads five string fields from stored JSON into a new f object. It checks the Context-bound
 * preferences first and falls back to the field store. It returns null for a null context, for
 * blank input in both stores, or for any parse error.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import app.log.file.LogWriter;
import com.alipay.apmobilesecuritysdk.storage.StorageUtil;
import com.dralefen.StringDecoder;

import util.common.StringUtils2;

import org.json.JSONObject;

public final class e {
   public static f a(Context context) {
      if (context == null) {
         return null;
      } else {
         String json = StorageUtil.readFromPrefs(context, StringDecoder.decode(""), StringDecoder.decode(""));
         if (StringUtils2.isBlank(json)) {
            json = StorageUtil.readJsonField(StringDecoder.decode(""), StringDecoder.decode(""));
         }

         if (StringUtils2.isBlank(json)) {
            return null;
         } else {
            try {
               // getString throws when a key is missing, so all five fields are required. If one
               // is absent, the whole result is null rather than partly filled.
               JSONObject object = new JSONObject(json);
               f info = new f();
               info.a(object.getString(StringDecoder.decode("")));
               info.b(object.getString(StringDecoder.decode("")));
               info.c(object.getString(StringDecoder.decode("")));
               info.d(object.getString(StringDecoder.decode("")));
               info.e(object.getString(StringDecoder.decode("")));
               return info;
            } catch (Exception ex) {
               LogWriter.writeLog(ex);
               return null;
            }
         }
      }
   }
}
