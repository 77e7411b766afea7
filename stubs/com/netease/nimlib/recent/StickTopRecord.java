// Stand-in for the NetEase IM SDK internals (not served): a stored session mark with its time span.
package com.netease.nimlib.recent;

public class StickTopRecord {
    public final String key;
    public final long beginTime;
    public final long endTime;

    public StickTopRecord(String key, long beginTime, long endTime) {
        this.key = key;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }
}
