/*
 * Turns a JSON config response into a flat string map and applies it to a RemoteConfig, using the
 * response's version as the level. The map is built from two optional sources inside a content
 * object. One is a plain object whose entries are copied as strings. The other is an array of rule
 * objects whose second array holds key/value entries, which putArrayEntries flattens. Any
 * exception, including a version that cannot be read, makes parseConfig return false.
 */
package com.efs.sdk.base.core.config.prefs;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final public class ConfigParser {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);

    public static boolean parseConfig(String configString, RemoteConfig config) {
        try {
            HashMap<String, String> map = new HashMap<>();
            JSONObject rootObject = new JSONObject(configString);
            JSONObject contentObject = rootObject.optJSONObject(StringDecoder.decode(""));
            // getInt throws when the version is missing or cannot be read as an int, so such
            // responses fail the whole parse.
            int version = rootObject.getInt(StringDecoder.decode(""));
            if (contentObject != null && contentObject.length() > 0) {
                JSONObject otherObject = contentObject.optJSONObject(StringDecoder.decode(""));
                if (otherObject != null && otherObject.length() > 0) {
                    Iterator<String> keyIterator = otherObject.keys();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        // Non-string values are stored in their string form; later keys from the
                        // arrays overwrite these when names clash.
                        String value = otherObject.optString(key, "");
                        map.put(key, value);
                    }
                }
                JSONArray combinations = contentObject.optJSONArray(StringDecoder.decode(""));
                if (combinations != null && combinations.length() > 0) {
                    for (int i = 0; i < combinations.length(); i++) {
                        // A non-object element throws here and fails the whole parse, not just
                        // this entry.
                        JSONObject one = (JSONObject) combinations.get(i);
                        // Only entries with exactly two properties are used. The first array must
                        // exist but is not read further.
                        if(one !=null && one.length() == 2 ) {
                            JSONArray arr1 = one.optJSONArray(StringDecoder.decode(""));
                            JSONArray arr2 = one.optJSONArray(StringDecoder.decode(""));
                            if(arr1 == null || arr2 == null || arr2.length() <= 0){
                               continue;
                            }
                            putArrayEntries(map, arr2);
                        }
                    }

                }
            }
            // should parse domain, refresh interval and switchState
            config.apply(map);
            // With no content object the map is empty, so apply resets ratios and rawConfig, and
            // the parse still succeeds with only the version.
            config.level = version;
            return true;
        } catch (Throwable e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + configString, e);
        }
        return false;
    }

    /**
     * Copies every element with at least two properties into the map. An exception stops the loop
     * but keeps the entries already added.
     */
    private static void putArrayEntries(final Map<String, String> config, final JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject object = (JSONObject) array.get(i);
                if (object == null || object.length() < 2) // 至少包含两个属性
                    continue;

                final String key = object.optString(StringDecoder.decode(""));
                final Object value = object.opt(StringDecoder.decode(""));
                if (key == null || value == null)
                    continue;

                final String param0 = object.optString(StringDecoder.decode(""), null);
                final String param1 = object.optString(StringDecoder.decode(""), null);
                String compositeKey = key;
                // Each optional param that is present is appended after a separator. For example,
                // key k with only the first param p gives k, the separator, then p.
                if (param0 != null) {
                    compositeKey += StringDecoder.decode("") + param0;
                }
                if (param1 != null) {
                    compositeKey += StringDecoder.decode("") + param1;
                }

                // Values of any JSON type are stored through String.valueOf, so the number 5
                // becomes "5".
                config.put(compositeKey, String.valueOf(value));
            }
        } catch (Throwable e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }
}
