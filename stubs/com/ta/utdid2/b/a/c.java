// Stand-in for Alibaba UTDID persistent store (not served): key/value pairs in a SharedPreferences file.
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;

public class c {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public c(Context context, String dir, String name, boolean readOnly, boolean autoCreate) {
        prefs = context.getSharedPreferences((dir + name).replace('/', '_'), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        edit().putString(key, value);
    }

    public void remove(String key) {
        edit().remove(key);
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
