/*
 * Static helpers that store and read FriendEntity rows through the main database helper, which
 * DatabaseManager supplies on each call. Every statement is a String.format or concatenation of
 * StringDecoder templates. Text values pass through SqlStringUtils escaping or quoting before they
 * are spliced in. Writes go through execSql and reads through rawQuery, and entity reads share
 * queryFriends, which maps cursor columns 0 to 9 onto a new FriendEntity. Single-item helpers such
 * as saveFriend and isFriend funnel into the batch writer and the single-account lookup.
 */
package com.netease.nimlib.friend;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.schema.base.SqlStringUtils;
import com.netease.nimlib.schema.DatabaseManager;
import com.netease.nimlib.schema.MainDatabaseHelper;
import com.netease.nimlib.sdk.friend.constant.FriendRelationship;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友数据存储
 */
public class FriendDao {

    /**
     * Wraps the one entity in a list so single and batch saves share one statement builder.
     */
    public static void saveFriend(FriendEntity friend) {
        List<FriendEntity> friends = new ArrayList<>(1);
        friends.add(friend);
        saveFriends(friends);
    }

    /**
     * A null or empty account returns null without touching the database.
     */
    public static FriendEntity queryFriend(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }

        String sql = String.format(StringDecoder.decode(""), accountColumn(), StringDecoder.decode(""), SqlStringUtils.escapeSqlString(account));
        List<FriendEntity> friends = queryFriends(sql);
        // Any count other than exactly one row yields null, so a missing account and a duplicated
        // one look the same to callers.
        return friends != null && friends.size() == 1 ? friends.get(0) : null;
    }

    /**
     * Unlike queryFriend, the account is not checked for emptiness; it is escaped and formatted
     * into the template as given.
     */
    public static void deleteFriend(String account) {
        String sql = String.format(StringDecoder.decode(""), StringDecoder.decode(""), SqlStringUtils.escapeSqlString(account));
        database().execSql(sql);
    }

    /**
     * 符合条件的account
     */
    public static ArrayList<String> queryAccounts(String isTempMute) {

        // The isTempMute argument goes into the template as given. Only column 0 of each returned
        // row is collected.
        String sql = String.format(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                isTempMute
        );

        ArrayList<String> accounts = new ArrayList<>();
        Cursor cs = database().rawQuery(sql);
        // A null cursor leaves the list empty, so callers get an empty list rather than null.
        if (cs != null) {
            while (cs.moveToNext()) {
                accounts.add(cs.getString(0));
            }
            if (!cs.isClosed()) {
                cs.close();
            }
        }

        return accounts;
    }

    public static void deleteAll() {
        String sql = String.format(StringDecoder.decode(""), StringDecoder.decode(""));
        database().execSql(sql);
    }

    /**
     * Builds one statement per batch: a fixed prefix that includes the account column, then one
     * value group per entity. Text fields are escaped, while the relation value and both
     * timestamps are appended as raw numbers.
     */
    public static void saveFriends(List<FriendEntity> friends) {
        String sqlPrefix = StringDecoder.decode("")
                + accountColumn() + StringDecoder.decode("");

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < friends.size(); i++) {
            FriendEntity friend = friends.get(i);
            // An empty builder marks the first group of a batch, which also holds right after a
            // flush. Each batch therefore opens with the first separator, and later groups use the
            // other one.
            if (builder.length() == 0) {
                builder.append(StringDecoder.decode(""));
            } else {
                builder.append(StringDecoder.decode(""));
            }

            builder.append(SqlStringUtils.escapeSqlString(friend.getAccount()));
            builder.append(StringDecoder.decode(""));
            builder.append(SqlStringUtils.escapeSqlString(friend.getNickname()));
            builder.append(StringDecoder.decode(""));
            builder.append(SqlStringUtils.escapeSqlString(friend.getComment()));
            builder.append(StringDecoder.decode(""));
            builder.append(friend.getRelationType().getValue());
            builder.append(StringDecoder.decode(""));
            builder.append(SqlStringUtils.escapeSqlString(friend.getAlias()));
            builder.append(StringDecoder.decode(""));
            builder.append(SqlStringUtils.escapeSqlString(friend.getExtension()));
            builder.append(StringDecoder.decode(""));
            builder.append(SqlStringUtils.escapeSqlString(friend.getRemark()));
            builder.append(StringDecoder.decode(""));
            builder.append(friend.getCreateTime());
            builder.append(StringDecoder.decode(""));
            builder.append(friend.getModifyTime());
            builder.append(StringDecoder.decode(""));
            builder.append(SqlStringUtils.escapeSqlString(friend.getServerExtension()));
            builder.append(StringDecoder.decode(""));

            // 分批次执行
            if (builder.length() > 10000) {
                // When the accumulated groups pass 10000 characters the batch is run and the
                // builder restarts. With groups of about 3000 characters, the fourth entity brings
                // the total to 12000 and triggers the write, and the rest go in later batches.
                String sql = sqlPrefix + builder;
                database().execSql(sql);
                builder = new StringBuilder();
            }
        }

        // Writes the tail batch; an empty input list leaves the builder empty, so no statement
        // runs.
        if (builder.length() > 0) {
            String sql = sqlPrefix + builder;
            database().execSql(sql);
        }
    }

    /**
     * True only when exactly one row exists and its relationship is not NOT_FRIEND; a missing or
     * duplicated row counts as not a friend.
     */
    public static boolean isFriend(String account) {
        FriendEntity friend = queryFriend(account);
        return friend != null && friend.getRelationship() != FriendRelationship.NOT_FRIEND;
    }

    /**
     * Both branches format an escaped account with the same argument shape and differ only in
     * their template pair; the chosen statement always runs.
     */
    public static void setFriendFlag(String account, boolean isFriend) {
        String sql;
        if (isFriend) {
            sql = String.format(StringDecoder.decode(""),
                    StringDecoder.decode(""), SqlStringUtils.escapeSqlString(account));
        } else {
            sql = String.format(StringDecoder.decode(""),
                    StringDecoder.decode(""), SqlStringUtils.escapeSqlString(account));
        }
        database().execSql(sql);
    }

    /**
     * The integer 0 is boxed for String.format as the template's second argument, and rows are
     * mapped by queryFriends.
     */
    public static ArrayList<FriendEntity> queryAllFriends() {
        String sql = String.format(StringDecoder.decode(""),
                StringDecoder.decode(""),
                Integer.valueOf(0)
        );

        return queryFriends(sql);
    }

    /**
     * Returns an empty list, not null, when there is no cursor. Otherwise the list is presized to
     * the row count and takes column 0 of each row.
     */
    public static ArrayList<String> queryAllAccounts() {
        String sql = String.format(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                Integer.valueOf(0)
        );

        Cursor cs = database().rawQuery(sql);
        if (cs == null) {
            return new ArrayList<>();
        }

        ArrayList<String> accounts = new ArrayList<>(cs.getCount());
        while (cs.moveToNext()) {
            accounts.add(cs.getString(0));
        }

        if (!cs.isClosed()) {
            cs.close();
        }

        return accounts;
    }

    /**
     * Column positions are fixed, so any template passed in must select fields in the order these
     * setters read them, positions 0 to 9. Returns an empty list, not null, when rawQuery gives no
     * cursor.
     */
    private static ArrayList<FriendEntity> queryFriends(String sql) {
        Cursor cs = database().rawQuery(sql);
        if (cs == null) {
            return new ArrayList<>();
        }

        ArrayList<FriendEntity> friendList = new ArrayList<>(cs.getCount());
        while (cs.moveToNext()) {
            FriendEntity teamMember = new FriendEntity();
            teamMember.setAccount(cs.getString(0));
            teamMember.setStatus(cs.getInt(1));
            teamMember.setFlags(cs.getInt(2));
            // The int is narrowed to a byte, so only its low eight bits survive; for example, 257
            // becomes 1.
            teamMember.setRelation((byte) cs.getInt(3));
            teamMember.setNickname(cs.getString(4));
            teamMember.setCreateTime(cs.getLong(5));
            teamMember.setComment(cs.getString(6));
            teamMember.setModifyTime(cs.getLong(7));
            teamMember.setVersion(cs.getLong(8));
            teamMember.setExtension(cs.getString(9));
            friendList.add(teamMember);
        }
        if (!cs.isClosed()) {
            cs.close();
        }

        return friendList;
    }

    public static List<FriendEntity> queryFriendsByAccount(String account) {
        // Unlike the other lookups, this one passes the account through quoteSqlString rather than
        // escapeSqlString, alongside the integer 0, and it may return several rows.
        String sql = String.format(StringDecoder.decode(""), StringDecoder.decode(""), Integer.valueOf(0), SqlStringUtils.quoteSqlString(account));

        return queryFriends(sql);
    }

    /**
     * Looks the helper up on every call, so each statement uses whatever main helper
     * DatabaseManager holds at that moment.
     */
    private static MainDatabaseHelper database() {
        return DatabaseManager.getInstance().getMainHelper();
    }

    /**
     * One source for the account column text, shared by queryFriend's template and the saveFriends
     * prefix.
     */
    private static String accountColumn() {
        return StringDecoder.decode("");
    }
}
