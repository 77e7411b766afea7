// Stand-in for the NetEase IM SDK internals (not served): the AV call service that NIMClient.getService hands to AVChatServiceImpl (call signalling over the IM link).
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

public interface AVChatService {
    AbortableFuture<ChatRoomStateCache> call(String account, AVChatType type, AVChatNotifyOption option, String invitationTag);

    InvocationFuture<ChatRoomLoginManager> createChannelByName(String channelName, boolean recordEnabled, String remark, List<AVChatLiveTaskConfig> taskConfigs);

    InvocationFuture<Void> accept(ChatRoomStateCache data, String invitationTag);

    InvocationFuture<Void> reject(ChatRoomStateCache data, String invitationTag);

    InvocationFuture<Void> hangUp(long chatId);

    InvocationFuture<Void> sendControlCommand(long chatId, byte control);

    InvocationFuture<KeepCallingResult> sendKeepCallingNotifyToIOS(ChatRoomStateCache data);

    AbortableFuture<ChatRoomStateCache> joinChannelByName(String channelName, boolean recordEnabled, String remark);

    void queryUserAccountUidMapping(String requestId, List<Long> uids);

    void uploadNetDetectResult(String result);
}
