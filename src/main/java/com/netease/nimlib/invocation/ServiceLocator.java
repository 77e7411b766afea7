/*
 * Lazily builds and caches one service object per interface, creating it through ServiceFactory on
 * first request and returning the cached object after that.
 */
package com.netease.nimlib.invocation;

import com.dralefen.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public final class ServiceLocator {

    private final Map<Class<?>, Object> instances = new HashMap<>();

    public <T> T getService(Class<T> clazz) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException(StringDecoder.decode("") + clazz);
        }

        // Locking the map makes check-then-create atomic, so concurrent callers share one
        // instance.
        synchronized (instances) {
            Object service = instances.get(clazz);
            if (service == null) {
                service = ServiceFactory.create(clazz);
                instances.put(clazz, service);
            }

            @SuppressWarnings("unchecked")
            T t = (T) service;
            return t;
        }
    }
}
