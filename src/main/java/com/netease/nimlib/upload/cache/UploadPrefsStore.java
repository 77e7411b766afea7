/*
 * Persists upload state in a SharedPreferences file whose name ends in the current account. It
 * holds each scene's record list, stored as JSON under the scene plus its value, and per-path
 * strings and records written during an upload. Writes use apply, so they are saved
 * asynchronously.
 */
package com.netease.nimlib.upload.cache;

import android.content.SharedPreferences;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.m.a.b.model.RecordInfo;

public class UploadPrefsStore {
    private SharedPreferences getPrefs() {
        return NimCore.getContext().getSharedPreferences(StringDecoder.decode("") + NimCore.getAccount(), 0);
    }

    /**
     * Returns null when nothing is saved for this scene and value pair.
     */
    public String getTokenForScene(String str, Long l) {
        return getPrefs().getString(str + StringDecoder.decode("") + l, null);
    }

    public String getToken(String str) {
        return getPrefs().getString(StringDecoder.decode("") + str, null);
    }

    public void removeToken(String str) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.remove(StringDecoder.decode("") + str);
        edit.apply();
    }

    /**
     * Returns null when nothing is saved. Otherwise it parses the JSON written by saveTaskInfo.
     */
    public RecordInfo getTaskInfo(String str) {
        String string = getPrefs().getString(StringDecoder.decode("") + str, null);
        if (string != null) {
            return RecordInfo.parseRecord(string);
        }
        return null;
    }

    public void removeTaskInfo(String str) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.remove(StringDecoder.decode("") + str);
        edit.apply();
    }

    /**
     * The value is part of the key, so changing a scene's value leaves the old entry unread.
     */
    public void saveToken(String str, Long l, String str2) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(str + StringDecoder.decode("") + l, str2);
        edit.apply();
    }

    public void saveString(String str, String str2) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(StringDecoder.decode("") + str, str2);
        edit.apply();
    }

    public void saveTaskInfo(String str, RecordInfo recordInfo) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(StringDecoder.decode("") + str, RecordInfo.toJsonString(recordInfo));
        edit.apply();
    }
}
