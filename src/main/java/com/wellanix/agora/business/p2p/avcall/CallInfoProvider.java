/*
 * Gift view that can also supply the data of the current call.
 */
package com.wellanix.agora.business.p2p.avcall;

import com.evdedex.business.p2p.P2pGiftView;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;

/**
 * @module 1对1音视频
 */
public interface CallInfoProvider extends P2pGiftView {

	AgoraCallInfoData getCallInfo();
}
