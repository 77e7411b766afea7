/*
 * Keeps one started HandlerThread per name in a shared map and hands out new Handlers bound to
 * that thread's looper. All handlers made with the same name therefore post to the same thread.
 * Threads are created on first request and are never removed from the map.
 */
package com.netease.neliveplayer.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.util.HashMap;

/**
 *  线程管理
 */
public final class HandlerThreadManager {

    private static HandlerThreadManager instance;

    private final HashMap<String, HandlerThread> threads = new HashMap<String, HandlerThread>();

    private HandlerThreadManager() {

    }

    public static synchronized HandlerThreadManager getInstance() {
        if (instance == null) {
            instance = new HandlerThreadManager();
        }
        return instance;
    }

    /**
     * Lookup and creation share the map's lock, so two callers asking for the same name cannot
     * start two threads. An empty name gets a fallback thread-name suffix, but the map key stays
     * the given name.
     */
    private HandlerThread obtainThread(String name) {
        synchronized (threads) {
            HandlerThread thread = threads.get(name);
            if (thread == null) {
                thread = new HandlerThread(StringDecoder.decode("") + (TextUtils.isEmpty(name) ? StringDecoder.decode("") : name));
                thread.start();
                threads.put(name, thread);
            }
            return thread;
        }
    }

    public final Handler createHandler(String name) {
        HandlerThread thread = obtainThread(name);
        // getLooper waits until the started thread has prepared its looper, so the returned
        // handler can post at once.
        return new Handler(thread.getLooper());
    }
}
