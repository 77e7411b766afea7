/*
 * Records one cycle event. The constructor stores a mode and the creation time, and extraJson
 * writes these along with two EngineConfig values under decoded keys; reportClass sends the event
 * to CycleEventReporter.
 */
package com.netease.nrtc.event.cycle;

import com.dralefen.StringDecoder;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class CycleEvent extends AbsEvent {
    /**
     * Both string fields are read from EngineConfig once, when the event is built, so later
     * changes to channelId or userId do not reach this event.
     */
    private String sdkName = String.valueOf(EngineConfig.channelId);
    private String sdkVersion = String.valueOf(EngineConfig.userId);
    private int mode;
    private long startTime;

    public CycleEvent(int mode) {
        this.mode = mode;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(StringDecoder.decode(""), sdkName);
        jsonObject.put(StringDecoder.decode(""), sdkVersion);
        jsonObject.put(StringDecoder.decode(""), mode);
        jsonObject.put(StringDecoder.decode(""), startTime);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
