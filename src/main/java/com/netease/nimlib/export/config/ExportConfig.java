/*
 * Holds the header record of an export: a type, a key, the app version, a message count and a
 * batch size. One constructor builds it fresh for a count, the other parses it back from JSON, and
 * toJson writes it out again. isInvalid flags a record that lacks any required value. This covers
 * a parse that failed, which leaves every field at its default.
 */
package com.netease.nimlib.export.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExportConfig {

    private int type;
    private String appKey;
    private String appVersion;
    private int count;
    private int batchSize;


    /**
     * Sets type 1 and batch size 20 and reads the versionName through NimCore's context. If the
     * package lookup throws, appVersion stays null.
     */
    public ExportConfig(int count) {
        type = 1;
        appKey = StringDecoder.decode("");
        batchSize = 20;
        this.count = count;

        Context context = NimCore.getContext();

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExportConfig(String json) {

        // When parsing yields null the constructor returns early, so type, batch size and count
        // stay 0, appKey stays null, and isInvalid returns true.
        JSONObject obj = JsonUtils.parse(json);
        if (obj == null) {
            return;
        }

        type = obj.optInt(StringDecoder.decode(""));
        appKey = obj.optString(StringDecoder.decode(""));
        batchSize = obj.optInt(StringDecoder.decode(""));
        appVersion = obj.optString(StringDecoder.decode(""));
        count = obj.optInt(StringDecoder.decode(""));

    }

    public String toJson() {

        JSONObject obj = new JSONObject();

        try {

            obj.put(StringDecoder.decode(""), type);
            obj.put(StringDecoder.decode(""), appKey);
            obj.put(StringDecoder.decode(""), batchSize);

            // The version key is written only when appVersion is non-empty. A record whose package
            // lookup failed simply lacks that key.
            if (!TextUtils.isEmpty(appVersion)) {
                obj.put(StringDecoder.decode(""), appVersion);
            }

            obj.put(StringDecoder.decode(""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    public boolean isInvalid() {
        return type == 0 || TextUtils.isEmpty(appKey) || batchSize == 0 || count == 0;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return toJson();
    }
}
