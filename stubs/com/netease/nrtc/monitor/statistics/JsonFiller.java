// Stand-in for the NetEase IM SDK internals (not served): an item that writes itself into a statistics JSON object.
package com.netease.nrtc.monitor.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonFiller {
    void fill(JSONObject json) throws JSONException;
}
