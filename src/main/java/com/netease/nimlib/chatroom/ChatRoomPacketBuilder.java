/*
 * Builds and parses SyncCommand packets for entering a chat room, reconnecting, and reading room
 * and member info, and formats chat-room log lines. buildEnterRequest (current SDK login) and
 * buildAccountEnterRequest (account and app key from EnterChatRoomData) both extend
 * buildBaseEnterRequest, which holds the device, room and profile fields. buildTokenEnterRequest
 * and buildReconnectRequest start from buildBaseRequest instead and put the app key, account and
 * token into fields 18, 19 and 1000. shouldRetry decides from the room's online state in
 * ChatRoomStateCache whether a failed request should be retried.
 */
package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.recent.RecentSessionUtils;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.util.DeviceInfo;

import java.util.List;

public class ChatRoomPacketBuilder {

    /**
     * 是否需要重试
     */
    static boolean shouldRetry(String roomId, int code) {
        // Only these four codes can lead to a retry, and only while the room is not online.
        // Example: code 408 with the room offline gives true, with the room online gives false;
        // code 404 always gives false.
        if (code == 408 || code == 415 || code == 500 ||
                code == 1001) {
            return !ChatRoomStateCache.getInstance().isOnline(roomId);
        }

        return false;
    }

    /**
     * 构建 enter 命令包
     */
    static SyncCommand buildEnterRequest(EnterChatRoomData data) {
        final SyncCommand packet = buildBaseEnterRequest(data);

        // 辅助数据
        packet.put(1, NimCore.getAppKey());
        packet.put(2, NimCore.getCurrentAccount());
        packet.put(26, NimCore.getLoginProperty());

        return packet;
    }

    /**
     * 构建 auth enter 命令包
     */
    static SyncCommand buildAccountEnterRequest(EnterChatRoomData data) {
        final SyncCommand packet = buildBaseEnterRequest(data);

        // 辅助数据
        String appKey = data.getAppKey();
        // An empty app key in the entry data falls back to the SDK's app key; the account always
        // comes from the data, not from the current login.
        packet.put(1, TextUtils.isEmpty(appKey) ?  NimCore.getAppKey() : appKey);
        packet.put(2, data.getAccount());

        if (SessionIdStore.isValidSessionId(data.getAccount())) {
            packet.put(38, 1);
        }

        return packet;
    }

    /**
     * 构建 token auth enter 命令包
     */
    static SyncCommand buildTokenEnterRequest(EnterChatRoomData data) {
        final SyncCommand packet = buildBaseRequest();

        // 辅助数据
        String appKey = data.getAppKey();
        packet.put(18, TextUtils.isEmpty(appKey) ? NimCore.getAppKey() : appKey);
        packet.put(19, data.getAccount());
        // The token is optional; when it is empty, field 1000 is simply left out.
        if (!TextUtils.isEmpty(data.getToken())) {
            packet.put(1000, data.getToken());
        }

        return packet;
    }

    /**
     * 构建基本登录包
     */
    static SyncCommand buildBaseEnterRequest(EnterChatRoomData data) {
        final SyncCommand packet = new SyncCommand();
        packet.put(3, PushPrefs.getDeviceId());
        packet.put(5, data.getRoomId());
        // Field 8 is 1 when ChatRoomStateCache does not report the room as online, and 0 when it
        // does.
        packet.put(8, !ChatRoomStateCache.getInstance().isOnline(data.getRoomId()) ? 1 : 0);
        if (!TextUtils.isEmpty(data.getNick())) {
            packet.put(20, data.getNick());
        }
        if (!TextUtils.isEmpty(data.getAvatar())) {
            packet.put(21, data.getAvatar());
        }
        if (data.getExtension() != null) {
            packet.put(22, RecentSessionUtils.mapToJsonString(data.getExtension()));
        }
        if (data.getNotifyExtension() != null) {
            packet.put(23, RecentSessionUtils.mapToJsonString(data.getNotifyExtension()));
        }
        return packet;
    }

    /**
     * 使用当前 SDK 登录信息构建命令包
     */
    static SyncCommand buildReconnectRequest() {
        final SyncCommand packet = buildBaseRequest();
        // 辅助数据
        if (com.netease.nimlib.c_2.q() != null) {
            packet.put(1, com.netease.nimlib.c_2.q().intValue());
        }
        packet.put(19, NimCore.getLoginInfo().getAccount());
        packet.put(18, NimCore.getAppKey());
        packet.put(1000, NimCore.getLoginInfo().getToken());
        packet.put(26, NimCore.getLoginProperty());
        return packet;
    }

    public static ChatRoomInfo parseRoomInfo(SyncCommand p) {
        ChatRoomInfo roomInfo = new ChatRoomInfo();
        roomInfo.setRoomId(p.getString(1));
        roomInfo.setName(p.getString(3));
        roomInfo.setAnnouncement(p.getString(4));
        roomInfo.setBroadcastUrl(p.getString(5));
        roomInfo.setCreator(p.getString(100));
        roomInfo.setValidFlag(p.getInt(9));
        roomInfo.setExtension(RecentSessionUtils.parseJsonToMap(p.getString(12)));
        roomInfo.setOnlineUserCount(p.getInt(101));
        roomInfo.setMute(p.getInt(102));
        roomInfo.setQueueLevel(p.getInt(16));
        return roomInfo;
    }

    /**
     * 构建基础包
     */
    static SyncCommand buildBaseRequest() {
        final SyncCommand packet = new SyncCommand();
        // These are the fields shared by token entry and reconnect; field 13 carries the device
        // id, which buildBaseEnterRequest puts in field 3 instead.
        packet.put(3, 1);

        // 0x82
        packet.put(6, 130);

        // 辅助数据
        packet.put(25, com.netease.nimlib.c_2.e());
        packet.put(9, 1);
        packet.put(4, DeviceInfo.getOsVersion());
        packet.put(13, PushPrefs.getDeviceId());
        return packet;
    }

    public static ChatRoomMember parseChatRoomMember(SyncCommand p) {
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(p.getString(1));
        member.setAccount(p.getString(2));
        // Field 9 equal to 1 turns the member into GUEST unless field 3 already says ANONYMOUS;
        // otherwise field 3 is mapped through MemberType.typeOfValue. Example: 9=1 with a
        // non-anonymous type gives GUEST, and 9=1 with ANONYMOUS stays ANONYMOUS.
        if (p.getInt(9) == 1 && p.getInt(3) != MemberType.ANONYMOUS.getValue()) {
            member.setMemberType(MemberType.GUEST);
        } else {
            member.setMemberType(MemberType.typeOfValue(p.getInt(3)));
        }
        member.setMemberLevel(p.getInt(4));
        member.setNick(p.getString(5));
        member.setAvatar(p.getString(6));
        member.setExtension(RecentSessionUtils.parseJsonToMap(p.getString(7)));
        member.setEnterTime(p.getLong(10));
        // Flags arrive as ints, and only the value 1 reads as true.
        member.setOnline(p.getInt(8) == 1);
        member.setInBlackList(p.getInt(12) == 1);
        member.setMuted(p.getInt(13) == 1);
        member.setValid(p.getInt(14) == 1);
        member.setUpdateTime(p.getLong(15));
        member.setTempMuted(p.getInt(16) == 1);
        member.setTempMuteDuration(p.getLong(17));
        return member;
    }

    public static void logMessageResult(ChatRoomMessage message, int code) {
        StringBuilder sb = new StringBuilder();
        // Code 200 gets one fixed prefix; any other code is written into the line between decoded
        // fragments. Both cases then add the session id and the uuid, separated by a space.
        if (code == 200) {
            sb.append(StringDecoder.decode(""));
        } else {
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
            sb.append(code);
            sb.append(StringDecoder.decode(""));
        }
        sb.append(StringDecoder.decode(""));
        sb.append(message.getSessionId());
        sb.append(" ");
        sb.append(message.getUuid());
        sb.append(StringDecoder.decode(""));
        NimLogger.logChatRoom(sb.toString());
    }

    /**
     * Writes one line listing every uuid in the batch, each followed by a space.
     */
    static void logUuids(List<MessageInfo> pendingPackets) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        for (MessageInfo p : pendingPackets) {
            sb.append(p.getUuid());
            sb.append(" ");
        }
        sb.append(StringDecoder.decode(""));
        NimLogger.logChatRoom(sb.toString());
    }
}
