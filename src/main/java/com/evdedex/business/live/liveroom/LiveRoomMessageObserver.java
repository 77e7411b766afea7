/*
 * Registers itself with the IM room message observer and forwards each received message unchanged
 * to the view. The presenter is used only for its context.
 */
package com.evdedex.business.live.liveroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.velvonix.messagecenter.im.IMMessageHelper;
import com.velvonix.messagecenter.msgreceive.interfaces.OnRoomMessageReceiveChangeListener;

/**
 * Hands the chat room's messages (chat, gifts, PK signals) to the anchor's room page while it is live.
 */
class LiveRoomMessageObserver implements OnRoomMessageReceiveChangeListener {
    private final ILiveRoomView view;
    private final LiveRoomPresenter presenter;

    LiveRoomMessageObserver(ILiveRoomView view, LiveRoomPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    /**
     * Pair each call with stopObserving, or the listener stays registered and keeps passing
     * messages to a page that has closed.
     */
    void startObserving() {
        IMMessageHelper.getInstance(presenter.mContext).getRoomMessageReceiveObserver().addOnMessageReceiveChangeListener(this);
    }

    void stopObserving() {
        IMMessageHelper.getInstance(presenter.mContext).getRoomMessageReceiveObserver().removeOnMessageReceiveChangeListener(this);
    }

    @Override
    public void onMessageReceiveChange(ChatRoomMessage message) {
        // Every message is forwarded as it arrives, in the order the IM observer delivers them.
        view.handleChatMessage(message);
    }
}
