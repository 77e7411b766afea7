// Stand-in for the NetEase IM SDK internals (not served): the SDK's process-wide state (context, options, account).
package com.netease.nimlib;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.cache3.CacheDir;
import com.netease.nimlib.invocation.EventPoster;
import com.netease.nimlib.lifecycle.ForegroundTracker;
import com.netease.nimlib.mixpush.MixPushChannels;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.plugin.interact.MixPushInteract;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.util.CrashReporter;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.util.log.NimLog;

import java.io.File;

public final class NimCore {
    private static Context context;
    private static SDKOptions options;
    private static LoginInfo loginInfo;
    private static boolean notificationEnabled = true;
    private static final NimStrings STRINGS = new NimStrings();

    private static volatile boolean loggedIn;
    private static volatile boolean syncing = true;
    private static volatile boolean loginSynced;

    private NimCore() {
    }

    /** The link's login was accepted. */
    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    /** Whether the login's data sync is still running. */
    public static void setSyncing(boolean value) {
        syncing = value;
    }

    /** The login's data sync has ended. */
    public static void onLoginSynced() {
        loginSynced = true;
    }

    public static void init(Context ctx, LoginInfo info, SDKOptions opts) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        options = opts != null ? opts : new SDKOptions();
        loginInfo = info != null && info.valid() ? info : null;
        CacheDir.getInstance().setup(context, getStorageRoot());
        ForegroundTracker.register(context);
        if (options.mixPushConfig != null) {
            MixPushChannels.setConfig(options.mixPushConfig);
        }
        InteractManager.getInstance().register(IMixPushInteract.class, new MixPushInteract());
        EventPoster.init(context);
        PushManager.getInstance().start(context);
        com.netease.nimlib.d.f_2.a().c();
        CrashReporter.installUncaughtHandler(context);
    }

    /** A service was called before NIMClient.init. */
    public static void onNotReady() {
        NimLog.logWarn("NimCore", "SDK used before NIMClient.init");
    }

    /** The name under which a session's extras carry its start time (the stand-in's name). */
    public static String getStartTimeKey() {
        return "startTime";
    }

    public static boolean isReady() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static SDKOptions getSdkOptions() {
        return options;
    }

    public static SDKOptions getConfig() {
        return options;
    }

    public static Context getAppContext() {
        return context;
    }

    public static ServerAddresses getServerConfig() {
        return getServerAddresses();
    }

    public static String getCurrentAccount() {
        return getAccount();
    }

    /** The app part of the SDK's preference scope. */
    public static String getAppScope() {
        return getAppKey();
    }

    /** The account part of the SDK's preference scope. */
    public static String getUserScope() {
        return getAccount();
    }

    /** Whether sync time tags must stay as they are (never here: no sync runs). */
    public static boolean isUpdateSuppressed() {
        return false;
    }

    /** The path prefix of the account's extra databases. */
    public static String getDatabasePrefix() {
        return getDataPath();
    }

    /** The folder of the current account's databases. */
    public static String getDataPath() {
        return getStorageRoot() + "/" + getAccount();
    }

    public static ServerAddresses getServerAddresses() {
        return options == null ? null : options.serverConfig;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(LoginInfo info) {
        loginInfo = info;
    }

    public static String getAccount() {
        return loginInfo == null ? null : loginInfo.getAccount();
    }

    /** The login tag sent when entering a chat room (SDKOptions.loginCustomTag). */
    public static String getLoginProperty() {
        return options == null ? null : options.loginCustomTag;
    }

    public static String getAppKey() {
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getAppKey())) {
            return loginInfo.getAppKey();
        }
        return options == null ? null : options.appKey;
    }

    public static NimStrings getStrings() {
        return STRINGS;
    }

    /** The app key a chat room is entered with: the SDK's own one (no independent rooms here). */
    public static String getAppKey(String roomId) {
        return getAppKey();
    }

    /** A revoked message is announced like a new one (no option turns it off here). */
    public static boolean isRevokeNotifyEnabled() {
        return isNotificationEnabled();
    }

    /** The customer-service sessions' user info: the app's own provider (no separate one here). */
    public static com.netease.nimlib.sdk.uinfo.UserInfoProvider getYsfUserInfoProvider() {
        return options == null ? null : options.userInfoProvider;
    }

    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public static void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    /** The SDK's storage folder: the configured root, else the app's files folder. */
    public static String getStorageRoot() {
        if (options != null && !TextUtils.isEmpty(options.sdkStorageRootPath)) {
            return options.sdkStorageRootPath;
        }
        return context == null ? "" : new File(context.getFilesDir(), "nim").getPath();
    }
}
