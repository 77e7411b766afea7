/*
 * Captures one join attempt as a report event: the constructor snapshots the app id, channel,
 * user, reason and creation time, and measures the wait since a timestamp TimestampCache holds for
 * the user. extraJson writes all six values into the event JSON.
 */
package com.netease.nrtc.report.join;

import com.dralefen.StringDecoder;
import com.netease.nrtc.report.TimestampCache;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinEvent extends AbsEvent {

    private String appId;
    private String channelId;
    private String uid;
    private int reason;
    private long timestamp;
    private long waitTime;

    public JoinEvent(long channelId, long uid, int reason) {
        // Stays -1 when the cache has no positive timestamp for this uid, so -1 in the report
        // means no wait was measured.
        waitTime = -1;
        this.appId = String.valueOf(EngineConfig.appId);
        this.channelId = String.valueOf(channelId);
        this.uid = String.valueOf(uid);
        this.reason = reason;
        this.timestamp = System.currentTimeMillis();
        long waitTimeStamp = TimestampCache.getInstance().getTimestamp(uid);
        if (waitTimeStamp > 0) {
            // Reads the clock again rather than reusing timestamp; with a cached value of 1000 and
            // a clock of 1500, waitTime is 500 ms.
            waitTime = System.currentTimeMillis() - waitTimeStamp;
        }
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(StringDecoder.decode(""), appId);
        jsonObject.put(StringDecoder.decode(""), channelId);
        jsonObject.put(StringDecoder.decode(""), uid);
        jsonObject.put(StringDecoder.decode(""), reason);
        jsonObject.put(StringDecoder.decode(""), timestamp);
        jsonObject.put(StringDecoder.decode(""), waitTime);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
