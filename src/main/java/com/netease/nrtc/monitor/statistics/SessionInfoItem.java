/*
 * Fills a JSON object with per-session context: a fixed value of 2, the timestamp at fill time,
 * the lower-cased network class name, the engine version name, and the session id given at
 * construction.
 */
package com.netease.nrtc.monitor.statistics;

import com.dralefen.StringDecoder;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.utility.network.NetworkInfoUtils;
import com.netease.yunxin.base.utils.Checker;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInfoItem implements JsonFiller {
    private final String sessionId;

    public SessionInfoItem(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void fill(JSONObject jsonObject) throws JSONException {
        // The target is checked before any key is written.
        Checker.checkNotNull(jsonObject);
        jsonObject.put(StringDecoder.decode(""), 2);

        // 事件上报的时间
        jsonObject.put(StringDecoder.decode(""), System.currentTimeMillis());

        // 网络类型
        jsonObject.put(StringDecoder.decode(""), NetworkInfoUtils.getNetworkClassName(NetworkInfoUtils.
                getNetworkClass(EngineConfig.appContext)).toLowerCase());
        jsonObject.put(StringDecoder.decode(""), IRtcEngine.versionName());

        jsonObject.put(StringDecoder.decode(""), sessionId);
    }
}
