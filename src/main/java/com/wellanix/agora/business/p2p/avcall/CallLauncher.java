/*
 * Call view that starts a one-to-one call from a call type, a chat type, the target user id,
 * avatar, nickname and score.
 */
package com.wellanix.agora.business.p2p.avcall;

import com.evdedex.business.p2p.P2pCallView;
import com.wellanix.agora.call.CallType;

/**
 * @module 1对1音视频
 */
public interface CallLauncher extends P2pCallView {
	
	void launch(int callType, CallType chatType, int userId, String avatar, String nickName, String score);

}
