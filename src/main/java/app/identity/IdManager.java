/*
 * Keeps one random UUID per install in the preference file "sdk_identity". init reads the stored
 * id, and only when none exists does it make a new one and save it. Later calls therefore keep the
 * same id.
 */
package app.identity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install id of the SDK: made once, then kept in a preference file.
 */
public final class IdManager {
    private static final IdManager INSTANCE = new IdManager();
    private String installId;

    private IdManager() {
    }

    public static IdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("sdk_identity", Context.MODE_PRIVATE);
        installId = prefs.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).apply();
        }
    }
}
