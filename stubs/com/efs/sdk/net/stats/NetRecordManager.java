// Stand-in for the EFS (UMeng APM) SDK network record store (SDK rest not served): one trace record per id.
package com.efs.sdk.net.stats;

import java.util.concurrent.ConcurrentHashMap;

public final class NetRecordManager {
    private static final NetRecordManager INSTANCE = new NetRecordManager();
    private final ConcurrentHashMap<String, NetTraceInfo> traces = new ConcurrentHashMap<>();

    public static NetRecordManager getInstance() {
        return INSTANCE;
    }

    public NetTraceInfo getTraceInfo(String traceId) {
        NetTraceInfo info = traces.get(traceId);
        if (info == null) {
            info = new NetTraceInfo();
            info.traceId = traceId;
            NetTraceInfo old = traces.putIfAbsent(traceId, info);
            if (old != null) {
                info = old;
            }
        }
        return info;
    }
}
