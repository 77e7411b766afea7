/*
 * Builds one cached, key-sorted map by merging four sources and turns a chosen subset of it into a
 * digest. Every public method is synchronized on the class and shares the cached map a_4.
 * a(Context, Map) builds the map on first use, then merges d.a() into it on every call. b(Context,
 * Map) calls it, picks the keys listed in b_3, serializes them and returns the digest of that
 * string. a() drops the cache so the next call rebuilds it from the sources.
 */
package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import security.client.common.core.support.util.crypto.Digest;

public final class e {
   private static Map<String, String> a_4;
   // keys whose values take part in the digest built by b(Context, Map)
   private static final String[] b_3 = new String[]{
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
   };

   /**
    * Serializes the map into one string of key, separator and value for each entry, with a
    * delimiter before every entry except the first. Keys come in sorted order, so equal maps
    * always give the same string, and a null value is written as an empty string.
    */
   private static String a(Map<String, String> map) {
      StringBuffer buffer = new StringBuffer();
      List<String> keyList = new ArrayList<>(map.keySet());
      Collections.sort(keyList);

      for(int index = 0; index < keyList.size(); ++index) {
         String key = keyList.get(index);
         String value = map.get(key);
         if (value == null) {
            value = "";
         }

         buffer.append((index == 0 ? "" : StringDecoder.decode("")) + key + StringDecoder.decode("") + value);
      }

      return buffer.toString();
   }

   /**
    * The map argument is used only when the cache is built. The caller gets the shared cached map
    * itself, not a copy, so any change the caller makes also changes the cache.
    */
   public static synchronized Map<String, String> a(Context context, Map<String, String> map) {
      if (a_4 == null) {
         c(context, map);
      }

      // This merge runs on every call, so these entries are refreshed each time and overwrite any
      // equal keys. All other entries keep the values they had when the cache was built.
      a_4.putAll(d.a());
      return a_4;
   }

   public static synchronized void a() {
      a_4 = null;
   }

   public static synchronized String b(Context context, Map<String, String> map) {
      // Makes sure a_4 is built before it is read below.
      a(context, map);
      TreeMap<String, String> selected = new TreeMap<>();

      for(int i = 0; i < b_3.length; ++i) {
         String key = b_3[i];
         // Listed keys that are absent from the cache are skipped, so the digest covers only the
         // keys that are present.
         if (a_4.containsKey(key)) {
            selected.put(key, a_4.get(key));
         }
      }

      return Digest.digest(a(selected));
   }

   private static synchronized void c(Context context, Map<String, String> map) {
      // Sources are merged in this order, so when two sources share a key, the later putAll wins.
      a_4 = new TreeMap<>();
      a_4.putAll(b.a(context, map));
      a_4.putAll(d.a(context));
      a_4.putAll(c.a(context));
      a_4.putAll(a.a(context, map));
   }
}
