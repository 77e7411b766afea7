/*
 * Handles quick comment responses and notifications for messages, dispatching on packet type to
 * five handlers. Add and remove responses use getRequest to fetch the originating request, find
 * the target message locally by uuid, change its stored comments and its quick comment update
 * time, then answer through replyResult. Add and delete notifications apply one comment change to
 * a local message and always notify SyncStatusManager. Sync responses merge server comment lists
 * with local data for each requested message and return the resulting wrappers. A failed packet is
 * answered through replyResult with null and is not processed further.
 */
package com.netease.nimlib.quickcomment.request;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.login.handler.QuickCommentHandler;
import com.netease.nimlib.login.request.msg.QuickCommentAddResponse;
import com.netease.nimlib.login.request.msg.QuickCommentQueryResponse;
import com.netease.nimlib.login.request.msg.QuickCommentRemoveResponse;
import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.login.response.msg.QuickCommentAddPacket;
import com.netease.nimlib.login.response.msg.QuickCommentHandlePacket;
import com.netease.nimlib.login.response.msg.QuickCommentRemovePacket;
import com.netease.nimlib.login.response.msg.QuickCommentReplyPacket;
import com.netease.nimlib.login.response.msg.QuickCommentSyncPacket;
import com.netease.nimlib.recent.MessageDao;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.invocation.SyncStatusManager;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageKey;
import com.netease.nimlib.sdk.msg.model.QuickCommentOption;
import com.netease.nimlib.sdk.msg.model.QuickCommentOptionWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Quick Comment 请求处理器，处理云端回复请求的返回报文
 */

public class QuickCommentRequestHandler extends QuickCommentHandler {

    @Override
    public void handle(ProtocolPacket packet) {

        // Before any type dispatch, replyResult is called with null for a failed packet.
        if (!packet.isSuccess()) {
            replyResult(packet, null);
            return;
        }

        // A successful packet of any other type matches no branch and gets no replyResult call.
        if (packet instanceof QuickCommentAddPacket) {
            handleAddOption((QuickCommentAddPacket) packet);
        } else if (packet instanceof QuickCommentRemovePacket) {
            handleRemoveOption((QuickCommentRemovePacket) packet);
        } else if (packet instanceof QuickCommentReplyPacket) {
            handleReplyOption((QuickCommentReplyPacket) packet);
        } else if (packet instanceof QuickCommentHandlePacket) {
            handleHandleOption((QuickCommentHandlePacket) packet);
        } else if (packet instanceof QuickCommentSyncPacket) {
            handleSyncRequest((QuickCommentSyncPacket) packet);
        }
    }

    /**
     * 从同步请求中取出需要同步回复的消息列表
     * @param packet Quick Comment 同步回包
     * @return 消息列表
     */
    private List<IMMessage> getMessages(QuickCommentSyncPacket packet) {
        // If there is no request or its message list is null, the result is an empty list, and
        // handleSyncRequest then replies with an empty wrapper list.
        QuickCommentQueryResponse respond = (QuickCommentQueryResponse) getRequest(packet);
        if (respond != null) {
            List<IMMessage> messages = respond.getMessageList();
            if (messages != null) {
                return messages;
            }
        }

        return new ArrayList<>(0);
    }

    /**
     * 将Quick Comment同步列表转换为相应Map
     * @param packet Quick Comment同步请求
     * @return map<消息uuid, 操作列表>
     */
    private HashMap<String, QuickCommentOptionWrapper> buildOptionMap(QuickCommentSyncPacket packet) {
        List<SyncCommand> optionSyncList = packet.getOptionCommands();
        // A null command list is treated as empty, so the loop below and the size are safe.
        optionSyncList = optionSyncList == null ? new ArrayList<SyncCommand>(0) : optionSyncList;
        int size = optionSyncList.size();

        // The initial capacity is twice the entry count.
        HashMap<String, QuickCommentOptionWrapper> optionMap = new HashMap<>(size << 1);
        for (SyncCommand optionSync : optionSyncList) {
            QuickCommentOptionWrapper quickCommentWrapper = QuickCommentOptionWrapper.fromProperty(optionSync);
            MessageKey key = quickCommentWrapper.getKey();
            // Entries without a key or with an empty uuid are dropped. When two entries share a
            // uuid, the later one replaces the earlier in the map.
            if (key == null) {
                continue;
            }

            String messageUuid = key.getUuid();
            if (TextUtils.isEmpty(messageUuid)) {
                continue;
            }

            optionMap.put(messageUuid, quickCommentWrapper);
        }

        return optionMap;
    }

    /**
     * 处理添加回复请求的返回结果
     */
    private void handleAddOption(QuickCommentAddPacket packet) {
        // Every exit path in this method calls replyResult with null, whether or not the comment
        // was saved.
        QuickCommentAddResponse response = (QuickCommentAddResponse) getRequest(packet);
        if (response == null) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            replyResult(packet, null);
            return;
        }

        long time = packet.getTime();
        // findLocalMessage returns null for a null message, an empty uuid, or a stored result that
        // is not a MessageInfo.
        MessageInfo messageInfo = findLocalMessage(response.getMessage());

        if (messageInfo == null) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            replyResult(packet, null);
            return;
        }

        if (!messageInfo.isAvailable()) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            replyResult(packet, null);
            return;
        }

        updateLocalTime(messageInfo, time);
        // The packet time becomes both the message's update time and the new option's time, and
        // the option's sender is the current account.
        QuickCommentOption option = new QuickCommentOption(NimCore.getAccount(), response.getReplyType(), time, response.getExt());

        saveOptionLocally(messageInfo.getUuid(), option);

        replyResult(packet, null);
    }

    private void handleRemoveOption(QuickCommentRemovePacket packet) {

        QuickCommentRemoveResponse response = (QuickCommentRemoveResponse) getRequest(packet);

        // A request that carries no message is answered at once, without a local lookup.
        if (response == null || response.getMessage() == null) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            replyResult(packet, null);
            return;
        }

        long time = packet.getTime();
        MessageInfo messageInfo = findLocalMessage(response.getMessage());

        if (messageInfo == null) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            replyResult(packet, null);
            return;
        }

        if (!messageInfo.isAvailable()) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            replyResult(packet, null);
            return;
        }

        updateLocalTime(messageInfo, time);
        // Removes only the current account's comment of the requested reply type from that
        // message.
        MessageDao.deleteQuickComment(messageInfo.getUuid(), NimCore.getAccount(), response.getReplyType());

        replyResult(packet, null);
    }

    /**
     * 处理收到的添加回复通知，保存到本地并通知上层
     * @param packet 添加回复通知数据包
     */
    private void handleReplyOption(QuickCommentReplyPacket packet) {

        SyncCommand optionSyncCommand = packet.getKeyCommand();
        SyncCommand replySyncCommand = packet.getCommentCommand();

        // The key command and the comment command are combined into one option object that carries
        // the message key and the comment.
        HandleQuickCommentOption handleOption = new HandleQuickCommentOption(optionSyncCommand, replySyncCommand);
        MessageKey messageKey = handleOption.getKey();
        QuickCommentOption option = handleOption.getCommentOption();

        // SyncStatusManager is notified on every path. When the key or comment is missing, or the
        // message is absent or unavailable, local storage is left untouched.
        if (messageKey == null || option == null) {
            SyncStatusManager.notifyQuickCommentOption(handleOption);
            return;
        }

        String messageUuid = messageKey.getUuid();

        MessageInfo messageInfo = (MessageInfo) MessageDao.queryMessageByUuid(messageUuid);

        if (messageInfo == null || !messageInfo.isAvailable()) {
            SyncStatusManager.notifyQuickCommentOption(handleOption);
            return;
        }

        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        // The comment is saved first, then the message's update time is set from the option's own
        // time, not from a packet time.
        saveOptionLocally(messageUuid, option);
        updateLocalTime(messageInfo, option.getTime());

        SyncStatusManager.notifyQuickCommentOption(handleOption);
    }

    /**
     * 处理收到的删除回复通知，从本地删除并通知上层
     */
    private void handleHandleOption(QuickCommentHandlePacket packet) {
        SyncCommand optionSyncCommand = packet.getKeyCommand();
        SyncCommand replySyncCommand = packet.getCommentCommand();

        HandleQuickCommentOption handleOption = new HandleQuickCommentOption(optionSyncCommand, replySyncCommand);
        MessageKey messageKey = handleOption.getKey();
        QuickCommentOption option = handleOption.getCommentOption();

        if (messageKey == null || option == null) {
            SyncStatusManager.notifyQuickComment(handleOption);
            return;
        }

        String messageUuid = messageKey.getUuid();

        MessageInfo messageInfo = (MessageInfo) MessageDao.queryMessageByUuid(messageUuid);

        if (messageInfo == null || !messageInfo.isAvailable()) {
            SyncStatusManager.notifyQuickComment(handleOption);
            return;
        }

        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        // Deletion uses the option's sender account and reply type rather than the current
        // account, so another user's removal is applied locally.
        MessageDao.deleteQuickComment(messageUuid, option.getFromAccount(), option.getReplyType());
        updateLocalTime(messageInfo, option.getTime());

        SyncStatusManager.notifyQuickComment(handleOption);
    }

    /**
     * 处理同步消息回复，同步回复即为从云端同步回复列表到本地
     * @param packet 同步回复数据包
     */
    private void handleSyncRequest(QuickCommentSyncPacket packet) {
        // The messages come from the originating query request, and the server's per-message
        // comment data comes from buildOptionMap.
        List<IMMessage> imMessages = getMessages(packet);

        int size = imMessages.size();

        HashMap<String, QuickCommentOptionWrapper> optionSyncMap = buildOptionMap(packet);

        List<QuickCommentOptionWrapper> optionWrappers = new ArrayList<>(size);

        for (IMMessage imMessage : imMessages) {
            MessageInfo messageInfo = findLocalMessage(imMessage);
            // Messages not found locally are skipped, so the reply can hold fewer wrappers than
            // the request had messages.
            if (messageInfo == null) {
                continue;
            }

            String messageUuid = messageInfo.getUuid();
            QuickCommentOptionWrapper wrapper = optionSyncMap.get(messageUuid);

            if (wrapper == null || !wrapper.isModify()) {    //如果之前没有同步该消息的回复列表,或者不需要再次同步
                List<QuickCommentOption> options = MessageDao.queryQuickComments(messageUuid);
                // With no wrapper, the message keeps its stored update time; with an unmodified
                // wrapper, the wrapper's time is used. Example: stored time 100 and an unmodified
                // wrapper with time 150 give update time 150, with the comments read from the
                // local database.
                long lastSyncTime = wrapper == null ? messageInfo.getQuickCommentUpdateTime() : wrapper.getTime();
                // The replacement wrapper carries the locally stored comments and a modify flag of
                // false.
                wrapper = new QuickCommentOptionWrapper(messageInfo.getMessageKey(), options, false, lastSyncTime);
            } else {
                //当isModify为true时，需删除本地原有数据
                MessageDao.deleteRecentContact(messageUuid);
                //保存服务端返回的该消息的所有回复
                MessageDao.saveQuickComments(messageUuid, wrapper.getQuickCommentList());
            }

            //需要更新本地消息的时间戳
            updateLocalTime(messageInfo, wrapper.getTime());
            // Wrappers are added in the order of the request's messages.
            optionWrappers.add(wrapper);
        }

        // Only this handler replies with data; the other handlers reply with null or not at all.
        replyResult(packet, optionWrappers);
    }


    /**
     * 更新本地消息的回复时间戳
      * @param messageInfo 消息
     */
    private void updateLocalTime(MessageInfo messageInfo, long time) {
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + time);
        // The time is set on the in-memory object and then persisted through updateMessage.
        messageInfo.setQuickCommentUpdateTime(time);

        MessageDao.updateMessage(messageInfo);
    }

    /**
     *保存单条回复到本地
      * @param key 消息的uuid
     */
    private void saveOptionLocally(String key, QuickCommentOption option) {
        // A single option is wrapped in a one-element list because saveQuickComments takes a list.
        List<QuickCommentOption> options = new ArrayList<>(1);
        options.add(option);
        MessageDao.saveQuickComments(key, options);
    }

    /**
     * 根据消息uuid从本地查找消息
     */
    private MessageInfo findLocalMessage(IMMessage message) {
        MessageInfo messageInfo = null;
        if (message != null) {
            String messageUuid = message.getUuid();
            if (!TextUtils.isEmpty(messageUuid)) {
                IMMessage msg = MessageDao.queryMessageByUuid(messageUuid);
                // The instanceof test rejects both a null result and any IMMessage that is not a
                // MessageInfo.
                if (msg instanceof MessageInfo) {
                    messageInfo = (MessageInfo)msg;
                }
            }
        }

        return messageInfo;
    }
}
