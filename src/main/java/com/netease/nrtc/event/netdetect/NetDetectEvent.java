/*
 * Runs a network detection pass for the targets in an RtcConfig and reports the outcome once, as
 * an event sent immediately. start either reports at once when there are no targets or hands a
 * DetectResultHandler to INetDetectEngine. The handler counts callbacks and, once every expected
 * answer has arrived, builds the event from the successful results. extraJson then writes the
 * user, channel, targets, TURN and proxy addresses, and any results.
 */
package com.netease.nrtc.event.netdetect;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.netease.nrtc.ChatRoomStateCache;
import com.netease.nrtc.engine.rawapi.INetDetectEngine;
import com.netease.nrtc.engine.rawapi.IRtcNetDetectHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcNetDetectResult;
import com.netease.nrtc.internal.NEMediaEngineConfig;
import com.netease.nrtc.utility.CollectionUtils2;
import com.netease.yunxin.base.utils.CollectionUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDetectEvent extends AbsEvent {
    private final RtcConfig config;
    private NEMediaEngineConfig engineConfig;
    private List<RtcNetDetectResult> results;

    public static void start(Context context, final RtcConfig config, String sessionId,
                             final NEMediaEngineConfig engineConfig) {
        // With no config, nothing is started and no event is reported.
        if (config == null) {
            return;
        }
        // When there are no detect targets, an event with null results is reported right away, so
        // extraJson writes no results entry.
        if (CollectionUtils2.isEmpty(config.detect)) {
            ChatRoomStateCache.trackEvent(new NetDetectEvent(config, engineConfig, null));
            return;
        }
        // The same set goes to both the handler and the engine, so the handler's expected count
        // matches the number of transports the engine is asked to use.
        HashSet<Integer> singleTcp = CollectionUtils.newHashSet(new Integer[]{0, 1});
        DetectResultHandler handler = new DetectResultHandler(config, engineConfig, singleTcp);
        INetDetectEngine.startNetDetect(context, sessionId, handler, new HashSet<>(config.detect),
                Collections.emptySet(), singleTcp, 0, 1);
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(StringDecoder.decode(""), config.userId);
        jsonObject.put(StringDecoder.decode(""), config.channel);
        jsonObject.put(StringDecoder.decode(""), (Object) config.detect);
        // The TURN and proxy IP strings are split into sets on a decoded separator before being
        // written.
        jsonObject.put(StringDecoder.decode(""), (Object) CollectionUtils.splitToSet(engineConfig.getTurnIp(), StringDecoder.decode("")));
        jsonObject.put(StringDecoder.decode(""), (Object) CollectionUtils.splitToSet(engineConfig.getProxyIp(), StringDecoder.decode("")));
        // Null entries inside the list are skipped, and an empty list leaves the results key out
        // entirely.
        if (!CollectionUtils2.isEmpty(results)) {
            JSONArray jsonArr = new JSONArray();
            for (RtcNetDetectResult tmp : results) {
                if (tmp != null) {
                    jsonArr.put(tmp.toJsonObj());
                }
            }
            jsonObject.put(StringDecoder.decode(""), jsonArr);
        }
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    /**
     * The constructor is private, so instances come only from start or from the handler.
     */
    private NetDetectEvent(RtcConfig config, NEMediaEngineConfig engineConfig, List<RtcNetDetectResult> results) {
        this.config = config;
        this.engineConfig = engineConfig;
        this.results = results;
    }

    private static class DetectResultHandler implements IRtcNetDetectHandler {
        private RtcConfig config;
        private NEMediaEngineConfig engineConfig;
        private int expectedCount;
        private int answeredCount;
        private List<RtcNetDetectResult> results = new ArrayList<>();

        DetectResultHandler(RtcConfig config, NEMediaEngineConfig engineConfig, Set<Integer> transports) {
            this.config = config;
            this.engineConfig = engineConfig;
            // One answer is expected per target per transport. With 3 targets and the two-element
            // set from start, that is 6 callbacks.
            expectedCount = config.detect.size() * transports.size();
        }

        @Override
        public void onDetectResult(int errCode, RtcNetDetectResult result) {
            // Only code 200 adds a result, but every callback, failed or not, counts toward
            // completion.
            if (errCode == 200) {
                results.add(result);
            }

            // The pre-increment lets the callback that brings answeredCount up to expectedCount
            // report the event. This happens at most once, because the count only grows.
            if (expectedCount == ++answeredCount) {
                ChatRoomStateCache.trackEvent(new NetDetectEvent(config, engineConfig, results));
            }
        }
    }
}
