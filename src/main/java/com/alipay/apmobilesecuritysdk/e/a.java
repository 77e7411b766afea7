package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import com.dralefen.StringDecoder;

import util.common.StringUtils2;

import org.json.JSONObject;

public final class a {
   private static b a(String json) {
      b result = null;

      try {
         if (!StringUtils2.isBlank(json)) {
            JSONObject object = new JSONObject(json);
            result = new b(object.optString(StringDecoder.decode("")), object.optString(StringDecoder.decode("")), object.optString(StringDecoder.decode("")));
         }
      } catch (Exception ex) {
         com.alipay.apmobilesecuritysdk.c.a.a(ex);
      }

      return result;
   }

   public static synchronized void a() {
   }

   // overwrites both stored copies with an empty value
   public static synchronized void a(Context context) {
      com.alipay.apmobilesecuritysdk.f.a.a(context, StringDecoder.decode(""), StringDecoder.decode(""), "");
      com.alipay.apmobilesecuritysdk.f.a.a(StringDecoder.decode(""), StringDecoder.decode(""), "");
   }

   public static synchronized void a(Context context, b record) {
      try {
         JSONObject object = new JSONObject();
         object.put(StringDecoder.decode(""), record.a);
         object.put(StringDecoder.decode(""), record.b);
         object.put(StringDecoder.decode(""), record.c);
         String json = object.toString();
         com.alipay.apmobilesecuritysdk.f.a.a(context, StringDecoder.decode(""), StringDecoder.decode(""), json);
         com.alipay.apmobilesecuritysdk.f.a.a(StringDecoder.decode(""), StringDecoder.decode(""), json);
      } catch (Exception ex) {
         com.alipay.apmobilesecuritysdk.c.a.a(ex);
      }

   }

   public static synchronized b b() {
      String json = com.alipay.apmobilesecuritysdk.f.a.a(StringDecoder.decode(""), StringDecoder.decode(""));
      return StringUtils2.isBlank(json) ? null : a(json);
   }

   // falls back to the second copy when the context-bound one is blank
   public static synchronized b b(Context context) {
      String json = com.alipay.apmobilesecuritysdk.f.a.a(context, StringDecoder.decode(""), StringDecoder.decode(""));
      if (StringUtils2.isBlank(json)) {
         json = com.alipay.apmobilesecuritysdk.f.a.a(StringDecoder.decode(""), StringDecoder.decode(""));
      }

      return a(json);
   }

   public static synchronized b c(Context context) {
      String json = com.alipay.apmobilesecuritysdk.f.a.a(context, StringDecoder.decode(""), StringDecoder.decode(""));
      return StringUtils2.isBlank(json) ? null : a(json);
   }
}
