// Stand-in for Huawei HMS GRS (not served): a running GRS server query, shared by the callers that ask while it is recent.
package com.huawei.hms.framework.network.grs.query.model;

import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.query.ResponseResult;

import java.util.concurrent.Future;

public class b {
    private static final long REUSE_MS = 5 * 60 * 1000L;
    private final Future<ResponseResult> future;
    private final long started = SystemClock.elapsedRealtime();

    public b(Future<ResponseResult> future) {
        this.future = future;
    }

    public Future<ResponseResult> a() {
        return future;
    }

    /** Whether the query is recent enough to be joined instead of starting a new one. */
    public boolean b() {
        return SystemClock.elapsedRealtime() - started <= REUSE_MS;
    }
}
