/*
 * Reads and writes string values by key through the ContentResolver, with one cached instance per
 * namespace. update2 and query2 each build a URI from ProviderUris.buildUri using the namespace,
 * the key and a fixed code, then call the resolver. A write sends the key and the value as
 * ContentValues. A read takes one column from the first cursor row, or falls back to the caller's
 * default.
 */
package com.netease.nimlib.ipc.cp.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dralefen.StringDecoder;
import com.netease.nimlib.ipc.cp.uri.ProviderUris;

import java.util.HashMap;
import java.util.Map;

public final class ContentStore {
    private Context context;
    private String name;

    /**
     * Shared by all callers and keyed by namespace; reads and writes to it happen only inside the
     * synchronized getInstance.
     */
    private static Map<String, ContentStore> instances = new HashMap<String, ContentStore>();

    private ContentStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * The Context given on the first call for a namespace is the one kept; later calls with
     * another Context get the existing instance unchanged.
     */
    public static synchronized ContentStore getInstance(Context context, String namespace) {
        if (!instances.containsKey(namespace)) {
            instances.put(namespace, new ContentStore(context, namespace));
        }
        return instances.get(namespace);
    }

    public void update2(String key, String value) {
        Uri uri = ProviderUris.buildUri(context, name, key, ProviderUris.UPDATE_CODE2);
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), key);
        values.put(StringDecoder.decode(""), value);
        context.getContentResolver().update(uri, values, null, null);
    }

    public String query2(String key, String defaultValue) throws Exception {
        String result = defaultValue;

        Uri uri = ProviderUris.buildUri(context, name, key, ProviderUris.QUERY_CODE1);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // A null cursor or an empty result leaves result at defaultValue.
        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
        }

        closeCursor(cursor);
        return result;
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
