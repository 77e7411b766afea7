/*
 * Queues event reports in shared preferences and uploads them on a background thread, and passes
 * log calls through to the session's collector. A report string is built from the event key by the
 * session config's buildReport and saved in the pending store under an id. A new thread then sends
 * it; once sent, it drains up to four older queued reports, oldest first. The pending store is a
 * LinkedHashMap kept as a JSON array of [id, report] pairs and rewritten in full on each change.
 * The nested persistent counter stands on its own.
 */
package com.alipay.sdk.app.mmbkmmm;

import android.content.Context;
import android.text.TextUtils;

import app.config.RemoteConfig;
import app.net.request.ApiRequest;
import app.network.request.RemoteFetcher;
import app.network.request.SignedFetcher;
import app.device.identity.SessionInfo;
import app.device.info.LogUtil;
import app.device.info.PreferenceCache;

import com.alipay.sdk.app.cache.DeviceInfoCollector;

import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class mbkkkmmk_2 {

    /**
     * Saves the report and starts an upload thread; a null context or session drops the call, and
     * a null eventKey is dropped further down.
     */
    public static synchronized void syberen(Context context, SessionInfo session, String eventKey, String eventData) {
        if (context == null || session == null) {
            return;
        }
        syberen_2.mbkkkmmk(context, session.config, eventKey, eventData);
    }

    /**
     * Only queues the report for a later drain and starts no thread; any exception, including one
     * from buildReport, is logged and swallowed.
     */
    public static synchronized void mbkkkmmk(Context context, SessionInfo session, String eventKey, String eventData) {
        if (context == null || session == null) {
            return;
        }
        try {
            String prefixedKey = session.config.buildReport(eventKey);
            mbkkkmmk_3.mbkkkmmk(context, prefixedKey, eventData);
        } catch (Throwable e) {
            LogUtil.log_exc(e);
        }
    }

    public static void syberen(SessionInfo session, String tag, String message, String eventKey) {
        if (session == null) {
            return;
        }
        session.config.logInfo(tag, message, eventKey);
    }

    public static void mbkkkmmk(SessionInfo session, String tag, Throwable error) {
        // Uses the exception's simple class name as the logged message.
        if (session == null || error == null || error.getClass() == null) {
            return;
        }
        session.config.logError(tag, error.getClass().getSimpleName(), error);
    }

    public static void mbkkkmmk(SessionInfo session, String tag, String message, Throwable error, String extra) {
        if (session == null) {
            return;
        }
        session.config.logErrorWithMessage(tag, message, error, extra);
    }

    public static void mbkkkmmk(SessionInfo session, String tag, String message, Throwable error) {
        if (session == null) {
            return;
        }
        session.config.logError(tag, message, error);
    }

    public static void mbkkkmmk(SessionInfo session, String tag, String message, String eventKey) {
        if (session == null) {
            return;
        }
        session.config.logTagged(tag, message, eventKey);
    }

    public static void mbkkkmmk(SessionInfo session, String tag, String message) {
        if (session == null) {
            return;
        }
        session.config.logInfoMessage(tag, message);
    }

    /**
     * Sends a report on a background thread, then retries up to four stored ones.
     */
    private static final class syberen_2 {

        /**
         * Picks the transport on each call from RemoteConfig; a non-null result from execute
         * counts as success. The queued entries whose value equals this report are then removed,
         * so a sent report is not sent again by a drain; an exception returns false and leaves the
         * queue as it is.
         */
        private static synchronized boolean syberen(Context context, String eventData) {
            LogUtil.log_msg(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + eventData
            );
            ApiRequest request =
                    RemoteConfig.getInstance().isHttpsOnly() ? new SignedFetcher() : new RemoteFetcher();
            try {
                if (request.execute(null, context, eventData) != null) {
                    mbkkkmmk_3.mbkkkmmk(context, eventData);
                    return true;
                }
            } catch (Throwable e) {
                LogUtil.log_exc(e);
            }
            return false;
        }

        /**
         * buildReport turns the event key into the report body, and eventData becomes the queue
         * id.
         */
        static synchronized void mbkkkmmk(Context context, DeviceInfoCollector config, String eventKey, String eventData) {
            if (context == null || config == null || eventKey == null) {
                return;
            }
            String reportData = config.buildReport(eventKey);
            mbkkkmmk(context, reportData, eventData);
        }

        /**
         * The report is queued before the thread starts, so if the send fails or the process dies
         * it stays stored for a later drain.
         */
        private static synchronized void mbkkkmmk(final Context context, final String reportData, final String reportId) {
            if (context == null) {
                return;
            }
            if (!TextUtils.isEmpty(reportData)) {
                mbkkkmmk_3.mbkkkmmk(context, reportData, reportId);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // An empty report skips straight to draining; a failed send ends the thread
                    // without draining, since the server is probably unreachable.
                    if (!TextUtils.isEmpty(reportData) && !syberen_2.syberen(context, reportData)) {
                        return;
                    }
                    // Each send that succeeds removes the oldest entry, so the next peek finds the
                    // next one; with A, B and C queued after R is sent, the loop sends A, B and C,
                    // and the fourth peek finds nothing and ends it. That makes at most five sends
                    // per thread.
                    for (int i = 0; i < 4; i++) {
                        String cachedData = mbkkkmmk_3.mbkkkmmk(context);
                        if (TextUtils.isEmpty(cachedData) || !syberen_2.syberen(context, cachedData)) {
                            return;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Pending reports, kept in preferences as a JSON array of [id, report] pairs.
     */
    private static final class mbkkkmmk_3 {

        /**
         * Log tag shared by the store's methods.
         */
        private static final String mbkkkmmk = StringDecoder.decode("");
        /**
         * Preference key under which the whole JSON array is stored.
         */
        private static final String syberen_5 = StringDecoder.decode("");

        private static final class mbkkkmmk_4 {
            /**
             * Insertion order makes the first entry the oldest id; putting an existing id replaces
             * its report but keeps its place.
             */
            final LinkedHashMap<String, String> mbkkkmmk = new LinkedHashMap<String, String>();

            mbkkkmmk_4() {
            }

            /**
             * A malformed string keeps the pairs read before the error and drops the rest.
             */
            mbkkkmmk_4(String jsonArrayStr) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonArrayStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray pair = jsonArray.getJSONArray(i);
                        String key = pair.getString(0);
                        String value = pair.getString(1);
                        mbkkkmmk.put(key, value);
                    }
                } catch (Throwable e) {
                    LogUtil.log_exc(e);
                }
            }

            /**
             * On failure this yields an empty array "[]", so saving it wipes the store.
             */
            String mbkkkmmk() {
                try {
                    JSONArray outerArray = new JSONArray();
                    for (Map.Entry<String, String> entry : mbkkkmmk.entrySet()) {
                        JSONArray pair = new JSONArray();
                        pair.put(entry.getKey()).put(entry.getValue());
                        outerArray.put(pair);
                    }
                    return outerArray.toString();
                } catch (Throwable e) {
                    LogUtil.log_exc(e);
                    return new JSONArray().toString();
                }
            }
        }

        /**
         * A missing, empty or unreadable preference gives an empty store, never null.
         */
        private static synchronized mbkkkmmk_4 syberen(Context context) {
            try {
                String json = PreferenceCache.getCachedValue(null, context, syberen_5, null);
                if (TextUtils.isEmpty(json)) {
                    return new mbkkkmmk_4();
                }
                return new mbkkkmmk_4(json);
            } catch (Throwable e) {
                LogUtil.log_exc(e);
                return new mbkkkmmk_4();
            }
        }

        /**
         * A null store is saved as an empty one, which clears the preference.
         */
        private static synchronized void mbkkkmmk(Context context, mbkkkmmk_4 records) {
            try {
                if (records == null) {
                    records = new mbkkkmmk_4();
                }
                String json = records.mbkkkmmk();
                PreferenceCache.putValue(null, context, syberen_5, json);
            } catch (Throwable e) {
                LogUtil.log_exc(e);
            }
        }

        /**
         * Returns the oldest queued report without removing it, or null when the store is empty or
         * the context is null.
         */
        static synchronized String mbkkkmmk(Context context) {
            LogUtil.log_msg(
                    mbkkkmmk,
                    StringDecoder.decode("")
            );
            if (context == null) {
                return null;
            }
            mbkkkmmk_4 records = syberen(context);
            if (records.mbkkkmmk.isEmpty()) {
                return null;
            }
            try {
                Map.Entry<String, String> firstEntry = records.mbkkkmmk.entrySet().iterator().next();
                return firstEntry.getValue();
            } catch (Throwable e) {
                LogUtil.log_exc(e);
            }
            return null;
        }

        /**
         * Returns the id it used, or null if nothing was stored because the context is null or the
         * report is empty.
         */
        static synchronized String mbkkkmmk(Context context, String reportData, String reportId) {
            LogUtil.log_msg(
                    mbkkkmmk,
                    StringDecoder.decode("")
                            + reportId
                            + StringDecoder.decode("")
                            + reportData
            );
            if (context == null || TextUtils.isEmpty(reportData)) {
                return null;
            }
            if (TextUtils.isEmpty(reportId)) {
                // A missing id gets a random UUID, so reports without an id never overwrite each
                // other.
                reportId = UUID.randomUUID().toString();
            }
            mbkkkmmk_4 records = syberen(context);
            // The check runs before the insert, so the store can hold at most 21 entries: at 20
            // entries the insert makes 21, and at 21 it clears everything and leaves 1.
            if (records.mbkkkmmk.size() > 20) {
                records.mbkkkmmk.clear();
            }
            records.mbkkkmmk.put(reportId, reportData);
            mbkkkmmk(context, records);
            return reportId;
        }

        /**
         * Removes every entry whose report equals reportData, whatever its id, and returns how
         * many were removed.
         */
        static synchronized int mbkkkmmk(Context context, String reportData) {
            LogUtil.log_msg(
                    mbkkkmmk,
                    StringDecoder.decode("")
                            + reportData
            );
            if (context == null || TextUtils.isEmpty(reportData)) {
                return 0;
            }
            mbkkkmmk_4 records = syberen(context);
            if (records.mbkkkmmk.isEmpty()) {
                return 0;
            }
            try {
                // Keys are gathered first and removed after the loop, because removing while
                // iterating the entry set would throw ConcurrentModificationException.
                ArrayList<String> keysToRemove = new ArrayList<String>();
                for (Map.Entry<String, String> entry : records.mbkkkmmk.entrySet()) {
                    if (reportData.equals(entry.getValue())) {
                        keysToRemove.add(entry.getKey());
                    }
                }
                for (String key : keysToRemove) {
                    records.mbkkkmmk.remove(key);
                }
                mbkkkmmk(context, records);
                return keysToRemove.size();
            } catch (Throwable e) {
                LogUtil.log_exc(e);
            }
            // If anything fails, the store is wiped and the entry count at that point is returned.
            int size = records.mbkkkmmk.size();
            mbkkkmmk(context, new mbkkkmmk_4());
            return size;
        }
    }

    /**
     * Persistent counter, incremented on each call.
     */
    public static final class kbkbkbbbbmb_2 {

        private static final String mbkkkmmk = StringDecoder.decode("");

        /**
         * Reads, adds one and writes back; a missing or unparsable value starts from 0, so the
         * first call returns 1, and a stored "41" returns 42. If the write fails the new value is
         * still returned, so the next call can return it again.
         */
        public static synchronized long mbkkkmmk(Context context) {
            long current = 0;
            try {
                String stored = PreferenceCache.getCachedValue(null, context, mbkkkmmk, null);
                if (!TextUtils.isEmpty(stored)) {
                    current = Long.parseLong(stored);
                }
            } catch (Throwable e) {
                // Ignore parse errors, start from 0
            }
            current = current + 1;
            try {
                PreferenceCache.putValue(null, context, mbkkkmmk, Long.toString(current));
            } catch (Throwable e) {
                // Ignore
            }
            return current;
        }
    }
}
