// Stand-in for the NetEase IM SDK internals (not served): the current link and login-sync status.
package com.netease.nimlib;

import com.netease.nimlib.lifecycle.ForegroundTracker;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public final class NimStatus {
    private static volatile StatusCode status = StatusCode.UNLOGIN;
    private static volatile LoginSyncStatus loginSyncStatus = LoginSyncStatus.NO_BEGIN;

    private static volatile com.netease.nimlib.sdk.ModeCode mode;

    private NimStatus() {
    }

    /** The mode the link's login answer or the UI core (login, logout) put the SDK in. */
    public static void setMode(com.netease.nimlib.sdk.ModeCode m) {
        mode = m;
    }

    public static StatusCode getStatus() {
        return status;
    }

    /** IM once the SDK is set up (chat rooms then go with the IM login), else INIT. */
    public static com.netease.nimlib.sdk.ModeCode getModeCode() {
        if (mode != null) {
            return mode;
        }
        return NimCore.getContext() != null ? com.netease.nimlib.sdk.ModeCode.IM : com.netease.nimlib.sdk.ModeCode.INIT;
    }

    public static StatusCode getStatusCode() {
        return status;
    }

    public static void setStatus(StatusCode code) {
        status = code;
    }

    /** The SDK runs in the app's own process (no separate push process here). */
    public static boolean isPrimaryMode() {
        return true;
    }

    /** The UI process is linked to the push process (always: one process here). */
    public static boolean isIpcReady() {
        return true;
    }

    private static volatile boolean notificationActive;
    private static volatile String currentSessionKey = "";

    /** Whether the open chat hides its notifications (the screen is on and unlocked). */
    public static boolean isNotificationActive() {
        return notificationActive;
    }

    public static void setNotificationActive(boolean active) {
        notificationActive = active;
    }

    /** The key of the chat the app shows ("" for none). */
    public static String getCurrentSessionKey() {
        return currentSessionKey;
    }

    public static void setCurrentSessionKey(String key) {
        currentSessionKey = key == null ? "" : key;
    }

    public static boolean isSecondaryMode() {
        return false;
    }

    /** The app shows none of its activities (tracked by the SDK's foreground tracker). */
    public static boolean isBackground() {
        return ForegroundTracker.isBackground();
    }

    public static LoginSyncStatus getLoginSyncStatus() {
        return loginSyncStatus;
    }

    public static void setLoginSyncStatus(LoginSyncStatus s) {
        loginSyncStatus = s;
    }
}
