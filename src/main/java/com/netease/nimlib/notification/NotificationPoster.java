/*
 * Posts a status bar notification for each incoming message, using one of three fold styles that
 * decide how sessions are grouped, titled and given ids. The constructor reads the SDK's status
 * bar config, picks a style, looks up the NotificationManager and makes sure the channels exist.
 * showNotification resolves the sender name, title and ticker, then the icons and click intent. It
 * picks a channel and alert flags from the ring and vibrate settings, the silent flag and a 1500
 * ms throttle, and posts under a per-session id. The throttle timestamp, the cached app icon and
 * the current style are the state that persists between calls.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.superteam.SuperTeamMember;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.superteam.SuperTeamHelper;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.notification.support.builder.NotificationBuilder;
import com.netease.nimlib.q.TeamTable;

import java.util.Map;

/**
 * 收到消息后，发出通知栏提醒
 */
class NotificationPoster {

    /**
     * Stays null when no config existed at construction, and showNotification then logs and
     * returns without posting.
     */
    private NotificationStyle notificationStyle;
    private NotificationFoldStyle foldStyle;
    private Context context;
    private NotificationManager notificationManager;
    // large icon，默认用应用ic_launcher
    private Bitmap cachedLargeIcon;

    /**
     * Time in elapsedRealtime of the last call that was not throttled; starting at 0 lets the
     * first call through, since uptime is normally far beyond 1500 ms.
     */
    private long lastNotifyTime = 0;

    NotificationPoster() {
        this.context = NimCore.getAppContext();
        StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
        if (config != null) {
            // The default is written back into the config, so setFoldStyle later compares against
            // the same value this poster uses.
            if (config.notificationFoldStyle == null) {
                config.notificationFoldStyle = NotificationFoldStyle.ALL;
            }
            foldStyle = config.notificationFoldStyle;
            applyStyleFromConfig();
        }

        // Channels are created here, once per poster, so they exist before the first notification
        // picks one.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));

        // 创建notification channel
        NotificationChannelHelper.createNotificationChannels(context);
    }

    private NimStrings getStrings() {
        return NimCore.getStrings();
    }

    /**
     * 距离上一次提醒的间隔过短时，不再响铃或振动
     */
    private boolean isThrottled() {
        // The timestamp moves only when a call passes. Calls at 10000, 11000 and 12000 ms: the
        // first passes, the second is 1000 ms later and is throttled, and the third is 2000 ms
        // after the first, so it passes.
        long now = SystemClock.elapsedRealtime();
        if (now - lastNotifyTime < 1500) {
            return true; // 播放间隔过短，不播放声音或者震动
        } else { // 距离上一次播放已经过去一段时间
            lastNotifyTime = now;
            return false;
        }
    }

    void applyStyleFromConfig() {
        // The switch has no default branch and throws on a null fold style. The constructor and
        // setFoldStyle both replace null with ALL before calling it.
        switch (foldStyle) {
            case ALL:
                notificationStyle = new CombinedNotifier(context);
                break;
            case EXPAND:
                notificationStyle = new NotificationStyleExpand(context);
                break;
            case CONTACT:
                notificationStyle = new SessionNotifier(context);
                break;
        }
    }

    /**
     * Asks the current style to cancel the notifications it posted; nothing happens when no style
     * is set.
     */
    void clearNotifications() {
        if (notificationStyle != null) {
            notificationStyle.cancelAllSessionNotifications(notificationManager);
        }
    }

    private int getSmallIconId(StatusBarNotificationConfig config) {
        int iconId = config.notificationSmallIconId;
        // 0 means no small icon was configured, so the application icon is used.
        if (iconId == 0) {
            iconId = context.getApplicationInfo().icon;
        }
        return iconId;
    }

    /**
     * A null style counts as ALL, and an unchanged style returns early so existing notifications
     * stay. This assumes the status bar config is non-null, since it is written without a check.
     */
    void setFoldStyle(NotificationFoldStyle notificationFoldStyle) {
        if (notificationFoldStyle == null) {
            notificationFoldStyle = NotificationFoldStyle.ALL;
        }
        if (notificationFoldStyle == foldStyle) {
            return;
        }
        NimCore.getOptions().statusBarNotificationConfig.notificationFoldStyle = notificationFoldStyle;
        foldStyle = notificationFoldStyle;
        // Clearing runs before the style is swapped, so the old style cancels the notifications it
        // posted itself.
        clearNotifications();
        applyStyleFromConfig();
    }

    /**
     * 显示通知栏消息
     *
     * @param message          收到的消息
     * @param sessionUnreadMap 当前登录用户的所有会话未读map
     * @param notifyContent    消息通知正文
     * @param totalUnreadCount 这条消息未读数，因为要更新桌面图标
     * @param silent           是否静音
     */
    void showNotification(MessageInfo message, Map<String, MessageInfo> sessionUnreadMap, String notifyContent, int totalUnreadCount, boolean silent) {
        // A missing config or style logs both null flags and drops the message.
        final StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
        if (config == null || notificationStyle == null) {
            NimLogger.logWarn(String.format(StringDecoder.decode(""), (config == null), (notificationStyle == null)));
            return;
        }

        // The sender name comes first because the title, content text and ticker are all built
        // from it; the notify content only serves as a fallback name.
        String displayName = resolveSenderName((IMMessage) message, notifyContent);
        String title = resolveTitle(message, displayName);
        // With hideContent the title is a fixed decoded string, and the style's title builder is
        // not consulted.
        String contentTitle = config.hideContent ? StringDecoder.decode("") : notificationStyle.buildTitle(message, totalUnreadCount, sessionUnreadMap, title, config.titleOnlyShowAppName);
        CharSequence content = notificationStyle.getContentText(message, displayName, sessionUnreadMap, config.hideContent);
        // The style supplies the id, and notify replaces any notification already posted under the
        // same tag and id.
        int notificationId = notificationStyle.getNotificationIdForSession(message);

        CharSequence ticker = buildTicker(message, displayName, title);

        // 设置small icon
        int iconId = getSmallIconId(config);
        // Loading the drawable tests whether the icon id resolves; any failure falls back to the
        // application icon.
        try {
            context.getResources().getDrawable(iconId);
        } catch (Throwable ignore) {
            iconId = context.getApplicationInfo().icon;
        }

        long when = message.getTime();

        Bitmap largeIcon = loadLargeIcon(config, message, sessionUnreadMap);

        PendingIntent contentIntent = createContentIntent(sessionUnreadMap);
        // Without a click intent nothing is posted.
        if (contentIntent == null) {
            NimLogger.logWarn(StringDecoder.decode(""));
            return;
        }

        // Called once per notification, and a passing call updates the timestamp, so a second call
        // here would throttle itself.
        boolean throttled = isThrottled();
        boolean ring = config.ring && !throttled;
        boolean vibrate = config.vibrate && !throttled;
        // Channel 1 is used when both ring and vibrate apply, 2 for ring only and 3 for vibrate
        // only. Channel 4 is used when silent or throttled, or when neither ring nor vibrate is
        // enabled. Example: ring on, vibrate off, not silent and more than 1500 ms since the last
        // alert gives channel 2.
        String channelId = NotificationChannelHelper.getChannelId1(context);
        if (!silent && (config.ring || config.vibrate) && !throttled) { // 不是全天免打扰，并且开启了响铃或者振动
            if (ring && vibrate) {
                channelId = NotificationChannelHelper.getChannelId1(context);
            } else if (ring) {
                channelId = NotificationChannelHelper.getChannelId2(context);
            } else if (vibrate) {
                channelId = NotificationChannelHelper.getChannelId3(context);
            }
        } else {
            channelId = NotificationChannelHelper.getChannelId4(context);
        }

        NotificationBuilder builder = new NotificationBuilder(context, channelId);
        builder.setContentText(content)
               .setContentTitle(contentTitle)
               .setAutoCancel(true).setContentIntent(contentIntent) // 用户点击后自动取消
               .setTicker(ticker)
               .setSmallIcon(iconId).setWhen(when).setLargeIcon(largeIcon)
               .setColor(config.notificationColor);

        // Alert flags are gated by silent again, so a silent message sets no sound or vibration
        // defaults on the builder.
        applyAlerts(ring && !silent, vibrate && !silent, config, builder);

        Notification notification = builder.build();
        // The badge is applied to the built notification, using the total unread count.
        notificationStyle.setBadgeNumber(notification, totalUnreadCount);

        notificationManager.notify(NotificationIds.INSTANCE.getTag(), notificationId, notification);
    }

    private PendingIntent createContentIntent(Map<String, MessageInfo> sessionUnreadMap) {
        return notificationStyle.createContentIntent(sessionUnreadMap);
    }

    /**
     * A customization that returns an empty ticker counts as none. The ticker then falls back to
     * the localized format filled with the title.
     */
    private CharSequence buildTicker(MessageInfo message, String name, String title) {
        CharSequence ticker = null;
        MessageNotifierCustomization customization = NimCore.getOptions().messageNotifierCustomization;
        if (customization != null) {
            if (customization instanceof MessageNotifierCustomizationCompat) {
                MessageNotifierCustomizationCompat compat = (MessageNotifierCustomizationCompat) customization;
                ticker = compat.makeTickerChars(name, message);
            } else {
                ticker = customization.makeTicker(name, message);
            }

            if (TextUtils.isEmpty(ticker)) {
                ticker = null;
            }
        }
        if (ticker == null) {
            ticker = String.format(getStrings().status_bar_ticker_text, title);
        }
        return ticker;
    }

    /**
     * P2P sessions use the sender name, teams and super teams use the team name, and any other
     * type uses the app label. A team name that is null after the custom title step falls back to
     * the session id; an empty one is returned as is.
     */
    private String resolveTitle(MessageInfo message, String name) {
        SessionTypeEnum sessionType = message.getSessionType();
        if (sessionType == SessionTypeEnum.P2P) {
            return name;
        } else if (sessionType == SessionTypeEnum.Team || sessionType == SessionTypeEnum.SUPER_TEAM) {
            String sessionId = message.getSessionId();
            String teamName = null;

            if (sessionType == SessionTypeEnum.Team) {
                teamName = TeamTable.queryTeamString(sessionId);
            } else {
                teamName = SuperTeamHelper.getTeamName(sessionId);
            }
            if (TextUtils.isEmpty(teamName)) { // 群名为空时使用配置的自定义标题
                teamName = resolveTeamTitle(teamName);
            }
            return teamName == null ? sessionId : teamName;
        } else {
            return context.getString(context.getApplicationInfo().labelRes);
        }
    }

    private String resolveTeamTitle(String t) {
        StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
        if (config != null && !TextUtils.isEmpty(config.customTitleWhenTeamNameEmpty)) {
            return config.customTitleWhenTeamNameEmpty;
        }
        return t;
    }

    /**
     * 可以不提供
     */
    private Bitmap loadAvatar(IMMessage message, Map<String, MessageInfo> sessionUnreadMap) {
        // Without a user info provider no avatar is loaded, and the caller falls back to the app
        // icon.
        UserInfoProvider userInfoProvider = NimCore.getOptions().userInfoProvider;
        if (userInfoProvider == null) {
            return null;
        }
        // A combined notification that covers more than one unread session gets no per-sender
        // avatar.
        if (notificationStyle instanceof CombinedNotifier && sessionUnreadMap.size() > 1) {
            return null;
        }

        if (message.getSessionType() == SessionTypeEnum.P2P) {
            return userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.P2P, message.getFromAccount());
        } else if (message.getSessionType() == SessionTypeEnum.Team) {
            return userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.Team, message.getSessionId());
        } else if (message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            return userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.SUPER_TEAM, message.getSessionId());
        } else if (message.getSessionType() == SessionTypeEnum.Ysf) {
            // Ysf sessions use the SDK's separate Ysf provider instead of the configured one.
            return NimCore.getYsfUserInfoProvider().getAvatarForMessageNotifier(SessionTypeEnum.Ysf, message.getFromAccount());
        }
        return null;
    }

    /**
     * Builds the default flags from the arguments. Example: no valid LED, vibrate on, and ring on
     * with a null sound gives DEFAULT_LIGHTS, DEFAULT_VIBRATE and DEFAULT_SOUND.
     */
    private void applyAlerts(boolean ringDevice, boolean vibrate, StatusBarNotificationConfig config, NotificationBuilder builder) {
        boolean led = hasLed(config);
        int defaultFlag = 0;
        if (!led) {
            defaultFlag |= Notification.DEFAULT_LIGHTS;
        }

        if (vibrate) {
            defaultFlag |= Notification.DEFAULT_VIBRATE;
        }

        if (ringDevice) {
            // Any non-null sound string is parsed as a URI and set explicitly instead of using the
            // default sound.
            if (config.notificationSound != null) {
                Uri uri = Uri.parse(config.notificationSound);
                builder.setSound(uri);
            } else {
                defaultFlag |= Notification.DEFAULT_SOUND;
            }
        }
        builder.setDefaults(defaultFlag);
        // Custom lights are set after setDefaults, and only when DEFAULT_LIGHTS was left out of
        // the flags.
        if (led) {
            applyLed(builder, config);
        }
    }

    private boolean hasLed(StatusBarNotificationConfig config) {
        // All three values must be set: a colour other than -1 and positive on and off durations.
        boolean valid = config.ledARGB != -1 && config.ledOnMs > 0 && config.ledOffMs > 0;
        return valid;
    }

    private void applyLed(NotificationBuilder builder, StatusBarNotificationConfig config) {
        builder.setLights(config.ledARGB, config.ledOnMs, config.ledOffMs);
    }

    /**
     * Order is avatar (unless content is hidden), then the cached app icon, then the app icon
     * loaded from the package manager.
     */
    private Bitmap loadLargeIcon(StatusBarNotificationConfig config, MessageInfo message, Map<String, MessageInfo> sessionUnreadMap) {
        Bitmap largeIcon = null;
        // 尝试加载用户头像
        if (!config.hideContent) { // 有没有隐藏内容
            largeIcon = loadAvatar(message, sessionUnreadMap);
        }
        // 使用已缓存的app icon
        if (largeIcon == null && cachedLargeIcon != null) {
            largeIcon = cachedLargeIcon;
        }
        // 默认使用app icon
        if (largeIcon != null) {
            return largeIcon;
        }
        PackageManager pm = context.getPackageManager();
        Drawable drawable = context.getApplicationInfo().loadIcon(pm);
        if (drawable == null) {
            return null;
        }
        // Only a BitmapDrawable icon is cached and returned. Any other drawable gives null, and it
        // is loaded again on every call.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            cachedLargeIcon = bd.getBitmap();
            return cachedLargeIcon;
        }
        return null;
    }

    /**
     * Order is the provider's display name, then the team or super team nickname, then the passed
     * text, then the sender account.
     */
    private String resolveSenderName(IMMessage message, String defStr) {
        String displayName = null;
        UserInfoProvider provider = NimCore.getOptions().userInfoProvider;
        if (provider != null) {
            displayName = provider.getDisplayNameForMessageNotifier(message.getFromAccount(), message.getSessionId(), message.getSessionType());
            if (!TextUtils.isEmpty(displayName)) {
                return displayName;
            }
        }

        if (message.getSessionType() == SessionTypeEnum.Team) { // 先找群昵称
            TeamMember tm = TeamTable.queryMember(message.getSessionId(), message.getFromAccount());
            if (tm != null && !TextUtils.isEmpty(tm.getTeamNick())) {
                return tm.getTeamNick();
            }
        }

        if (message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            SuperTeamMember stm = SuperTeamHelper.getTeamMember(message.getSessionId(), message.getFromAccount());
            if (stm != null && !TextUtils.isEmpty(stm.getTeamNick())) {
                return stm.getTeamNick();
            }
        }

        displayName = !TextUtils.isEmpty(defStr) ? defStr : message.getFromAccount();
        return displayName;
    }
}
