// Stand-in for the NetEase IM SDK internals (not served): the logged-in account's background job (the SDK's job scheduler is not here: it only keeps whether the job runs).
package com.netease.nimlib.job;

import android.content.Context;

public final class a {
    private static final a INSTANCE = new a();
    private boolean scheduled;

    public static a a() {
        return INSTANCE;
    }

    /** Starts the job once the account is logged in. */
    public synchronized void a(Context context) {
        scheduled = context != null;
    }

    /** Stops it on logout. */
    public synchronized void b(Context context) {
        scheduled = false;
    }

    public synchronized boolean isScheduled() {
        return scheduled;
    }
}
