/*
 * Collects statistics samples for one interval, from beginTime to endTime, plus an optional
 * summary into one report event. Callers add samples with addStats before serialization. extraJson
 * then writes the summary, an array holding each non-null sample's JSON, and both interval bounds.
 */
package com.netease.nrtc.report.rtcstats;

import com.dralefen.StringDecoder;
import com.netease.nrtc.stats.RTCStats;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtcStatsEvent extends AbsEvent {

    /**
     * Grows only through addStats and is never cleared, so every sample added stays in the event.
     */
    private List<RTCStats> stats = new ArrayList<>();
    private long beginTime;
    private long endTime;
    private RTCStats summary;

    public RtcStatsEvent(long beginTime, long endTime, RTCStats summary) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.summary = summary;
    }

    public void addStats(RTCStats rtcStats) {
        stats.add(rtcStats);
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        // A null summary leaves its key out entirely, while the samples array is always written,
        // even when it is empty.
        if (summary != null) {
            jsonObject.put(StringDecoder.decode(""), summary.toJson());
        }
        JSONArray statsArray = new JSONArray();
        for (RTCStats stats : stats) {
            if (stats != null) {
                statsArray.put(stats.toJson());
            }
        }
        jsonObject.put(StringDecoder.decode(""), statsArray);
        jsonObject.put(StringDecoder.decode(""), endTime);
        jsonObject.put(StringDecoder.decode(""), beginTime);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
