package app.core.device.store;

import android.content.Context;
import android.database.Cursor;

import app.core.device.UriConstants;
import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;

/**
 * This app's push settings as the push service's provider holds them: whether pushes are
 * enabled for the app, the stored flags (bit 1: debug log) and how notifications are shown.
 * When the service can't be asked, pushes stay enabled and no flag is set.
 */
public final class PushStore {
    private static volatile PushStore instance;
    private final Context context;

    private PushStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PushStore.class) {
                if (instance == null) {
                    instance = new PushStore(context);
                }
            }
        }
        return instance;
    }

    private String query(String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(UriConstants.secondaryUri, null,
                    StringDecoder.decode(""), new String[]{context.getPackageName()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public boolean isPackageEnabled() {
        String value = query(StringDecoder.decode(""));
        return value == null || Boolean.parseBoolean(value);
    }

    public int getStoredFlags() {
        try {
            return Integer.parseInt(query(StringDecoder.decode("")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isFlagOneSet() {
        return (getStoredFlags() & 1) != 0;
    }
}
