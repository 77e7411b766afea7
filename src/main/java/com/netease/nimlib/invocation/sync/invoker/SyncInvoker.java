/*
 * Blocks the calling thread until an InvocationFuture delivers its result or a timeout passes, and
 * returns the outcome as a RequestResult. The future's callback fills a ResultHolder through
 * FutureCallbackAdapter while a TimedWaiter waits on the same holder. Threads with a Looper are
 * refused at once with code 1003; a timeout yields 1002 and any other failure 1004.
 */
package com.netease.nimlib.invocation.sync.invoker;

import android.os.Looper;

import com.dralefen.StringDecoder;
import com.netease.nimlib.invocation.sync.result.FutureCallbackAdapter;
import com.netease.nimlib.invocation.sync.result.ResultHolder;
import com.netease.nimlib.concurrent.monitor.ConditionWaiter;
import com.netease.nimlib.concurrent.monitor.TimedWaiter;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.util.api.RequestResult;

/**
 * 同步等待器
 */
public class SyncInvoker {

    /**
     * 30 seconds in milliseconds; also the wait used when the caller passes a negative delay.
     */
    private static final long MAX_AWAIT_DELAY = 30000L;

    /**
     * @param maxDelay 最大等待时间
     * @return RequestResult
     */
    public static <T> RequestResult<T> awaitResult(InvocationFuture<T> future, long maxDelay) {

        // Out-of-range delays fall back to the cap: -1 or 60000 becomes 30000, while 5000 is kept.
        if (maxDelay < 0 || maxDelay > MAX_AWAIT_DELAY) {
            maxDelay = MAX_AWAIT_DELAY;
        }

        ResultHolder<T> resultHolder = new ResultHolder<>();

        // Any thread with a Looper, main thread included, is refused before the callback is set,
        // leaving the future untouched.
        if (Looper.myLooper() != null) {
            NimLogger.logInfo(StringDecoder.decode(""));
            resultHolder.setCode(1003);
            return resultHolder.getResult();
        }
        // The callback is attached before waiting starts and writes into the same holder the
        // waiter watches.
        future.setCallback(new FutureCallbackAdapter<>(resultHolder));
        ConditionWaiter conditionWaiter = new TimedWaiter(resultHolder);
        long start = System.currentTimeMillis();
        try {
            NimLogger.logInfo(StringDecoder.decode("") + Thread.currentThread().getId()
                    + StringDecoder.decode("") + maxDelay);
            conditionWaiter.awaitCondition(maxDelay);
            NimLogger.logInfo(StringDecoder.decode("") + Thread.currentThread().getId()
                    + StringDecoder.decode("") + resultHolder.getResult().code
                    + StringDecoder.decode("") + (System.currentTimeMillis() - start));
        } catch (TimeoutException2 e) {
            // A timeout overrides the holder's code; the holder is still returned rather than the
            // exception.
            resultHolder.setCode(1002);
            NimLogger.logInfo(StringDecoder.decode("") + (System.currentTimeMillis() - start));
        } catch (Throwable th) {
            resultHolder.setCode(1004);
            NimLogger.logInfo(StringDecoder.decode("") + th.getMessage());
        }
        // On normal completion this is whatever the callback stored in the holder.
        return resultHolder.getResult();
    }
}
