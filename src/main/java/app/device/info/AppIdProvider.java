/*
 * Supplies an application identifier, returning a decoded constant when an external check passes
 * and otherwise the configured initial token.
 */
package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import app.constants.ConfigStrings;

import com.dralefen.StringDecoder;

/**
 * <p>
 * 获取AID
 * </p>
 *
 */
public class AppIdProvider {
    static {
        StringDecoder.decode("");
    }

    /**
     * 生成APPID
     */
    public static String getAppId(Context context) {
        if (com.alipay.sdk.app.mbkkkmmk_2.mbkkkmmk()) {
            return StringDecoder.decode("");
        }

        // A null context and an empty configured value both fall back to the same token, so every
        // path after the first check returns ConfigStrings.initialToken.
        if (context == null) {
            return ConfigStrings.initialToken;
        }

        String appId = ConfigStrings.initialToken;
        if (TextUtils.isEmpty(appId)) {
            return ConfigStrings.initialToken;
        }
        return appId;
    }
}
