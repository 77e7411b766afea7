// Stand-in for the NetEase IM SDK internals (not served): a database of the SDK, handing each call to its storage engine.
package com.netease.nimlib.schema.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class BaseDatabaseHelper {
    private final DatabaseCallback callback;

    public BaseDatabaseHelper(DatabaseCallback callback) {
        this.callback = callback;
    }

    protected boolean open(Context context, String path, String password, DatabaseSchema[] schemas, int version) {
        return callback.open(context, path, password, schemas, version);
    }

    public void execSql(String sql) {
        callback.execSql(sql);
    }

    /** Runs the SQL with its values bound to its parameters. */
    public void execSql(String sql, Object[] bindArgs) {
        callback.execSql(sql, bindArgs);
    }

    public void execSQL(String sql) {
        callback.execSql(sql);
    }

    public Cursor rawQuery(String sql) {
        return callback.rawQuery(sql);
    }

    public void beginTransaction() {
        callback.beginTransaction();
    }

    public void setTransactionSuccessful() {
        callback.setTransactionSuccessful();
    }

    public void endTransaction() {
        callback.endTransaction();
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return callback.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return callback.replace(table, nullColumnHack, values);
    }

    public boolean isOpen() {
        return callback.isOpen();
    }

    public void close() {
        callback.close();
    }
}
