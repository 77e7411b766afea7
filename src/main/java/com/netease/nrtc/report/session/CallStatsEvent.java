/*
 * Holds the state of one call session as a report event whose fields callers fill through setters
 * before it is serialized. startTime is fixed when the object is created, while the network class
 * and operator are read from EngineConfig.context only when extraJson runs, so they reflect the
 * network at report time. extraJson writes the stored fields, a mapped result code, and optional
 * operator, warning and error entries.
 */
package com.netease.nrtc.report.session;

import com.dralefen.StringDecoder;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.monitor.StatsMonitor;
import com.netease.nrtc.utility.CollectionUtils2;
import com.netease.nrtc.utility.network.NetworkInfoUtils;
import com.netease.yunxin.base.utils.StringUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallStatsEvent extends AbsEvent {

    private boolean videoEnabled;
    private boolean connected;
    private int resultCode;
    private String sessionId;

    private String userId;
    private int callType;
    private int state;
    private int networkType;
    private boolean screenShare;
    private boolean relayed;
    private int retryCount;
    private boolean reconnecting;
    private String errorMessage;
    private StatsMonitor statsMonitor = new StatsMonitor();
    /**
     * Set at construction, so it marks when this event object was made rather than when the call
     * state last changed.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Both lists are kept by reference from their setters, so changes the caller makes before
     * extraJson runs end up in the report.
     */
    private List<String> warnings;
    private List<String> errors;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRelayed(boolean relayed) {
        this.relayed = relayed;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        // Under org.json a null sessionId, userId or errorMessage removes that key instead of
        // writing null.
        jsonObject.put(StringDecoder.decode(""), sessionId);
        jsonObject.put(StringDecoder.decode(""), userId);
        // videoEnabled goes out as 1 or 0, while connected, screenShare, relayed and reconnecting
        // go out as JSON booleans.
        jsonObject.put(StringDecoder.decode(""), videoEnabled ? 1 : 0);
        jsonObject.put(StringDecoder.decode(""), connected);
        jsonObject.put(StringDecoder.decode(""), callType);
        jsonObject.put(StringDecoder.decode(""), state);
        jsonObject.put(StringDecoder.decode(""), screenShare);
        jsonObject.put(StringDecoder.decode(""), relayed);
        jsonObject.put(StringDecoder.decode(""), retryCount);
        jsonObject.put(StringDecoder.decode(""), reconnecting);
        jsonObject.put(StringDecoder.decode(""), errorMessage);
        String platform = StringDecoder.decode(networkType == 0 ? "" : "");
        jsonObject.put(StringDecoder.decode(""),
                platform);
        // Already mapped by setResultCode, so this is 0, -1 or -2 rather than the raw code; it
        // stays 0 if setResultCode was never called.
        jsonObject.put(StringDecoder.decode(""), resultCode);
        jsonObject.put(StringDecoder.decode(""), startTime);
        jsonObject.put(StringDecoder.decode(""),
                NetworkInfoUtils.getCurrentNetworkClassName(EngineConfig.context));
        String operator = NetworkInfoUtils.getNetworkOperator(EngineConfig.context);
        // The operator key is left out when StringUtils.isNotEmpty rejects the operator string.
        if (StringUtils.isNotEmpty(operator)) {
            jsonObject.put(StringDecoder.decode(""), operator);
        }
        // Each list is written as a JSON array only when CollectionUtils2 reports it non-empty;
        // otherwise its key is omitted.
        if (!CollectionUtils2.isEmpty(warnings)) {
            JSONArray array = new JSONArray();
            for (String s : warnings) {
                array.put(s);
            }
            jsonObject.put(StringDecoder.decode(""), array);
        }
        if (!CollectionUtils2.isEmpty(errors)) {
            JSONArray array = new JSONArray();
            for (String s : errors) {
                array.put(s);
            }
            jsonObject.put(StringDecoder.decode(""), array);
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setScreenShare(boolean screenShare) {
        this.screenShare = screenShare;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setResultCode(int resultCode) {
        // Collapses the raw code to three values: 200 becomes 0, 101 becomes -1, and anything
        // else, such as 408, becomes -2.
        if (resultCode == 200) {
            this.resultCode = 0;
        } else if (resultCode == 101) {
            this.resultCode = -1;
        } else {
            this.resultCode = -2;
        }
    }

    public void setWarnings(List<String> warnings) {
        this.warnings = warnings;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }
}
