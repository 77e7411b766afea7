/*
 * Records one named result, its value and a code as a report event, stamping the app id and
 * creation time when it is constructed; extraJson writes all five fields and reportClass names
 * CycleEventReporter.
 */
package com.netease.nrtc.report.join;

import com.dralefen.StringDecoder;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultEvent extends AbsEvent {

    private String appId;
    private String name;
    private String value;
    private int code;
    private long timestamp;

    /**
     * Name and value are stored as given; org.json's put removes the key for a null value, so a
     * null name or value is left out of the JSON.
     */
    public ResultEvent(String name, String value, int code) {
        this.appId = String.valueOf(EngineConfig.appId);
        this.name = name;
        this.value = value;
        this.code = code;
        // The time is taken at construction, not when the event is serialized or sent.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(StringDecoder.decode(""), appId);
        jsonObject.put(StringDecoder.decode(""), name);
        jsonObject.put(StringDecoder.decode(""), value);
        jsonObject.put(StringDecoder.decode(""), code);
        jsonObject.put(StringDecoder.decode(""), timestamp);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
