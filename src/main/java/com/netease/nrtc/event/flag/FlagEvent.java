/*
 * Reports one flag switch, given as an index and an on/off state. When serialized, the event
 * writes its state into a JSON map that all FlagEvent instances share, then writes the whole map,
 * so one event's JSON also holds every flag serialized before it.
 */
package com.netease.nrtc.event.flag;

import com.dralefen.StringDecoder;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagEvent extends AbsEvent {
    private String sdkVersion;
    private String sdkName = String.valueOf(EngineConfig.userId);
    private long startTime;
    // shared by all events: index -> 1 if enabled, else 0
    private static JSONObject flags = new JSONObject();
    private boolean enabled;
    private int index;

    public FlagEvent(boolean enabled, int index) {
        this.enabled = enabled;
        this.index = index;
        this.sdkVersion = String.valueOf(EngineConfig.channelId);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(StringDecoder.decode(""), sdkVersion);
        jsonObject.put(StringDecoder.decode(""), sdkName);
        // The index becomes a string key and the state becomes 1 or 0. For example, index 3
        // enabled stores "3": 1, and a later event for index 3 disabled overwrites it with 0.
        flags.put(index + "", enabled ? 1 : 0);
        jsonObject.put(StringDecoder.decode(""), flags);
        jsonObject.put(StringDecoder.decode(""), startTime);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
