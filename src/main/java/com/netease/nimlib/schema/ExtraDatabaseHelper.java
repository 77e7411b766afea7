/*
 * Opens the extra database in a file named from the given base path, passing the SchemeTable
 * schema list and 20 to open.
 */
package com.netease.nimlib.schema;

import static com.dralefen.StringDecoder.decode;

import android.content.Context;

import com.netease.nimlib.schema.base.BaseDatabaseHelper;
import com.netease.nimlib.schema.base.DatabaseCallback;

public class ExtraDatabaseHelper extends BaseDatabaseHelper {

    public ExtraDatabaseHelper(Context context, String dbPath, String dbKey, DatabaseCallback callback) {
        super(callback);
        dbPath = buildDbPath(dbPath);
        open(context, dbPath, dbKey, SchemeTable.getAll(), 20);
    }

    /**
     * Formats the base path with a decoded pattern and a decoded suffix; the manager hands both
     * helpers the same base path.
     */
    private static String buildDbPath(String path) {
        return String.format(decode(""),
                path,
                decode(""));
    }
}
