// Stand-in for the NetEase IM SDK internals (not served): the SDK core's facts under the short name the link code uses, handed on to NimCore.
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class c_2 {
    /** The link's timeouts. */
    public static final class Timeouts {
        /** Milliseconds a login answer is waited for. */
        public int a() {
            return 30000;
        }
    }

    private static final Timeouts TIMEOUTS = new Timeouts();

    private c_2() {
    }

    public static void a(LoginInfo info) {
        NimCore.setLoginInfo(info);
    }

    public static LoginInfo j() {
        return NimCore.getLoginInfo();
    }

    public static String k() {
        return completeAccount != null ? completeAccount : NimCore.getAccount();
    }

    private static String completeAccount;

    /** The account whose data is set up on this device (null: none). */
    public static void b(String account) {
        completeAccount = account;
    }

    private static String account;

    /** The account the push service reports logged in. */
    public static void a(String acc) {
        account = acc;
    }

    /** The account of the current login. */
    public static String m() {
        return account != null ? account : NimCore.getAccount();
    }

    /** Starts the SDK's background work after login (none runs without the IM server). */
    public static void u() {
    }

    public static Context d() {
        return NimCore.getContext();
    }

    public static String f() {
        return NimCore.getAppKey();
    }

    public static SDKOptions g() {
        return NimCore.getOptions();
    }

    public static Timeouts h() {
        return TIMEOUTS;
    }

    /** The login's custom id; none is set by this app. */
    public static Integer q() {
        return null;
    }

    /** The SDK's version name sent at login. */
    public static String e() {
        return "stand-in";
    }

    /** The SDK's version code sent at login. */
    public static int o() {
        return 0;
    }
}
