/*
 * Holds one PushConfig per vendor channel. setConfig builds them from a MixPushConfig, and callers
 * then look them up by an integer type: 5 xiaomi, 6 huawei, 7 meizu, 8 fcm, 9 vivo, 10 oppo. A
 * channel is built only when every field it needs is non-empty. Until setConfig has built a
 * channel, lookups for it return null and the boolean checks return false.
 */
package com.netease.nimlib.mixpush;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.mixpush.payload.PushConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class MixPushChannels {
    private static MixPushConfig config;
    private static PushConfig fcm;
    private static PushConfig huawei;
    private static PushConfig meizu;
    private static PushConfig oppo;
    private static PushConfig vivo;
    private static PushConfig xiaomi;

    /**
     * A slot is only ever assigned here and is never reset to null. Configs built by an earlier
     * call therefore survive a later call with a null or incomplete config, although the config
     * field itself is replaced.
     */
    public static void setConfig(MixPushConfig mixPushConfig) {
        config = mixPushConfig;
        if (mixPushConfig == null) {
            NimLogger.logMessage(StringDecoder.decode(""));
            return;
        }
        if (!anyEmpty(mixPushConfig.xmAppId, config.xmAppKey, config.xmCertificateName)) {
            NimLogger.logMessage(StringDecoder.decode(""));
            xiaomi = new PushConfig(5, config.xmAppId, config.xmAppKey, config.xmCertificateName);
        }
        if (!anyEmpty(config.mzAppId, config.mzAppKey, config.mzCertificateName)) {
            NimLogger.logMessage(StringDecoder.decode(""));
            meizu = new PushConfig(7, config.mzAppId, config.mzAppKey, config.mzCertificateName);
        }
        if (!anyEmpty(config.hwAppId, config.hwCertificateName)) {
            NimLogger.logMessage(StringDecoder.decode(""));
            // Huawei needs only an app id and a certificate name, so its key is passed as null.
            huawei = new PushConfig(6, config.hwAppId, null, config.hwCertificateName);
        }
        if (!TextUtils.isEmpty(config.fcmCertificateName)) {
            NimLogger.logMessage(StringDecoder.decode(""));
            // FCM and vivo use the one-argument constructor, which carries only the certificate
            // name.
            fcm = new PushConfig(8, config.fcmCertificateName);
        }
        if (!TextUtils.isEmpty(config.vivoCertificateName)) {
            NimLogger.logMessage(StringDecoder.decode(""));
            vivo = new PushConfig(9, config.vivoCertificateName);
        }
        // Oppo is the only channel that also needs an app secret. The early return skips it when
        // any of its four fields is empty.
        if (anyEmpty(config.oppoAppId, config.oppoAppKey, config.oppoAppSercet, config.oppoCertificateName)) {
            return;
        }
        NimLogger.logMessage(StringDecoder.decode(""));
        oppo = new PushConfig(10, config.oppoAppId, config.oppoAppKey, config.oppoAppSercet, config.oppoCertificateName);
    }

    public static PushConfig getPusher(int type) {
        if (type == 5) {
            return xiaomi;
        }
        if (type == 6) {
            return huawei;
        }
        if (type == 7) {
            return meizu;
        }
        if (type == 8) {
            return fcm;
        }
        if (type == 9) {
            return vivo;
        }
        if (type == 10) {
            return oppo;
        }
        return null;
    }

    /**
     * Uses the same type-to-slot mapping as getPusher and returns that config's appKey. It returns
     * null for an unknown type or a channel that is not configured.
     */
    public static String getToken(int type) {
        PushConfig pusher;
        if (type == 5) {
            pusher = xiaomi;
        } else if (type == 6) {
            pusher = huawei;
        } else if (type == 7) {
            pusher = meizu;
        } else if (type == 8) {
            pusher = fcm;
        } else if (type == 9) {
            pusher = vivo;
        } else {
            pusher = type == 10 ? oppo : null;
        }
        if (pusher != null) {
            return pusher.appKey;
        }
        return null;
    }

    /**
     * Returns true for a null array or for any null or empty element; a call with no arguments
     * returns false. For example, anyEmpty("a", "") is true.
     */
    public static boolean anyEmpty(String... values) {
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFcmEnabled() {
        return fcm != null;
    }

    public static boolean isSupported(int type) {
        return getPusher(type) != null;
    }
}
