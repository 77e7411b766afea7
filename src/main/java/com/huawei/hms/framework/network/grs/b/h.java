/*
 * Runs remote queries on a cached thread pool and deduplicates them per request key. Callers that
 * ask for a key while a task is registered for it share that task's Future instead of starting
 * another query. The key comes from GrsBaseInfo, and a still-valid entry in the static cache in
 * c.d stops a new query from starting. The asynchronous variant runs the blocking one on the same
 * pool and passes its result to a callback. The config set through a(a) is read when each task
 * runs, so it must be set before queries start.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.query.ResponseResult;
import com.huawei.hms.framework.network.grs.query.c;
import com.huawei.hms.framework.network.grs.query.model.b;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class h {
    private a d_3;

    /**
     * The pool runs both the query tasks and the async wrappers, and it is also handed into each
     * query.
     */
    private ExecutorService a = ExecutorsUtils.newCachedThreadPool(StringDecoder.decode(""));
    /**
     * Guards the check-then-register sequence on the task map, so two callers for the same key
     * cannot both submit a query.
     */
    private final Object c = new Object();
    /**
     * Holds query tasks keyed by request key; in this class, entries are removed only through
     * a(String).
     */
    private Map<String, b> b = new ConcurrentHashMap(16);

    /**
     * A null result goes to the callback's no-argument method and any other result to a(result);
     * with no callback nothing happens.
     */
    private void a(ResponseResult result, com.huawei.hms.framework.network.grs.b_2 callback) {
        if (callback != null) {
            if (result == null) {
                Logger.v(StringDecoder.decode(""), StringDecoder.decode(""));
                callback.a();
                return;
            }
            Logger.v(StringDecoder.decode(""), StringDecoder.decode(""));
            callback.a(result);
        }
    }

    /**
     * Blocks the caller until the shared Future completes. A valid cache hit, cancellation, a
     * failure inside the task and interruption all return null, so a null result does not tell
     * these cases apart.
     */
    public ResponseResult a(final GrsBaseInfo grsBaseInfo, final Context context, final String requestParam) {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + requestParam);
        String grsParasKey = grsBaseInfo.getGrsParasKey(false, true, context);
        Future<ResponseResult> future = null;
        synchronized (this.c) {
            com.huawei.hms.framework.network.grs.c.d.a cache = com.huawei.hms.framework.network.grs.c.d.a(grsParasKey);
            b queryTask = this.b.get(grsParasKey);
            // A new task starts when none is registered for the key or when the registered task's
            // b() is false; otherwise the existing Future is reused.
            if (queryTask == null || !queryTask.b()) {
                // a still valid cached result means no new request is started
                if (cache != null && cache.a()) {
                    return null;
                }
                Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                Future<ResponseResult> submit = this.a.submit(new Callable<ResponseResult>() {
                    @Override
                    public ResponseResult call() {
                        return new c(grsBaseInfo, context, h.this.d_3).a(h.this.a, requestParam);
                    }
                });
                // Registering the task while still holding the lock lets callers that arrive
                // before it is removed join this Future instead of submitting a duplicate.
                this.b.put(grsParasKey, new b(submit));
                future = submit;
            } else {
                future = queryTask.a();
            }
        }
        // get() is called outside the lock, so waiting on one key does not block registration for
        // other keys.
        try {
            return future.get();
        } catch (CancellationException e) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return null;
        } catch (ExecutionException e) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return null;
        } catch (InterruptedException e) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return null;
        }
    }

    /**
     * Returns at once; the blocking query and the callback both run on a pool thread.
     */
    public void a(final GrsBaseInfo grsBaseInfo, final Context context, final com.huawei.hms.framework.network.grs.b_2 callback, final String requestParam) {
        this.a.submit(new Runnable() {
            @Override
            public void run() {
                h.this.a(h.this.a(grsBaseInfo, context, requestParam), callback);
            }
        });
    }

    public void a(a config) {
        this.d_3 = config;
    }

    /**
     * Forgets the task for a key, so the next blocking call may start a new query for it.
     */
    public void a(String key) {
        synchronized (this.c) {
            this.b.remove(key);
        }
    }
}
