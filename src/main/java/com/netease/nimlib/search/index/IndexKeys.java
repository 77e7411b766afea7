/*
 * Builds and parses keys that join a session type value and a session id. It also decides which
 * messages get indexed: P2P, Team and SUPER_TEAM sessions with text or custom message types. It
 * converts MessageInfo rows into NIMIndexRecord and NIMIndexRecord into MsgIndexRecord. The same
 * SESSION_TYPES and MSG_TYPES arrays drive both isIndexable and the database filter in
 * queryIndexRecords, so editing them changes both.
 */
package com.netease.nimlib.search.index;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.recent.MessageDao;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成索引需要的参数
 */
public class IndexKeys {
    /**
     * Session type whitelist shared by isIndexable and the MessageDao filter.
     */
    private static final int[] SESSION_TYPES = {SessionTypeEnum.P2P.getValue(), SessionTypeEnum.Team.getValue(), SessionTypeEnum.SUPER_TEAM.getValue()};
    /**
     * Message type whitelist shared by isIndexable and the MessageDao filter.
     */
    private static final int[] MSG_TYPES = {MsgTypeEnum.text.getValue(), MsgTypeEnum.custom.getValue()};

    /**
     * 生成key
     *
     * @param sessionType {@link SessionTypeEnum} 值
     * @param sessionId 会话ID
     * @return 一个组合的会话key
     */
    public static String buildKey(SessionTypeEnum sessionType, String sessionId) {
        // The key is the numeric type value, the decoded separator, then the id; the parse methods
        // split at the separator's first occurrence.
        return sessionType.getValue() + StringDecoder.decode("") + sessionId;
    }

    /**
     * 从key中获取会话ID
     * @param key {@link #buildKey}
     * @return 会话ID
     */
    public static String extractId(String key) {
        String id;
        // Because the type part is numeric, the first match precedes the id, so an id that
        // contains the separator stays intact. substring(index + 1) skips exactly one character
        // after the match, and no match returns null.
        int index = key.indexOf(StringDecoder.decode(""));
        if (index == -1) {
            return null;
        }

        try {
            id = key.substring(index + 1);
        } catch (Throwable e) {
            e.printStackTrace();
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage(), e);
            return null;
        }
        return id;
    }

    /**
     * 这个消息类型是否需要创建索引
     *
     * @param msg {@link MessageInfo} 类型的消息
     * @return 是否需要创建索引
     */
    public static boolean isIndexable(MessageInfo msg) {
        int sessionTypeVal = msg.getSessionType().getValue();
        int i = 0;
        // A linear scan where i reaching the array length means the value was not found.
        while (i < SESSION_TYPES.length) {
            if (SESSION_TYPES[i] == sessionTypeVal) {
                break;
            }
            i++;
        }
        // An unlisted session type returns false before the message type is looked at; for
        // example, a P2P text message passes both scans and yields true.
        if (i == SESSION_TYPES.length) {
            return false;
        }

        int msgTypeVal = msg.getMsgType().getValue();
        i = 0;
        while (i < MSG_TYPES.length) {
            if (MSG_TYPES[i] == msgTypeVal) {
                break;
            }
            i++;
        }

        boolean msgTypeRequired = (i != MSG_TYPES.length);
        return msgTypeRequired;
    }

    /**
     * 生成key
     *
     * @param msg {@link MessageInfo} 类型的消息
     * @return 一个组合的会话key
     */
    public static String buildKey(MessageInfo msg) {
        // Uses the same format as buildKey(SessionTypeEnum, String), so both overloads give
        // identical keys for the same session.
        return msg.getSessionType().getValue() + StringDecoder.decode("") + msg.getSessionId();
    }

    /**
     * 从key中解析会话类型
     * @param key {@link #buildKey}
     * @return {@link SessionTypeEnum}
     */
    public static SessionTypeEnum parseSessionType(String key) {
        int index = key.indexOf(StringDecoder.decode(""));
        if (index == -1) {
            return null;
        }

        try {
            // A prefix that is not a number throws NumberFormatException, which is logged below
            // and turned into null.
            int value = Integer.parseInt(key.substring(0, index));
            SessionTypeEnum type = SessionTypeEnum.typeOfValue(value);
            return type;
        } catch (Throwable e) {
            e.printStackTrace();
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 将MessageInfo转换成索引
     *
     * @param messageInfo {@link MessageInfo} 数据
     * @return 包含一条消息的索引信息
     */
    public static NIMIndexRecord toIndexRecord(MessageInfo messageInfo) {
        NIMIndexRecord record = new NIMIndexRecord();
        // count is not set here and keeps its default; only search results fill it from the
        // database.
        record.type = 65536L;
        record.subtype = messageInfo.getMsgType().getValue();
        record.dataid = messageInfo.getMessageId();
        record.id = IndexKeys.buildKey(messageInfo);
        record.time = messageInfo.getTime();
        record.content = messageInfo.getContent();
        return record;
    }

    /**
     * 查询需要创建索引的{@link MessageInfo}信息
     * @param startId 起始id
     * @param endSearchId 结束id
     * @return 返回创建索引的数据
     */
    public static List<NIMIndexRecord> queryIndexRecords(long startId, long endSearchId) {
        // Returns null rather than an empty list when MessageDao returns nothing. Because the loop
        // runs at least once for a non-empty result, the lazily created list always exists by the
        // end.
        List<NIMIndexRecord> storages = null;
        List<MessageInfo> messageInfos = MessageDao.queryMessagesByFilter(startId, endSearchId, SESSION_TYPES, MSG_TYPES);
        if (messageInfos == null || messageInfos.isEmpty()) {
            return storages;
        }

        for (MessageInfo messageInfo : messageInfos) {
            if (storages == null) {
                storages = new ArrayList<>();
            }
            storages.add(IndexKeys.toIndexRecord(messageInfo));
        }

        return storages;
    }

    /**
     * 转换{@link NIMIndexRecord}到{@link MsgIndexRecord}列表
     *
     * @param indexRecords 需要转换的数据
     * @param sessionId   会话ID
     * @return {@link MsgIndexRecord} 列表
     */
    public static List<MsgIndexRecord> toMsgIndexRecords(List<NIMIndexRecord> indexRecords, String sessionId) {
        // A null input gives null and an empty input gives an empty list; every output record
        // shares the single sessionId passed in.
        if (indexRecords == null) {
            return null;
        }

        List<MsgIndexRecord> records = new ArrayList<>(indexRecords.size());
        for (NIMIndexRecord indexRecord : indexRecords) {
            records.add(new MsgIndexRecord(indexRecord, sessionId));
        }

        return records;
    }
}
