/*
 * Receives batches of chat-room messages from the IM SDK and passes each message to every
 * registered listener, one call per message per listener, in list order.
 */
package com.velvonix.messagecenter.msgreceive;

import android.content.Context;

import com.velvonix.messagecenter.msgreceive.interfaces.OnRoomMessageReceiveChangeListener;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室消息监听, 分发给直播间
 */
public class RoomMessageReceiveObserver implements Observer<List<ChatRoomMessage>> {

    private final List<OnRoomMessageReceiveChangeListener> mListeners = new ArrayList<>();

    public RoomMessageReceiveObserver(Context context) {
    }

    public void addOnMessageReceiveChangeListener(OnRoomMessageReceiveChangeListener listener) {
        // A listener that is already in the list is not added again, so it receives each message
        // once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnMessageReceiveChangeListener(OnRoomMessageReceiveChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onEvent(List<ChatRoomMessage> messages) {
        // A null batch is dropped.
        if (messages == null) {
            return;
        }
        for (ChatRoomMessage message : messages) {
            // Iterating over a copy lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException. Such changes take effect from the next
            // message.
            for (OnRoomMessageReceiveChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onMessageReceiveChange(message);
            }
        }
    }
}
