/*
 * Queues analytics events as JSON objects in one preference entry, which holds a JSON array stored
 * as text, until other code sends them. getInstance returns the single shared reporter. start must
 * run first, because add drops every event while no preferences are bound. trackEvent and
 * sendEvent each build one object and pass it to add, which reads the array, appends the object
 * and writes the array back.
 */
package app.analytics.reporting;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the SDK's analytics events (counters and events with a payload) in a preference file
 * until they are sent.
 */
public final class AnalyticsReporter {
    private static final String PREFS = "analytics_events";
    private static final String KEY_EVENTS = "events";
    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();
    /**
     * Null until start; it is read and written only in synchronized methods.
     */
    private SharedPreferences prefs;

    private AnalyticsReporter() {
    }

    public static AnalyticsReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void trackEvent(String eventName, int value) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", eventName).put("value", value);
        } catch (JSONException ignored) {
            // names and numbers always go in
        }
        add(event);
    }

    public void sendEvent(String category, int action, String label, JSONObject payload) {
        JSONObject event = new JSONObject();
        try {
            // A null label or payload leaves that key out, since put with a null value removes the
            // name.
            event.put("category", category).put("action", action).put("label", label).put("payload", payload);
        } catch (JSONException ignored) {
            // plain values always go in
        }
        add(event);
    }

    /**
     * Synchronized so two callers can't read the same array and lose one append. A stored value
     * that doesn't parse is replaced by an empty array, which drops the earlier events.
     */
    private synchronized void add(JSONObject event) {
        if (prefs == null) {
            return;
        }
        JSONArray events;
        try {
            events = new JSONArray(prefs.getString(KEY_EVENTS, "[]"));
        } catch (JSONException e) {
            events = new JSONArray();
        }
        events.put(event);
        prefs.edit().putString(KEY_EVENTS, events.toString()).apply();
    }
}
