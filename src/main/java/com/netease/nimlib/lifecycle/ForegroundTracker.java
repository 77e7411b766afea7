/*
 * Tracks whether the app has a resumed activity and tells registered callbacks when it moves
 * between foreground and background. A resume marks foreground at once. A pause schedules a check
 * 500 ms later that marks background only if no activity resumed meanwhile, so switching between
 * two activities fires no background event. register creates the single instance, and the static
 * callback methods do nothing until it exists.
 */
package com.netease.nimlib.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(14)
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private boolean foreground = false;

    /**
     * Set on every pause and cleared on every resume, so the delayed check can tell whether a
     * resume came in the meantime.
     */
    private boolean paused = true;

    /**
     * Uses the looper of the thread that constructs the instance in register; construction throws
     * on a thread without a looper.
     */
    private Handler handler = new Handler();

    /**
     * Created on the first pause and reused, so removeCallbacks can cancel a pending check.
     */
    private Runnable pauseRunnable;

    /**
     * Copy-on-write, so callbacks may be added or removed while a notification loop is running.
     */
    private List<AppForegroundMonitor.Callback> callbacks = new CopyOnWriteArrayList<>();

    private static ForegroundTracker instance = null;

    private static boolean isNotInstalled() {
        return instance == null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Callbacks fire only on the change from background to foreground, not on every resume.
        boolean wasBackground = !foreground;
        foreground = true;
        if (pauseRunnable != null) {
            // Cancels a pending background check, for example when activity A pauses and activity
            // B resumes 100 ms later.
            handler.removeCallbacks(pauseRunnable);
        }
        if (wasBackground) {
            NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
            for (AppForegroundMonitor.Callback callback : callbacks) {
                // A callback that throws is logged, and the remaining callbacks still run.
                try {
                    callback.onForeground();
                } catch (Exception e) {
                    NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (pauseRunnable != null) {
            // A repeated pause restarts the 500 ms delay instead of queueing a second check.
            handler.removeCallbacks(pauseRunnable);
        } else {
            pauseRunnable = new Runnable() {
                @Override
                public void run() {
                    // Both conditions must hold: paused being false means a resume came in, and
                    // foreground being false means background was already reported.
                    if (foreground && paused) {
                        foreground = false;
                        NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
                        for (AppForegroundMonitor.Callback callback : callbacks) {
                            try {
                                callback.onBackground();
                            } catch (Exception e) {
                                NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
                            }
                        }
                    }
                }
            };
        }
        handler.postDelayed(pauseRunnable, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @TargetApi(14)
    public static void register(Context context) {
        // Installs the tracker at most once, and only for an Application context on API 14 or
        // higher; otherwise it just logs the SDK level.
        if (Build.VERSION.SDK_INT >= 14 && context instanceof Application && instance == null) {
            instance = new ForegroundTracker();
            ((Application) context).registerActivityLifecycleCallbacks(instance);
            NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("") + Build.VERSION.SDK_INT);
        }
    }

    public static void addCallback(AppForegroundMonitor.Callback callback) {
        if (isNotInstalled()) {
            return;
        }

        if (callback == null) {
            return;
        }

        // Duplicates are ignored, so each callback is notified once per change.
        if (instance.callbacks.contains(callback)) {
            return;
        }

        instance.callbacks.add(callback);
        NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static void removeCallback(AppForegroundMonitor.Callback callback) {
        if (isNotInstalled()) {
            return;
        }

        if (callback == null) {
            return;
        }

        instance.callbacks.remove(callback);
        NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static boolean isBackground() {
        // Reports false, meaning foreground, when the tracker was never registered; once
        // registered, it reports true until the first resume.
        return isNotInstalled() ? false : !instance.foreground;
    }
}
