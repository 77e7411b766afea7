/*
 * Runs raw queries, plain statements, replace and insert on an SQLiteDatabase in the same retry
 * loop, trying each at most three times while the failure is an SQLiteException whose message
 * contains a decoded marker. Every failure is caught and logged instead of thrown. Callers
 * therefore see failure only through a null cursor or a -1 row id, and execSQLWithRetry reports
 * nothing at all.
 */
package com.netease.nimlib.schema.sqlite;

import static com.dralefen.StringDecoder.decode;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.netease.nimlib.util.log.NimLog;

/**
 * Database operations that are retried up to three times when SQLite reports a recoverable error.
 */
public class SqlExecutor {

    public static final Cursor rawQueryWithRetry(SQLiteDatabase database, String sql) {
        Cursor cs = null;
        int retry = 0;
        // Stops after a success, after a non-retryable error, or after three retryable failures. A
        // non-SQLite exception ends the loop with cs still null.
        while (retry < 3) {
            boolean retryQuery = false;
            try {
                cs = database.rawQuery(sql, null);
            } catch (SQLiteException e) {
                e.printStackTrace();
                NimLog.logInfo(decode(""), decode("") + e);
                // Only an SQLiteException is classified; any other exception is printed and never
                // retried.
                retryQuery = isRetryable(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (retryQuery) {
                NimLog.logVerbose(decode(""), decode(""));
            }
            if (cs == null && retryQuery) {
                retry++;
            } else {
                break;
            }
        }
        // Returns null when every attempt failed, otherwise a SafeCursor so that later reads are
        // retried too.
        return SafeCursor.wrap(cs);
    }

    public static final void execSQLWithRetry(SQLiteDatabase database, String sql) {
        boolean success = false;
        int retry = 0;
        while (retry < 3) {
            boolean needRetry = false;
            try {
                database.execSQL(sql);
                success = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                NimLog.logInfo(decode(""), decode("") + e);
                needRetry = isRetryable(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (needRetry) {
                NimLog.logVerbose(decode(""), decode(""));
            }
            // Leaves after a success or any non-retryable error, so only a retryable
            // SQLiteException reaches the increment. The caller gets no indication either way.
            if (success || !needRetry) {
                break;
            }
            retry++;
        }
    }

    public static long replaceWithRetry(SQLiteDatabase database, String table, String nullColumnHack, ContentValues initialValues) {
        // Stays -1 if every attempt throws. SQLiteDatabase.replace itself also returns -1 on
        // error, so the two cases look alike.
        long result = -1;
        int retry = 0;
        while (retry < 3) {
            boolean success = false;
            boolean needRetry = false;
            try {
                result = database.replace(table, nullColumnHack, initialValues);
                success = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                NimLog.logInfo(decode(""), decode("") + e);
                needRetry = isRetryable(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (needRetry) {
                NimLog.logVerbose(decode(""), decode(""));
            }
            if (success || !needRetry) {
                break;
            }
            retry++;
        }
        return result;
    }

    public static long insertWithRetry(SQLiteDatabase database, String table, String nullColumnHack, ContentValues values) {
        // Same loop as replaceWithRetry, so -1 means either that SQLite rejected the insert or
        // that all attempts threw.
        long result = -1;
        int retry = 0;
        while (retry < 3) {
            boolean success = false;
            boolean needRetry = false;
            try {
                result = database.insert(table, nullColumnHack, values);
                success = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                NimLog.logInfo(decode(""), decode("") + e);
                needRetry = isRetryable(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (needRetry) {
                NimLog.logVerbose(decode(""), decode(""));
            }
            if (success || !needRetry) {
                break;
            }
            retry++;
        }
        return result;
    }

    public static final boolean isRetryable(SQLiteException e) {
        String msg = e.getMessage();
        // A null or empty message is never retryable.
        return !TextUtils.isEmpty(msg) && msg.contains(decode(""));
    }
}
