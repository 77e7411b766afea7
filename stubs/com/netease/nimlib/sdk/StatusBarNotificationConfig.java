// Stand-in for the NetEase IM SDK public API (not served in a usable version): status bar notification settings
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public String notificationSound;
    public boolean vibrate = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean hideContent;
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
    public boolean downTimeEnableNotification = true;
    public Class<? extends android.app.Activity> notificationEntrance;
    public String customTitleWhenTeamNameEmpty;
    public boolean titleOnlyShowAppName;
    public NotificationFoldStyle notificationFoldStyle = NotificationFoldStyle.ALL;
    public int notificationSmallIconId;
    public int notificationColor;
    public boolean showBadge = true;
}
