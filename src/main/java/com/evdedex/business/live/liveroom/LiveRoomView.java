/*
 * Declares the callbacks a live room screen implements. They cover attaching and detaching local
 * and remote video surfaces, loading and close-room states, chat and pk messages, gift and room
 * refreshes, the online count and the current live item. onPkMessage has an overload that also
 * carries an isHot flag.
 */
package com.evdedex.business.live.liveroom;

import android.view.SurfaceView;

import com.wellanix.agora.bean.CloseRoomInfo;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.PKMessageBean;
import com.welletec.base.mvp.BaseView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface LiveRoomView extends BaseView {

    void attachLocalView(SurfaceView surfaceView);

    void attachRemoteView(SurfaceView surfaceView);

    void detachView(SurfaceView surfaceView);

    void showLoading();

    void hideLoading();

    void showCloseRoom(CloseRoomInfo info);

    void refreshGiftList();

    void refreshRoomInfo();

    void showMsgList(List<ChatRoomMessage> messages);

    void onChatMessage(ChatRoomMessage msg);

    void onPkMessage(PKMessageBean message);

    void onPkMessage(PKMessageBean message, boolean isHot);

    void setOnlineCount(int count);

    void showLiveItem(LiveItemBean liveItem);
}
