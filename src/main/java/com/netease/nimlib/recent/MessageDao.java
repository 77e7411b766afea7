/*
 * Static data-access helpers that read and write messages, recent contacts, system messages and
 * several side records through the ExtraDatabaseHelper returned by getDatabase. Message rows are
 * written from a ContentValues map built by buildMessageValues. Most other writes are SQL text
 * assembled from decoded fragments, with text values passed through
 * SqlStringUtils.escapeSqlString. Reads run raw queries and map cursor columns by fixed position
 * into model objects, so the selected column order and these readers must change together. Batch
 * savers wrap their per-row statements in one transaction. Message inserts and removals also
 * notify SearchIndexer or ChatRoomLoginManager.
 */
package com.netease.nimlib.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.SessionIdStore;
import com.netease.nimlib.event.EventDispatcher;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.schema.DatabaseManager;
import com.netease.nimlib.schema.ExtraDatabaseHelper;
import com.netease.nimlib.schema.base.BaseDatabaseHelper;
import com.netease.nimlib.schema.base.SqlStringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.CollectInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageKey;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.MsgPinDbOption;
import com.netease.nimlib.sdk.msg.model.MsgThreadOption;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.QuickCommentOption;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RoamMsgHasMoreOption;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.netease.nimlib.search.ChatRoomLoginManager;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.systemmsg.SystemAttachParser;
import com.netease.nimlib.util.BitUtils;
import com.netease.nimlib.util.EncodeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageDao {

    /**
     * Builds the full value set from the message, then puts the given status under a decoded key
     * after the builder has run; ContentValues keeps the last put per key, so this overrides any
     * earlier value under the same key. The row id returned by insert is stored on the message
     * before indexing.
     */
    public static void insertMessageWithStatus(MessageInfo messageInfo, MsgStatusEnum msgStatusEnum) {
        ContentValues values = buildMessageValues(messageInfo);
        // A null status leaves the values exactly as buildMessageValues produced them.
        if (msgStatusEnum != null) {
            values.put(StringDecoder.decode(""), Integer.valueOf(msgStatusEnum.getValue()));
        }
        // The returned row id is written back so updateMessageWithStatus and the id-based updates
        // and queries can address this row later.
        messageInfo.setMessageId(getDatabase().insert(StringDecoder.decode(""), null, values));
        // Indexing runs after the insert, so the indexer sees a message that already carries its
        // row id.
        indexMessage(messageInfo);
    }

    /**
     * Passes no status override, so the status held by the message itself is written.
     */
    public static void updateMessage(MessageInfo messageInfo) {
        updateMessageWithStatus(messageInfo, null);
    }

    /**
     * Null or empty input does nothing. Each option becomes its own statement: a shared decoded
     * prefix, then server id, escaped session id, session type value and time. All statements run
     * inside one transaction.
     */
    public static void saveRoamMsgHasMoreOptions(List<RoamMsgHasMoreOption> options) {
        if (options != null && !options.isEmpty()) {
            String prefix = StringDecoder.decode("");
            getDatabase().beginTransaction();
            try {
                for (RoamMsgHasMoreOption option : options) {
                    // A fresh builder seeded with the prefix is used for each option, so no text
                    // from the previous row carries over.
                    StringBuilder sql = new StringBuilder(prefix);
                    sql.append(StringDecoder.decode(""));
                    sql.append(option.getServerId());
                    sql.append(StringDecoder.decode(""));
                    // The session id is the only text value and is escaped; the numeric fields are
                    // appended as plain numbers.
                    sql.append(SqlStringUtils.escapeSqlString(option.getSessionId()));
                    sql.append(StringDecoder.decode(""));
                    sql.append(option.getSessionType().getValue());
                    sql.append(StringDecoder.decode(""));
                    sql.append(option.getTime());
                    sql.append(StringDecoder.decode(""));
                    getDatabase().execSql(sql.toString());
                }
                // Reached only if every statement in the loop ran without throwing, so the success
                // mark is never set for a partial batch.
                getDatabase().setTransactionSuccessful();
            } finally {
                // The finally block ends the transaction on both the normal path and an exception.
                getDatabase().endTransaction();
            }
        }
    }

    /**
     * Same batch pattern as saveRoamMsgHasMoreOptions. Elements are iterated through the
     * CollectInfo type, which CollectRecord values are assigned to. Per row it writes id, type,
     * escaped data, escaped ext, escaped unique id, create time and update time, in that order.
     */
    public static void saveCollectInfos(List<CollectRecord> collectInfoList) {
        if (collectInfoList != null && !collectInfoList.isEmpty()) {
            String prefix = StringDecoder.decode("");
            getDatabase().beginTransaction();
            try {
                for (CollectInfo next : collectInfoList) {
                    StringBuilder sb = new StringBuilder(prefix);
                    sb.append(StringDecoder.decode(""));
                    sb.append(next.getId());
                    sb.append(StringDecoder.decode(""));
                    sb.append(next.getType());
                    sb.append(StringDecoder.decode(""));
                    sb.append(SqlStringUtils.escapeSqlString(next.getData()));
                    sb.append(StringDecoder.decode(""));
                    sb.append(SqlStringUtils.escapeSqlString(next.getExt()));
                    sb.append(StringDecoder.decode(""));
                    sb.append(SqlStringUtils.escapeSqlString(next.getUniqueId()));
                    sb.append(StringDecoder.decode(""));
                    sb.append(next.getCreateTime());
                    sb.append(StringDecoder.decode(""));
                    sb.append(next.getUpdateTime());
                    sb.append(StringDecoder.decode(""));
                    // Each record gets its own statement; they all share the transaction opened
                    // above.
                    getDatabase().execSql(sb.toString());
                }
                getDatabase().setTransactionSuccessful();
            } finally {
                getDatabase().endTransaction();
            }
        }
    }

    /**
     * Null or empty input does nothing. Null records, and records missing either the MessageKey or
     * the ReceiptInfo, are skipped silently. Every other record becomes one statement inside a
     * single transaction.
     */
    public static void saveMsgKeyRecords(List<MsgKeyRecord> keyRecordList) {
        if (keyRecordList != null && !keyRecordList.isEmpty()) {
            String prefix = StringDecoder.decode("");
            getDatabase().beginTransaction();
            try {
                for (MsgKeyRecord record : keyRecordList) {
                    if (record == null) {
                        continue;
                    }
                    MessageKey key = record.getKey();
                    ReceiptInfo receipt = record.getReceiptInfo();
                    if (key != null && receipt != null) {
                        StringBuilder builder = new StringBuilder(prefix);
                        builder.append(StringDecoder.decode(""));
                        // The uuid is written on its own, next to the full serialized key, so both
                        // forms end up in the same statement.
                        builder.append(SqlStringUtils.escapeSqlString(key.getUuid()));
                        builder.append(StringDecoder.decode(""));
                        // MessageKeyCodec turns the whole key into one string, which is then
                        // escaped like any other text value.
                        builder.append(SqlStringUtils.escapeSqlString(MessageKeyCodec.encode(key)));
                        builder.append(StringDecoder.decode(""));
                        builder.append(SqlStringUtils.escapeSqlString(receipt.getAccount()));
                        builder.append(StringDecoder.decode(""));
                        builder.append(SqlStringUtils.escapeSqlString(receipt.getExt()));
                        builder.append(StringDecoder.decode(""));
                        // Create and update times are appended as raw numbers after the two
                        // escaped receipt strings.
                        builder.append(receipt.getCreateTime());
                        builder.append(StringDecoder.decode(""));
                        builder.append(receipt.getUpdateTime());
                        builder.append(StringDecoder.decode(""));
                        getDatabase().execSql(builder.toString());
                    }
                }
                getDatabase().setTransactionSuccessful();
            } finally {
                getDatabase().endTransaction();
            }
        }
    }

    /**
     * Indexing happens only while ChatRoomLoginManager reports it is enabled. Each call builds a
     * one-message SearchIndexer and commits it at once; insertMessages instead collects a whole
     * batch into one indexer.
     */
    private static void indexMessage(MessageInfo messageInfo) {
        if (ChatRoomLoginManager.getInstance().isEnabled()) {
            new SearchIndexer().add(messageInfo).commit();
        }
    }

    /**
     * The capacity of 25 is only an initial size: 39 entries are put. Their order mirrors the
     * setters at cursor positions 1 to 39 in queryMessagesBySql, where position 0 is the row id. A
     * new field has to be added here and in that reader at the matching position.
     */
    private static ContentValues buildMessageValues(MessageInfo messageInfo) {
        // ContentValues grows past the initial capacity of 25 as the later entries are put.
        ContentValues values = new ContentValues(25);
        values.put(StringDecoder.decode(""), messageInfo.getUuid());
        values.put(StringDecoder.decode(""), Long.valueOf(messageInfo.getServerId()));
        values.put(StringDecoder.decode(""), Long.valueOf(messageInfo.getTime()));
        values.put(StringDecoder.decode(""), messageInfo.getContent());
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.getMsgTypeValue()));
        // Enums are stored by their integer getValue(); the reader maps them back with
        // typeOfValue, directionOfValue and statusOfValue.
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.getSessionType().getValue()));
        values.put(StringDecoder.decode(""), messageInfo.getFromAccount());
        values.put(StringDecoder.decode(""), messageInfo.getSessionId());
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.getDirect().getValue()));
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.getStatus().getValue()));
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.getAttachStatus().getValue()));
        values.put(StringDecoder.decode(""), messageInfo.getAttachmentJson(false));
        values.put(StringDecoder.decode(""), messageInfo.getRemoteExtensionJson());
        values.put(StringDecoder.decode(""), messageInfo.getLocalExtensionJson());
        values.put(StringDecoder.decode(""), messageInfo.getPushContent());
        values.put(StringDecoder.decode(""), messageInfo.getPushPayloadJson());
        values.put(StringDecoder.decode(""), messageInfo.getMemberPushJson());
        values.put(StringDecoder.decode(""), messageInfo.getAntiSpamJson());
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.getFromClientType()));
        values.put(StringDecoder.decode(""), messageInfo.getConfigJson());
        // Boolean flags are stored as 1 or 0; the reader treats only 1 as true.
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.needMsgAck() ? 1 : 0));
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.hasSendAck() ? 1 : 0));
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.getTeamMsgAckCount()));
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.getTeamMsgUnAckCount()));
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.isInBlackList() ? 1 : 0));
        // When isThread() is true, a new MsgThreadOption is used instead of the message's own
        // option, so the ten reply and thread columns below receive whatever a new option holds.
        // Otherwise the message's option supplies them.
        MsgThreadOption threadOption = messageInfo.isThread() ? new MsgThreadOption() : messageInfo.getThreadOption();
        values.put(StringDecoder.decode(""), threadOption.getReplyMsgFromAccount());
        values.put(StringDecoder.decode(""), threadOption.getReplyMsgToAccount());
        // The time and server-id fields of the option are boxed as Long; the account and client-id
        // fields are put as strings.
        values.put(StringDecoder.decode(""), Long.valueOf(threadOption.getReplyMsgTime()));
        values.put(StringDecoder.decode(""), Long.valueOf(threadOption.getReplyMsgIdServer()));
        values.put(StringDecoder.decode(""), threadOption.getReplyMsgIdClient());
        values.put(StringDecoder.decode(""), threadOption.getThreadMsgFromAccount());
        values.put(StringDecoder.decode(""), threadOption.getThreadMsgToAccount());
        values.put(StringDecoder.decode(""), Long.valueOf(threadOption.getThreadMsgTime()));
        values.put(StringDecoder.decode(""), Long.valueOf(threadOption.getThreadMsgIdServer()));
        values.put(StringDecoder.decode(""), threadOption.getThreadMsgIdClient());
        values.put(StringDecoder.decode(""), Long.valueOf(messageInfo.getQuickCommentUpdateTime()));
        // The deleted flag uses the same 1/0 encoding as the ack flags above.
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.isDeleted() ? 1 : 0));
        values.put(StringDecoder.decode(""), messageInfo.getCallbackExtension());
        values.put(StringDecoder.decode(""), Integer.valueOf(messageInfo.getSubtype()));
        return values;
    }

    /**
     * Joins the given ids into one list fragment. The first id is written without the separator
     * fragment and every later id is prefixed by it. For ids [a, b] the text is: opening fragment,
     * a, closing piece, separator, b, closing piece, final fragment. An empty list leaves only the
     * opening and final fragments.
     */
    public static List<IMMessage> queryMessagesByUuids(List<String> list) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        // True only until the first id has been written, so only later ids get the leading
        // separator fragment.
        boolean z = true;
        for (String str : list) {
            if (z) {
                // Every id is escaped before it goes into the text.
                sb.append(SqlStringUtils.escapeSqlString(str));
                sb.append(StringDecoder.decode(""));
                z = false;
            } else {
                sb.append(StringDecoder.decode(""));
                sb.append(SqlStringUtils.escapeSqlString(str));
                sb.append(StringDecoder.decode(""));
            }
        }
        sb.append(StringDecoder.decode(""));
        // The full query is a decoded head, the decoded name from getMessageTableName, another
        // fragment and the id list built above.
        return queryMessagesBySql(StringDecoder.decode("") + getMessageTableName()
                + StringDecoder.decode("") + sb.toString());
    }

    /**
     * Null or empty input does nothing. Null ids are skipped. Every id is written with the
     * separator in front, and the first separator is cut off afterwards. For ids [3, null, 7] the
     * builder holds sep,a,3,b,sep,a,7,b before the first sep is removed.
     */
    public static void deleteMessagesByIds(List<Long> msgIds) {
        if (msgIds != null && !msgIds.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            String separator = StringDecoder.decode("");
            for (Long id : msgIds) {
                if (id == null) {
                    continue;
                }
                sb.append(separator);
                sb.append(StringDecoder.decode(""));
                // Ids are Long values, so they are appended as plain numbers without escaping.
                sb.append(id);
                sb.append(StringDecoder.decode(""));
            }
            // the leading separator is cut off
            String sql = String.format(StringDecoder.decode(""), sb.substring(separator.length()));
            getDatabase().execSql(sql);
        }
    }

    /**
     * Places the joined type values between two decoded fragments and runs the result. The list
     * must not be empty because of the rule in joinSystemMessageTypes.
     */
    public static void deleteSystemMessagesByType(List<SystemMessageType> deleteType) {
        String sql = StringDecoder.decode("") + joinSystemMessageTypes(deleteType) + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * One statement built from the escaped session id and the numeric session type.
     * updateRecentTime calls it right after its own update.
     */
    private static void clearSessionMark(String sessionId, SessionTypeEnum type) {
        String prefix = StringDecoder.decode("");
        String middle = StringDecoder.decode("");
        int value = type.getValue();
        getDatabase().execSql(prefix + SqlStringUtils.escapeSqlString(sessionId) + middle + value);
    }

    /**
     * Builds exactly the same text as deleteSystemMessagesByType from the same fragments and the
     * same joined list, and has the same non-empty requirement.
     */
    public static void removeSystemMessagesByType(List<SystemMessageType> list) {
        String sql = StringDecoder.decode("") + joinSystemMessageTypes(list) + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Maps every row to a new MessageInfo by fixed column position (0 is the row id, 1 to 39
     * follow the buildMessageValues order). A null cursor gives an empty list. An ArrayList is
     * returned so callers can remove or reverse entries in place.
     */
    private static ArrayList<IMMessage> queryMessagesBySql(String str) {
        Cursor cursor = getDatabase().rawQuery(str);
        if (cursor == null) {
            // A null cursor from rawQuery becomes an empty list rather than null, so callers can
            // iterate without a check.
            return new ArrayList<>();
        }
        ArrayList<IMMessage> addMessage = new ArrayList<>();
        while (cursor.moveToNext()) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMessageId(cursor.getLong(0));
            messageInfo.setUuid(cursor.getString(1));
            messageInfo.setServerId(cursor.getLong(2));
            messageInfo.setTime(cursor.getLong(3));
            messageInfo.setContent(cursor.getString(4));
            messageInfo.setMsgTypeValue(cursor.getInt(5));
            // Integer columns are turned back into enums through their lookup methods; what an
            // unknown value maps to depends on those methods.
            messageInfo.setSessionType(SessionTypeEnum.typeOfValue(cursor.getInt(6)));
            messageInfo.setFromAccount(cursor.getString(7));
            messageInfo.setSessionId(cursor.getString(8));
            messageInfo.setDirect(MsgDirectionEnum.directionOfValue(cursor.getInt(9)));
            messageInfo.setStatus(MsgStatusEnum.statusOfValue(cursor.getInt(10)));
            messageInfo.setAttachStatus(AttachStatusEnum.statusOfValue(cursor.getInt(11)));
            messageInfo.setAttachmentJson(cursor.getString(12));
            messageInfo.setRemoteExtensionJson(cursor.getString(13));
            messageInfo.setLocalExtensionJson(cursor.getString(14));
            messageInfo.setPushContent(cursor.getString(15));
            messageInfo.setPushPayloadJson(cursor.getString(16));
            messageInfo.setMemberPushJson(cursor.getString(17));
            messageInfo.setAntiSpamJson(cursor.getString(18));
            messageInfo.setFromClientType(cursor.getInt(19));
            messageInfo.setConfigJson(cursor.getString(20));
            // setMsgAck and markSendAck take no argument, so only a stored 1 triggers them; any
            // other value leaves the new object's default.
            if (cursor.getInt(21) == 1) {
                messageInfo.setMsgAck();
            }
            if (cursor.getInt(22) == 1) {
                messageInfo.markSendAck();
            }
            messageInfo.setTeamMsgAckCount(cursor.getInt(23));
            messageInfo.setTeamMsgUnAckCount(cursor.getInt(24));
            // The blacklist flag is likewise set only for a stored 1.
            if (cursor.getInt(25) == 1) {
                messageInfo.setInBlackList(true);
            }
            // The thread option is always rebuilt from columns 26 to 35, including for rows
            // written with a new option because the message was a thread root.
            MsgThreadOption msgThreadOption = new MsgThreadOption();
            String string = cursor.getString(26);
            // A NULL text column is turned into the empty string before it reaches the option. The
            // same is done for all six text fields of the option.
            if (string == null) {
                string = "";
            }
            msgThreadOption.setReplyMsgFromAccount(string);
            string = cursor.getString(27);
            if (string == null) {
                string = "";
            }
            msgThreadOption.setReplyMsgToAccount(string);
            // Numeric thread fields are read with getLong, so a NULL there comes back as whatever
            // the cursor returns for NULL.
            msgThreadOption.setReplyMsgTime(cursor.getLong(28));
            msgThreadOption.setReplyMsgIdServer(cursor.getLong(29));
            string = cursor.getString(30);
            if (string == null) {
                string = "";
            }
            msgThreadOption.setReplyMsgIdClient(string);
            string = cursor.getString(31);
            if (string == null) {
                string = "";
            }
            msgThreadOption.setThreadMsgFromAccount(string);
            string = cursor.getString(32);
            if (string == null) {
                string = "";
            }
            msgThreadOption.setThreadMsgToAccount(string);
            msgThreadOption.setThreadMsgTime(cursor.getLong(33));
            msgThreadOption.setThreadMsgIdServer(cursor.getLong(34));
            string = cursor.getString(35);
            if (string == null) {
                string = "";
            }
            msgThreadOption.setThreadMsgIdClient(string);
            messageInfo.setThreadOption(msgThreadOption);
            messageInfo.setQuickCommentUpdateTime(cursor.getLong(36));
            // Only a stored 1 marks the message as deleted.
            boolean z = cursor.getInt(37) == 1;
            messageInfo.setDeleted(z);
            messageInfo.setCallbackExtension(cursor.getString(38));
            messageInfo.setSubtype(cursor.getInt(39));
            addMessage.add(messageInfo);
        }
        // The cursor is closed after the loop only if it is still open.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return addMessage;
    }

    /**
     * Reads only the first row. A null cursor or an empty result gives null, and the cursor is
     * closed whenever it exists.
     */
    private static MessageRecord queryRecentContactBySql(String str) {
        Cursor cursor = getDatabase().rawQuery(str);
        MessageRecord messageRecord = cursor != null && cursor.moveToNext() ? readRecentContact(cursor) : null;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return messageRecord;
    }

    /**
     * Returns the decoded fragment placed after the opening fragment of every message query built
     * in this class.
     */
    private static String getMessageTableName() {
        return StringDecoder.decode("");
    }

    /**
     * Saves the current wall-clock time through SyncUtils.saveClearTime and then runs
     * clearRecentTables. clearAllMessages calls this right after its own statement.
     */
    private static void updateSyncTime() {
        SyncUtils.saveClearTime(System.currentTimeMillis());
        clearRecentTables();
    }

    /**
     * Two fixed statements with no parameters, run one after the other and outside any
     * transaction.
     */
    private static void clearRecentTables() {
        getDatabase().execSql(StringDecoder.decode(""));
        getDatabase().execSql(StringDecoder.decode(""));
    }

    /**
     * The helper is looked up from the DatabaseManager singleton on every call, so no database
     * handle is cached in this class.
     */
    private static ExtraDatabaseHelper getDatabase() {
        return DatabaseManager.getInstance().getExtraHelper();
    }

    /**
     * Same values as the insert path, plus the message's stored row id, written through replace so
     * the write addresses the row already holding that id. The row id must already be set, for
     * example by insertMessage or a query. A non-null status overrides as in
     * insertMessageWithStatus.
     */
    public static void updateMessageWithStatus(MessageInfo messageInfo, MsgStatusEnum msgStatusEnum) {
        ContentValues values = buildMessageValues(messageInfo);
        values.put(StringDecoder.decode(""), Long.valueOf(messageInfo.getMessageId()));
        if (msgStatusEnum != null) {
            values.put(StringDecoder.decode(""), Integer.valueOf(msgStatusEnum.getValue()));
        }
        getDatabase().replace(StringDecoder.decode(""), null, values);
    }

    /**
     * Reads every row through readRecentContact and keeps the non-null results. A null cursor
     * gives an empty list.
     */
    private static List<RecentContact> queryRecentContactsBySql(String str) {
        Cursor cursor = getDatabase().rawQuery(str);
        ArrayList<RecentContact> arrayList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MessageRecord readRecentContact = readRecentContact(cursor);
                if (readRecentContact != null) {
                    arrayList.add(readRecentContact);
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns the integer in the first column of the first row, or 0 when the cursor is null or
     * has no row.
     */
    public static int countRecentContacts() {
        String sql = StringDecoder.decode("");
        Cursor c = getDatabase().rawQuery(sql);
        int cnt = 0;
        if (c != null) {
            if (c.moveToNext()) {
                cnt = c.getInt(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return cnt;
    }

    /**
     * Each row becomes a StickTopRecord through readSessionRecord. A null cursor gives an empty
     * list.
     */
    public static List<StickTopRecord> queryAllSessionRecords() {
        String sql = StringDecoder.decode("");
        Cursor query = getDatabase().rawQuery(sql);
        List<StickTopRecord> arrayList = new ArrayList<>();
        if (query != null) {
            while (query.moveToNext()) {
                arrayList.add(readSessionRecord(query));
            }
            if (!query.isClosed()) {
                query.close();
            }
        }
        return arrayList;
    }

    /**
     * For each type it appends an opening fragment, the numeric value, a closing fragment and a
     * separator fragment, then removes the very last character of the text. The list must not be
     * empty: with no types the builder is empty and deleteCharAt(-1) throws
     * StringIndexOutOfBoundsException.
     */
    private static String joinSystemMessageTypes(List<SystemMessageType> list) {
        StringBuilder sb = new StringBuilder();
        for (SystemMessageType systemMessageType : list) {
            sb.append(StringDecoder.decode(""));
            sb.append(systemMessageType.getValue());
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
        }
        // Only one character is removed, which is the end of the last separator fragment.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Same join as joinSystemMessageTypes but for text values, each escaped. It has the same
     * non-empty requirement because of the final deleteCharAt.
     */
    private static String joinQuotedStrings(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(str));
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Null or empty input does nothing. Null entries are skipped. Each info writes escaped session
     * id, session type value, escaped ext, create time and update time as one statement, and all
     * of them share one transaction.
     */
    public static void saveStickTopSessions(List<StickTopSessionInfo> infos) {
        if (infos != null && !infos.isEmpty()) {
            String prefix = StringDecoder.decode("");
            getDatabase().beginTransaction();
            try {
                for (StickTopSessionInfo info : infos) {
                    if (info == null) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder(prefix);
                    sb.append(StringDecoder.decode(""));
                    sb.append(SqlStringUtils.escapeSqlString(info.getSessionId()));
                    sb.append(StringDecoder.decode(""));
                    sb.append(info.getSessionType().getValue());
                    sb.append(StringDecoder.decode(""));
                    sb.append(SqlStringUtils.escapeSqlString(info.getExt()));
                    sb.append(StringDecoder.decode(""));
                    sb.append(info.getCreateTime());
                    sb.append(StringDecoder.decode(""));
                    sb.append(info.getUpdateTime());
                    sb.append(StringDecoder.decode(""));
                    getDatabase().execSql(sb.toString());
                }
                // The success mark is set only after every entry was processed.
                getDatabase().setTransactionSuccessful();
            } finally {
                getDatabase().endTransaction();
            }
        }
    }

    /**
     * Same as insertMessageWithStatus with a null status: the stored row id is written back and
     * the message is offered for indexing.
     */
    public static void insertMessage(MessageInfo messageInfo) {
        messageInfo.setMessageId(getDatabase().insert(StringDecoder.decode(""), null, buildMessageValues(messageInfo)));
        indexMessage(messageInfo);
    }

    /**
     * Counts rows for the joined type values. It returns 0 when the cursor is null or empty, and
     * it has the non-empty requirement of joinSystemMessageTypes.
     */
    public static int countSystemMessagesByType(List<SystemMessageType> list) {
        String sql = StringDecoder.decode("") + joinSystemMessageTypes(list) + StringDecoder.decode("");
        Cursor query = getDatabase().rawQuery(sql);
        int i = 0;
        if (query != null) {
            if (query.moveToNext()) {
                i = query.getInt(0);
            }
            if (!query.isClosed()) {
                query.close();
            }
        }
        return i;
    }

    /**
     * Null or empty input does nothing. Each contact contributes only its escaped contact id and
     * session type value, placed after the shared prefix. All statements run in one transaction.
     */
    public static void saveRecentContacts(List<MessageRecord> list) {
        if (list != null && !list.isEmpty()) {
            String prefix = StringDecoder.decode("");
            getDatabase().beginTransaction();
            try {
                for (RecentContact contact : list) {
                    StringBuilder cmd = new StringBuilder().append(StringDecoder.decode(""))
                            .append(SqlStringUtils.escapeSqlString(contact.getContactId()))
                            .append(StringDecoder.decode("")).append(contact.getSessionType().getValue())
                            .append(StringDecoder.decode(""));
                    // Prefix and per-contact text are joined at execution time, and the
                    // StringBuilder is converted by string concatenation.
                    getDatabase().execSql(prefix + cmd);
                }
                getDatabase().setTransactionSuccessful();
            } finally {
                getDatabase().endTransaction();
            }
        }
    }

    /**
     * Returns null, not an empty map, for null or empty keys. Otherwise rows are keyed by
     * StickTopRecord.key. The map is presized to the number of requested keys. A key returned
     * twice keeps the later row.
     */
    public static Map<String, StickTopRecord> queryRecordsByKeys(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        String sql = StringDecoder.decode("") + joinQuotedStrings(list) + StringDecoder.decode("");
        Cursor query = getDatabase().rawQuery(sql);
        Map<String, StickTopRecord> hashMap = new HashMap<>(list.size());
        if (query != null) {
            while (query.moveToNext()) {
                StickTopRecord readSessionRecord = readSessionRecord(query);
                hashMap.put(readSessionRecord.key, readSessionRecord);
            }
            if (!query.isClosed()) {
                query.close();
            }
        }
        return hashMap;
    }

    /**
     * Null or empty input does nothing. All inserts share one transaction, and each message gets
     * its row id as it is inserted. Indexing happens only after the transaction has ended, with
     * one SearchIndexer and one commit for the whole list. If an insert throws, the exception
     * leaves the method before any indexing.
     */
    public static void insertMessages(List<MessageInfo> list) {
        if (list != null && !list.isEmpty()) {
            getDatabase().beginTransaction();
            try {
                for (MessageInfo messageInfo : list) {
                    messageInfo.setMessageId(getDatabase().insert(StringDecoder.decode(""), null, buildMessageValues(messageInfo)));
                }
                getDatabase().setTransactionSuccessful();
            } finally {
                getDatabase().endTransaction();
            }
            // The enabled check is made once for the whole batch, not once per message as in
            // indexMessage.
            if (ChatRoomLoginManager.getInstance().isEnabled()) {
                SearchIndexer searchIndexer = new SearchIndexer();
                for (MessageInfo messageInfo2 : list) {
                    searchIndexer.add(messageInfo2);
                }
                searchIndexer.commit();
            }
        }
    }

    /**
     * True only when a first row exists and its first column is greater than 0. A null cursor or
     * an empty result gives false.
     */
    public static boolean existsSession(String str) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(str) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        return cursor != null && cursor.moveToNext() && cursor.getLong(0) > 0L;
    }

    /**
     * A null or empty session id does nothing. Otherwise the escaped id is formatted into a
     * decoded template and run.
     */
    public static void deleteSessionRecord(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        String sql = String.format(StringDecoder.decode(""), SqlStringUtils.escapeSqlString(sessionId));
        getDatabase().execSql(sql);
    }

    /**
     * Formats the escaped session id and the numeric type into a template and returns the first
     * column as a long. It returns 0 when there is no cursor or row, which refreshSessionTime
     * treats as nothing to write.
     */
    static long queryLastTimeBySession(String sessionId, SessionTypeEnum type) {
        String sql = String.format(StringDecoder.decode(""),
                SqlStringUtils.escapeSqlString(sessionId), Integer.valueOf(type.getValue()));
        Cursor cursor = getDatabase().rawQuery(sql);
        long aID = 0L;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                aID = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return aID;
    }

    /**
     * The ids are escaped and joined through joinQuotedStrings, so the list must not be empty.
     */
    public static void deleteRecentContactsByIds(List<String> list) {
        String sql = StringDecoder.decode("") + joinQuotedStrings(list) + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Reads columns 1 to 3 of the first row; column 0 is not used. Column 2 is parsed as a JSON
     * array of accounts, and column 3 is decoded to bytes and split into acked and not-acked
     * accounts by position. Returns null if there is no row, if either text is null, or if the
     * JSON cannot be parsed.
     */
    public static TeamMsgAckInfo queryTeamMsgAckInfo(String idClient) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(idClient) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        String teamId = null;
        String ackInfo = null;
        String unReadInfo = null;
        boolean success = false;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                success = true;
                teamId = cursor.getString(1);
                ackInfo = cursor.getString(2);
                unReadInfo = cursor.getString(3);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Both texts are needed: the flags from column 3 are only meaningful when paired with the
        // account array from column 2.
        if (success && ackInfo != null && unReadInfo != null) {
            try {
                JSONArray roleJSONArray = new JSONArray(ackInfo);
                List<String> acks = new ArrayList<>(roleJSONArray.length());
                for (int i = 0; i < roleJSONArray.length(); i++) {
                    acks.add(roleJSONArray.getString(i));
                }
                // Flag i from the decoded bytes belongs to account i of the array. For accounts
                // [a, b, c] and flags true, false, true the result is acked [a, c] and unacked
                // [b].
                Pair<List<String>, List<String>> result = splitAckAccounts(EncodeUtils.decodeToBytes(unReadInfo), acks);
                // When splitAckAccounts returns null (no bytes, or fewer flags than accounts), an
                // info object is still returned, but with both lists null.
                return result == null ? new TeamMsgAckInfo(teamId, idClient, null, null)
                        : new TeamMsgAckInfo(teamId, idClient, result.first, result.second);
            } catch (JSONException e) {
                // A malformed account array is logged and turns into a null result instead of an
                // exception.
                e.printStackTrace();
                NimLog.logInfo(StringDecoder.decode("") + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * A fixed statement with no parameters.
     */
    public static void clearSystemMessageData() {
        String sql = StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * A fixed statement with no parameters.
     */
    public static void clearSystemMessageUnread() {
        String sql = StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Prepends SessionIdStore.packageName to a fragment, the escaped argument and two more
     * fragments. importFromDatabase embeds the result, built from sourceId, in its first
     * statement.
     */
    private static String buildQuerySql(String str) {
        return SessionIdStore.packageName + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(str)
                + StringDecoder.decode("")
                + StringDecoder.decode("");
    }

    /**
     * Every row is mapped through readSystemMessage. A null cursor gives an empty list.
     */
    public static ArrayList<SystemMessage> queryAllSystemMessages() {
        String sql = StringDecoder.decode("");
        Cursor query = getDatabase().rawQuery(sql);
        ArrayList<SystemMessage> arrayList = new ArrayList<>();
        if (query != null) {
            while (query.moveToNext()) {
                arrayList.add(readSystemMessage(query));
            }
            if (!query.isClosed()) {
                query.close();
            }
        }
        return arrayList;
    }

    /**
     * Built from prefix, escaped session id, middle fragment, numeric type and suffix. Returns the
     * first column as a long, or 0 when there is no row.
     */
    static long queryCountBySession(String str, SessionTypeEnum type) {
        String prefix = StringDecoder.decode("");
        String escaped = SqlStringUtils.escapeSqlString(str);
        String middle = StringDecoder.decode("");
        int value = type.getValue();
        String suffix = StringDecoder.decode("");
        Cursor query = getDatabase().rawQuery(prefix + escaped + middle + value + suffix);
        long j = 0L;
        if (query != null) {
            if (query.moveToNext()) {
                j = query.getLong(0);
            }
            if (!query.isClosed()) {
                query.close();
            }
        }
        return j;
    }

    /**
     * Returns the first column of the first row, or null when the key has no row or the cursor is
     * null.
     */
    public static String queryValueByKey(String key) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(key) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        String value = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                value = cursor.getString(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Returns 0 both when no row exists and when the stored value is 0; callers cannot tell these
     * cases apart.
     */
    public static long queryLongByKey(String key) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(key) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        long value = 0L;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                value = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Four decoded pieces around the escaped session id form one statement.
     */
    public static void deleteBySessionId(String sessionId) {
        String part1 = StringDecoder.decode("");
        String part2 = StringDecoder.decode("");
        String part3 = StringDecoder.decode("");
        String escaped = SqlStringUtils.escapeSqlString(sessionId);
        String part4 = StringDecoder.decode("");
        getDatabase().execSql(part1 + part2 + part3 + escaped + part4);
    }

    /**
     * Column 0 is used as the key and column 1 as the value. A key returned twice keeps the value
     * from its later row.
     */
    public static Map<String, String> queryAllKeyValues() {
        String sql = StringDecoder.decode("");
        Cursor c = getDatabase().rawQuery(sql);
        Map<String, String> resultMaps = new HashMap<>();
        if (c != null) {
            while (c.moveToNext()) {
                resultMaps.put(c.getString(0), c.getString(1));
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return resultMaps;
    }

    /**
     * Returns a message only when exactly one row matched. No row, or more than one row, gives
     * null.
     */
    public static IMMessage queryMessageByUuid(String uuid) {
        List<IMMessage> list = queryMessagesBySql(StringDecoder.decode("") + getMessageTableName()
                + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(uuid) + StringDecoder.decode(""));
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * A fixed query with no parameters, mapped like every other recent-contact list.
     */
    public static List<RecentContact> queryRecentContactsAll() {
        return queryRecentContactsBySql(StringDecoder.decode(""));
    }

    /**
     * Returns the first column of the first row, or 0 when there is none.
     */
    public static int countAllSystemMessages() {
        String sql = StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Each row supplies five columns to SessionRecord: text, session type, text, long, long. A
     * null cursor gives an empty list.
     */
    public static List<SessionRecord> queryMessageSessions() {
        String sql = StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        ArrayList<SessionRecord> arrayList = new ArrayList<>();
        if (cursor == null) {
            return arrayList;
        }
        while (cursor.moveToNext()) {
            String string = cursor.getString(0);
            SessionTypeEnum typeOfValue = SessionTypeEnum.typeOfValue(cursor.getInt(1));
            String string2 = cursor.getString(2);
            long j = cursor.getLong(3);
            long j2 = cursor.getLong(4);
            arrayList.add(new SessionRecord(string, typeOfValue, string2, j, j2));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Looks up the latest time for the session and writes it back through updateSessionLastTime
     * only when it is positive. The value is returned either way, so 0 means nothing was found and
     * nothing was written.
     */
    static long refreshSessionTime(String str, SessionTypeEnum type) {
        long aID = queryLastTimeBySession(str, type);
        if (aID > 0L) {
            updateSessionLastTime(str, type, aID);
        }
        return aID;
    }

    /**
     * Writes twelve values in the order readRecentContact reads positions 0 to 11: contact id,
     * from account, recent message id, status, unread count, content, time, session type, tag,
     * message type, attachment and extension. Only the text values taken from getters that clearly
     * return strings are escaped here.
     */
    public static void insertRecentContact(MessageRecord rContact) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        sb.append(SqlStringUtils.escapeSqlString(rContact.getContactId()));
        sb.append(StringDecoder.decode(""));
        sb.append(SqlStringUtils.escapeSqlString(rContact.getFromAccount()));
        sb.append(StringDecoder.decode(""));
        sb.append(rContact.getRecentMessageId());
        sb.append(StringDecoder.decode(""));
        // The status enum is stored by its integer value, and the reader maps it back with
        // statusOfValue.
        sb.append(rContact.getMsgStatus().getValue());
        sb.append(StringDecoder.decode(""));
        sb.append(rContact.getUnreadCount());
        sb.append(StringDecoder.decode(""));
        sb.append(SqlStringUtils.escapeSqlString(rContact.getContent()));
        sb.append(StringDecoder.decode(""));
        sb.append(rContact.getTime());
        sb.append(StringDecoder.decode(""));
        sb.append(rContact.getSessionType().getValue());
        sb.append(StringDecoder.decode(""));
        sb.append(rContact.getTag());
        sb.append(StringDecoder.decode(""));
        sb.append(rContact.getMsgTypeValue());
        sb.append(StringDecoder.decode(""));
        sb.append(SqlStringUtils.escapeSqlString(rContact.getAttachmentJson()));
        sb.append(StringDecoder.decode(""));
        sb.append(SqlStringUtils.escapeSqlString(rContact.getExtensionJson()));
        sb.append(StringDecoder.decode(""));
        getDatabase().execSql(sb.toString());
    }

    /**
     * Each row supplies from-account, reply type, time and ext to a QuickCommentOption. A null
     * cursor gives an empty list.
     */
    public static ArrayList<QuickCommentOption> queryQuickComments(String uuid) {
        String sql = String.format(StringDecoder.decode(""), SqlStringUtils.escapeSqlString(uuid));
        Cursor cursor = getDatabase().rawQuery(sql);
        ArrayList<QuickCommentOption> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            String fromAccount = cursor.getString(0);
            long replyType = cursor.getLong(1);
            long time = cursor.getLong(2);
            String ext = cursor.getString(3);
            list.add(new QuickCommentOption(fromAccount, replyType, time, ext));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns -1 when there is no cursor or row, so an empty result is not confused with a stored
     * 0.
     */
    public static long queryLatestTimestamp() {
        String sql = StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        long value = -1L;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                value = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * A second fixed recent-contact query, built from a different decoded fragment than
     * queryRecentContactsAll.
     */
    public static List<RecentContact> queryRecentContactList() {
        return queryRecentContactsBySql(StringDecoder.decode(""));
    }

    /**
     * Formats the escaped id and numeric type into a template and returns the first column, or 0
     * when there is no row.
     */
    public static long queryUnreadCount(String str, SessionTypeEnum type) {
        String sql = String.format(StringDecoder.decode(""),
                SqlStringUtils.escapeSqlString(str), Integer.valueOf(type.getValue()));
        Cursor cursor = getDatabase().rawQuery(sql);
        long aID = 0L;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                aID = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return aID;
    }

    /**
     * A null or empty session id returns an empty list presized to 0 without touching the
     * database. Otherwise -1 is passed, so queryPinnedOptions uses the default list size.
     */
    public static List<MsgPinDbOption> queryPinnedMessages(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return new ArrayList<>(0);
        }
        return queryPinnedOptions(String.format(StringDecoder.decode(""),
                SqlStringUtils.escapeSqlString(sessionId)), -1);
    }

    /**
     * Same shape as queryUnreadCount, built from a different template; it returns 0 when there is
     * no row.
     */
    public static long queryMessageCountBySession(String sessionId, SessionTypeEnum type) {
        String sql = String.format(StringDecoder.decode(""),
                SqlStringUtils.escapeSqlString(sessionId), Integer.valueOf(type.getValue()));
        Cursor query = getDatabase().rawQuery(sql);
        long j = 0L;
        if (query != null) {
            if (query.moveToNext()) {
                j = query.getLong(0);
            }
            if (!query.isClosed()) {
                query.close();
            }
        }
        return j;
    }

    /**
     * Removes the message and also updates the session through removeMessage's updateSession path.
     */
    public static void deleteMessage(MessageInfo messageInfo) {
        removeMessage(messageInfo, true);
    }

    /**
     * A negative capacity leaves the list at its default size.
     */
    private static List<MsgPinDbOption> queryPinnedOptions(String sql, int capacity) {
        // Each row supplies four text columns followed by create and update times to
        // MsgPinDbOption. A null cursor returns the list created above.
        Cursor cursor = getDatabase().rawQuery(sql);
        ArrayList<MsgPinDbOption> list;
        if (capacity < 0) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>(capacity);
        }
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            String string = cursor.getString(0);
            String string1 = cursor.getString(1);
            String string2 = cursor.getString(2);
            String string3 = cursor.getString(3);
            long createTime = cursor.getLong(4);
            long updateTime = cursor.getLong(5);
            list.add(new MsgPinDbOption(string, string1, string2, string3, createTime, updateTime));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Escaped session id and numeric type are placed between three decoded fragments.
     */
    public static void clearUnreadCount(String sessionId, SessionTypeEnum type) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(sessionId)
                + StringDecoder.decode("") + type.getValue() + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Null or empty input does nothing. The sessionId argument is written with every comment,
     * followed by escaped from-account, reply type, time and escaped ext. All statements run in
     * one transaction.
     */
    public static void saveQuickComments(String sessionId, List<QuickCommentOption> quickCommentOptions) {
        if (quickCommentOptions != null && !quickCommentOptions.isEmpty()) {
            String prefix = StringDecoder.decode("");
            getDatabase().beginTransaction();
            try {
                for (QuickCommentOption next : quickCommentOptions) {
                    StringBuilder sb = new StringBuilder(prefix);
                    sb.append(StringDecoder.decode(""));
                    sb.append(SqlStringUtils.escapeSqlString(sessionId));
                    sb.append(StringDecoder.decode(""));
                    sb.append(SqlStringUtils.escapeSqlString(next.getFromAccount()));
                    sb.append(StringDecoder.decode(""));
                    sb.append(next.getReplyType());
                    sb.append(StringDecoder.decode(""));
                    sb.append(next.getTime());
                    sb.append(StringDecoder.decode(""));
                    sb.append(SqlStringUtils.escapeSqlString(next.getExt()));
                    sb.append(StringDecoder.decode(""));
                    getDatabase().execSql(sb.toString());
                }
                getDatabase().setTransactionSuccessful();
            } finally {
                getDatabase().endTransaction();
            }
        }
    }

    /** The quick-comment table; its name is hidden like the SQL of saveQuickComments and queryQuickComments. */
    private static final String QUICK_COMMENT_TABLE = StringDecoder.decode("");

    /** Deletes one account's quick comment of a reply type on the message. */
    public static void deleteQuickComment(String uuid, String fromAccount, long replyType) {
        // The values are passed as bind arguments instead of going through escapeSqlString, and
        // replyType is autoboxed into the Object array.
        getDatabase().execSql("DELETE FROM " + QUICK_COMMENT_TABLE + " WHERE uuid = ? AND from_account = ? AND reply_type = ?",
                new Object[]{uuid, fromAccount, replyType});
    }

    /** Deletes all quick comments kept for the message (before the server's full list replaces them). */
    public static void deleteRecentContact(String uuid) {
        // Uses the same bind-argument form as deleteQuickComment, but with only the uuid to match.
        getDatabase().execSql("DELETE FROM " + QUICK_COMMENT_TABLE + " WHERE uuid = ?", new Object[]{uuid});
    }

    /**
     * True only when a first row exists and its first integer column is positive.
     */
    public static boolean hasUnreadSession(String account, SessionTypeEnum sessionTypeEnum) {
        String sql = String.format(StringDecoder.decode(""),
                SqlStringUtils.escapeSqlString(account), Integer.valueOf(sessionTypeEnum.getValue()));
        Cursor b = getDatabase().rawQuery(sql);
        return b != null && b.moveToNext() && b.getInt(0) > 0;
    }

    /**
     * Escaped session id and numeric type go between three decoded fragments.
     */
    public static void deleteRecentSession(String sessionId, SessionTypeEnum type) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(sessionId)
                + StringDecoder.decode("") + type.getValue() + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * The type is appended once and sTime twice, followed by aID1 and finally the row id.
     * updateMessageStatus uses this path only when sTime is positive.
     */
    private static void updateSessionTime(long id, int type, long sTime, long aID1) {
        String sql = StringDecoder.decode("") + type
                + StringDecoder.decode("") + sTime + StringDecoder.decode("") + sTime
                + StringDecoder.decode("") + aID1 + StringDecoder.decode("")
                + id + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * A single statement built around the escaped session id.
     */
    public static void markSessionDeleted(String sessionId) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(sessionId)
                + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Both the status and the row id are plain numbers, so nothing is escaped.
     */
    public static void updateStatusById(long id, int status) {
        String sql = StringDecoder.decode("") + status
                + StringDecoder.decode("") + id + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Writes the message's local extension JSON, escaped, against its stored row id; the row id
     * must already be set.
     */
    public static void updateMessageKey(MessageInfo messageInfo) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(messageInfo.getLocalExtensionJson())
                + StringDecoder.decode("") + messageInfo.getMessageId() + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * The escaped text comes first and the numeric status after it.
     */
    public static void updateSessionStatus(String str, int status) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(str)
                + StringDecoder.decode("") + status + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Runs one statement with the escaped session id, numeric type and sTime, then
     * clearSessionMark for the same session. clearSessionMessages passes the current time here.
     */
    private static void updateRecentTime(String sessionId, SessionTypeEnum type, long sTime) {
        String part1 = StringDecoder.decode("");
        String part2 = StringDecoder.decode("");
        String part3 = StringDecoder.decode("");
        String escaped = SqlStringUtils.escapeSqlString(sessionId);
        String part4 = StringDecoder.decode("");
        int value = type.getValue();
        String part5 = StringDecoder.decode("");
        String part6 = StringDecoder.decode("");
        getDatabase().execSql(part1 + part2 + part3 + escaped + part4 + value + part5 + sTime + part6);
        // Runs after the update above, so the mark is cleared only once the time has been written.
        clearSessionMark(sessionId, type);
    }

    /**
     * removeMessage passes the message uuid as the first argument and the session id as the
     * second. Both are escaped and followed by the numeric type.
     */
    private static void updateSessionTag(String sessionId, String str, SessionTypeEnum type) {
        String part1 = StringDecoder.decode("");
        String part2 = StringDecoder.decode("");
        String part3 = StringDecoder.decode("");
        String escapedId = SqlStringUtils.escapeSqlString(sessionId);
        String part4 = StringDecoder.decode("");
        String escapedStr = SqlStringUtils.escapeSqlString(str);
        String part5 = StringDecoder.decode("");
        int value = type.getValue();
        String part6 = StringDecoder.decode("");
        getDatabase().execSql(part1 + part2 + part3 + escapedId + part4 + escapedStr + part5 + value + part6);
    }

    /**
     * Appends one assignment fragment for each non-null part: status, attach status and attachment
     * JSON. The updated flag records whether any part was added. When all three are null, no
     * statement is run. Otherwise the row is matched by the escaped uuid.
     */
    public static void updateMessageState(MessageInfo messageInfo) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(StringDecoder.decode(""));
        boolean updated = false;
        if (messageInfo.getStatus() != null) {
            sqlBuilder.append(StringDecoder.decode(""));
            sqlBuilder.append(messageInfo.getStatus().getValue());
            sqlBuilder.append(StringDecoder.decode(""));
            updated = true;
        }
        if (messageInfo.getAttachStatus() != null) {
            sqlBuilder.append(StringDecoder.decode(""));
            sqlBuilder.append(messageInfo.getAttachStatus().getValue());
            sqlBuilder.append(StringDecoder.decode(""));
            updated = true;
        }
        if (messageInfo.getAttachment() != null) {
            sqlBuilder.append(StringDecoder.decode(""));
            // The attachment is serialized with toJson(false) and escaped before it is placed in
            // the text.
            sqlBuilder.append(SqlStringUtils.escapeSqlString(messageInfo.getAttachment().toJson(false)));
            sqlBuilder.append(StringDecoder.decode(""));
            updated = true;
        }
        if (updated) {
            // drop the trailing separator
            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
            // The match on the uuid is appended only after the last character of the final
            // assignment has been removed.
            StringBuilder sb = sqlBuilder.append(StringDecoder.decode(""))
                    .append(SqlStringUtils.escapeSqlString(messageInfo.getUuid()))
                    .append(StringDecoder.decode(""));
            getDatabase().execSql(sb.toString());
        }
    }

    /**
     * Same construction as queryMessagesByUuids: the first id has no separator, later ids are
     * prefixed by it, and the list sits between an opening and a closing fragment.
     */
    public static List<IMMessage> queryMessagesByIdList(List<String> list) {
        StringBuilder uids = new StringBuilder();
        uids.append(StringDecoder.decode(""));
        boolean first = true;
        for (String uid : list) {
            if (first) {
                uids.append(SqlStringUtils.escapeSqlString(uid));
                uids.append(StringDecoder.decode(""));
                first = false;
            } else {
                uids.append(StringDecoder.decode(""));
                uids.append(SqlStringUtils.escapeSqlString(uid));
                uids.append(StringDecoder.decode(""));
            }
        }
        uids.append(StringDecoder.decode(""));
        return queryMessagesBySql(StringDecoder.decode("") + getMessageTableName()
                + StringDecoder.decode("") + uids.toString());
    }

    /**
     * Wraps a single info in a one-element list so it goes through the batch path and its
     * transaction; a null info is then skipped by that loop.
     */
    public static void saveStickTopSession(StickTopSessionInfo stickTopSessionInfo) {
        List<StickTopSessionInfo> arrayList = new ArrayList<>(1);
        arrayList.add(stickTopSessionInfo);
        saveStickTopSessions(arrayList);
    }

    /**
     * The time is appended as a number between two decoded fragments.
     */
    public static void deleteByTime(long end) {
        String sql = StringDecoder.decode("") + end + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Column 0 is read as the session text and column 1 as the time for MessageReceipt.
     */
    private static MessageReceipt readMessageReceipt(Cursor cursor) {
        return new MessageReceipt(cursor.getString(0), cursor.getLong(1));
    }

    /**
     * Adds the start and end times, then each array joined with a separator placed only before the
     * second and later items. For attach statuses {2, 5} the text is 2, separator, 5. An empty
     * array leaves nothing between its two fragments. Every result is cast to MessageInfo, which
     * holds because queryMessagesBySql creates only MessageInfo objects.
     */
    public static List<MessageInfo> queryMessagesByFilter(long sTime, long eTime, int[] exceptAttachmentStatuses,
            int[] exceptStatuses) {
        StringBuilder condition = new StringBuilder();
        condition.append(StringDecoder.decode(""));
        condition.append(getMessageTableName());
        condition.append(StringDecoder.decode(""));
        condition.append(StringDecoder.decode(""));
        condition.append(sTime);
        condition.append(StringDecoder.decode(""));
        condition.append(StringDecoder.decode(""));
        condition.append(eTime);
        condition.append(StringDecoder.decode(""));
        condition.append(StringDecoder.decode(""));
        for (int i = 0; i < exceptAttachmentStatuses.length; i++) {
            if (i > 0) {
                condition.append(StringDecoder.decode(""));
            }
            condition.append(exceptAttachmentStatuses[i]);
        }
        condition.append(StringDecoder.decode(""));
        condition.append(StringDecoder.decode(""));
        condition.append(StringDecoder.decode(""));
        for (int i2 = 0; i2 < exceptStatuses.length; i2++) {
            if (i2 > 0) {
                condition.append(StringDecoder.decode(""));
            }
            condition.append(exceptStatuses[i2]);
        }
        condition.append(StringDecoder.decode("")).append(StringDecoder.decode(""));
        List<MessageInfo> messageInfos = new ArrayList<>();
        // The cast cannot fail here, since every IMMessage returned by queryMessagesBySql is built
        // as a MessageInfo.
        for (IMMessage message : queryMessagesBySql(condition.toString())) {
            messageInfos.add((MessageInfo) message);
        }
        return messageInfos;
    }

    /**
     * Maps nine columns by position. Unread is true only for a stored 1. The attach object is
     * parsed from the text that has just been set, so setAttach has to run before
     * SystemAttachParser.parse.
     */
    private static SystemMessage readSystemMessage(Cursor cursor) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setMessageId(cursor.getLong(0));
        systemMessage.setTargetId(cursor.getString(1));
        systemMessage.setFromAccount(cursor.getString(2));
        systemMessage.setType(cursor.getInt(3));
        systemMessage.setTime(cursor.getLong(4));
        systemMessage.setStatus(SystemMessageStatus.statusOfValue(cursor.getInt(5)));
        systemMessage.setContent(cursor.getString(6));
        systemMessage.setAttach(cursor.getString(7));
        systemMessage.setUnread(cursor.getInt(8) == 1);
        // Parsing reads back getAttach(), so it has to stay after the setAttach call above.
        systemMessage.setAttachObject(SystemAttachParser.parse(systemMessage.getAttach()));
        return systemMessage;
    }

    /**
     * A null or empty key does nothing. Otherwise the escaped key is formatted into a decoded
     * template.
     */
    public static void deleteRecordByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String sql = String.format(StringDecoder.decode(""), SqlStringUtils.escapeSqlString(key));
        getDatabase().execSql(sql);
    }

    /**
     * The row id is a plain number between two fragments.
     */
    public static void deleteById(long id) {
        String sql = StringDecoder.decode("") + id + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * A fixed statement with no parameters.
     */
    public static void clearMessageRecords() {
        String sql = StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Column 0 is the key and columns 1 and 2 are the two times, in the same order
     * saveSessionRecords writes key, beginTime and endTime.
     */
    private static StickTopRecord readSessionRecord(Cursor cursor) {
        return new StickTopRecord(cursor.getString(0), cursor.getLong(1), cursor.getLong(2));
    }

    /**
     * Returns the first column of the first row, or 0 when there is no cursor or row.
     * isSessionMarkedSince treats 0 as not marked.
     */
    public static long querySessionMarkTime(String sessionId, SessionTypeEnum type) {
        String part1 = StringDecoder.decode("");
        String part2 = StringDecoder.decode("");
        String part3 = StringDecoder.decode("");
        String part4 = StringDecoder.decode("");
        int value = type.getValue();
        Cursor cursor = getDatabase().rawQuery(part1 + part2 + SqlStringUtils.escapeSqlString(sessionId) + part3
                + part4 + value);
        if (cursor != null && cursor.moveToNext()) {
            return cursor.getLong(0);
        }
        return 0L;
    }

    /**
     * The text ends with the numeric aID, appended after two fragments that follow the escaped
     * session id and type.
     */
    static ArrayList<IMMessage> queryMessagesAfter(String str, SessionTypeEnum type, long aID) {
        return queryMessagesBySql(StringDecoder.decode("") + getMessageTableName() + StringDecoder.decode("")
                + SqlStringUtils.escapeSqlString(str) + StringDecoder.decode("") + type.getValue()
                + StringDecoder.decode("") + StringDecoder.decode("") + aID);
    }

    /**
     * Logs the session id and time through NimLogger's trace method, then runs one statement with
     * the escaped id, type value and sTime.
     */
    static void updateSessionLastTime(String sessionId, SessionTypeEnum type, long sTime) {
        NimLogger.logTrace(StringDecoder.decode("") + sessionId + StringDecoder.decode("") + sTime);
        String part1 = StringDecoder.decode("");
        String part2 = StringDecoder.decode("");
        String part3 = StringDecoder.decode("");
        String escaped = SqlStringUtils.escapeSqlString(sessionId);
        String part4 = StringDecoder.decode("");
        int value = type.getValue();
        String part5 = StringDecoder.decode("");
        String part6 = StringDecoder.decode("");
        getDatabase().execSql(part1 + part2 + part3 + escaped + part4 + value + part5 + sTime + part6);
    }

    /**
     * The second argument is written before the first: str2 is placed first in the statement and
     * str is the one used in the later part.
     */
    public static void updateSessionExt(String str, String str2) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(str2)
                + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(str) + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Packs records into multi-row statements. The first row of each batch starts with one decoded
     * fragment and later rows with another, which is chosen by whether the builder is empty. A
     * batch is executed as soon as it passes 10000 characters. For rows of 40 characters, the
     * 251st row makes 10040 and triggers the write. No transaction is opened, so batches already
     * written stay even if a later one fails.
     */
    public static void saveSessionRecords(List<StickTopRecord> list) {
        String prefix = StringDecoder.decode("");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            StickTopRecord record = list.get(i);
            if (builder.length() == 0) {
                builder.append(StringDecoder.decode(""));
            } else {
                builder.append(StringDecoder.decode(""));
            }
            builder.append(SqlStringUtils.escapeSqlString(record.key));
            builder.append(StringDecoder.decode(""));
            builder.append(record.beginTime);
            builder.append(StringDecoder.decode(""));
            builder.append(record.endTime);
            builder.append(StringDecoder.decode(""));
            // write in batches to keep single statements short
            if (builder.length() > 10000) {
                getDatabase().execSql(prefix + builder);
                // A new builder makes the next record start a fresh batch with the leading
                // fragment.
                builder = new StringBuilder();
            }
        }
        // Writes the last partial batch; an empty list executes nothing.
        if (builder.length() > 0) {
            getDatabase().execSql(prefix + builder);
        }
    }

    /**
     * Returns the first column of the first row, or 0 when there is none.
     */
    public static long queryRecordTime(String sessionId) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(sessionId)
                + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        long value = cursor != null && cursor.moveToNext() ? cursor.getLong(0) : 0L;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return value;
    }

    /**
     * Both values are escaped; the first one goes into the text before the second.
     */
    public static void updateSessionValue(String first, String second) {
        String part1 = StringDecoder.decode("");
        String part2 = StringDecoder.decode("");
        String part3 = StringDecoder.decode("");
        String escapedFirst = SqlStringUtils.escapeSqlString(first);
        String part4 = StringDecoder.decode("");
        String escapedSecond = SqlStringUtils.escapeSqlString(second);
        String part5 = StringDecoder.decode("");
        getDatabase().execSql(part1 + part2 + part3 + escapedFirst + part4 + escapedSecond + part5);
    }

    /**
     * Appends the escaped session id and type, two fragments, then limit, one more fragment and
     * finally time. queryLatestMessage calls it with time 0 and limit 1.
     */
    public static ArrayList<IMMessage> queryMessagesBySession(String sessionId, int type, long time, int limit) {
        return queryMessagesBySql(StringDecoder.decode("") + getMessageTableName() + StringDecoder.decode("")
                + SqlStringUtils.escapeSqlString(sessionId) + StringDecoder.decode("") + type
                + StringDecoder.decode("") + StringDecoder.decode("") + limit
                + StringDecoder.decode("") + time);
    }

    /**
     * The type is appended twice: once before the value and once after the escaped key.
     */
    public static void updateSessionCounts(String key, int type, int value) {
        String sql = StringDecoder.decode("") + type
                + StringDecoder.decode("") + value + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(key)
                + StringDecoder.decode("") + type + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Runs queryMessagesByTypes with no type filter and no toTime. The list is reversed whenever
     * the direction test and asc differ, that is QUERY_NEW with asc false or any other direction
     * with asc true.
     */
    public static ArrayList<IMMessage> queryMessagesOrdered(MessageInfo anchor, QueryDirectionEnum direction, int limit,
            boolean asc) {
        ArrayList<IMMessage> list = queryMessagesByTypes(null, anchor, 0L, direction, limit);
        // This parses as (direction == QUERY_NEW) != asc, since both operators have the same
        // precedence and group left to right.
        if (direction == QueryDirectionEnum.QUERY_NEW != asc) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Each row is mapped through readMessageReceipt. A null cursor gives an empty list.
     */
    public static List<MessageReceipt> queryAllMessageReceipts() {
        String sql = StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        List<MessageReceipt> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(readMessageReceipt(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same as queryMessagesOrdered, but it passes the type filter and toTime through to
     * queryMessagesByTypes.
     */
    public static ArrayList<IMMessage> queryMessagesByTypesOrdered(List<MsgTypeEnum> msgTypes, MessageInfo anchor,
            long toTime, QueryDirectionEnum direction, int limit, boolean asc) {
        ArrayList<IMMessage> list = queryMessagesByTypes(msgTypes, anchor, toTime, direction, limit);
        if (direction == QueryDirectionEnum.QUERY_NEW != asc) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Queries the anchor's session between two times. When the anchor has a positive row id, the
     * leading rows up to and including the anchor are dropped. If more than one row was dropped,
     * the query is rerun with anchorCount appended. For rows [m1, anchor, m3] the count is 2, the
     * list becomes [m3], and the rerun result replaces it.
     */
    public static ArrayList<IMMessage> queryMessagesInRange(MessageInfo anchor, long startTime, long endTime,
            boolean asc) {
        String sessionId = anchor.getSessionId();
        int value = anchor.getSessionType().getValue();
        long messageId = anchor.getMessageId();
        // A row id of 0 or less means the anchor was never stored, so no trimming is done.
        boolean hasAnchor = messageId > 0L;
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        builder.append(getMessageTableName());
        builder.append(StringDecoder.decode(""));
        builder.append(SqlStringUtils.escapeSqlString(sessionId));
        builder.append(StringDecoder.decode(""));
        builder.append(value);
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        builder.append(startTime);
        builder.append(StringDecoder.decode(""));
        builder.append(endTime);
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        ArrayList<IMMessage> list = queryMessagesBySql(builder.toString());
        if (hasAnchor) {
            // drop everything up to and including the anchor message
            int anchorCount = 0;
            // The count includes the anchor itself. If the anchor is not in the list, the count
            // equals the list size and every row is removed.
            for (IMMessage message : list) {
                anchorCount++;
                if (((MessageInfo) message).getMessageId() == anchor.getMessageId()) {
                    break;
                }
            }
            // Removes the first anchorCount entries, one at a time from the head.
            for (int i = 0; i <= anchorCount - 1; i++) {
                list.remove(0);
            }
            // When only the anchor was dropped (count 1), the trimmed list is returned as it is;
            // no second query runs.
            if (anchorCount > 1) {
                // Cuts the text from the last space inclusive before appending the decoded
                // fragment and the count. queryMessagesByTypes keeps that space by adding 1.
                builder.delete(builder.lastIndexOf(" "), builder.length());
                list = queryMessagesBySql(builder.append(StringDecoder.decode("")).append(anchorCount).toString());
            }
            return list;
        }
        return list;
    }

    /**
     * Adds an anchor-time bound always for QUERY_NEW, even when the time is 0, and for the other
     * direction only when the anchor time is positive. A positive toTime adds a second,
     * direction-specific bound. An optional type list and an order fragment chosen by direction
     * follow, then the limit.
     */
    public static ArrayList<IMMessage> queryMessagesByTypes(List<MsgTypeEnum> msgTypes, MessageInfo anchor,
            long toTime, QueryDirectionEnum direction, int limit) {
        String sessionId = anchor.getSessionId();
        int value = anchor.getSessionType().getValue();
        boolean hasAnchor = anchor.getMessageId() > 0L;
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        builder.append(getMessageTableName());
        builder.append(StringDecoder.decode(""));
        builder.append(SqlStringUtils.escapeSqlString(sessionId));
        builder.append(StringDecoder.decode(""));
        builder.append(value);
        builder.append(StringDecoder.decode(""));
        // Every direction other than QUERY_NEW follows the else branches below.
        boolean queryNew = direction == QueryDirectionEnum.QUERY_NEW;
        if (queryNew) {
            builder.append(StringDecoder.decode(""));
            builder.append(anchor.getTime());
        } else if (anchor.getTime() > 0L) {
            builder.append(StringDecoder.decode(""));
            builder.append(anchor.getTime());
        }
        if (toTime > 0L) {
            if (queryNew) {
                builder.append(StringDecoder.decode(""));
                builder.append(toTime);
            } else {
                builder.append(StringDecoder.decode(""));
                builder.append(toTime);
            }
        }
        // A null or empty type list adds no type condition.
        if (msgTypes != null && !msgTypes.isEmpty()) {
            String types = StringDecoder.decode("");
            for (MsgTypeEnum msgType : msgTypes) {
                // Each type value is followed by a separator fragment, and the substring below
                // removes the last character of the accumulated text.
                String joined = types + msgType.getValue();
                types = joined + StringDecoder.decode("");
            }
            // The list text is cut by one character and closed with a decoded fragment before it
            // joins the main query.
            builder.append(types.substring(0, types.length() - 1) + StringDecoder.decode(""));
        }
        builder.append(StringDecoder.decode(""));
        // The decoded fragment is chosen by direction, so ordering follows the query direction.
        builder.append(StringDecoder.decode(queryNew ? "" : ""));
        builder.append(StringDecoder.decode(""));
        // one extra row so the anchor message itself can be dropped
        builder.append(hasAnchor ? limit + 1 : limit);
        // With an anchor, at most limit + 1 rows come back before trimming.
        ArrayList<IMMessage> list = queryMessagesBySql(builder.toString());
        if (hasAnchor) {
            // Counts rows up to and including the anchor, as in queryMessagesInRange. If the
            // anchor is missing, the count equals the list size.
            int anchorCount = 0;
            for (IMMessage message : list) {
                anchorCount++;
                if (((MessageInfo) message).getMessageId() == anchor.getMessageId()) {
                    break;
                }
            }
            for (int i = 0; i <= anchorCount - 1; i++) {
                list.remove(0);
            }
            // On a rerun, everything after the last space is cut, and limit, a fragment and
            // anchorCount are appended. For limit 20 with the anchor third, the first query asks
            // for 21 rows, three are dropped, and the rerun carries 20 and 3.
            if (anchorCount > 1) {
                builder.delete(builder.lastIndexOf(" ") + 1, builder.length());
                list = queryMessagesBySql(builder.append(limit).append(StringDecoder.decode("")).append(anchorCount)
                        .toString());
            }
            return list;
        }
        return list;
    }

    /**
     * Adds an anchor-time clause only when that time is positive, then the type value, two
     * fragments and the limit last.
     */
    public static List<IMMessage> queryMessagesByMsgType(MsgTypeEnum msgType, IMMessage anchor, int limit) {
        String sessionId = anchor.getSessionId();
        int value = anchor.getSessionType().getValue();
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        builder.append(getMessageTableName());
        builder.append(StringDecoder.decode(""));
        builder.append(SqlStringUtils.escapeSqlString(sessionId));
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        builder.append(value);
        builder.append(StringDecoder.decode(""));
        if (anchor.getTime() > 0L) {
            builder.append(StringDecoder.decode(""));
            builder.append(anchor.getTime());
            builder.append(StringDecoder.decode(""));
        }
        return queryMessagesBySql(builder.append(StringDecoder.decode("")).append(msgType.getValue())
                .append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                .append(StringDecoder.decode("")).append(limit).toString());
    }

    /**
     * With a null time, only the type value and two fragments are appended, so the limit argument
     * is not used in that branch. With a time, the time comes before the type value and the limit
     * is appended last.
     */
    public static List<IMMessage> queryMessagesByMsgTypeGlobal(MsgTypeEnum msgType, Long time, int limit) {
        StringBuilder builder = new StringBuilder();
        if (time == null) {
            builder.append(StringDecoder.decode(""));
            builder.append(getMessageTableName());
            builder.append(StringDecoder.decode(""));
            builder.append(msgType.getValue());
            builder.append(StringDecoder.decode(""));
            builder.append(StringDecoder.decode(""));
        } else {
            builder.append(StringDecoder.decode(""));
            builder.append(getMessageTableName());
            builder.append(StringDecoder.decode(""));
            builder.append(time);
            builder.append(StringDecoder.decode(""));
            builder.append(msgType.getValue());
            builder.append(StringDecoder.decode(""));
            builder.append(StringDecoder.decode(""));
            builder.append(StringDecoder.decode(""));
            builder.append(limit);
        }
        return queryMessagesBySql(builder.toString());
    }

    /**
     * Like queryMessagesByMsgType, but the filter integer is appended right after the session
     * type. An anchor-time clause is added only when that time is positive.
     */
    public static ArrayList<IMMessage> queryMessagesByMsgTypeFiltered(MsgTypeEnum msgType, IMMessage anchor, int limit,
            int filter) {
        String sessionId = anchor.getSessionId();
        int value = anchor.getSessionType().getValue();
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        builder.append(getMessageTableName());
        builder.append(StringDecoder.decode(""));
        builder.append(SqlStringUtils.escapeSqlString(sessionId));
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        builder.append(value);
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        builder.append(filter);
        if (anchor.getTime() > 0L) {
            builder.append(StringDecoder.decode(""));
            builder.append(anchor.getTime());
            builder.append(StringDecoder.decode(""));
        }
        return queryMessagesBySql(builder.append(StringDecoder.decode("")).append(msgType.getValue())
                .append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                .append(StringDecoder.decode("")).append(limit).toString());
    }

    /**
     * Returns the message only when exactly one row matched the id; otherwise it returns null.
     */
    public static IMMessage queryMessageById(long id) {
        List<IMMessage> list = queryMessagesBySql(StringDecoder.decode("") + getMessageTableName()
                + StringDecoder.decode("") + id + StringDecoder.decode(""));
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * asc chooses between two decoded order fragments; offset and then limit are appended after
     * them.
     */
    public static ArrayList<IMMessage> queryMessagesPaged(int offset, int limit, boolean asc) {
        return queryMessagesBySql(new StringBuilder().append(StringDecoder.decode("")).append(getMessageTableName())
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(asc ? "" : "")).append(StringDecoder.decode(""))
                .append(offset).append(StringDecoder.decode("")).append(limit).toString());
    }

    /**
     * Returns -1 when the cursor is null or has no row, and the first integer column otherwise.
     */
    public static int querySingleInt() {
        String sql = StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int value = -1;
        if (cursor == null) {
            return -1;
        }
        if (cursor.moveToNext()) {
            value = cursor.getInt(0);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return value;
    }

    /**
     * The condition text is inserted as given, without escaping, so callers must pass text that is
     * ready to be part of the statement. flag chooses which decoded fragment fills the column
     * slot. Returns 0 when there is no row.
     */
    public static int countMessages(String condition, boolean flag) {
        String column = StringDecoder.decode(flag ? "" : "");
        String sql = StringDecoder.decode("") + column
                + StringDecoder.decode("") + condition + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Asks for one row with time 0 and returns it only if exactly one came back.
     */
    public static IMMessage queryLatestMessage(String sessionId, int type) {
        ArrayList<IMMessage> list = queryMessagesBySession(sessionId, type, 0L, 1);
        if (list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * The two literal empty strings add nothing to the text. The result counts only when exactly
     * one row is returned; otherwise it is null.
     */
    public static IMMessage queryMessageByCondition(String sessionId, int type, int value) {
        ArrayList<IMMessage> list = queryMessagesBySql(StringDecoder.decode("") + getMessageTableName()
                + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(sessionId)
                + StringDecoder.decode("") + type
                + StringDecoder.decode("") + value + StringDecoder.decode("")
                + StringDecoder.decode("") + ""
                + StringDecoder.decode("") + "");
        if (list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Adds a direction-specific anchor-time clause only when that time is positive. Optional
     * sender accounts are escaped and wrapped one by one, and the final character is replaced by a
     * closing fragment. The keyword goes through escapeLikeString, not escapeSqlString. Direction
     * also chooses the order fragment, and the limit comes last.
     */
    public static List<IMMessage> searchSessionMessages(String keyword, List<String> fromAccounts, IMMessage anchor,
            QueryDirectionEnum direction, int limit) {
        String sessionId = anchor.getSessionId();
        int value = anchor.getSessionType().getValue();
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        builder.append(getMessageTableName());
        builder.append(StringDecoder.decode(""));
        builder.append(SqlStringUtils.escapeSqlString(sessionId));
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        builder.append(value);
        builder.append(StringDecoder.decode(""));
        boolean queryNew = direction == QueryDirectionEnum.QUERY_NEW;
        if (anchor.getTime() > 0L) {
            if (queryNew) {
                builder.append(StringDecoder.decode(""));
                builder.append(anchor.getTime());
                builder.append(StringDecoder.decode(""));
            } else {
                builder.append(StringDecoder.decode(""));
                builder.append(anchor.getTime());
                builder.append(StringDecoder.decode(""));
            }
        }
        builder.append(StringDecoder.decode(""));
        if (fromAccounts != null && fromAccounts.size() > 0) {
            builder.append(StringDecoder.decode(""));
            for (String account : fromAccounts) {
                builder.append(StringDecoder.decode(""));
                builder.append(SqlStringUtils.escapeSqlString(account));
                builder.append(StringDecoder.decode(""));
            }
            // Replaces only the last character of the text, which closes the account list after
            // the final account.
            builder.replace(builder.length() - 1, builder.length(), StringDecoder.decode(""));
        }
        // The keyword is escaped with escapeLikeString, unlike the other text values, which use
        // escapeSqlString.
        return queryMessagesBySql(builder.append(StringDecoder.decode("")).append(SqlStringUtils.escapeLikeString(keyword))
                .append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                .append(StringDecoder.decode(queryNew ? "" : "")).append(StringDecoder.decode(""))
                .append(limit).toString());
    }

    /**
     * Same sender and keyword handling as searchSessionMessages, but without any session
     * condition. A time clause is added only when time is positive, and the order fragment is
     * fixed.
     */
    public static List<IMMessage> searchAllMessages(String keyword, List<String> fromAccounts, long time, int limit) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        builder.append(getMessageTableName());
        builder.append(StringDecoder.decode(""));
        if (time > 0L) {
            builder.append(StringDecoder.decode(""));
            builder.append(time);
            builder.append(StringDecoder.decode(""));
        }
        builder.append(StringDecoder.decode(""));
        if (fromAccounts != null && fromAccounts.size() > 0) {
            builder.append(StringDecoder.decode(""));
            for (String account : fromAccounts) {
                builder.append(StringDecoder.decode(""));
                builder.append(SqlStringUtils.escapeSqlString(account));
                builder.append(StringDecoder.decode(""));
            }
            builder.replace(builder.length() - 1, builder.length(), StringDecoder.decode(""));
        }
        return queryMessagesBySql(builder.append(StringDecoder.decode("")).append(SqlStringUtils.escapeLikeString(keyword))
                .append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                .append(StringDecoder.decode("")).append(limit).toString());
    }

    /**
     * Built from the escaped session id and numeric type; returns the first matching row as a
     * MessageRecord, or null.
     */
    public static MessageRecord queryRecentContactBySessionId(String str, SessionTypeEnum type) {
        return queryRecentContactBySql(StringDecoder.decode("")
                + StringDecoder.decode("")
                + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(str)
                + StringDecoder.decode("") + StringDecoder.decode("") + type.getValue()
                + StringDecoder.decode(""));
    }

    /**
     * The limit is appended as a plain number at the end of a fixed query.
     */
    public static List<RecentContact> queryRecentContactsLimit(int limit) {
        return queryRecentContactsBySql(StringDecoder.decode("") + limit);
    }

    /**
     * Reads positions 0 to 11 in the order insertRecentContact writes them. Any exception is
     * printed and the partly filled record is still returned, keeping every field set before the
     * failing column.
     */
    private static MessageRecord readRecentContact(Cursor cursor) {
        MessageRecord record = new MessageRecord();
        try {
            record.setContactId(cursor.getString(0));
            record.setFromAccount(cursor.getString(1));
            record.setRecentMessageId(cursor.getString(2));
            record.setMsgStatus(MsgStatusEnum.statusOfValue(cursor.getInt(3)));
            record.setUnreadCount(cursor.getInt(4));
            record.setContent(cursor.getString(5));
            record.setTime(cursor.getLong(6));
            record.setSessionType(SessionTypeEnum.typeOfValue(cursor.getInt(7)));
            record.setTag(cursor.getLong(8));
            record.setMsgTypeValue(cursor.getInt(9));
            record.setAttachmentJson(cursor.getString(10));
            record.setExtensionJson(cursor.getString(11));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Two escaped strings are followed by the numeric type, which is appended last. Returns 0 when
     * there is no row.
     */
    public static int countByAccountAndSession(String first, String second, SessionTypeEnum type) {
        String sql = StringDecoder.decode("")
                + SqlStringUtils.escapeSqlString(first) + StringDecoder.decode("")
                + SqlStringUtils.escapeSqlString(second) + StringDecoder.decode("") + type.getValue();
        Cursor cursor = getDatabase().rawQuery(sql);
        return cursor != null && cursor.moveToNext() ? cursor.getInt(0) : 0;
    }

    /**
     * A positive sTime goes through updateSessionTime, which writes status, sTime and aID1.
     * Otherwise only the status is written by row id, and aID1 is ignored.
     */
    public static void updateMessageStatus(long id, int status, long sTime, long aID1) {
        if (sTime > 0L) {
            updateSessionTime(id, status, sTime, aID1);
        } else {
            updateStateById(id, status);
        }
    }

    /**
     * The escaped value comes first and the row id last.
     */
    public static void updateFieldById(long id, String value) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(value)
                + StringDecoder.decode("") + id + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Both the state and the row id are plain numbers.
     */
    public static void updateStateById(long id, int state) {
        String sql = StringDecoder.decode("") + state
                + StringDecoder.decode("") + id + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * A time of 0 or less uses a two-argument template with status and key. A positive time uses a
     * three-argument template with time placed between status and key.
     */
    public static void updateStatusByKey(String key, int status, long time) {
        String sql = time <= 0L
                ? String.format(StringDecoder.decode(""), Integer.valueOf(status), SqlStringUtils.escapeSqlString(key))
                : String.format(StringDecoder.decode(""), Integer.valueOf(status), Long.valueOf(time),
                        SqlStringUtils.escapeSqlString(key));
        getDatabase().execSql(sql);
    }

    /**
     * The boolean is written as 1 or 0 and the row id is formatted after it.
     */
    public static void updateFlagById(long id, boolean flag) {
        String sql = String.format(StringDecoder.decode(""), Integer.valueOf(flag ? 1 : 0), Long.valueOf(id));
        getDatabase().execSql(sql);
    }

    /**
     * The count is appended first, followed by the escaped session id and the numeric type.
     */
    static void updateSessionCount(String sessionId, SessionTypeEnum type, int count) {
        String part1 = StringDecoder.decode("");
        String part2 = StringDecoder.decode("");
        String escaped = SqlStringUtils.escapeSqlString(sessionId);
        String part3 = StringDecoder.decode("");
        int value = type.getValue();
        String part4 = StringDecoder.decode("");
        getDatabase().execSql(part1 + count + part2 + escaped + part3 + value + part4);
    }

    /**
     * The extension map is serialized by ExtensionCodec.toJson and then escaped. The tag and
     * extension are written for the row matched by contact id and session type.
     */
    public static void updateRecentContactExtension(RecentContact recentContact) {
        String extension = SqlStringUtils.escapeSqlString(ExtensionCodec.toJson(recentContact.getExtension()));
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""))
                .append(recentContact.getTag()).append(StringDecoder.decode("")).append(extension)
                .append(StringDecoder.decode(""))
                .append(SqlStringUtils.escapeSqlString(recentContact.getContactId()))
                .append(StringDecoder.decode("")).append(recentContact.getSessionType().getValue())
                .append(StringDecoder.decode(""));
        getDatabase().execSql(sb.toString());
    }

    /**
     * Single-option form that writes time first, then server id, escaped session id and type; this
     * order differs from the batch in saveRoamMsgHasMoreOptions.
     */
    public static void saveRoamMsgHasMore(RoamMsgHasMoreOption roamMsgHasMoreOption) {
        StringBuilder sql = new StringBuilder(StringDecoder.decode(""));
        sql.append(roamMsgHasMoreOption.getTime());
        sql.append(StringDecoder.decode(""));
        sql.append(roamMsgHasMoreOption.getServerId());
        sql.append(StringDecoder.decode(""));
        sql.append(SqlStringUtils.escapeSqlString(roamMsgHasMoreOption.getSessionId()));
        sql.append(StringDecoder.decode(""));
        sql.append(roamMsgHasMoreOption.getSessionType().getValue());
        sql.append(StringDecoder.decode(""));
        getDatabase().execSql(sql.toString());
    }

    /**
     * A null record does nothing. All fields are written, and the id is appended last as the match
     * value.
     */
    public static void updateCollectInfo(CollectRecord collectRecord) {
        if (collectRecord == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""))
                .append(collectRecord.getType()).append(StringDecoder.decode(""))
                .append(SqlStringUtils.escapeSqlString(collectRecord.getData())).append(StringDecoder.decode(""))
                .append(SqlStringUtils.escapeSqlString(collectRecord.getExt())).append(StringDecoder.decode(""))
                .append(SqlStringUtils.escapeSqlString(collectRecord.getUniqueId()))
                .append(StringDecoder.decode("")).append(collectRecord.getCreateTime())
                .append(StringDecoder.decode("")).append(collectRecord.getUpdateTime())
                .append(StringDecoder.decode("")).append(collectRecord.getId()).append(StringDecoder.decode(""));
        getDatabase().execSql(sb.toString());
    }

    /**
     * Runs only when both uuid and key are non-empty. It writes ext and updateTime for the row
     * matched by uuid and key.
     */
    public static void updateMsgKeyExt(String uuid, String key, String ext, long updateTime) {
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(key)) {
            StringBuilder sb = new StringBuilder(StringDecoder.decode(""))
                    .append(SqlStringUtils.escapeSqlString(ext)).append(StringDecoder.decode(""))
                    .append(updateTime).append(StringDecoder.decode(""))
                    .append(SqlStringUtils.escapeSqlString(uuid)).append(StringDecoder.decode(""))
                    .append(SqlStringUtils.escapeSqlString(key)).append(StringDecoder.decode(""));
            getDatabase().execSql(sb.toString());
        }
    }

    /**
     * Requires a non-null type and a non-empty session id. It writes ext and updateTime for the
     * row matched by session id and type.
     */
    public static void updateStickTopSessionExt(String sessionId, SessionTypeEnum type, String ext, long updateTime) {
        if (type != null && !TextUtils.isEmpty(sessionId)) {
            StringBuilder sb = new StringBuilder(StringDecoder.decode(""))
                    .append(SqlStringUtils.escapeSqlString(ext)).append(StringDecoder.decode(""))
                    .append(updateTime).append(StringDecoder.decode(""))
                    .append(SqlStringUtils.escapeSqlString(sessionId)).append(StringDecoder.decode(""))
                    .append(type.getValue()).append(StringDecoder.decode(""));
            getDatabase().execSql(sb.toString());
        }
    }

    /**
     * Runs one statement keyed by the escaped uuid, optionally updates the session tag, and always
     * calls ChatRoomLoginManager.removeMessage with the row id. Unlike indexMessage, this call is
     * not guarded by isEnabled.
     */
    public static void removeMessage(MessageInfo messageInfo, boolean updateSession) {
        String sql = StringDecoder.decode("") + SqlStringUtils.escapeSqlString(messageInfo.getUuid())
                + StringDecoder.decode("");
        getDatabase().execSql(sql);
        if (updateSession) {
            // The uuid is passed as the first argument and the session id as the second, matching
            // updateSessionTag's parameter order.
            updateSessionTag(messageInfo.getUuid(), messageInfo.getSessionId(), messageInfo.getSessionType());
        }
        ChatRoomLoginManager.getInstance().removeMessage(messageInfo.getMessageId());
    }

    /**
     * Runs one statement for the session and type. When updateRecent is set, it then calls
     * updateRecentTime with the current time. ChatRoomLoginManager.removeSession is called in
     * every case.
     */
    public static void clearSessionMessages(String sessionId, SessionTypeEnum type, boolean updateRecent) {
        String sql = StringDecoder.decode("")
                + SqlStringUtils.escapeSqlString(sessionId) + StringDecoder.decode("") + type.getValue()
                + StringDecoder.decode("");
        getDatabase().execSql(sql);
        if (updateRecent) {
            updateRecentTime(sessionId, type, System.currentTimeMillis());
        }
        ChatRoomLoginManager.getInstance().removeSession(type, sessionId);
    }

    /**
     * The order is: main statement, then updateSyncTime (which saves the clear time and runs the
     * two clearRecentTables statements), then ChatRoomLoginManager.clearAll, then one more
     * statement only when clearExtra is set.
     */
    public static void clearAllMessages(boolean clearExtra) {
        String sql = StringDecoder.decode("");
        getDatabase().execSql(sql);
        updateSyncTime();
        ChatRoomLoginManager.getInstance().clearAll();
        if (clearExtra) {
            String extraSql = StringDecoder.decode("");
            getDatabase().execSql(extraSql);
        }
    }

    /**
     * Two escaped strings are followed by the time, which is appended last.
     */
    public static void updateValueWithTime(String first, String second, long time) {
        String sql = StringDecoder.decode("")
                + SqlStringUtils.escapeSqlString(first) + StringDecoder.decode("")
                + SqlStringUtils.escapeSqlString(second) + StringDecoder.decode("") + time;
        getDatabase().execSql(sql);
    }

    /**
     * Both key and value must be non-empty, so an empty value is never written and any previously
     * stored value stays.
     */
    public static void saveKeyValue(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            String sql = String.format(StringDecoder.decode(""), SqlStringUtils.escapeSqlString(key),
                    SqlStringUtils.escapeSqlString(value));
            getDatabase().execSql(sql);
        }
    }

    /**
     * Returns the uuids from column 0 of the result as a set. Null or empty input gives an empty
     * set without a query. Null messages and empty uuids are left out of the list.
     */
    public static Set<String> queryExistingUuids(Collection<MessageInfo> messages) {
        Set<String> uuids = new HashSet<>();
        if (messages != null && !messages.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            String separator = StringDecoder.decode("");
            for (MessageInfo messageInfo : messages) {
                if (messageInfo == null) {
                    continue;
                }
                String uuid = messageInfo.getUuid();
                if (TextUtils.isEmpty(uuid)) {
                    continue;
                }
                // The separator goes in front of every entry, and the substring below removes only
                // the first one.
                sb.append(separator);
                sb.append(StringDecoder.decode(""));
                sb.append(SqlStringUtils.escapeSqlString(uuid));
                sb.append(StringDecoder.decode(""));
            }
            // the leading separator is cut off
            String sql = StringDecoder.decode("")
                    + sb.substring(separator.length()) + StringDecoder.decode("");
            Cursor cursor = getDatabase().rawQuery(sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    uuids.add(cursor.getString(0));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return uuids;
    }

    /**
     * True only when a mark exists (positive time) that is at or after the given time. A mark at
     * 500 checked against 400 gives true; a missing mark (0) gives false.
     */
    public static boolean isSessionMarkedSince(String sessionId, SessionTypeEnum type, long time) {
        long markTime = querySessionMarkTime(sessionId, type);
        return markTime > 0L && markTime >= time;
    }

    /**
     * Writes eight values, taking the type from the argument rather than from the message. The row
     * id returned by insert is stored back on the message.
     */
    public static void insertSystemMessage(SystemMessage message, int type) {
        ContentValues values = new ContentValues(8);
        values.put(StringDecoder.decode(""), message.getTargetId());
        values.put(StringDecoder.decode(""), message.getFromAccount());
        values.put(StringDecoder.decode(""), Integer.valueOf(type));
        values.put(StringDecoder.decode(""), Long.valueOf(message.getTime()));
        values.put(StringDecoder.decode(""), Integer.valueOf(message.getStatus().getValue()));
        values.put(StringDecoder.decode(""), message.getContent());
        values.put(StringDecoder.decode(""), message.getAttach());
        // The unread flag is put as a Boolean, while readSystemMessage treats only an integer 1 as
        // unread.
        values.put(StringDecoder.decode(""), Boolean.valueOf(message.isUnread()));
        message.setMessageId(getDatabase().insert(StringDecoder.decode(""), null, values));
    }

    /**
     * The limit is appended before the offset.
     */
    public static ArrayList<SystemMessage> querySystemMessages(int offset, int limit) {
        String sql = StringDecoder.decode("")
                + limit + StringDecoder.decode("") + offset;
        Cursor cursor = getDatabase().rawQuery(sql);
        ArrayList<SystemMessage> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(readSystemMessage(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same as querySystemMessages with the joined type values added, so the type list must not be
     * empty.
     */
    public static ArrayList<SystemMessage> querySystemMessagesByType(List<SystemMessageType> types, int offset,
            int limit) {
        String sql = StringDecoder.decode("")
                + joinSystemMessageTypes(types) + StringDecoder.decode("") + limit
                + StringDecoder.decode("") + offset;
        Cursor cursor = getDatabase().rawQuery(sql);
        ArrayList<SystemMessage> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(readSystemMessage(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The status enum is written by its integer value for the given row id.
     */
    public static void updateSystemMessageStatus(long id, SystemMessageStatus status) {
        String sql = StringDecoder.decode("") + status.getValue()
                + StringDecoder.decode("") + id + StringDecoder.decode("");
        getDatabase().execSql(sql);
    }

    /**
     * Five decoded pieces around the escaped session id and the receipt time form one statement.
     */
    public static void saveMessageReceipt(MessageReceipt receipt) {
        String part1 = StringDecoder.decode("");
        String part2 = StringDecoder.decode("");
        String part3 = StringDecoder.decode("");
        String escaped = SqlStringUtils.escapeSqlString(receipt.getSessionId());
        String part4 = StringDecoder.decode("");
        long time = receipt.getTime();
        String part5 = StringDecoder.decode("");
        getDatabase().execSql(part1 + part2 + part3 + escaped + part4 + time + part5);
    }

    /**
     * Merges acked and not-acked accounts into one list, lowercases each with the default locale,
     * sorts them and stores them as one JSON array, with ackState as the fourth value. Because
     * queryTeamMsgAckInfo pairs flag i with array element i, this sorted order matters. For ack
     * [Bob] and unack [alice] the array is [alice, bob].
     */
    public static void saveTeamMsgAckInfo(TeamMsgAckInfo info, String ackState) {
        List<String> accounts = new ArrayList<>();
        if (info.getAckAccountList() != null) {
            for (String account : info.getAckAccountList()) {
                accounts.add(account.toLowerCase());
            }
        }
        if (info.getUnAckAccountList() != null) {
            for (String account : info.getUnAckAccountList()) {
                accounts.add(account.toLowerCase());
            }
        }
        // Sorting makes the stored order independent of the order in which the two lists were
        // given.
        Collections.sort(accounts);
        JSONArray array = new JSONArray();
        for (String account : accounts) {
            array.put(account);
        }
        ContentValues values = new ContentValues(4);
        values.put(StringDecoder.decode(""), info.getMsgId());
        values.put(StringDecoder.decode(""), info.getTeamId());
        values.put(StringDecoder.decode(""), array.toString());
        values.put(StringDecoder.decode(""), ackState);
        // Written with replace, so saving again for the same message goes through the same call
        // rather than a separate insert path.
        getDatabase().replace(StringDecoder.decode(""), null, values);
    }

    /**
     * Splits the accounts into acked and not acked ones by the flags decoded from the given bytes.
     */
    private static Pair<List<String>, List<String>> splitAckAccounts(byte[] bytes, List<String> accounts) {
        // Null bytes give null. Otherwise flags are built by BitUtils.toBooleanArray and account i
        // is acked when flag i is true. Any flags beyond the number of accounts are ignored.
        if (bytes == null) {
            return null;
        }
        boolean[] flags = BitUtils.toBooleanArray(bytes);
        // Fewer flags than accounts gives null, so the loop below never reads past the end of the
        // flag array.
        if (accounts != null && flags != null && accounts.size() <= flags.length) {
            List<String> acked = new ArrayList<>(accounts.size());
            List<String> unacked = new ArrayList<>(accounts.size());
            for (int i = 0; i < accounts.size(); i++) {
                String account = accounts.get(i);
                if (flags[i]) {
                    acked.add(account);
                } else {
                    unacked.add(account);
                }
            }
            return new Pair<>(acked, unacked);
        }
        return null;
    }

    /**
     * Formats escaped session id, type, start and end time into a template and runs it.
     * ChatRoomLoginManager.removeSessionRange then receives the same session and time range.
     */
    public static void deleteMessagesInRange(String sessionId, SessionTypeEnum type, long startTime, long endTime) {
        String sql = String.format(StringDecoder.decode(""),
                SqlStringUtils.escapeSqlString(sessionId), Integer.valueOf(type.getValue()), Long.valueOf(startTime),
                Long.valueOf(endTime));
        getDatabase().execSql(sql);
        ChatRoomLoginManager.getInstance().removeSessionRange(type, sessionId, startTime, endTime);
    }

    /**
     * Opens a second ExtraDatabaseHelper on a name built from the database prefix, a fragment and
     * targetId, with a helper instance created by reflection from DatabaseManager.helperClass. It
     * runs four fixed statements (the first embeds buildQuerySql(sourceId)), plus two more with
     * both ids when copySession is set. It then closes the helper, re-reads recent contacts
     * through MsgService and dispatches them.
     */
    public static void importFromDatabase(Context context, String sourceId, String targetId, boolean copySession) {
        try {
            BaseDatabaseHelper helper = new ExtraDatabaseHelper(context,
                    NimCore.getDatabasePrefix() + StringDecoder.decode("") + targetId, null,
                    DatabaseManager.helperClass.newInstance());
            // The first statement wraps the text from buildQuerySql, which carries the package
            // name and the escaped source id.
            helper.execSql(StringDecoder.decode("") + buildQuerySql(sourceId) + StringDecoder.decode(""));
            helper.execSql(StringDecoder.decode(""));
            helper.execSql(StringDecoder.decode(""));
            helper.execSql(StringDecoder.decode(""));
            // The two session statements run only when copySession is true and use both escaped
            // ids.
            if (copySession) {
                helper.execSql(StringDecoder.decode("") + SqlStringUtils.escapeSqlString(targetId)
                        + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(sourceId)
                        + StringDecoder.decode(""));
                helper.execSql(StringDecoder.decode("") + SqlStringUtils.escapeSqlString(targetId)
                        + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(sourceId)
                        + StringDecoder.decode(""));
            }
            // The helper is closed before recent contacts are read again through MsgService.
            helper.close();
            List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
            // When the blocking query returns null, no notification is sent.
            if (contacts == null) {
                return;
            }
            EventDispatcher.notifyRecentContacts(contacts);
        } catch (IllegalAccessException e) {
            NimLog.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } catch (InstantiationException e) {
            NimLog.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }
}
