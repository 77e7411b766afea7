/*
 * Stores per-account sync timetags, login details and a few switches in Android SharedPreferences.
 * getPreferences picks a file whose name joins NimCore's app scope and user scope, so each scope
 * keeps its own values. Long values go through the LongPrefs helpers with 0 as the default.
 * Strings and booleans read and write getPreferences directly, and their writes use commit. The
 * set methods overwrite whatever is stored, while the update methods read the current tag first.
 * Some keys add a host, LBS URL or team id to a fixed prefix, and the session-id settings are
 * stored together as one JSON string.
 */
package com.netease.nimlib.login;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.util.log.NimLog;

import org.json.JSONObject;

/**
 * Every member is static and the class has no fields, so nothing is cached here: each getter reads
 * the preferences again and sees the latest committed value.
 */
public class SyncUtils {

    /**
     * 数据同步
     */

    public static SharedPreferences getPreferences() {
        // mode 4 is MODE_MULTI_PROCESS
        return NimCore.getContext().getSharedPreferences(StringDecoder.decode("") + NimCore.getAppScope() + StringDecoder.decode("") + NimCore.getUserScope(), 4);
    }

    /**
     * The default handed to LongPrefs is 0, so a timetag that was never stored is meant to read as
     * 0; any positive value then passes the greater-than checks in the update methods.
     */
    private static long getLong(String key) {
        return LongPrefs.getLong(key, 0L);
    }

    private static void putLong(String key, long value) {
        LongPrefs.putLong(key, value);
    }

    /**
     * Returns null, not an empty string, when the key is absent, so callers of getLoginAccount,
     * getLoginToken, getLoginDeviceId and readPushInfo must handle null.
     */
    private static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    private static void putString(String key, String value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(key, value);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here; the value is on disk before the method returns.
        edit.commit();
    }

    /**
     * The default comes from each caller: auto login and notifications default to true, team
     * message muting to false.
     */
    private static boolean getBoolean(String key, boolean defaultBool) {
        return getPreferences().getBoolean(key, defaultBool);
    }

    private static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void setAutoLoginEnabled(boolean value) {
        putBoolean(StringDecoder.decode(""), value);
    }

    public static boolean isAutoLoginEnabled() {
        // A fresh scope with nothing stored reports auto login as enabled until
        // setAutoLoginEnabled(false) has been saved.
        return getBoolean(StringDecoder.decode(""), true);
    }

    public static void setUserInfoTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setFriendListTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setBlacklistTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setMuteListTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setTeamListTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setTeamMemberTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setRoamingMessageTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setOfflineMessageTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setSessionAckTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setBroadcastTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
        // The log entry is written after the store, so it shows the value just saved.
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + value);

    }

    public static void setRobotListTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + value);
    }

    // the update methods below only ever move a stored value forward
    public static void updateSuperTeamTimetag(long value) {
        // Of all the update methods, only this one checks NimCore.isUpdateSuppressed; when it is
        // true the method returns before reading the current tag, so nothing changes.
        if (NimCore.isUpdateSuppressed())
            return;
        // Example: stored 1000 and value 900 leaves 1000, while value 1200 replaces it; an equal
        // value is also skipped because the test is strict.
        if (value > getSuperTeamTimetag()) {
            putLong(StringDecoder.decode(""), value);
        }
    }

    public static void updateDeleteHistoryTimetag(long value) {
        // Same guard as the super team tag but without the suppression check; the log line through
        // NimLogger.logError is written only when the tag actually advances.
        if (value > getDeleteHistoryTimetag()) {
            putLong(StringDecoder.decode(""), value);
            NimLogger.logError(StringDecoder.decode("") + value);
        }
    }

    public static void updateRevokeMessageTimetag(long value) {
        if (value > getRevokeMessageTimetag()) {
            putLong(StringDecoder.decode(""), value);
            NimLogger.logError(StringDecoder.decode("") + value);
        }
    }

    public static void updateSessionHistoryTimetag(long value) {
        if (value > getSessionHistoryTimetag()) {
            putLong(StringDecoder.decode(""), value);
        }
    }

    public static void updateSuperTeamMemberTimetag(long value) {
        if (value > getSuperTeamMemberTimetag()) {
            putLong(StringDecoder.decode(""), value);
        }
    }

    public static void updateReadReceiptTimetag(long value) {
        if (value > getReadReceiptTimetag()) {
            putLong(StringDecoder.decode(""), value);
        }
    }

    public static long getUserInfoTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getFriendListTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getBlacklistTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    /**
     * The set methods from here to setQuickCommentTimetag overwrite unconditionally, so a smaller
     * value can move these tags backwards, unlike the update methods.
     */
    public static void setStickTopTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setCollectionTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setPinMessageTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static void setQuickCommentTimetag(long value) {
        putLong(StringDecoder.decode(""), value);
    }

    public static long getSyncTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getMuteListTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static String getLoginAccount() {
        return getString(StringDecoder.decode(""));
    }

    public static long getTeamListTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getTeamMemberTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getRoamingMessageTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getOfflineMessageTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getSessionAckTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static boolean isTeamMessageMuted() {
        return getBoolean(StringDecoder.decode(""), false);
    }

    public static long getBroadcastTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getRobotListTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getStickTopTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getCollectionTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getPinMessageTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getSuperTeamTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getDeleteHistoryTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getRevokeMessageTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getSessionHistoryTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getSuperTeamMemberTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static long getReadReceiptTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static boolean isNotificationEnabled() {
        return getBoolean(StringDecoder.decode(""), true);
    }

    public static String getLoginDeviceId() {
        return getString(StringDecoder.decode(""));
    }

    public static long getQuickCommentTimetag() {
        return getLong(StringDecoder.decode(""));
    }

    public static void updateSyncTimetag(long value) {
        // A timetag that does not advance is dropped without any log line; only a real advance is
        // stored and logged.
        if (value > getSyncTimetag()) {
            putLong(StringDecoder.decode(""), value);
            NimLogger.logError(StringDecoder.decode("") + value);
        }
    }

    /**
     * The key is a fixed prefix followed by the host, so each host has its own tag; a null host is
     * added as the text "null" by string concatenation and still gives a usable key.
     */
    public static long getHostTimetag(String host) {
        return getLong(StringDecoder.decode("") + host);
    }

    public static void saveLoginAccount(String account) {
        putString(StringDecoder.decode(""), account);
    }

    /**
     * Writes to the given preferences when one is passed, otherwise to the current scope's file;
     * commit makes the write finish before the method returns.
     */
    public static void saveLoginDeviceId(String deviceId, SharedPreferences preferences) {
        (preferences == null ? getPreferences() : preferences).edit().putString(StringDecoder.decode(""), deviceId)
                .commit();
    }

    /**
     * Uses the same prefix-plus-host key that getHostTimetag reads, then logs the host and the
     * value.
     */
    public static void saveHostTimetag(String host, long value) {
        putLong(StringDecoder.decode("") + host, value);
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + host + StringDecoder.decode("") + value);
    }

    /**
     * Stored under a key made from a prefix and the whole LBS URL, so two URLs that differ in any
     * character keep separate tags.
     */
    public static void saveLbsTimetag(String lbsUrl, long value) {
        putLong(StringDecoder.decode("") + lbsUrl, value);
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + lbsUrl + StringDecoder.decode("") + value);

    }

    public static long getLbsTimetag(String lbsUrl) {
        return getLong(StringDecoder.decode("") + lbsUrl);
    }

    public static SessionIdStore getSessionIdStore() {
        // Each call builds a new SessionIdStore from the stored JSON, so changes to the returned
        // object are kept only after saveSessionIdStore.
        return readSessionIdStore(StringDecoder.decode(""));
    }

    private static SessionIdStore readSessionIdStore(String key) {
        SessionIdStore store = new SessionIdStore();
        SharedPreferences sp = getPreferences();
        String json = sp.getString(key, "");
        // A missing key reads as an empty string, which skips parsing and returns the reset
        // defaults.
        if (TextUtils.isEmpty(json)) {
            resetSessionIdStore(store);
            return store;
        }
        try {
            // getBoolean and getInt throw JSONException when a field is missing or has the wrong
            // type; that lands in the catch, which resets the open flag, start time, stop time and
            // custom flag.
            JSONObject obj = new JSONObject(json);
            store.setOpen(obj.getBoolean(StringDecoder.decode("")));
            store.setAlertEnabled(obj.getBoolean(StringDecoder.decode("")));
            // Start and stop times are read as four separate ints, one each for hour and minute.
            store.setStartHour(obj.getInt(StringDecoder.decode("")));
            store.setStartMinute(obj.getInt(StringDecoder.decode("")));
            store.setStopHour(obj.getInt(StringDecoder.decode("")));
            store.setStopMinute(obj.getInt(StringDecoder.decode("")));
            store.setCustom(obj.getBoolean(StringDecoder.decode("")));
            return store;
        } catch (Exception e) {
            e.printStackTrace();
            resetSessionIdStore(store);
            return store;
        }
    }

    /**
     * Sets open and custom to false and gives start and stop times from fixed strings;
     * alertEnabled is not changed here, so it keeps its current value.
     */
    private static void resetSessionIdStore(SessionIdStore store) {
        store.setOpen(false);
        store.setStartTime(StringDecoder.decode(""));
        store.setStopTime(StringDecoder.decode(""));
        store.setCustom(false);
    }

    public static void saveSessionIdStore(SessionIdStore store) {
        writeSessionIdStore(StringDecoder.decode(""), store);
    }

    /**
     * The reader needs every field written here, so a field added or renamed must change in both
     * this method and readSessionIdStore.
     */
    private static void writeSessionIdStore(String key, SessionIdStore store) {
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), store.isOpen());
            obj.put(StringDecoder.decode(""), store.isAlertEnabled());
            obj.put(StringDecoder.decode(""), store.getStartHour());
            obj.put(StringDecoder.decode(""), store.getStartMinute());
            obj.put(StringDecoder.decode(""), store.getStopHour());
            obj.put(StringDecoder.decode(""), store.getStopMinute());
            obj.put(StringDecoder.decode(""), store.isCustom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole object goes in as one string under the key and replaces any earlier value.
        editor.putString(key, obj.toString());
        editor.commit();
    }

    public static void setNotificationEnabled(boolean value) {
        putBoolean(StringDecoder.decode(""), value);
    }

    public static void setTeamMessageMuted(boolean value) {
        putBoolean(StringDecoder.decode(""), value);
    }

    public static void saveLoginToken(String token) {
        putString(StringDecoder.decode(""), token);
    }

    public static String getLoginToken() {
        return getString(StringDecoder.decode(""));
    }

    public static String readPushInfo() {
        return getString(StringDecoder.decode(""));
    }

    public static void writePushInfo(String value, SharedPreferences preferences) {
        SharedPreferences sp = preferences != null ? preferences : getPreferences();
        // apply queues the write and returns at once, unlike the commit used by the other writers
        // in this class, so a read right after this call may run before the write reaches disk.
        sp.edit().putString(StringDecoder.decode(""), value).apply();
    }

    public static void saveClearTime(long time) {
        // Overwrites the stored clear time with no check against the previous value.
        putLong(StringDecoder.decode(""), time);
    }

    public static void setTeamMemberSyncTime(String teamId, long time) {
        // The team id is added to a fixed prefix, giving one stored time per team.
        putLong(StringDecoder.decode("") + teamId, time);
    }

    /** The time of the team's last member sync (kept by setTeamMemberSyncTime). */
    public static long getTeamSyncTime(String teamId) {
        return getLong(StringDecoder.decode("") + teamId);
    }

    /** The time of the super team's last sync. */
    public static long getSuperTeamSyncTime(String teamId) {
        return getLong(StringDecoder.decode("") + teamId);
    }

    public static void setSuperTeamMemberSyncTime(String teamId, long time) {
        // The team id is added to a fixed prefix, giving one stored time per super team.
        putLong(StringDecoder.decode("") + teamId, time);
    }
}
