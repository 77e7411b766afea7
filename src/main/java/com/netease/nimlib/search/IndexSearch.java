/*
 * Runs keyword searches over the local message index in the extra database. A keyword is trimmed
 * and split on spaces, and each token is quoted into a raw SQL string that ends with a row limit.
 * searchInSession also filters by session id and session type value. queryRecords runs the SQL and
 * maps each cursor row into a NIMIndexRecord, so its column reads must follow the select list
 * built in the two search methods.
 */
package com.netease.nimlib.search;

import android.database.Cursor;

import com.dralefen.StringDecoder;
import com.netease.nimlib.schema.DatabaseManager;
import com.netease.nimlib.schema.ExtraDatabaseHelper;
import com.netease.nimlib.schema.base.SqlStringUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.search.index.IndexKeys;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地索引搜索
 */
public class IndexSearch {

    /**
     * 在数据库中搜索关键字
     * @param keyword 关键字
     * @return 结果
     */
    public static List<NIMIndexRecord> search(String keyword, int maxReturnCount) {
        // 拆分
        String[] mts = splitTokens(keyword);

        // Returns null here, while a query that runs but finds nothing returns an empty list from
        // queryRecords.
        if (mts == null || mts.length < 1) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        // The first token is appended alone so the joining text goes only between tokens; for
        // example, "hello world" gives one loop pass that adds the joiner and then "world".
        sb.append(SqlStringUtils.quoteSqlString(mts[0]));

        if (mts.length > 1) {
            for (int i = 1; i < mts.length; i++) {
                sb.append(StringDecoder.decode(""));
                sb.append(SqlStringUtils.quoteSqlString(mts[i]));
            }
        }

        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        // The limit is appended as a raw int, with no quoting.
        sb.append(maxReturnCount);
        return queryRecords(sb.toString());
    }

    /**
     * A null cursor yields an empty list. Columns 0 to 6 are read as subtype, data id, session
     * type, session id, time, content and count. type is fixed at 65536L, the same value
     * IndexKeys.toIndexRecord writes.
     */
    private static ArrayList<NIMIndexRecord> queryRecords(String sql) {
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor == null) {
            return new ArrayList<>();
        }

        ArrayList<NIMIndexRecord> resultList = new ArrayList<>();
        while (cursor.moveToNext()) {
            NIMIndexRecord NIMIndexRecord = new NIMIndexRecord();
            NIMIndexRecord.type = 65536L;
            NIMIndexRecord.subtype = cursor.getInt(0);
            NIMIndexRecord.dataid = cursor.getLong(1);
            // The id is rebuilt through IndexKeys.buildKey so that it matches the keys produced
            // for indexed messages.
            NIMIndexRecord.id = IndexKeys.buildKey(SessionTypeEnum.typeOfValue(cursor.getInt(2)), cursor.getString(3));
            NIMIndexRecord.time = cursor.getLong(4);
            NIMIndexRecord.content = cursor.getString(5);
            NIMIndexRecord.count = cursor.getInt(6);
            resultList.add(NIMIndexRecord);
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return resultList;
    }

    /**
     * 查询指定对话中的消息
     *
     * @param sessionType 会话类型
     * @param sessionId   会话Id
     * @param keyword     关键字
     * @param maxReturnCount 最大返回的数量
     */
    public static List<NIMIndexRecord> searchInSession(SessionTypeEnum sessionType, String sessionId, String keyword, int maxReturnCount) {
        // 拆分
        String[] mts = splitTokens(keyword);

        if (mts == null || mts.length < 1) {
            return null;
        }

        // 查询指定会话
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        // sessionId goes through escapeSqlString rather than quoteSqlString, so any quoting around
        // it comes from the surrounding decoded text.
        sb.append(SqlStringUtils.escapeSqlString(sessionId));
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        // The session type is written as its integer value, matching the first part of an
        // IndexKeys key.
        sb.append(sessionType.getValue());
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        sb.append(SqlStringUtils.quoteSqlString(mts[0]));

        if (mts.length > 1) {
            for (int i = 1; i < mts.length; i++) {
                sb.append(StringDecoder.decode(""));
                sb.append(SqlStringUtils.quoteSqlString(mts[i]));
            }
        }

        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        sb.append(maxReturnCount);
        return queryRecords(sb.toString());
    }

    /**
     * Splits on a single space, so consecutive spaces produce empty tokens; for example, "a  b"
     * becomes ["a", "", "b"].
     */
    private static String[] splitTokens(String key) {
        return key.trim().split(" ");
    }

    private static ExtraDatabaseHelper getDatabase() {
        return DatabaseManager.getInstance().getExtraHelper();
    }
}
