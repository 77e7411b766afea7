/*
 * Parses a JSON response into a reusable RtcConfig and an enabled flag. getRtcConfig() and
 * isEnabled() reflect server values only after parseConfig() has run. Each key is read only when
 * it is present and non-null, so absent keys leave earlier or default values untouched. Lists are
 * built fresh and assigned only when non-empty, so an empty array never overwrites an earlier
 * list. Any parse error returns false, but fields set before the failing key stay set.
 */
package com.netease.nimlib.rts.connection;

import com.dralefen.StringDecoder;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RtcConfigParser {
    private RtcConfig rtcConfig = new RtcConfig();
    /**
     * Stays false unless the nested object read further down carries its boolean key.
     */
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    public boolean parseConfig(String response) {
        try {
            JSONObject mainObject = new JSONObject(response);
            if (!mainObject.isNull(StringDecoder.decode(""))) {
                rtcConfig.roomServerToken = mainObject.getString(StringDecoder.decode(""));
            }
            if (!mainObject.isNull(StringDecoder.decode(""))) {
                JSONArray jsonTURN = mainObject.getJSONArray(StringDecoder.decode(""));
                List<List<String>> turns = new ArrayList<>();
                // Each TURN entry is itself an array of server strings, giving a list of groups.
                // For [["a","b"],[]], only the group ["a","b"] is kept, because empty groups are
                // dropped.
                for (int i = 0; i < jsonTURN.length(); i++) {
                    List<String> servers = new ArrayList<>();
                    JSONArray jsonServers = jsonTURN.getJSONArray(i);
                    for (int j = 0; j < jsonServers.length(); j++) {
                        servers.add(jsonServers.getString(j));
                    }
                    if (servers.size() > 0) {
                        turns.add(servers);
                    }
                }
                if (turns.size() > 0) {
                    rtcConfig.turn = turns;
                }
            }
            if (!mainObject.isNull(StringDecoder.decode(""))) {
                List<String> proxy = new ArrayList<>();
                JSONArray jsonProxy = mainObject.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < jsonProxy.length(); i++) {
                    proxy.add(jsonProxy.getString(i));
                }
                if (proxy.size() > 0) {
                    rtcConfig.proxy = proxy;
                }
            }
            // try{} 增加容错处理
            try {if(!mainObject.isNull(StringDecoder.decode(""))){
                List<String> reproxy = new ArrayList<>();
                JSONArray jsonReProxy = mainObject.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < jsonReProxy.length(); i++) {
                    reproxy.add(jsonReProxy.getString(i));
                }
                if (reproxy.size() > 0) {
                    rtcConfig.reproxy = reproxy;
                }
            }}catch (Exception e){e.printStackTrace();}
            if (!mainObject.isNull(StringDecoder.decode(""))) {
                List<String> detect = new ArrayList<>();
                JSONArray jsonDetect = mainObject.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < jsonDetect.length(); i++) {
                    detect.add(jsonDetect.getString(i));
                }
                if (detect.size() > 0) {
                    rtcConfig.detect = detect;
                }
            }
            if (!mainObject.isNull(StringDecoder.decode(""))) {
                rtcConfig.grayReleased = mainObject.getBoolean(StringDecoder.decode(""));
            }
            // The nested object optionally supplies p2p, dTunnel and this parser's own enabled
            // flag, each checked separately.
            if(!mainObject.isNull(StringDecoder.decode(""))){
                JSONObject rtsObj = mainObject.getJSONObject(StringDecoder.decode(""));
                if(!rtsObj.isNull(StringDecoder.decode(""))){
                    rtcConfig.p2p = rtsObj.getBoolean(StringDecoder.decode(""));
                }
                if(!rtsObj.isNull(StringDecoder.decode(""))){
                    rtcConfig.dTunnel  = rtsObj.getBoolean(StringDecoder.decode(""));
                }
                if(!rtsObj.isNull(StringDecoder.decode(""))){
                    this.enabled =rtsObj.getBoolean(StringDecoder.decode(""));
                }
            }
            if(!mainObject.isNull(StringDecoder.decode(""))){
                // A present key whose value is not an object makes getJSONObject throw, which ends
                // the parse with false.
                JSONObject gpuMode = mainObject.getJSONObject(StringDecoder.decode(""));
                if(!gpuMode.isNull(StringDecoder.decode(""))){
                    rtcConfig.gpl = gpuMode.getBoolean(StringDecoder.decode(""));
                }
            }
            if(!mainObject.isNull(StringDecoder.decode(""))){
                // getInt throws if the value cannot be read as a number, which drops into the
                // outer catch and returns false.
                rtcConfig.limitVideoQuality = mainObject.getInt(StringDecoder.decode(""));
            }
            // Reaching here means every present key parsed; absent keys are not treated as errors.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
