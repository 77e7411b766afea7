// Stand-in for the NetEase RTC engine (not served): the result of detecting one address over one transport.
package com.netease.nrtc.engine.rawapi;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcNetDetectResult {
    public final String address;
    public final int transport;
    public final long rttMs;

    public RtcNetDetectResult(String address, int transport, long rttMs) {
        this.address = address;
        this.transport = transport;
        this.rttMs = rttMs;
    }

    public JSONObject toJsonObj() {
        JSONObject json = new JSONObject();
        try {
            json.put("address", address);
            json.put("transport", transport);
            json.put("rtt", rttMs);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
