/*
 * Callbacks into the anchor's live room page. The page implements them, and its presenter and
 * LiveRoomMessageObserver call them to update the stream views, PK state and messages.
 */
package com.evdedex.business.live.liveroom;

import android.view.SurfaceView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.wellanix.agora.bean.CloseRoomInfo;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.PKMessageBean;
import com.welletec.base.mvp.BaseView;

import java.util.List;

/**
 * The anchor's live room page as its presenter and message observer drive it.
 */
public interface ILiveRoomView extends BaseView {

    void onRoomClosed();

    void hideLivingView();

    void openSendGift();

    void openLotteryInfo();

    void showMsgList(List<ChatRoomMessage> msgList);

    void setRemoteSurface(SurfaceView surface);

    void setLocalSurface(SurfaceView surface);

    void updatePkFlag(int pkFlag);

    void setPreviewSurface(SurfaceView surface);

    void handlePkMessage(PKMessageBean bean, boolean state);

    /**
     * LiveRoomMessageObserver passes every received room message here without filtering, so
     * telling chat, gift and PK messages apart is up to the page.
     */
    void handleChatMessage(ChatRoomMessage message);

    void bindLiveItem(LiveItemBean liveItem);

    void showCloseRoomInfo(CloseRoomInfo closeInfo);

    void openPkArena(PKMessageBean message);
}
