/*
 * Holds one process-wide Record: getSettings creates it lazily, addHistory appends to its value
 * list, and parseUrl fills its tag once from a URL's query string.
 */
package com.sdk.util;

import android.net.Uri;

import com.dralefen.StringDecoder;
import com.sdk.encoding.UrlHelper;
import com.sdk.model.Record;

import java.util.List;

public class ConfigStore {
      public static Record settings;

      public static void addHistory(String paramString) {
             try {
                     // Any failure, such as settings or its list not existing yet, is swallowed,
                     // so the value is silently dropped.
                     List<String> localList = settings.info.values;
                     localList.add(paramString);
                     settings.info.values = localList;
                     return;
             } catch (Throwable ignored) {
             }
      }

      public static Record getSettings() {
             if (settings == null)
                     initSettings();
             return settings;
      }

      public static void initSettings() {
             settings = new Record();
      }

      public static void parseUrl(String paramString) {
             // settings must already exist, because a null here throws; once tag holds a non-empty
             // value, later URLs are ignored.
             boolean shouldParse = LogUtil.isNotEmpty(paramString) && LogUtil.isEmpty(settings.tag);
             if (shouldParse) {
                     Uri localUri = Uri.parse(paramString);

                     String str1 = localUri.getQueryParameter(StringDecoder.decode(""));
                     String str2 = localUri.getQueryParameter(StringDecoder.decode(""));
                     String str3 = str1;

                     boolean hasNested = LogUtil.isNotEmpty(str2);

                     // the nested parameter holds an encoded URL carrying the value
                     if (hasNested)
                            str3 = Uri.parse(UrlHelper.resolve(str2)).getQueryParameter(StringDecoder.decode(""));

                     // The nested value replaces the direct one even when it is null, which leaves
                     // tag empty so that a later call can try again.
                     settings.tag = str3;
             }
      }
}
