/*
 * Saves a three-field BasicState as a JSON string and writes the same string to two stores:
 * preferences reached through a Context, and a field store reached without one. There are three
 * read paths. b() reads only the field store, c(Context) reads only the preferences, and
 * b(Context) tries the preferences and then falls back to the field store. Blank or unparsable
 * JSON yields null.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import app.log.file.LogWriter;
import com.alipay.apmobilesecuritysdk.storage.StorageUtil;
import com.alipay.apmobilesecuritysdk.store.BasicState;
import com.dralefen.StringDecoder;

import util.common.StringUtils2;

import org.json.JSONObject;

public final class a {
   /**
    * optString turns a missing field into an empty string instead of failing. A JSON parse error
    * is logged and null is returned.
    */
   private static BasicState a(String json) {
      BasicState result = null;

      try {
         if (!StringUtils2.isBlank(json)) {
            JSONObject object = new JSONObject(json);
            result = new BasicState(object.optString(StringDecoder.decode("")), object.optString(StringDecoder.decode("")), object.optString(StringDecoder.decode("")));
         }
      } catch (Exception ex) {
         LogWriter.writeLog(ex);
      }

      return result;
   }

   public static synchronized void a() {
   }

   // overwrites both stored copies with an empty value
   public static synchronized void a(Context context) {
      StorageUtil.writeToPrefs(context, StringDecoder.decode(""), StringDecoder.decode(""), "");
      StorageUtil.writeJsonField(StringDecoder.decode(""), StringDecoder.decode(""), "");
   }

   /**
    * An exception at any step, including a null record, is logged and skips the remaining steps.
    */
   public static synchronized void a(Context context, BasicState record) {
      try {
         JSONObject object = new JSONObject();
         object.put(StringDecoder.decode(""), record.appKey);
         object.put(StringDecoder.decode(""), record.tokenValue);
         object.put(StringDecoder.decode(""), record.clientId);
         String json = object.toString();
         StorageUtil.writeToPrefs(context, StringDecoder.decode(""), StringDecoder.decode(""), json);
         StorageUtil.writeJsonField(StringDecoder.decode(""), StringDecoder.decode(""), json);
      } catch (Exception ex) {
         LogWriter.writeLog(ex);
      }

   }

   public static synchronized BasicState b() {
      String json = StorageUtil.readJsonField(StringDecoder.decode(""), StringDecoder.decode(""));
      return StringUtils2.isBlank(json) ? null : a(json);
   }

   // falls back to the second copy when the context-bound one is blank
   public static synchronized BasicState b(Context context) {
      String json = StorageUtil.readFromPrefs(context, StringDecoder.decode(""), StringDecoder.decode(""));
      if (StringUtils2.isBlank(json)) {
         json = StorageUtil.readJsonField(StringDecoder.decode(""), StringDecoder.decode(""));
      }

      // A blank json still goes to the parser, which returns null for it.
      return a(json);
   }

   public static synchronized BasicState c(Context context) {
      String json = StorageUtil.readFromPrefs(context, StringDecoder.decode(""), StringDecoder.decode(""));
      return StringUtils2.isBlank(json) ? null : a(json);
   }
}
