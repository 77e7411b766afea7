/*
 * Broadcasts AV chat events through EventPoster under names built from AVChatObserver's simple
 * class name plus a decoded suffix, so each kind of event has its own name. The methods keep no
 * state and pass the payload object through unchanged.
 */
package com.netease.nimlib.avchat.observer;

import com.dralefen.StringDecoder;
import com.netease.nimlib.avchat.AVChatObserver;
import com.netease.nimlib.invocation.EventPoster;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.Map;

/**
 * AVChat事件通知中心
 */
public class AVChatEventNotifier {

    public static void notifyCalleeAck(AVChatCalleeAckEvent event) {
        EventPoster.post(AVChatObserver.class.getSimpleName() + StringDecoder.decode(""), event);
    }

    public static void notifyOnlineAck(AVChatOnlineAckEvent event) {
        EventPoster.post(AVChatObserver.class.getSimpleName() + StringDecoder.decode(""), event);
    }

    public static void notifyCommonEvent(AVChatCommonEvent event) {
        EventPoster.post(AVChatObserver.class.getSimpleName() + StringDecoder.decode(""),event);
    }

    public static void notifyControlEvent(AVChatControlEvent event) {
        EventPoster.post(AVChatObserver.class.getSimpleName() + StringDecoder.decode(""), event);
    }

    public static void notifyUidMapping(Map<String, Long> uids) {
        // The uid mapping is posted as the given map itself, with no wrapper event object.
        EventPoster.post(AVChatObserver.class.getSimpleName() + StringDecoder.decode(""), uids);
    }

}
