/*
 * Wraps an intent's action and extras bundle so commands can read and write typed values through
 * one object. fromIntent is the only way to get one. It swaps a missing extras bundle for an empty
 * one, so the accessors never meet a null bundle. Every accessor delegates straight to that held
 * bundle, and getExtras returns the same bundle the setters write to.
 */
package app.core.device;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The extras of a push command intent, read and written by the commands.
 */
public final class IntentParams {
    private final Bundle extras;
    private final String action;

    private IntentParams(String action, Bundle extras) {
        this.action = action;
        this.extras = extras;
    }

    /** null when there is no intent to carry the command. */
    public static IntentParams fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        // The action may stay null; only the extras get a default.
        return new IntentParams(intent.getAction(), extras == null ? new Bundle() : extras);
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getAction() {
        return action;
    }

    public String getString(String key) {
        return extras.getString(key);
    }

    public void putString(String key, String value) {
        extras.putString(key, value);
    }

    /**
     * Bundle getters return the given default when the key is absent; getBoolean returns false
     * then.
     */
    public int getInt(String key, int defaultValue) {
        return extras.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        extras.putInt(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return extras.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        extras.putLong(key, value);
    }

    public boolean getBoolean(String key) {
        return extras.getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return extras.getStringArrayList(key);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        extras.putStringArrayList(key, value);
    }

    public Serializable getSerializable(String key) {
        return extras.getSerializable(key);
    }

    public void putSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
    }
}
