/*
 * Keeps, per event key, a list of Observer callbacks and fans events out to them.
 * handleSubscription accepts only calls whose method or declaring class carries Subscribe2 and
 * whose arguments are exactly (Observer, Boolean): true adds the observer to the local map and
 * also hands it to the dispatcher, false removes it from the map. notifyObservers later looks up
 * the same key and calls each observer. The outer map is concurrent, and each per-key list is
 * guarded by locking on the list itself.
 */
package com.netease.nimlib.invocation;

import android.os.Handler;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件订阅-发布系统
 */
public final class EventBus2 {

    /**
     * Built from the Handler given to the constructor; handleSubscription passes each newly
     * subscribed observer to it with its key.
     */
    private final EventDispatcher dispatcher;

    /**
     * Event key to its observers; a key's list stays in the map after its last observer is
     * removed, so notifyObservers then returns true without calling anyone.
     */
    private final Map<String, List<Observer>> observersByEvent = new ConcurrentHashMap<>();

    EventBus2(Handler handler) {
        dispatcher = new EventDispatcher(handler);
    }

    public boolean handleSubscription(InvocationRequest invocation) {
        // Either annotation, on the class or on the method, is enough; no annotation values are
        // read.
        Subscribe2 subscribe = invocation.getMethod().getDeclaringClass().getAnnotation(Subscribe2.class);
        Subscribe2 methodSubs = invocation.getMethod().getAnnotation(Subscribe2.class);
        if (subscribe == null && methodSubs == null) {
            return false;
        }

        // 参数形如 (Observer observer, boolean register)
        Object[] args = invocation.getArgs();
        if (args == null || args.length != 2 || !(args[0] instanceof Observer) || !(args[1] instanceof Boolean)) {
            // not handle
            return false;
        }

        @SuppressWarnings("unchecked")
        Observer observer = (Observer) args[0];

        boolean subs = (Boolean) args[1];
        // Subscribing updates both the local list and the dispatcher, while unsubscribing touches
        // only the local list.
        if (subs) {
            register(invocation.getKey(), observer);
            dispatcher.register(invocation.getKey(), observer);
        } else {
            unregister(invocation.getKey(), observer);
        }
        return true;
    }

    /**
     * Delivers only the request's first argument to each observer, so a request for a key with
     * observers must carry at least one argument.
     */
    boolean notifyObservers(InvocationRequest invocation) {
        String key = invocation.getKey();
        List<Observer> observers = observersByEvent.get(key);

        if (observers != null) {
            List<Observer> temps;
            synchronized (observers) {
                // Copying under the lock lets observers run without holding it, so an observer may
                // subscribe or unsubscribe during delivery; such changes take effect from the next
                // event.
                temps = new ArrayList<>(observers);
            }

            for (Observer observer : temps) {
                observer.onEvent(invocation.getArgs()[0]);
            }

            return true;
        }

        return false;
    }

    private void unregister(String key, Observer observer) {
        List<Observer> observers = observersByEvent.get(key);
        if (observers != null) {
            synchronized (observers) {
                observers.remove(observer);
            }
            logChange(false, key);
        }
    }

    private void register(String key, Observer observer) {
        List<Observer> observers = observersByEvent.get(key);
        if (observers == null) {
            observers = new ArrayList<>();
            observersByEvent.put(key, observers);
        }
        synchronized (observers) {
            // Registering an observer that is already present (by equals) keeps a single entry and
            // logs nothing.
            if (observers.contains(observer)) {
                return;
            }
            observers.add(observer);
        }
        logChange(true, key);
    }

    private void logChange(boolean subscribe, String key) {
        NimLog.logInfo(StringDecoder.decode("") + StringDecoder.decode(subscribe ? "" : "") + key);
    }
}
