/*
 * Blocks a thread on this object's monitor until the subclass's isConditionMet returns true or a
 * time limit runs out, and wakes such threads from notifyWaiters. The signaled flag is set just
 * before each wait and cleared whenever awaitCondition leaves, letting notifyWaiters skip locking
 * while it is false.
 */
package com.netease.nimlib.concurrent.monitor;

import com.dralefen.StringDecoder;
import com.netease.nimlib.invocation.sync.invoker.TimeoutException2;
import com.netease.nimlib.log2.NimLogger;

public abstract class ConditionWaiter {
    private boolean signaled = false;

    /**
     * 等待条件成立
     * @param timeoutMs 超时界限
     * @return true 条件成立
     */
    public boolean awaitCondition(long timeoutMs) throws InterruptedException, TimeoutException2 {
        long startTime = System.currentTimeMillis();

        synchronized (this) {
            if (isConditionMet()) {
                return true;
            }

            // A non-positive limit never waits or throws; the condition is checked once more and
            // its result returned.
            if (timeoutMs <= 0L) {
                return isConditionMet();
            }
            do {
                try {
                    NimLogger.logW(StringDecoder.decode(""));
                    signaled = true;
                    wait(timeoutMs);
                    NimLogger.logW(StringDecoder.decode(""));
                } catch (InterruptedException e) {
                    signaled = false;
                    NimLogger.logW(StringDecoder.decode("") + e.getMessage());
                    throw e;
                }

                // A notify, an expired wait or a spurious return all land here; only a met
                // condition ends the wait before time runs out.
                if (isConditionMet()) {
                    signaled = false;
                    return true;
                }

                long elapsed = System.currentTimeMillis() - startTime;
                timeoutMs -= elapsed;

            } while (timeoutMs > 0L);

            signaled = false;
            NimLogger.logW(StringDecoder.decode(""));
            throw new TimeoutException2(StringDecoder.decode(""));
        }
    }

    /**
     * 调用此方法，触发等待线程
     */
    public void notifyWaiters(){
        // While signaled is false the call returns without taking the lock or notifying.
        if(!signaled)
            return;
        NimLogger.logW(StringDecoder.decode("") + Thread.currentThread().getId());
        synchronized (this) {
            if (isConditionMet()){
                NimLogger.logW(StringDecoder.decode(""));
                notifyAll();
            }
        }
    }

    /**
     * 检测条件是否成立
     */
    public abstract boolean isConditionMet();
}
