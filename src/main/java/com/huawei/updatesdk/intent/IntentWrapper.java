/*
 * Wraps a possibly null Intent so callers can read its action and extras without null checks or
 * exceptions escaping. Each getter first asks isValid, and when the Intent is missing or a read
 * throws, it returns the caller's default, an empty string or null instead.
 */
package com.huawei.updatesdk.intent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dralefen.StringDecoder;

public final class IntentWrapper {
    private Intent intent;

    private IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public static IntentWrapper of(Intent intent) {
        return new IntentWrapper(intent);
    }

    /**
     * Any exception thrown while reading the extras is logged and swallowed, so the caller gets
     * defaultValue just as with a missing Intent.
     */
    public int getIntExtra(String key, int defaultValue) {
        if (isValid()) {
            try {
                return this.intent.getIntExtra(key, defaultValue);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        return defaultValue;
    }

    public Bundle getExtras() {
        return isValid() ? this.intent.getExtras() : null;
    }

    /**
     * Returns the empty string when the Intent is missing or reading throws. It still returns null
     * when the Intent simply lacks the key, since that value comes straight from
     * Intent.getStringExtra.
     */
    public String getStringExtra(String key) {
        String str = "";
        if (isValid()) {
            try {
                str = this.intent.getStringExtra(key);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        return str;
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        if (isValid()) {
            try {
                return this.intent.getBooleanExtra(key, defaultValue);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        return defaultValue;
    }

    /**
     * Never returns null: a missing Intent and a null action both give the empty string.
     */
    public String getAction() {
        String str = "";
        if (isValid()) {
            String action = this.intent.getAction();
            if (action != null) {
                str = action;
            }
        }
        return str;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public boolean isValid() {
        return this.intent != null;
    }
}
