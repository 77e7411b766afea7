/*
 * Runs Task objects on one shared pool that keeps no core threads and has no thread cap. Because
 * the queue is a SynchronousQueue, each submission goes straight to an idle thread or starts a new
 * one, and idle threads end after 60 seconds. A Task installs its handler on the worker thread
 * while doWork runs. With the context-and-params constructor, that handler also reports the
 * failure through AuthnHelper.
 */
package com.cmic.sso.wy.util;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.auth.AuthnHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 统一异步执行类
 */
public class ThreadUtils2 {
    private static ExecutorService executor = new ThreadPoolExecutor
            (0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());

    public static void execute(Task task) {
        executor.execute(task);
    }

    public static abstract class Task implements Runnable {
        private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                e.printStackTrace();
            }
        };

        protected Task() {

        }

        /**
         * This handler both prints the throwable and passes it to callBackResult together with the
         * caller's authParams.
         */
        protected Task(Context context, AuthParams authParams) {
            handler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    e.printStackTrace();
                    AuthnHelper.getInstance(context).callBackResult(StringDecoder.decode(""), StringDecoder.decode(""), authParams, null, e);
                }
            };
        }

        protected abstract void doWork();

        @Override
        public void run() {
            // If doWork throws, the reset below is skipped. The exception leaves run, and the
            // pool's worker thread ends with this handler still installed, so the handler receives
            // it.
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            doWork();
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }
}
