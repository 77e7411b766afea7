/*
 * Keeps one session id per app key in SharedPreferences, reusing the stored id when it passes
 * isValidSessionId and otherwise generating, saving and returning a new one.
 */
package com.netease.nimlib.chatroom;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;

import java.util.UUID;

/**
 * 保存sessionId
 */
class SessionIdStore {

    static String getSessionId(){
        String sessionId = loadSessionId();
        // A missing or malformed id is replaced by the fixed prefix plus a random UUID, so the new
        // id always passes isValidSessionId.
        if (TextUtils.isEmpty(sessionId) || !isValidSessionId(sessionId)) {
            sessionId = StringDecoder.decode("") + UUID.randomUUID().toString();
            saveSessionId(sessionId);
        }

        return sessionId;
    }

    private static String loadSessionId() {
        return readString(StringDecoder.decode(""));
    }

    private static String readString(String key) {
        return getPreferences().getString(key, null);
    }

    private static void saveSessionId(String sessionId) {
        putString(StringDecoder.decode(""), sessionId);
    }

    private static SharedPreferences getPreferences() {
        // The preference file name includes the app key, so each app key has its own stored id;
        // mode 0 is MODE_PRIVATE.
        return NimCore.getContext().getSharedPreferences(StringDecoder.decode("") + NimCore.getAppKey(), 0);
    }

    static boolean isValidSessionId(String sessionId) {
        // Valid only when the id is non-empty and starts with the prefix, that is, the prefix is
        // found at index 0.
        return !TextUtils.isEmpty(sessionId) && sessionId.indexOf(StringDecoder.decode("")) == 0;
    }

    private static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        // apply writes in the background, so getSessionId returns the new id before it reaches
        // disk.
        editor.apply();
    }
}
