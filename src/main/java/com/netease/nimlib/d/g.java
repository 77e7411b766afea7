/*
 * Keeps one JSON record built from an antispam.a object in a private SharedPreferences file whose
 * name ends with c_2.f(). a() loads it, and when nothing is stored or parsing fails it writes a
 * fresh default object back and returns it. a(a) stores the object's three values as JSON.
 */
package com.netease.nimlib.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.antispam.a;

import org.json.JSONException;
import org.json.JSONObject;

public class g {
    /**
     * If the record is missing or can't be parsed, the fresh object is written back, so the next
     * call finds a record; optInt and optString give defaults for absent keys.
     */
    public static a a() {
        a loginInfo = new a();

        String loginInfoStr = a(StringDecoder.decode(""));
        if (TextUtils.isEmpty(loginInfoStr)) {
            a(loginInfo);
            return loginInfo;
        }

        try {
            JSONObject jsonObject = new JSONObject(loginInfoStr);
            loginInfo.a(jsonObject.optInt(StringDecoder.decode("")));
            loginInfo.a(jsonObject.optString(StringDecoder.decode("")));
            loginInfo.b(jsonObject.optString(StringDecoder.decode("")));
        } catch (Exception e) {
            e.printStackTrace();
            a(loginInfo);
        }

        return loginInfo;
    }

    static SharedPreferences b() {
        // Each c_2.f() value gets its own file.
        return com.netease.nimlib.c_2.d().getSharedPreferences(StringDecoder.decode("") + com.netease.nimlib.c_2.f(), Context.MODE_PRIVATE);
    }

    public static void a(a loginInfo) {
        // Null is ignored; if a put fails, the JSON built so far is still written.
        if (loginInfo == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), loginInfo.a());
            jsonObject.put(StringDecoder.decode(""), loginInfo.b());
            jsonObject.put(StringDecoder.decode(""), loginInfo.c());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a(StringDecoder.decode(""), jsonObject.toString());
    }

    private static void a(String key, String value) {
        SharedPreferences.Editor editor = b().edit();
        editor.putString(key, value);
        // apply() writes asynchronously and returns without waiting.
        editor.apply();
    }

    private static String a(String key) {
        // Returns null when the key is absent, which a() treats as empty.
        return b().getString(key, null);
    }
}
