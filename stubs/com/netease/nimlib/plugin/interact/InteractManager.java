// Stand-in for the NetEase IM SDK internals (not served): where plugins register the hooks the core calls.
package com.netease.nimlib.plugin.interact;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InteractManager {
    private static final InteractManager INSTANCE = new InteractManager();

    private final Map<Class<?>, Object> interacts = new ConcurrentHashMap<>();

    public static InteractManager getInstance() {
        return INSTANCE;
    }

    public void register(Class<?> type, Object interact) {
        interacts.put(type, interact);
    }

    /** The hook registered for the type, or null when no plugin gives one. */
    public Object getInteract(Class<?> type) {
        return interacts.get(type);
    }

    public Object get(Class<?> type) {
        return getInteract(type);
    }
}
