/*
 * Creates and names the four Android notification channels used for message alerts, and hands out
 * their ids. On systems without channel support the id getters return null and channel creation
 * does nothing. createNotificationChannels first lets refreshLocalizedNames pick the label set
 * from the device language, then builds each missing channel through one of the createChannelN
 * methods. Those methods read the static name and description fields and the SDK's status bar
 * config, so the labels must be settled before any channel is built. The channels differ in
 * importance, vibration and sound.
 */
package com.netease.nimlib.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.util.NotificationPermissions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.util.log.NimLog;

/**
 * Android 8.0开始需要使用NotificationChannel
 */
public class NotificationChannelHelper {

    /**
     * Label pairs for the four channels, held in static fields shared by every caller;
     * refreshLocalizedNames may overwrite them, and the createChannelN methods read them when a
     * channel is built.
     */
    private static String name1 = StringDecoder.decode("");
    private static String desc1 = StringDecoder.decode("");

    private static String name4 = StringDecoder.decode("");
    private static String desc4 = StringDecoder.decode("");

    private static String name2 = StringDecoder.decode("");
    private static String desc2 = StringDecoder.decode("");

    private static String name3 = StringDecoder.decode("");
    private static String desc3 = StringDecoder.decode("");

    /**
     * Returns a decoded channel id where channels are supported, otherwise null, so callers on
     * older systems pass a null channel id on. The other three getters follow the same pattern
     * with their own constant.
     */
    public static String getChannelId1(Context context) {
        if (NotificationPermissions.supportsNotificationChannel(context)) {
            return StringDecoder.decode("");
        }
        return null;
    }

    public static String getChannelId2(Context context) {
        if (NotificationPermissions.supportsNotificationChannel(context)) {
            return StringDecoder.decode("");
        }
        return null;
    }

    public static String getChannelId3(Context context) {
        if (NotificationPermissions.supportsNotificationChannel(context)) {
            return StringDecoder.decode("");
        }
        return null;
    }

    public static String getChannelId4(Context context) {
        if (NotificationPermissions.supportsNotificationChannel(context)) {
            return StringDecoder.decode("");
        }
        return null;
    }

    /**
     * Each channel is built only when the manager reports no channel under its id. A channel that
     * already exists keeps the name, description and alert settings from its first creation, so
     * later label or config changes never reach it.
     */
    public static void createNotificationChannels(Context context) {
        if (!NotificationPermissions.supportsNotificationChannel(context)) {
            return;
        }

        // Must run before the createChannelN calls, because they copy the static labels into each
        // new channel.
        refreshLocalizedNames(context);

        NotificationManager nm = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
        // Without a NotificationManager no channel is created and no error is raised.
        if (nm != null) {
            if (nm.getNotificationChannel(StringDecoder.decode("")) == null) {
                nm.createNotificationChannel(createChannel1());
            }
            if (nm.getNotificationChannel(StringDecoder.decode("")) == null) {
                nm.createNotificationChannel(createChannel2());
            }
            if (nm.getNotificationChannel(StringDecoder.decode("")) == null) {
                nm.createNotificationChannel(createChannel3());
            }
            if (nm.getNotificationChannel(StringDecoder.decode("")) == null) {
                nm.createNotificationChannel(createChannel4());
            }
        }
    }

    /**
     * When the language code ends with the decoded suffix, all eight labels are replaced;
     * otherwise they are left as they are, not reset to their first values. A null language skips
     * the swap, and the language is logged in both cases.
     */
    private static void refreshLocalizedNames(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (language != null && language.endsWith(StringDecoder.decode(""))) {
            name1 = StringDecoder.decode("");
            desc1 = StringDecoder.decode("");
            name4 = StringDecoder.decode("");
            desc4 = StringDecoder.decode("");
            name2 = StringDecoder.decode("");
            desc2 = StringDecoder.decode("");
            name3 = StringDecoder.decode("");
            desc3 = StringDecoder.decode("");
        }
        NimLog.logInfo(StringDecoder.decode("") + language);
    }

    /**
     * Default importance with vibration on, plus the configured sound when one is set; its sound
     * is tagged with the instant-communication usage.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createChannel1() {
        NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), name1, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(desc1);
        StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
        // With no status bar config only the name and description are set, and vibration, sound,
        // lights and badge stay at the platform defaults.
        if (config != null) {
            // 是否震动
            channel.enableVibration(true);
            // 是否铃声
            if (!TextUtils.isEmpty(config.notificationSound)) {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT);
                Uri uri = Uri.parse(config.notificationSound);
                channel.setSound(uri, builder.build());
            }

            // 环灯，如果设备支持
            if (config.ledARGB != -1) {
                channel.enableLights(true);
                channel.setLightColor(config.ledARGB);
            }

            // badge
            channel.setShowBadge(config.showBadge);
        }
        NimLog.logInfo(StringDecoder.decode(""));

        return channel;
    }

    /**
     * Same as channel 1, except that vibration is turned off.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createChannel2() {
        NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), name2, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(desc2);
        StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
        if (config != null) {
            // 是否震动
            channel.enableVibration(false);
            // 是否铃声
            if (!TextUtils.isEmpty(config.notificationSound)) {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT);
                Uri uri = Uri.parse(config.notificationSound);
                channel.setSound(uri, builder.build());
            }

            // 环灯，如果设备支持
            if (config.ledARGB != -1) {
                channel.enableLights(true);
                channel.setLightColor(config.ledARGB);
            }

            // badge
            channel.setShowBadge(config.showBadge);
        }
        NimLog.logInfo(StringDecoder.decode(""));

        return channel;
    }

    /**
     * Vibration is on and sound is cleared with setSound(null, null), so this channel stays silent
     * even when the config names a sound.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createChannel3() {
        NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), name3, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(desc3);
        StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
        if (config != null) {
            // 是否震动
            channel.enableVibration(true);
            // 是否铃声
            channel.setSound(null, null);

            // 环灯，如果设备支持
            if (config.ledARGB != -1) {
                channel.enableLights(true);
                channel.setLightColor(config.ledARGB);
            }

            // badge
            channel.setShowBadge(config.showBadge);
        }
        NimLog.logInfo(StringDecoder.decode(""));

        return channel;
    }

    /**
     * The quietest channel: low importance, no vibration and no sound. Lights and badge still
     * follow the config.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createChannel4() {
        NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), name4, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(desc4);
        StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
        if (config != null) {
            // 是否震动
            channel.enableVibration(false);
            // 是否铃声
            channel.setSound(null, null);

            // 环灯，如果设备支持
            if (config.ledARGB != -1) {
                channel.enableLights(true);
                channel.setLightColor(config.ledARGB);
            }

            // badge
            channel.setShowBadge(config.showBadge);
        }
        NimLog.logInfo(StringDecoder.decode(""));

        return channel;
    }
}
