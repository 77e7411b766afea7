// Stand-in for the China Mobile one-tap SDK (not served): its public helper; only the theme and the result hand-off that the SDK's own code calls.
package com.cmic.sso.wy.auth;

import android.content.Context;
import android.util.Log;

import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.AuthThemeConfig;

import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;
    private final AuthThemeConfig themeConfig = new AuthThemeConfig();

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public AuthThemeConfig getAuthThemeConfig() {
        return themeConfig;
    }

    /** No app listener is registered with the SDK here: the failed result is only logged. */
    public void callBackResult(String resultCode, String message, AuthParams params, JSONObject data, Throwable error) {
        Log.w("AuthnHelper", resultCode + " " + message, error);
    }
}
