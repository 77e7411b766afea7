/*
 * Maps each string key to one SessionCache inside a lazily created shared registry. touchSession
 * and clearSession both go through sessionFor, which creates a cache on first use and never
 * removes one.
 */
package app.cache.session;

import java.util.HashMap;
import java.util.Map;

public final class SessionCacheRegistry {

    private volatile Map<String, SessionCache> sessions;

    private static SessionCacheRegistry instance = null;

    private SessionCacheRegistry() {
        sessions = new HashMap<String, SessionCache>();
    }

    private SessionCache sessionFor(String key) {
        if (sessions.containsKey(key) == false) {
            SessionCache session = new SessionCache();
            sessions.put(key, session);
        }
        // same key, get same session cache
        return sessions.get(key);
    }

    /**
     * Synchronized so racing first callers build only one registry; getInstance skips the lock
     * once instance is set.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new SessionCacheRegistry();
        }
    }

    public static SessionCacheRegistry getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }


    public SessionCache touchSession(String key, long nowTime) {
        SessionCache session = sessionFor(key);
        session.refresh(nowTime);
        return session;
    }

    /**
     * An unknown key gets a new cache stored just so it can be cleared.
     */
    public void clearSession(String key) {
        SessionCache session = sessionFor(key);
        session.clear();
    }
}
