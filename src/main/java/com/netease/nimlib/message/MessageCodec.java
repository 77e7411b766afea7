/*
 * Flattens an IMMessage into a map from integer field tags to values, turns that map into a string
 * with RecentSessionUtils, and can rebuild a MessageInfo from such a string. Parsing reads each
 * key of a JSON object as an integer tag into a SyncCommand. MessageKeyCodec.fromCommand then
 * converts that SyncCommand into a MessageInfo. Booleans are written as 1 or 0, and most optional
 * text fields are left out of the map when null or empty, so the reading side has to treat a
 * missing tag as a default.
 */
package com.netease.nimlib.message;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.recent.MessageKeyCodec;
import com.netease.nimlib.recent.RecentSessionUtils;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MsgThreadOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCodec {
    /**
     * The message must be a MessageInfo; any other IMMessage implementation fails the cast with a
     * ClassCastException.
     */
    public static String serialize(IMMessage message) {
        return RecentSessionUtils.mapToJsonString(toFieldMap((MessageInfo) message));
    }

    /**
     * Copies every key of the JSON object into a SyncCommand, converting the key with
     * Integer.valueOf and the value with String.valueOf, so {"1":"abc","7":123} yields tag 1 =
     * "abc" and tag 7 = "123". Malformed JSON is printed and gives null; a key that is not a
     * decimal integer throws NumberFormatException, which this catch does not cover.
     */
    private static SyncCommand parsePacket(String packet) {
        try {
            final SyncCommand syncCommand = new SyncCommand();
            final JSONObject jsonObj = new JSONObject(packet);
            Iterator<String> keyIterator = jsonObj.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                syncCommand.put(Integer.valueOf(key), String.valueOf(jsonObj.get(key)));
            }
            return syncCommand;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the string is not a JSON object, so callers must check the result before
     * use.
     */
    public static MessageInfo parseMessage(String message) {
        SyncCommand parsePacket = parsePacket(message);
        return parsePacket == null ? null : MessageKeyCodec.fromCommand(parsePacket, false, false);
    }

    /**
     * The tag numbers are shared with the reading side; changing a number, or the value type
     * stored under it, changes what parseMessage gets back.
     */
    private static HashMap<Integer, Object> toFieldMap(MessageInfo msgInfo) {
        HashMap<Integer, Object> map = new HashMap<>();
        // Enums are stored by their integer value rather than by name.
        map.put(0, Integer.valueOf(msgInfo.getSessionType().getValue()));
        map.put(1, msgInfo.getSessionId());
        map.put(2, msgInfo.getFromAccount());
        map.put(4, msgInfo.getFromClientType());
        // The device id is added only when the session id equals the logged-in account;
        // getSessionId() must not be null here or equals throws.
        if (msgInfo.getSessionId().equals(NimCore.getAccount())) {
            map.put(5, PushPrefs.getDeviceId());
        }
        String fromNick = msgInfo.getFromNick();
        // TextUtils.isEmpty is true for both null and "", so in either case tag 6 is absent rather
        // than present and empty.
        if (!TextUtils.isEmpty(fromNick)) {
            map.put(6, fromNick);
        }
        map.put(7, msgInfo.getTime());
        map.put(8, Integer.valueOf(msgInfo.getMsgType().getValue()));
        String content = msgInfo.getContent();
        if (!TextUtils.isEmpty(content)) {
            map.put(9, content);
        }
        String attachment = msgInfo.getAttachmentJson(true);
        if (!TextUtils.isEmpty(attachment)) {
            map.put(10, attachment);
        }
        map.put(11, msgInfo.getUuid());
        map.put(12, msgInfo.getServerId());
        String remoteExtension = msgInfo.getRemoteExtensionJson();
        if (!TextUtils.isEmpty(remoteExtension)) {
            map.put(15, remoteExtension);
        }
        String localExtension = msgInfo.getLocalExtensionJson();
        if (!TextUtils.isEmpty(localExtension)) {
            map.put(16, localExtension);
        }
        String pushContent = msgInfo.getPushContent();
        if (!TextUtils.isEmpty(pushContent)) {
            map.put(17, pushContent);
        }
        MemberPushOption memberPushOption = msgInfo.getMemberPushOption();
        if (memberPushOption != null) {
            List<String> forcePushList = memberPushOption.getForcePushList();
            // A null force-push list is stored as a decoded constant; otherwise the list is
            // written as a JSON array string.
            map.put(18, forcePushList == null ? StringDecoder.decode("") : RecentSessionUtils.toJsonArrayString(forcePushList));
            map.put(19, memberPushOption.getForcePushContent());
            map.put(20, Integer.valueOf(memberPushOption.isForcePush() ? 1 : 0));
        }
        NIMAntiSpamOption antiSpamOption = msgInfo.getNIMAntiSpamOption();
        if (antiSpamOption != null) {
            // Tag 21 is set to 1 only together with the anti-spam content in tag 22, while tag 25
            // records the enable flag whenever the option object exists.
            if (!TextUtils.isEmpty(antiSpamOption.content)) {
                map.put(21, 1);
                map.put(22, antiSpamOption.content);
            }
            if (!TextUtils.isEmpty(antiSpamOption.antiSpamConfigId)) {
                map.put(23, antiSpamOption.antiSpamConfigId);
            }
            map.put(25, Integer.valueOf(antiSpamOption.enable ? 1 : 0));
        }
        map.put(106, Integer.valueOf(msgInfo.isInBlackList() ? 1 : 0));
        CustomMessageConfig config = msgInfo.getConfig();
        if (config != null) {
            map.put(107, Integer.valueOf(config.enablePush ? 1 : 0));
            map.put(109, Integer.valueOf(config.enableUnreadCount ? 1 : 0));
            map.put(110, Integer.valueOf(config.enablePushNick ? 1 : 0));
        }
        map.put(28, Integer.valueOf(msgInfo.isSessionUpdate() ? 1 : 0));
        MsgThreadOption threadOption = msgInfo.getThreadOption();
        // The ten reply and thread-root fields are written only when isThread() returns false;
        // their times and ids are boxed as Long.
        if (!msgInfo.isThread()) {
            map.put(29, threadOption.getReplyMsgFromAccount());
            map.put(30, threadOption.getReplyMsgToAccount());
            map.put(31, Long.valueOf(threadOption.getReplyMsgTime()));
            map.put(32, Long.valueOf(threadOption.getReplyMsgIdServer()));
            map.put(33, Long.valueOf(threadOption.getReplyMsgIdClient()));
            map.put(34, threadOption.getThreadMsgFromAccount());
            map.put(35, threadOption.getThreadMsgToAccount());
            map.put(36, Long.valueOf(threadOption.getThreadMsgTime()));
            map.put(37, Long.valueOf(threadOption.getThreadMsgIdServer()));
            map.put(38, Long.valueOf(threadOption.getThreadMsgIdClient()));
        }
        map.put(39, Integer.valueOf(msgInfo.isDeleted() ? 1 : 0));
        String callbackExtension = msgInfo.getCallbackExtension();
        if (!TextUtils.isEmpty(callbackExtension)) {
            map.put(40, callbackExtension);
        }
        int subtype = msgInfo.getSubtype();
        // Zero and negative subtypes are both left out, so they read back the same.
        if (subtype > 0) {
            map.put(41, Integer.valueOf(subtype));
        }
        String yDAntiCheating = msgInfo.getYidunAntiCheating();
        if (!TextUtils.isEmpty(yDAntiCheating)) {
            map.put(42, yDAntiCheating);
        }
        return map;
    }
}
