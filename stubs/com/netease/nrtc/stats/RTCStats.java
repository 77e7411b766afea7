// Stand-in for the NetEase RTC engine (not served): a snapshot of the engine's statistics.
package com.netease.nrtc.stats;

import org.json.JSONObject;

public class RTCStats {
    public JSONObject toJson() {
        return new JSONObject();
    }
}
