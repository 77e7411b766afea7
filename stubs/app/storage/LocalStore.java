// Stand-in for the Alipay SDK's device-token store (not served): the token and client key the server issued, kept in the SDK's preferences; none here until a server answers.
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStore {
    private static LocalStore instance;
    private final SharedPreferences prefs;

    private LocalStore(Context context) {
        this.prefs = context == null ? null : context.getSharedPreferences("alipay_sdk_tid", Context.MODE_PRIVATE);
    }

    public static synchronized LocalStore getInstance(Context context) {
        if (instance == null || instance.prefs == null) {
            instance = new LocalStore(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public String getToken() {
        return prefs == null ? "" : prefs.getString("tid", "");
    }

    public String getSecret() {
        return prefs == null ? "" : prefs.getString("client_key", "");
    }
}
