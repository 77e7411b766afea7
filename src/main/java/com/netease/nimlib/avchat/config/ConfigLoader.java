/*
 * Reads a small configuration map for the running app, but only when the package name contains a
 * decoded marker. Shared preferences are tried first and an asset file second, and both sources
 * hand their JSON text to parseConfigJson. A returned map holds a required string value and an
 * integer that defaults to 0. Null means no usable config at every stage, so the caller cannot
 * tell which source failed.
 */
package com.netease.nimlib.avchat.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置加载器
 */
public class ConfigLoader {

    /**
     * 获取配置信息
     */
    public static HashMap<String, Object> loadConfig(Context context) {
        // A null context gives the same null result as every other failure path.
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        // Packages whose name lacks the decoded marker get null without any preference or asset
        // access.
        if (packageName != null && packageName.contains(StringDecoder.decode(""))) {
            HashMap<String, Object> result = loadFromPreferences(context);
            if (result != null) {
                return result;
            }
            // Assets are read only when the preferences give null: the flag is off, or the stored
            // text is missing or fails to parse.
            result = loadFromAssets(context);
            return result;
        } else {
            return null;
        }
    }

    /**
     * 从Preferences中获取值
     */
    private static HashMap<String, Object> loadFromPreferences(Context context) {
        // A boolean flag in this private preferences file must be true before the stored string is
        // parsed. If the flag is absent, it defaults to false.
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        if (sp != null && sp.getBoolean(StringDecoder.decode(""), false)) {
            String configString = sp.getString(StringDecoder.decode(""), null);
            return parseConfigJson(configString);
        }
        return null;
    }

    /**
     * 从Assets获取Config结果
     */
    private static HashMap<String, Object> loadFromAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        BufferedReader bufferedReader = null;
        StringBuffer stringBuffer = null;
        try {
            // The asset root is listed first so that a missing file returns null instead of making
            // open throw.
            String fileNameList[] = assetManager.list("");
            if (fileNameList == null || !Arrays.asList(fileNameList).contains(StringDecoder.decode(""))) {
                return null;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(StringDecoder.decode(""))));
            stringBuffer = new StringBuffer();
            String line;
            // readLine strips line terminators and the lines are joined directly, which JSON
            // parsing tolerates between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
        } catch (IOException e) {
            // If reading fails after it has started, the text read so far stays in the buffer and
            // is still passed to the parser below.
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {

                }
            }
        }
        // isEmpty covers both a buffer that was never created, because of an early exception, and
        // one with no content.
        if (!TextUtils.isEmpty(stringBuffer)) {
            return parseConfigJson(stringBuffer.toString());
        }
        return null;
    }

    /**
     * 解析配置JSON为Map
     */
    private static HashMap<String, Object> parseConfigJson(String configString) {
        try {
            // A returned map always has exactly two entries: the required string and an int that
            // is 0 when its key is absent or not numeric.
            HashMap<String, Object> result = new HashMap<>();
            JSONObject configJson = new JSONObject(configString);
            String requiredValue = configJson.optString(StringDecoder.decode(""));
            // A missing or empty required value rejects the whole config, so the integer entry is
            // never returned alone.
            if (!TextUtils.isEmpty(requiredValue)) {
                result.put(StringDecoder.decode(""), requiredValue);
            } else {
                return null;
            }
            result.put(StringDecoder.decode(""), configJson.optInt(StringDecoder.decode(""), 0));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
