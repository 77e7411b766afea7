/*
 * Static, process-wide cache of validity entries keyed by string and shared across threads through
 * a ConcurrentHashMap. Each entry stores a duration and a start time on the elapsed-realtime
 * clock, and h checks a() before starting a query.
 */
package com.huawei.hms.framework.network.grs.c;

import android.os.SystemClock;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d {
    private static Map<String, a> a = new ConcurrentHashMap(16);

    public static class a {
        // validity duration
        private long a;
        // elapsed-realtime timestamp of the entry
        private long b;

        public a(long validityDuration, long timestamp) {
            this.a = validityDuration;
            this.b = timestamp;
        }

        /**
         * An entry stays valid while the elapsed time since its timestamp is at most the duration,
         * bounds included; with timestamp 1000 and duration 500 it is valid through
         * elapsedRealtime 1500.
         */
        public boolean a() {
            return SystemClock.elapsedRealtime() - this.b <= this.a;
        }
    }

    /**
     * Returns null when the key has no entry; the map size is only logged.
     */
    public static a a(String key) {
        Logger.v(StringDecoder.decode(""), StringDecoder.decode("") + a.size());
        a entry = a.get(key);
        Logger.v(StringDecoder.decode(""), StringDecoder.decode("") + a.size());
        return entry;
    }

    /**
     * Replaces any earlier entry for the key.
     */
    public static void a(String key, a entry) {
        Logger.v(StringDecoder.decode(""), StringDecoder.decode("") + a.size());
        a.put(key, entry);
        Logger.v(StringDecoder.decode(""), StringDecoder.decode("") + a.size());
    }
}
