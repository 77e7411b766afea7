package com.wellanix.agora.business.p2p.call;

import com.evdedex.business.p2p.P2pCallView;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.wellanix.agora.call.CallType;

/**
 * @module 1对1视频: the video call's presenter, as the page and its panels drive it.
 */
public interface CallListener extends P2pCallView {

    void switchCamera();

    boolean isConnected();

    void startRemoteVideo();

    void startCallSession(int mode, AgoraCallInfoData callInfo, CallType type, int extraMode, String pagePath);

    void reportCallStatus(String room, String action, int selfUid, int peerUid, String channel, String detail);
}
