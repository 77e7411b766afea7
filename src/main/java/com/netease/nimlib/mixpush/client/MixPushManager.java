/*
 * Runs third-party push registration and token delivery through static state shared by every
 * method. register looks up a PushConfig for the push type, raises a pending counter, may store a
 * callback, and asks the cached PushClient for that type to register. dispatchResult takes a
 * registration outcome, uses up one pending slot, and passes the token either to the stored
 * callback or to MixPushDispatcher. dispatchMessage removes excluded keys from a click payload
 * before forwarding it, and unregister clears notifications through a chain of fallbacks.
 */
package com.netease.nimlib.mixpush.client;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dralefen.StringDecoder;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.mixpush.MixPushChannels;
import com.netease.nimlib.mixpush.MixPushDispatcher;
import com.netease.nimlib.mixpush.PushCallback;
import com.netease.nimlib.mixpush.payload.PushConfig;
import com.netease.nimlib.mixpush.payload.PushInfo;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MixPushManager {
    /**
     * Type of the cached client; -1 means no client has been made yet, so the first getClient call
     * always creates one.
     */
    private static int currentType = -1;
    /**
     * Registrations started but not yet answered; dispatchResult ignores any result that arrives
     * while this is zero.
     */
    private static int pendingCount = 0;
    /**
     * Callback from the latest register call that supplied one; the variant without a callback
     * leaves it in place, so it can receive that call's result instead.
     */
    private static PushCallback callback;
    private static PushClient currentClient;

    /**
     * Only one client is held at a time: asking for a different type replaces the cached client
     * and its type.
     */
    public static PushClient getClient(int type) {
        if (currentType != type || currentClient == null) {
            currentClient = PushClientFactory.create(type);
            currentType = type;
        }

        return currentClient;
    }

    // Maps the device manufacturer to a push type, 0 when none matches.
    public static int detectPlatform() {
        String manufacturer = Build.MANUFACTURER;
        // With no manufacturer string the result is 0, the same value as an unmatched
        // manufacturer.
        if (manufacturer == null) {
            return 0;
        } else {
            // Lowercased so the match against each expected name ignores case.
            manufacturer = manufacturer.toLowerCase();
            int type = 0;
            if (manufacturer.equals(StringDecoder.decode(""))) {
                type = 5;
            } else if (manufacturer.equals(StringDecoder.decode(""))) {
                type = 6;
            } else if (manufacturer.equals(StringDecoder.decode(""))) {
                type = 7;
            } else if (manufacturer.equals(StringDecoder.decode(""))) {
                type = 9;
            } else if (manufacturer.equals(StringDecoder.decode(""))) {
                type = 10;
            }

            NimLogger.log(StringDecoder.decode("") + type);
            return type;
        }
    }

    /**
     * With no config for the type, the callback is answered at once with two nulls and
     * pendingCount is left unchanged, so no later result is expected.
     */
    public static void register(Context context, int type, PushCallback pushCallback) {
        try {
            PushConfig config = MixPushChannels.getPusher(type);
            if (config != null) {
                ++pendingCount;
                callback = pushCallback;
                getClient(type).register(context, config.token, config.alias, config.extra);
            } else {
                NimLogger.log(StringDecoder.decode("") + type);
                if (pushCallback != null) {
                    pushCallback.onResult((String)null, (String)null);
                }
            }
        } catch (Throwable e) {
            NimLogger.log(StringDecoder.decode("") + e);
        }

    }

    /**
     * Works like the callback variant but keeps any stored callback, so the result goes to a
     * still-waiting callback, otherwise to MixPushDispatcher.
     */
    public static void register(Context context, int type) {
        try {
            PushConfig config = MixPushChannels.getPusher(type);
            if (config != null) {
                ++pendingCount;
                getClient(type).register(context, config.token, config.alias, config.extra);
            } else {
                NimLogger.log(StringDecoder.decode("") + type);
            }
        } catch (Throwable e) {
            NimLogger.log(StringDecoder.decode("") + e);
        }

    }

    public static boolean hasPending() {
        return pendingCount > 0;
    }

    public static void dispatchResult(int type, String token) {
        // Each result uses up one pending slot; with none pending the call does nothing.
        if (pendingCount > 0) {
            --pendingCount;
            // A type 8 registration without a token falls back to the manufacturer's push type.
            if (type == 8 && token == null) {
                int platform = detectPlatform();
                if (platform != 0) {
                    // Example: a type 8 result with a null token, on a device where detectPlatform
                    // gives 7, switches the dispatcher to type 7 and returns early, leaving the
                    // callback set.
                    MixPushDispatcher.updatePushType(platform);
                    return;
                }
            }

            String channelToken = MixPushChannels.getToken(type);

            if (callback != null) {
                callback.onResult(channelToken, token);
                // Cleared after one use, so the next result goes to the dispatcher unless a new
                // callback is registered.
                callback = null;
            } else {
                // The value from MixPushChannels.getToken fills the PushInfo app key slot and the
                // client token fills its token slot.
                MixPushDispatcher.onTokenReceived(new PushInfo(type, channelToken, token));
            }

        }
    }

    public static void dispatchMessage(Context context, Map<String, String> payload, Set<String> excludedKeys) {
        try {
            MixPushDispatcher.onNotificationClicked(context, filterExtras(payload, excludedKeys));
        } catch (Throwable e) {
            NimLogger.log(StringDecoder.decode("") + e);
        }

    }

    /**
     * Edits the given map in place and returns the same instance; a null payload returns null, and
     * excludedKeys must be non-null whenever payload is not.
     */
    private static Map<String, String> filterExtras(Map<String, String> payload, Set<String> excludedKeys) {
        NimLogger.log(StringDecoder.decode("") + payload);
        if (payload == null) {
            return null;
        } else {
            Iterator iterator = excludedKeys.iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                if (key != null && payload.containsKey(key)) {
                    payload.remove(key);
                }
            }

            return payload;
        }
    }

    /**
     * Calling getClient here also replaces the cached client if the type differs. Notifications
     * are cleared by the client first, then by the app's handler, and only when both decline are
     * all of the app's notifications cancelled.
     */
    public static void unregister(Context context, int type) {
        NimLogger.log(StringDecoder.decode("") + type);

        try {
            if (!getClient(type).clearNotification(context)) {
                MixPushMessageHandler handler = MixPushDispatcher.getMessageHandler();
                if (handler == null || !handler.cleanMixPushNotifications(type)) {
                    ((NotificationManager)context.getSystemService(StringDecoder.decode(""))).cancelAll();
                }
            }
        } catch (Throwable e) {
            // The exception itself is not logged.
            NimLogger.log(StringDecoder.decode(""));
        }

    }
}
