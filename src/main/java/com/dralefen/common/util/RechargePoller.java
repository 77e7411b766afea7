/*
 * A singleton that polls once per second through a handler holding MainActivity weakly, to watch
 * the user's recharge state. Each tick reschedules while the session user has not recharged and
 * PromoPrefs reports a date change; otherwise polling stops. On the tick that reaches maxAttempts
 * it calls hideEmptyView and stops. startPolling resets the counter, cancels any pending tick and
 * rebuilds the handler only for a different activity.
 */
package com.dralefen.common.util;

import android.annotation.SuppressLint;
import android.os.Message;

import com.dralefen.MainActivity;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.PromoPrefs;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.LogUtil;
import com.ixbelio.uikit.handler.WeakRefHandler;

import java.lang.ref.WeakReference;

public class RechargePoller {
    private static RechargePoller instance;
    /**
     * 300 ticks at 1000 ms apart give a limit of about 300 seconds.
     */
    private static int maxAttempts = 300;
    /**
     * Static and shared; only startPolling resets it.
     */
    private static int attemptCount = 0;
    private WeakRefHandler<MainActivity> handler;
    private WeakReference<MainActivity> owner;

    private RechargePoller() {
    }

    public static RechargePoller getInstance() {
        if (instance == null) {
            instance = new RechargePoller();
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    public void startPolling(final MainActivity mainActivity) {
        attemptCount = 0;
        if (handler != null) {
            // Cancels the pending tick so a restart does not run two chains at once.
            handler.removeMessages(100);
        }
        // A collected activity makes owner.get() return null, which never equals the argument, so
        // a new handler is built.
        if (handler == null || owner.get() != mainActivity) {
            owner = new WeakReference<MainActivity>(mainActivity);
            handler = new WeakRefHandler<MainActivity>(mainActivity) {
                @Override
                public void handleMessage(Message msg) {
                    MainActivity mainActivity = mWeakReferenceObject.get();
                    // The count rises even when the activity is gone and nothing more is
                    // scheduled.
                    attemptCount++;
                    LogUtil.logVerbose(StringDecoder.decode("") + attemptCount);
                    if (mainActivity == null) {
                        return;
                    } else {
                        boolean isRecharge = UserSessionManager.getInstance(mainActivity).getUser().getIsRecharge();
                        boolean isDateChanged = PromoPrefs.isDateChanged(mainActivity);
                        //用户首充状态未改变
                        if (!isRecharge && isDateChanged) {
                            // Ticks 1 to 299 reschedule; tick 300 hides the empty view and ends
                            // the chain.
                            if (attemptCount == maxAttempts) {
                                mainActivity.hideEmptyView();
                                return;
                            }
                            handler.sendEmptyMessageDelayed(100, 1000);
                        }
                    }
                }
            };
        }
        // The first check runs 1000 ms after start.
        handler.sendEmptyMessageDelayed(100, 1000);
    }
}
