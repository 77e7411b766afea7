// Stand-in for the NetEase IM SDK internals (not served): the sync time tags, kept in the SDK's preferences.
package com.netease.nimlib.login;

final class LongPrefs {
    static long getLong(String key, long def) {
        return SyncUtils.getPreferences().getLong(key, def);
    }

    static void putLong(String key, long value) {
        SyncUtils.getPreferences().edit().putLong(key, value).apply();
    }
}
