// Stand-in for the NetEase IM SDK public API (not served in a usable version): how status bar notifications are folded
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
    ALL,
    EXPAND,
    CONTACT
}
