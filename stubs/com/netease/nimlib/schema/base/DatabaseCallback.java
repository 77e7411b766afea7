// Stand-in for the NetEase IM SDK internals (not served): the storage engine under a database helper (SqliteCacheStore is the one the SDK uses).
package com.netease.nimlib.schema.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public abstract class DatabaseCallback {
    public abstract boolean open(Context context, String path, String password, DatabaseSchema[] schemas, int version);

    public abstract void execSql(String sql);

    public abstract void execSql(String sql, Object[] bindArgs);

    public abstract Cursor rawQuery(String sql);

    public abstract void beginTransaction();

    public abstract void setTransactionSuccessful();

    public abstract void endTransaction();

    public abstract long insert(String table, String nullColumnHack, ContentValues values);

    public abstract long replace(String table, String nullColumnHack, ContentValues values);

    public abstract boolean isOpen();

    public abstract void close();
}
