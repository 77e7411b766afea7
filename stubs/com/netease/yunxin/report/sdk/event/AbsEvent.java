// Stand-in for the NetEase Yunxin report SDK (not served): a reportable event that writes its fields as JSON.
package com.netease.yunxin.report.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsEvent {
    private final long time = System.currentTimeMillis();

    public abstract void extraJson(JSONObject json) throws JSONException;

    /** The reporter class that sends this event. */
    public abstract Class reportClass();

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("time", time);
        extraJson(json);
        return json;
    }
}
