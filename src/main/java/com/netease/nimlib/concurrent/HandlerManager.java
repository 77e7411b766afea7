/*
 * Supplies Android Handlers: one cached Handler on the application main looper, and Handlers bound
 * to named background HandlerThreads. The singleton starts each named thread on first request and
 * keeps it in a map. Every getHandler call goes through getThread, which reuses the live thread
 * for that name or starts a new one, then wraps its looper in a new Handler. Handlers obtained
 * with the same name therefore share one thread and one message queue.
 */
package com.netease.nimlib.concurrent;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.util.HashMap;

/**
 * Handler, Handler线程工厂
 */

public final class HandlerManager
{
    private static HandlerManager instance;

    private static Handler mainHandler;

    /**
     * Keyed by the caller's name, not the built thread name; all access holds the lock on this
     * map.
     */
    private final HashMap<String, HandlerThread> threads = new HashMap<String, HandlerThread>();

    private HandlerManager()
    {

    }

    public static Handler getMainHandler(Context context)
    {
        if (mainHandler == null)
        {
            // Created once and then reused; createMainHandler below returns a new instance on
            // every call instead.
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler createMainHandler(Context context)
    {
        return new Handler(context.getMainLooper());
    }

    public static synchronized HandlerManager getInstance()
    {
        if (instance == null)
        {
            instance = new HandlerManager();
        }

        return instance;
    }


    private HandlerThread getThread(String name)
    {
        synchronized (threads)
        {
            HandlerThread thread = threads.get(name);

            // a thread without a looper has ended and is replaced
            if (thread != null && thread.getLooper() == null)
            {
                threads.remove(name);
                thread = null;
            }

            // Starting the thread inside the lock means concurrent callers asking for the same
            // name receive the same thread.
            if (thread == null)
            {
                thread = new HandlerThread(buildThreadName(name));
                thread.start();
                threads.put(name, thread);
            }

            return thread;
        }
    }

    private static String buildThreadName(String name)
    {
        // A null or empty name is replaced by a fixed suffix, so every thread still gets a usable
        // name.
        return StringDecoder.decode("") + (TextUtils.isEmpty(name) ? StringDecoder.decode("") : name);
    }

    public final Handler getHandler()
    {
        return getHandler(StringDecoder.decode(""));
    }

    public final Handler getWorkHandler()
    {
        return getHandler(StringDecoder.decode(""));
    }

    public final Handler getHandler(String handlerName)
    {
        // Each call returns a new Handler, but Handlers for one name share its looper, so their
        // messages run one at a time in posting order.
        Handler handler = new Handler(getThread(handlerName).getLooper());
        return handler;
    }

}
