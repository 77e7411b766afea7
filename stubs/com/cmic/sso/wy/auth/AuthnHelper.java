// Stand-in for the China Mobile one-tap login SDK entry (carrier service not available here): results are only logged; no theme is set.
package com.cmic.sso.wy.auth;

import android.content.Context;
import android.util.Log;

import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.AuthThemeConfig;

import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;
    private final AuthThemeConfig themeConfig = new AuthThemeConfig();

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public AuthThemeConfig getAuthThemeConfig() {
        return themeConfig;
    }

    /**
     * The SDK would hand the result to the app's listener; no app listener is registered with this stand-in.
     */
    public void callBackResult(String resultCode, String message, AuthParams params, JSONObject result, Throwable error) {
        Log.w("AuthnHelper", "one-tap login result " + resultCode + " " + message, error);
    }
}
