/*
 * Lazily created singleton that forwards analytics events to the AnalyticsReporter singleton,
 * turning string maps or a single value into JSON payloads. init must run once with a Context to
 * start the reporter, and later init calls return without effect.
 */
package app.cache2;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.reporting.AnalyticsReporter;
import app.log.Log2;
import com.dralefen.StringDecoder;

public final class EventReporter {
    private static EventReporter instance = null;
    private final Object lock = new Object();
    private Context context;

    private EventReporter() {
    }

    /**
     * Synchronized and rechecks null, so concurrent first callers of getInstance end up sharing
     * one object.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
    }

    public static EventReporter getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * A null map yields an empty object; if a put throws, the error is logged and the entries
     * added so far are returned.
     */
    private JSONObject toJson(Map<String, String> values) {
        JSONObject json = new JSONObject();
        if (values != null) {
            try {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                Log2.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        return json;
    }

    public void init(Context context) {
        synchronized (lock) {
            // Only the first context is kept and the reporter is started only once; the lock keeps
            // two racing callers from both starting it.
            if (this.context != null) {
                return;
            }
            this.context = context;
            AnalyticsReporter.getInstance().start(context);
        }
    }

    public void trackEvent(String eventName, int value) {
        AnalyticsReporter.getInstance().trackEvent(eventName, value);
    }

    public void recordWithParams(String category, int action, String label, LinkedHashMap<String, String> values) {
        JSONObject payload = toJson(values);
        AnalyticsReporter.getInstance().sendEvent(category, action, label, payload);
    }

    public void recordValue(String category, Context ctx, String action, String keyValue) {
        // The value goes under one fixed key and is sent with action 0; if the put fails, a
        // warning is logged and nothing is sent.
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), keyValue);
        } catch (JSONException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        AnalyticsReporter.getInstance().sendEvent(category, 0, action, payload);
    }
}
