/*
 * Keeps one process-wide pair of database helpers, a main one and an extra one, created on a path
 * built from the SDK data path plus the caller's file path and given the key taken from the SDK
 * options. The two open methods are synchronized and keep any helper that is still open. closeAll
 * drops both helpers so the next open builds fresh ones. The getters throw while no helper has
 * been created.
 */
package com.netease.nimlib.schema;

import static com.dralefen.StringDecoder.decode;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.schema.base.DatabaseCallback;
import com.netease.nimlib.schema.sqlite.SqliteCacheStore;
import com.netease.nimlib.util.log.NimLog;

public class DatabaseManager {

    /**
     * Instantiated by reflection for every helper that is created, so each helper gets its own
     * callback object. The class needs an accessible no-argument constructor, otherwise opening
     * fails and the failure is only logged.
     */
    public static Class<? extends DatabaseCallback> helperClass = SqliteCacheStore.class;

    private static DatabaseManager instance = new DatabaseManager();

    private MainDatabaseHelper mainHelper;

    private ExtraDatabaseHelper extraHelper;

    public static DatabaseManager getInstance() {
        return instance;
    }

    public synchronized boolean openMainDatabase(Context context, String filepath) {
        String dbPath = NimCore.getDataPath() + decode("") + filepath;
        String dbKey = NimCore.getOptions().databaseEncryptKey;
        try {
            // A helper that exists but reports closed is replaced by a new one rather than
            // reopened.
            if (mainHelper == null || !mainHelper.isOpen()) {
                mainHelper = new MainDatabaseHelper(context, dbPath, dbKey, helperClass.newInstance());
            }
        } catch (Exception e) {
            // Errors are swallowed here, so the caller learns of a failure only through the false
            // return.
            NimLog.logInfoWithThrowable(decode(""), decode(""), e);
        }
        return isMainOpen();
    }

    public boolean isMainOpen() {
        return mainHelper != null && mainHelper.isOpen();
    }

    public void closeAll() {
        if (mainHelper != null) {
            mainHelper.close();
            mainHelper = null;
        }
        if (extraHelper != null) {
            extraHelper.close();
            extraHelper = null;
        }
    }

    public MainDatabaseHelper getMainHelper() {
        if (mainHelper == null) {
            // Only a null field throws, which covers never opened and after closeAll; a helper
            // that exists but is closed is still returned.
            throw new IllegalStateException(decode(""));
        }
        return mainHelper;
    }

    public ExtraDatabaseHelper getExtraHelper() {
        if (extraHelper == null) {
            throw new IllegalStateException(decode(""));
        }
        return extraHelper;
    }

    public synchronized boolean openAll(Context context, String filepath) {
        String dbPath = NimCore.getDataPath() + decode("") + filepath;
        String dbKey = NimCore.getOptions().databaseEncryptKey;
        try {
            if (mainHelper == null || !mainHelper.isOpen()) {
                mainHelper = new MainDatabaseHelper(context, dbPath, dbKey, helperClass.newInstance());
            }
            // If creating the main helper throws, the extra helper is not attempted in this call,
            // and isAllOpen then reports false.
            if (extraHelper == null || !extraHelper.isOpen()) {
                extraHelper = new ExtraDatabaseHelper(context, dbPath, dbKey, helperClass.newInstance());
            }
        } catch (Exception e) {
            NimLog.logInfoWithThrowable(decode(""), decode(""), e);
        }
        return isAllOpen();
    }

    public boolean isAllOpen() {
        return mainHelper != null && mainHelper.isOpen() &&
                extraHelper != null && extraHelper.isOpen();
    }
}
