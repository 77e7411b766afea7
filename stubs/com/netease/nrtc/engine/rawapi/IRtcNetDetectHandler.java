// Stand-in for the NetEase RTC engine (not served): receives one result of a network detection (errCode 200 on success).
package com.netease.nrtc.engine.rawapi;

public interface IRtcNetDetectHandler {
    void onDetectResult(int errCode, RtcNetDetectResult result);
}
