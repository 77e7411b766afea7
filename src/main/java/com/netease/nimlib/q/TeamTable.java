/*
 * Reads and writes team and team-member rows in the main database, fetching the helper from
 * DatabaseManager on every call instead of keeping it in a field. Each method builds a SQL
 * statement as a string from decoded fragments, values passed through SqlStringUtils and sometimes
 * a caller-given label, then runs it with execSQL or rawQuery. Most query methods read results by
 * column position into TeamInfo or TeamMemberRecord, close the cursor, and fall back to 0, null or
 * an empty list when nothing matches. Bulk saves split their rows into statements of roughly 10000
 * characters, and two methods group several statements into one transaction.
 */
package com.netease.nimlib.q;

import android.database.Cursor;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.schema.DatabaseManager;
import com.netease.nimlib.schema.DescriptorRegistry;
import com.netease.nimlib.schema.MainDatabaseHelper;
import com.netease.nimlib.schema.base.SqlStringUtils;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.util.log.NimLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeamTable {
    /**
     * Looks the helper up again on each call, so every statement uses whichever main helper
     * DatabaseManager holds at that moment; inside a transaction, the begin, work and end calls
     * each repeat this lookup.
     */
    private static final MainDatabaseHelper getDatabase() {
        return DatabaseManager.getInstance().getMainHelper();
    }

    /**
     * Maps one team row by column index, so every caller's select must list these 24 columns in
     * exactly this order, from 0 for the id to 23 for the mute mode; moving one column breaks
     * every team query at once.
     */
    private static TeamInfo cursorToTeamRecord(Cursor cursor) {
        TeamInfo teamInfo = new TeamInfo();
        teamInfo.setId(cursor.getString(0));
        teamInfo.setName(cursor.getString(1));
        teamInfo.setCreator(cursor.getString(2));
        teamInfo.setType(cursor.getInt(3));
        teamInfo.setCapacity(cursor.getInt(4));
        teamInfo.setValidFlag(cursor.getInt(5));
        teamInfo.setMemberCount(cursor.getInt(6));
        teamInfo.setTimetag(cursor.getLong(7));
        teamInfo.setIntroduce(cursor.getString(8));
        teamInfo.setAnnouncement(cursor.getString(9));
        teamInfo.setConfig(cursor.getString(10));
        teamInfo.setConfigBits(cursor.getLong(11));
        teamInfo.setExtension(cursor.getString(12));
        teamInfo.setCreateTime(cursor.getLong(13));
        teamInfo.setVerifyType(cursor.getInt(14));
        teamInfo.setMemberFlag(cursor.getInt(15));
        teamInfo.setExtServer(cursor.getString(16));
        teamInfo.setUpdateTime(cursor.getLong(17));
        teamInfo.setIcon(cursor.getString(18));
        teamInfo.setTeamBeInviteMode(cursor.getInt(19));
        teamInfo.setTeamInviteMode(cursor.getInt(20));
        teamInfo.setTeamUpdateMode(cursor.getInt(21));
        teamInfo.setTeamExtensionUpdateMode(cursor.getInt(22));
        teamInfo.setMuteMode(cursor.getInt(23));
        // Runs a further query for each team row while the caller's cursor is still open, so
        // reading N teams issues N extra queries; the bits are 0 when that lookup finds no row.
        TeamInfo.setMemberBits(teamInfo, queryLongForAccount(teamInfo.getId()));
        return teamInfo;
    }

    /**
     * Wraps the single record in a one-element list so that single and bulk saves share one
     * statement-building path.
     */
    public static void saveMember(TeamMemberRecord record) {
        List<TeamMemberRecord> list = new ArrayList<>(1);
        list.add(record);
        saveMembers(list);
    }

    /**
     * Appends each record's ten values to a growing statement body and adds the prefix only when a
     * batch runs, so a fresh batch can start from an empty builder; an empty list runs no
     * statement at all.
     */
    public static void saveMembers(List<TeamMemberRecord> list) {
        String prefix = StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        for (TeamMemberRecord teamMemberRecord : list) {
            // An empty builder means this record opens a batch and gets the opening fragment; each
            // later record in the same batch gets the separating fragment instead.
            if (sb.length() == 0) {
                sb.append(StringDecoder.decode(""));
            } else {
                sb.append(StringDecoder.decode(""));
            }
            // Text values go through escapeSqlString, while numbers and the mute flag (written as
            // 1 or 0) are appended directly.
            sb.append(SqlStringUtils.escapeSqlString(teamMemberRecord.getTid()));
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamMemberRecord.getAccount()));
            sb.append(StringDecoder.decode(""));
            sb.append(teamMemberRecord.getType().getValue());
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamMemberRecord.getTeamNick()));
            sb.append(StringDecoder.decode(""));
            sb.append(teamMemberRecord.getValid());
            sb.append(StringDecoder.decode(""));
            sb.append(teamMemberRecord.getJoinTime());
            sb.append(StringDecoder.decode(""));
            sb.append(teamMemberRecord.getBits());
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamMemberRecord.getExtensionJson()));
            sb.append(StringDecoder.decode(""));
            sb.append(teamMemberRecord.isMute() ? 1 : 0);
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamMemberRecord.getInvitorAccid()));
            sb.append(StringDecoder.decode(""));
            // flush the batched statement once it grows large
            if (sb.length() > 10000) {
                getDatabase().execSQL(prefix + sb);
                sb = new StringBuilder();
            }
        }
        // Runs the leftover partial batch; it is skipped when the list was empty or the last
        // record happened to trigger a run.
        if (sb.length() > 0) {
            MainDatabaseHelper database = getDatabase();
            database.execSQL(prefix + sb);
        }
    }

    /**
     * Builds one statement from the escaped team id and account and runs it without checking how
     * many rows it affected.
     */
    public static void deleteMember(String teamId, String account) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(account) + StringDecoder.decode("");
        MainDatabaseHelper database = getDatabase();
        database.execSQL(sql);
    }

    /**
     * Supplies DescriptorRegistry's second label as the label argument.
     */
    public static void deleteMembersOfTeam(String teamId) {
        deleteMemberOfTeam(teamId, DescriptorRegistry.getSecondLabel());
    }

    /**
     * The label is spliced into the text as given, while teamId is escaped; the log line comes
     * after execSQL, so it is skipped if the statement throws.
     */
    public static void deleteMemberOfTeam(String teamId, String label) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + label + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        MainDatabaseHelper database = getDatabase();
        database.execSQL(sql);
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + label + StringDecoder.decode("") + teamId);
    }

    /**
     * Unlike saveMembers, only each record's account is used, and teamId is fixed once in the
     * statement head; every batch gets a closing fragment appended just before it runs.
     */
    public static void saveMembersOfTeam(String teamId, List<TeamMemberRecord> list) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        for (TeamMemberRecord teamMemberRecord : list) {
            // The branches are in the reverse order from saveMembers, with the same outcome: a
            // non-empty builder gets the separator and an empty one gets the opening fragment.
            if (sb.length() != 0) {
                sb.append(StringDecoder.decode(""));
            } else {
                sb.append(StringDecoder.decode(""));
            }
            sb.append(SqlStringUtils.escapeSqlString(teamMemberRecord.getAccount()) + StringDecoder.decode(""));
            // Uses the same 10000-character threshold as the other bulk writers, but closes the
            // batch before running it; the reset builder then makes the next account open a new
            // batch.
            if (sb.length() > 10000) {
                sb.append(StringDecoder.decode(""));
                getDatabase().execSQL(sql + sb);
                sb = new StringBuilder();
            }
        }
        // Closes and runs the leftover accounts; an empty list runs no statement.
        if (sb.length() > 0) {
            sb.append(StringDecoder.decode(""));
            MainDatabaseHelper database = getDatabase();
            database.execSQL(sql + sb);
        }
    }

    /**
     * The boolean is written as 1 or 0, matching how saveMembers stores the mute flag and how
     * cursorToMember reads it back as an int.
     */
    public static void updateMuteFlag(String teamId, String account, boolean mute) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + (mute ? 1 : 0) + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(account) + StringDecoder.decode("");
        MainDatabaseHelper database = getDatabase();
        database.execSQL(sql);
    }

    /**
     * Takes only the first row even if several match, and returns null when the cursor is null or
     * has no rows.
     */
    public static TeamMemberRecord queryMember(String teamId, String account) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(account) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        TeamMemberRecord teamMemberRecord = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                teamMemberRecord = cursorToMember(cursor);
            }
            // The cursor is closed on every path that received one, but only when it is not
            // already closed.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teamMemberRecord;
    }

    /**
     * Maps a member row by column index, so each member query must select these ten columns in
     * this order: tid, account, type, nick, valid, join time, bits, extension, mute, invitor.
     */
    private static TeamMemberRecord cursorToMember(Cursor cursor) {
        TeamMemberRecord teamMemberRecord = new TeamMemberRecord();
        teamMemberRecord.setTid(cursor.getString(0));
        teamMemberRecord.setAccount(cursor.getString(1));
        teamMemberRecord.setType(cursor.getInt(2));
        teamMemberRecord.setTeamNick(cursor.getString(3));
        teamMemberRecord.setValid(cursor.getLong(4));
        teamMemberRecord.setJoinTime(cursor.getLong(5));
        teamMemberRecord.setBits(cursor.getInt(6));
        teamMemberRecord.setExtensionJson(cursor.getString(7));
        teamMemberRecord.setMute(cursor.getInt(8));
        teamMemberRecord.setInvitorAccid(cursor.getString(9));
        return teamMemberRecord;
    }

    /**
     * Returns the first column of the first row as an int, or 0 when there is no row; a stored 0
     * and a missing row look the same to the caller.
     */
    public static int queryTeamInt(String teamId) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int i = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                i = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return i;
    }

    /**
     * Unlike the other single-value queries, this one also binds the logged-in account from
     * NimCore, so the result depends on both the team and the current account; cursorToTeamRecord
     * uses it to fill the member bits.
     */
    public static long queryLongForAccount(String teamId) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(NimCore.getAccount()) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        long value = 0;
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
     * Saves list with full member data, then saves only the accounts of list2 under teamId, all
     * inside one transaction so the two saves are marked successful together or not at all.
     */
    public static void saveTeamWithMembers(String teamId, List<TeamMemberRecord> list, List<TeamMemberRecord> list2) {
        getDatabase().beginTransaction();
        try {
            saveMembers(list);
            saveMembersOfTeam(teamId, list2);
            // Reached only if both saves return normally; a Throwable from either is caught and
            // dropped, so the caller hears nothing and the transaction ends without being marked
            // successful.
            getDatabase().setTransactionSuccessful();
        } catch (Throwable ignored) {
        }
        // Sits outside the try so that endTransaction runs on both the success path and the
        // failure path.
        getDatabase().endTransaction();
    }

    /**
     * Returns the first column of the first row as text, or null when there is no row; a stored
     * null looks the same.
     */
    public static String queryTeamString(String teamId) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        String result = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getString(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Follows the pattern of queryTeamInt but reads a long, falling back to 0 when nothing
     * matches.
     */
    public static long queryTeamLong(String teamId) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        long value = 0;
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
     * The label is spliced in as given and the value is appended as a decimal number; teamId is
     * the only escaped part.
     */
    public static void updateTeamField(String label, String teamId, long value) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + label + StringDecoder.decode("") + value + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        getDatabase().execSQL(sql);
    }

    /**
     * Fixes the label to DescriptorRegistry's second label.
     */
    public static void updateTeamLong(String teamId, long value) {
        updateTeamField(DescriptorRegistry.getSecondLabel(), teamId, value);
    }

    /**
     * Runs one fixed statement with no arguments and reads an int from the first column of the
     * first row, or 0 if there is none.
     */
    public static int countTeams() {
        String sql = StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int i = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                i = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return i;
    }

    /**
     * The enum's numeric value is appended as a plain int, without escaping.
     */
    public static int countTeamsByType(TeamTypeEnum teamTypeEnum) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + teamTypeEnum.getValue() + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int i = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                i = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return i;
    }

    /**
     * Passes the same second label that saveTeams writes with.
     */
    public static TeamInfo queryTeamRecord(String teamId) {
        return queryTeamRecordByIds(teamId, DescriptorRegistry.getSecondLabel());
    }

    public static List<String> queryCurrentTeamIds() {
        return queryTeamIds(DescriptorRegistry.getSecondLabel());
    }

    /**
     * The account goes through quoteSqlString rather than escapeSqlString and ends the statement,
     * with no fragment after it; each row is built as a TeamInfo and stored in the list as a Team.
     */
    public static List<Team> queryTeamsOfAccount(String account) {
        ArrayList<Team> arrayList = new ArrayList<>();
        String prefix = StringDecoder.decode("");
        String sql = prefix + DescriptorRegistry.getSecondLabel() + StringDecoder.decode("") + SqlStringUtils.quoteSqlString(account);
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursorToTeamRecord(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns only the first matching row, or null; cursorToTeamRecord runs its own extra query
     * while this cursor is still open.
     */
    public static TeamInfo queryTeamRecordByIds(String teamId, String label) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + label + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        TeamInfo teamInfo = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                teamInfo = cursorToTeamRecord(cursor);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teamInfo;
    }

    /**
     * Resets the member sync time to 0 before the statement runs, so the reset stands even if
     * execSQL throws; the log line follows only a successful run.
     */
    public static void clearTeam(String teamId) {
        SyncUtils.setTeamMemberSyncTime(teamId, 0L);
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        getDatabase().execSQL(sql);
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + teamId);
    }

    /**
     * Returns early on null or empty input, so the trim below never runs on a builder holding only
     * the opening fragment.
     */
    public static void deleteTeamIds(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        for (String teamId : list) {
            sb.append(SqlStringUtils.escapeSqlString(teamId));
            sb.append(StringDecoder.decode(""));
        }
        // Overwrites the last two characters of the text with a closing fragment, cutting the end
        // of the fragment appended after the final id; this ties the code to that fragment's
        // length.
        sb.replace(sb.length() - 2, sb.length(), StringDecoder.decode(""));
        getDatabase().execSQL(sb.toString());
    }

    /**
     * The label forms the whole tail of the statement and is appended as given.
     */
    public static void deleteTeam(String label) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + label;
        getDatabase().execSQL(sql);
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Supplies DescriptorRegistry's second label to deleteTeamForAccount.
     */
    public static void deleteTeamOfCurrentAccount(String teamId) {
        deleteTeamForAccount(teamId, DescriptorRegistry.getSecondLabel());
    }

    /**
     * The label is spliced in as given and teamId is escaped; the team id is logged only after
     * execSQL returns.
     */
    public static void deleteTeamForAccount(String teamId, String label) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + label + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        getDatabase().execSQL(sql);
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + teamId);
    }

    /**
     * Passes the second label to deleteTeam as the entire tail of its statement.
     */
    public static void clearCurrentAccountTeams() {
        deleteTeam(DescriptorRegistry.getSecondLabel());
    }

    /**
     * Reads every team stored under the second label.
     */
    public static ArrayList<Team> queryCurrentTeams() {
        return queryTeams(DescriptorRegistry.getSecondLabel());
    }

    /**
     * Delegates using DescriptorRegistry's second label.
     */
    public static ArrayList<Team> queryTeamsByIds(List<String> ids) {
        return queryTeamsByIds(ids, DescriptorRegistry.getSecondLabel());
    }

    /**
     * Null or empty ids give an empty list with no query. Otherwise the head is three fragments
     * plus the label, each id is escaped and followed by a fragment, and the last two characters
     * are replaced by a closing fragment, as in deleteTeamIds.
     */
    public static ArrayList<Team> queryTeamsByIds(List<String> ids, String label) {
        ArrayList<Team> arrayList = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
            sb.append(label);
            sb.append(StringDecoder.decode(""));
            for (String teamId : ids) {
                sb.append(SqlStringUtils.escapeSqlString(teamId));
                sb.append(StringDecoder.decode(""));
            }
            sb.replace(sb.length() - 2, sb.length(), StringDecoder.decode(""));
            Cursor cursor = getDatabase().rawQuery(sb.toString());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    arrayList.add(cursorToTeamRecord(cursor));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return arrayList;
    }

    /**
     * Wraps the team in a one-element list so it follows the bulk path.
     */
    public static void saveTeam(TeamInfo teamInfo) {
        List<TeamInfo> list = new ArrayList<>(1);
        list.add(teamInfo);
        saveTeams(list);
    }

    /**
     * Uses the second label, the same one queryCurrentTeams reads with.
     */
    public static void saveTeams(List<TeamInfo> list) {
        saveTeamsForAccount(list, DescriptorRegistry.getSecondLabel());
    }

    /**
     * Returns every matching row as a TeamInfo, and each row costs one extra query through
     * cursorToTeamRecord.
     */
    public static ArrayList<Team> queryTeams(String label) {
        ArrayList<Team> arrayList = new ArrayList<>();
        String prefix = StringDecoder.decode("");
        String sql = prefix + label + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursorToTeamRecord(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * The type's int value is appended directly, and no label takes part, unlike in queryTeams.
     */
    public static ArrayList<Team> queryTeamsByType(TeamTypeEnum teamTypeEnum) {
        ArrayList<Team> arrayList = new ArrayList<>();
        String prefix = StringDecoder.decode("");
        String sql = prefix + teamTypeEnum.getValue() + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursorToTeamRecord(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns null, not an empty list, when list is null or empty, so callers must check for null.
     * Otherwise each account is escaped and wrapped in fragments, and a final fragment closes the
     * statement.
     */
    public static ArrayList<TeamMemberRecord> queryMembersByIds(String teamId, List<String> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        ArrayList<TeamMemberRecord> arrayList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("") + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode(""));
        boolean first = true;
        for (String account : list) {
            // The first flag puts the separator only between accounts; three accounts give two
            // separators.
            if (!first) {
                sb.append(StringDecoder.decode(""));
            }
            first = false;
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(account));
            sb.append(StringDecoder.decode(""));
        }
        sb.append(StringDecoder.decode(""));
        Cursor cursor = getDatabase().rawQuery(sb.toString());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursorToMember(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Logs the team id and the number of rows found, after the cursor is closed.
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + teamId + StringDecoder.decode("") + arrayList.size());
        return arrayList;
    }

    /**
     * When no row matches, typeOfValue receives 0, so a missing member maps to whatever type 0
     * gives rather than to null.
     */
    public static TeamMemberType queryMemberType(String teamId, String account) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(account) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int i = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                i = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return TeamMemberType.typeOfValue(i);
    }

    /**
     * The head joins the label with three fragments. Each team adds 24 values, in the same order
     * cursorToTeamRecord reads them, and batches run at the same 10000-character threshold as in
     * saveMembers.
     */
    public static void saveTeamsForAccount(List<TeamInfo> list, String label) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + label + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            TeamInfo teamInfo = list.get(i);
            if (sb.length() == 0) {
                sb.append(StringDecoder.decode(""));
            } else {
                sb.append(StringDecoder.decode(""));
            }
            sb.append(SqlStringUtils.escapeSqlString(teamInfo.getId()));
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamInfo.getName()));
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamInfo.getCreator()));
            sb.append(StringDecoder.decode(""));
            // Enum-typed values are written through getValue(), while cursorToTeamRecord passes
            // the stored int straight back to the setter.
            sb.append(teamInfo.getType().getValue());
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getCapacity());
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getValidFlag());
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getMemberCount());
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getTimetag());
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamInfo.getIntroduce()));
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamInfo.getAnnouncement()));
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamInfo.getConfig()));
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getConfigBits());
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamInfo.getExtension()));
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getCreateTime());
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getVerifyType().getValue());
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getMemberFlag());
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamInfo.getExtServer()));
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getUpdateTime());
            sb.append(StringDecoder.decode(""));
            sb.append(SqlStringUtils.escapeSqlString(teamInfo.getIcon()));
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getTeamBeInviteMode().getValue());
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getTeamInviteMode().getValue());
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getTeamUpdateMode().getValue());
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getTeamExtensionUpdateMode().getValue());
            sb.append(StringDecoder.decode(""));
            sb.append(teamInfo.getMuteMode().getValue());
            sb.append(StringDecoder.decode(""));
            // flush the batched statement once it grows large
            if (sb.length() > 10000) {
                getDatabase().execSQL(sql + sb);
                sb = new StringBuilder();
            }
        }
        // Runs the leftover batch; an empty list runs nothing.
        if (sb.length() > 0) {
            MainDatabaseHelper database = getDatabase();
            database.execSQL(sql + sb);
        }
    }

    /**
     * Collects the first column of every row as a string, giving an empty list when nothing
     * matches.
     */
    public static ArrayList<String> queryTeamStrings(String teamId) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * The label forms the whole tail of the statement, and the first column of every row is
     * returned.
     */
    public static List<String> queryTeamIds(String label) {
        String prefix = StringDecoder.decode("");
        String sql = prefix + label;
        List<String> arrayList = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Reads the same kind of string list as queryTeamStrings, then logs the team id with the count
     * found.
     */
    public static ArrayList<String> queryTeamIdList(String teamId) {
        ArrayList<String> arrayList = new ArrayList<>();
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + teamId + StringDecoder.decode("") + arrayList.size());
        return arrayList;
    }

    /**
     * Maps every member row through cursorToMember and logs the team id with the count after the
     * cursor is closed.
     */
    public static ArrayList<TeamMemberRecord> queryMembers(String teamId) {
        ArrayList<TeamMemberRecord> arrayList = new ArrayList<>();
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursorToMember(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + teamId + StringDecoder.decode("") + arrayList.size());
        return arrayList;
    }

    /**
     * Uses the same row mapping as queryMembers but returns the list typed as TeamMember, which
     * TeamMemberRecord is stored as; this one writes no log line.
     */
    public static ArrayList<TeamMember> queryTeamMembers(String teamId) {
        ArrayList<TeamMember> arrayList = new ArrayList<>();
        String prefix = StringDecoder.decode("");
        String sql = prefix + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursorToMember(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * A null or empty map returns before any transaction begins. Each entry becomes one statement,
     * with the escaped value first, then the team id, then the key, and all of them run inside a
     * single transaction.
     */
    public static void saveTeamProperties(String teamId, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        getDatabase().beginTransaction();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String prefix = StringDecoder.decode("");
                String sql = prefix + SqlStringUtils.escapeSqlString(entry.getValue()) + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(teamId) + StringDecoder.decode("") + SqlStringUtils.escapeSqlString(entry.getKey()) + StringDecoder.decode("");
                getDatabase().execSQL(sql);
            }
            // Reached only if every entry's statement ran; a Throwable from any entry stops the
            // loop, is swallowed, and leaves the transaction unmarked when endTransaction runs.
            getDatabase().setTransactionSuccessful();
        } catch (Throwable ignored) {
        }
        getDatabase().endTransaction();
    }
}
