// Stand-in for the NetEase RTC engine (not served): lets at most a given number of holders in at once.
package com.netease.nrtc.utility;

public final class CountLimiter {
    private final int max;
    private int count;

    public CountLimiter(int max) {
        this.max = max;
    }

    public synchronized boolean tryAcquire() {
        if (count >= max) {
            return false;
        }
        count++;
        return true;
    }

    public synchronized void release() {
        if (count > 0) {
            count--;
        }
    }
}
