/*
 * Forwards reporting calls to classes that are looked up by reflection at run time, keyed by the
 * app id held in a QQToken. c must run first. It stores the looked-up classes and methods in
 * static fields, applies a fixed setup, and sets g only if every step succeeds. d and the
 * four-argument a make no reflective calls until g is set, and each refreshes a per-app OpenConfig
 * flag through b before reporting. Reflection failures are caught and logged through SLog instead
 * of being thrown.
 */
package com.tencent.connect.a;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.tencent.connect.auth.QQToken;
import com.tencent.open.device.d;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.OpenConfig;

import java.lang.reflect.Method;

public class a {
   /**
    * Set only at the end of c, after every lookup and setup call has returned without an
    * exception; later reporting calls check it first.
    */
   private static boolean g;
   private static Method e;
   private static Method f_3;
   private static Method c;
   private static Method d_3;
   private static Class<?> a;
   private static Class<?> b;

   /**
    * Reads a per-app boolean from OpenConfig under the token's app id.
    */
   public static boolean a(Context context, QQToken token) {
      return OpenConfig.getInstance(context, token.getAppId()).getBoolean(StringDecoder.decode(""));
   }

   public static void b(Context context, QQToken token) {
      // If c never ran or failed before its assignment, f_3 is null and the resulting exception is
      // caught and logged below.
      try {
         if(a(context, token)) {
            f_3.invoke(a, true);
         } else {
            f_3.invoke(a, false);
         }
      } catch (Exception ex) {
         SLog.e(StringDecoder.decode(""), StringDecoder.decode("") + ex.toString());
      }

   }

   public static void c(Context context, QQToken params) {
	   String appId;
	   String appKey;
	   
	   appId = params.getAppId();
	   // The key passed to the final setup call is a fixed prefix followed by the app id.
	   appKey = StringDecoder.decode("") + appId;
	   
	   // Resolves the optional SDK classes by reflection and configures them.
	   try {
		   a = Class.forName(StringDecoder.decode(""));
		   b = Class.forName(StringDecoder.decode(""));
		   c = b.getMethod(StringDecoder.decode(""), Context.class, String.class);
		   d_3 = b.getMethod(StringDecoder.decode(""), Context.class, String.class, String[].class);
		   e = b.getMethod(StringDecoder.decode(""), Context.class, Integer.TYPE);
		   f_3 = a.getMethod(StringDecoder.decode(""), Boolean.TYPE);
		   // Applies the OpenConfig flag before the remaining setup calls.
		   b(context, params);
		   a.getMethod(StringDecoder.decode(""), Boolean.TYPE).invoke(a, false);
		   a.getMethod(StringDecoder.decode(""), Boolean.TYPE).invoke(a, true);
		   a.getMethod(StringDecoder.decode(""), Integer.TYPE).invoke(a, 1440);
		   Class<?> cls = Class.forName(StringDecoder.decode(""));
		   a.getMethod(StringDecoder.decode(""), cls).invoke(a, cls.getField(StringDecoder.decode("")).get((Object)null));
		   b.getMethod(StringDecoder.decode(""), Context.class, String.class, String.class).invoke(b, context, appKey, Class.forName(StringDecoder.decode("")).getField(StringDecoder.decode("")).get((Object)null));
		   // Reached only when nothing above threw; any failure leaves g false, so d and the
		   // reporting method skip their reflective calls.
		   g = true;
	   } catch (Exception ex) {
		   SLog.e(StringDecoder.decode(""), StringDecoder.decode("") + ex.toString());
	   }

   }

   public static void d(Context context, QQToken params) {
	   String openId;
	   
	   openId = params.getOpenId();
	   // The device reporter runs whenever the open id is non-empty, even if reflective setup
	   // never succeeded.
	   if (!TextUtils.isEmpty(openId)) {
		   d.a().a(openId, params.getAppId(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));   
	   }
	   
	   if (!g) {
		   return;
	   }
	   
	   b(context, params);
	   // This is only a null check, so an empty open id still reaches the reflective call, unlike
	   // the isEmpty test above.
	   if (params.getOpenId() != null) {
		   try {
			   c.invoke(b, context, params.getOpenId());
		   } catch (Exception ex) {
			   SLog.e(StringDecoder.decode(""), StringDecoder.decode("") + ex.toString());
		   }
	   }

   }

   /**
    * Sends an event name and its arguments through d_3, after refreshing the flag through b; it
    * does nothing until g is set.
    */
   public static void a(Context context, QQToken params, String event, String... args) {
      if(g) {
         b(context, params);

         try {
            d_3.invoke(b, context, event, args);
         } catch (Exception ex) {
            SLog.e(StringDecoder.decode(""), StringDecoder.decode("") + ex.toString());
         }
      }

   }
}
