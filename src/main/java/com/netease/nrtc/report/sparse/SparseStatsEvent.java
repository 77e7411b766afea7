/*
 * Snapshots two sparse maps of integer statistics for one call, one keyed by long and one by int,
 * together with the call id and creation time. The constructor copies both inputs into fresh
 * arrays. extraJson writes each non-empty map as a JSON array of key/value objects next to the app
 * id, call id and timestamp.
 */
package com.netease.nrtc.report.sparse;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SparseStatsEvent extends AbsEvent {
    private String callId;
    private long timestamp;

    private LongSparseArray<Integer> longValues;
    private SparseArray<Integer> intValues;

    public SparseStatsEvent(long callId, LongSparseArray<Integer> longValues, SparseArray<Integer> intValues) {
        this.callId = String.valueOf(callId);
        // Copying means later edits to the caller's arrays do not change what this event reports;
        // a null or empty input just leaves the copy empty.
        this.longValues = new LongSparseArray<>();
        if (longValues != null && longValues.size() > 0) {
            for (int i = 0; i < longValues.size(); i++) {
                // intValue() unboxes each value, so a null Integer entry in the input throws
                // NullPointerException here; put then boxes it again.
                this.longValues.put(longValues.keyAt(i), longValues.valueAt(i).intValue());
            }
        }
        this.intValues = new SparseArray<>();
        if (intValues != null && intValues.size() > 0) {
            for (int i = 0; i < intValues.size(); i++) {
                this.intValues.put(intValues.keyAt(i), intValues.valueAt(i).intValue());
            }
        }
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(StringDecoder.decode(""), EngineConfig.appId);
        jsonObject.put(StringDecoder.decode(""), callId);
        jsonObject.put(StringDecoder.decode(""), timestamp);
        // An empty map produces no key at all rather than an empty array. For example, longValues
        // {5→3, 9→7} becomes a two-element array with one object per key, in the ascending key
        // order that LongSparseArray keeps.
        if (longValues != null && longValues.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < longValues.size(); i++) {
                JSONObject value = new JSONObject();
                value.put(StringDecoder.decode(""), longValues.keyAt(i));
                value.put(StringDecoder.decode(""), longValues.valueAt(i));
                array.put(value);
            }
            jsonObject.put(StringDecoder.decode(""), array);
        }
        if (intValues != null && intValues.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < intValues.size(); i++) {
                JSONObject value = new JSONObject();
                value.put(StringDecoder.decode(""), intValues.keyAt(i));
                value.put(StringDecoder.decode(""), intValues.valueAt(i));
                array.put(value);
            }
            jsonObject.put(StringDecoder.decode(""), array);
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
