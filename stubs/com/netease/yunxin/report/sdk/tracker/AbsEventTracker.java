// Stand-in for the NetEase Yunxin report SDK (not served): collects events of one name for a report.
package com.netease.yunxin.report.sdk.tracker;

import com.netease.yunxin.report.sdk.event.AbsEvent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public abstract class AbsEventTracker {
    protected abstract Object collectJson(ArrayList<AbsEvent> events) throws JSONException;

    public abstract String eventName();

    protected JSONArray convertEventToJsonArray(ArrayList<AbsEvent> events) throws JSONException {
        JSONArray array = new JSONArray();
        for (AbsEvent event : events) {
            array.put(event.toJson());
        }
        return array;
    }
}
