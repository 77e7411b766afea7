/*
 * Stores cache records in a private SQLite database through one lazily created shared instance.
 * Each public operation is synchronized on that instance and opens the database on first use
 * through openDatabase, which also runs the table-creation statement. close releases the handle,
 * so the next call opens it again. Failures are printed and turned into sentinel results rather
 * than thrown: -1 from count, null from getAll, false from deleteById, and a silent return from
 * insert.
 */
package com.netease.neliveplayer.proxy.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralefen.StringDecoder;
import com.netease.neliveplayer.NeLivePlayer;

import java.util.ArrayList;
import java.util.List;

public class ProxyDatabase {

    /**
     * Created at most once under the class lock in getInstance; the outer null check skips locking
     * once it exists.
     */
    private static ProxyDatabase instance;

    private SQLiteDatabase database;

    private final String createSql = StringDecoder.decode("");

    public static ProxyDatabase getInstance() {
        if (instance == null) {
            synchronized (ProxyDatabase.class) {
                if (instance == null) {
                    instance = new ProxyDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true at once when a handle already exists, so the creation statement runs only on
     * the first open after construction or after close.
     */
    private boolean openDatabase() {
        if (database != null) {
            return true;
        }

        boolean result = false;
        try {
            database = NeLivePlayer.getContext().openOrCreateDatabase(StringDecoder.decode(""), Context.MODE_PRIVATE, null);
            database.execSQL(createSql);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        // True only when both opening and the creation statement succeeded.
        return database != null ? result : false;
    }

    public final synchronized void close() {
        if (database == null) {
            return;
        }

        database.close();
        // Clearing the field is what makes the next operation reopen through openDatabase instead
        // of using a closed handle.
        database = null;
    }

    /**
     * Returns the integer in the first column of the first result row; -1 means the database could
     * not be opened or the query threw.
     */
    public final synchronized int count() {
        if (database == null) {
            if (!openDatabase()) {
                return -1;
            }
        }

        Cursor cursor = null;
        try {
            String sql = StringDecoder.decode("");
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            return cursor.getInt(0);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Maps each row's five columns in order (id, key, value, type, data) into a new record. Null
     * is returned when opening fails or when the query throws before the list is created.
     */
    public final synchronized List<CacheRecord> getAll() {
        if (database == null) {
            if (!openDatabase()) {
                return null;
            }
        }

        Cursor cursor = null;
        List<CacheRecord> list = null;
        try {
            String sql = StringDecoder.decode("");
            cursor = database.rawQuery(sql, null);

            list = new ArrayList<CacheRecord>();
            while (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.id = cursor.getInt(0);
                record.key = cursor.getString(1);
                record.value = cursor.getString(2);
                record.type = cursor.getInt(3);
                record.data = cursor.getString(4);

                list.add(record);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public final synchronized void insert(CacheRecord cacheRecord) {
        if (database == null) {
            if (!openDatabase()) {
                return;
            }
        }

        Cursor cursor = null;
        try {
            String sql = StringDecoder.decode("");
            cursor = database.rawQuery(sql, null);
            // keep the number of stored records bounded
            if (cursor != null && cursor.getCount() > 4) {
                cursor.moveToPosition(3);
                int id = cursor.getInt(0);

                database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{String.valueOf(id)});
            }

            sql = StringDecoder.decode("");
            // The four bound values fill the statement's placeholders in this order; the id is not
            // among them.
            database.execSQL(sql, new Object[]{cacheRecord.key, cacheRecord.value, cacheRecord.type, cacheRecord.data});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True only when at least one row matched the id; false also covers a failed open or a thrown
     * exception.
     */
    public final synchronized boolean deleteById(int id) {
        if (database == null) {
            if (!openDatabase()) {
                return false;
            }
        }

        boolean result = false;
        try {
            int count = database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{String.valueOf(id)});
            result = count > 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
