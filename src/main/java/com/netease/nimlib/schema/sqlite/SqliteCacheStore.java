/*
 * Wraps one Android SQLiteDatabase behind the DatabaseCallback operations and creates or migrates
 * its schema on open. open records the context, path and target version and builds a
 * MigrationRunner from the schemas. It then opens the file under the app's data directory and
 * compares the stored version. Each operation copies the database field to a local first and does
 * nothing, or returns null or -1, when no database is open. Most reads and writes go through
 * SqlExecutor's retry helpers.
 */
package com.netease.nimlib.schema.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.nimlib.schema.base.DatabaseCallback;
import com.netease.nimlib.schema.base.DatabaseSchema;
import com.netease.nimlib.log2.NimLogger;

import java.io.File;

public class SqliteCacheStore extends DatabaseCallback {

    private String path;
    private Context context;
    private MigrationRunner upgrader;
    protected int version;
    protected SQLiteDatabase database;

    /**
     * Prefixes the relative path with the app's data directory and creates missing parent
     * directories so openOrCreateDatabase can create the file there.
     */
    private String resolvePath(String path) {
        String fullPath = context.getApplicationInfo().dataDir + StringDecoder.decode("") + path;
        File file = new File(fullPath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + fullPath);
        return fullPath;
    }

    /**
     * A fresh database is built by migrating straight to the target version.
     */
    private void createSchema() {
        upgrader.migrateTo(database, version);
    }

    @Override
    public boolean open(Context context, String path, String password, DatabaseSchema[] schemas, int version) {
        this.context = context;
        this.path = path;
        this.version = version;
        this.upgrader = new MigrationRunner(schemas);

        // Logs only the text after the last occurrence of the decoded delimiter; if the delimiter
        // is absent, lastIndexOf gives -1 and the whole path is logged.
        NimLogger.logVerbose(StringDecoder.decode("") + path.substring(path.lastIndexOf(StringDecoder.decode("")) + 1));

        openDatabase(path, version);

        // Success only means a handle exists; a migration that failed inside openDatabase still
        // leaves the handle open.
        return database != null;
    }

    private void openDatabase(String path, int version) {
        try {
            // An SQLiteException is logged and database is not assigned here.
            database = SQLiteDatabase.openOrCreateDatabase(resolvePath(path), null);
        } catch (SQLiteException e) {
            NimLogger.logWarnWithThrowable(StringDecoder.decode("") + e.getLocalizedMessage(), e);
        }
        if (database == null) {
            return;
        }

        int lastVersion = database.getVersion();
        // A matching stored version skips the transaction entirely.
        if (lastVersion == version) {
            return;
        }

        // create the schema on a fresh database, or migrate an older one
        database.beginTransaction();
        try {
            // Version 0 is SQLite's value for a file never versioned, so it gets the full schema,
            // and a lower version is migrated. A stored version above the target runs neither step
            // but is still overwritten; for example, stored 5 with target 3 becomes 3.
            if (lastVersion == 0) {
                NimLogger.logVerbose(StringDecoder.decode("") + path);
                createSchema();
            } else if (lastVersion < version) {
                NimLogger.logVerbose(StringDecoder.decode("") + path + StringDecoder.decode("") + lastVersion + StringDecoder.decode("") + version);
                upgrade(lastVersion, version);
            }
            database.setVersion(version);
            // Schema work and the version write commit together. An exception skips this call, so
            // endTransaction rolls everything back and the stored version stays unchanged for the
            // next open to retry.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            NimLogger.logWarnWithThrowable(StringDecoder.decode("") + path + StringDecoder.decode("") + e.getMessage(), e);
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void execSql(String sql) {
        SQLiteDatabase db = database;
        if (db != null) {
            SqlExecutor.execSQLWithRetry(db, sql);
        }
    }

    @Override
    public void execSql(String sql, Object[] bindArgs) {
        SQLiteDatabase db = database;
        if (db != null) {
            try {
                // Unlike the other writes, this runs once without a retry helper, and an
                // SQLiteException is only logged.
                db.execSQL(sql, bindArgs);
            } catch (SQLiteException e) {
                NimLogger.logWarnWithThrowable(e.getMessage(), e);
            }
        }
    }

    @Override
    public Cursor rawQuery(String sql) {
        SQLiteDatabase db = database;
        return db != null ? SqlExecutor.rawQueryWithRetry(db, sql) : null;
    }

    @Override
    public void setTransactionSuccessful() {
        SQLiteDatabase db = database;
        if (db != null) {
            db.setTransactionSuccessful();
        }
    }

    @Override
    public void close() {
        SQLiteDatabase db = database;
        if (db != null) {
            db.close();
            // Nulling the field makes isOpen false and turns every later operation into a no-op.
            database = null;
            NimLogger.logVerbose(StringDecoder.decode("") + path);
        }
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = database;
        // -1 for a closed store matches the value SQLiteDatabase returns when a replace or insert
        // fails.
        return db != null ? SqlExecutor.replaceWithRetry(db, table, nullColumnHack, values) : -1;
    }

    @Override
    public void beginTransaction() {
        // Transaction calls pass straight through, so callers must pair begin and end themselves,
        // as openDatabase does.
        SQLiteDatabase db = database;
        if (db != null) {
            db.beginTransaction();
        }
    }

    @Override
    public void endTransaction() {
        SQLiteDatabase db = database;
        if (db != null) {
            db.endTransaction();
        }
    }

    @Override
    public boolean isOpen() {
        return database != null;
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = database;
        return db != null ? SqlExecutor.insertWithRetry(db, table, nullColumnHack, values) : -1;
    }

    private void upgrade(int oldVersion, int newVersion) {
        // Runs only from openDatabase, inside its transaction, when the stored version is below
        // the target.
        upgrader.migrateBetween(database, oldVersion, newVersion);
    }
}
