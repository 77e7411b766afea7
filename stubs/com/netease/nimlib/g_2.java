// Stand-in for the NetEase IM SDK internals (not served): publishes the link's status to the app's AuthServiceObserver and ends a pending login call with it.
package com.netease.nimlib;

import com.dralefen.StringDecoder;
import com.netease.nimlib.invocation.EventPoster;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

public final class g_2 {
    private static InvocationRequest pendingLogin;
    private static int kickClientType;
    private static int kickReason;

    private g_2() {
    }

    /** The app's login call, answered by the next status that ends the attempt. */
    public static synchronized void setPendingLogin(InvocationRequest request) {
        pendingLogin = request;
    }

    public static void a(StatusCode status) {
        NimStatus.setStatus(status);
        EventPoster.post(AuthServiceObserver.class.getSimpleName() + StringDecoder.decode("") + "observeOnlineStatus", status);
        InvocationRequest request;
        synchronized (g_2.class) {
            request = pendingLogin;
            if (request == null || status == StatusCode.CONNECTING || status == StatusCode.LOGINING || status == StatusCode.SYNCING) {
                return;
            }
            pendingLogin = null;
        }
        if (status == StatusCode.LOGINED) {
            request.setSuccess(NimCore.getLoginInfo()).post();
        } else {
            request.setCode(codeOf(status)).post();
        }
    }

    /** The server's code for a status that ends a login. */
    static int codeOf(StatusCode status) {
        switch (status) {
            case PWD_ERROR:
                return 302;
            case VER_ERROR:
                return 317;
            case KICK_BY_OTHER_CLIENT:
                return 417;
            case FORBIDDEN:
                return 422;
            default:
                return 415;
        }
    }

    /** The client type that kicked this one out. */
    public static void b(int clientType) {
        kickClientType = clientType;
    }

    /** Why this client was kicked out. */
    public static void c(int reason) {
        kickReason = reason;
    }

    /** The SDK's mode (INIT until logged in, then IM). */
    public static void a(com.netease.nimlib.sdk.ModeCode mode) {
        NimStatus.setMode(mode);
    }

    private static java.util.ArrayList onlineClients;

    /** The account's other online clients. */
    public static void a(java.util.ArrayList clients) {
        onlineClients = clients;
    }

    public static int getKickClientType() {
        return kickClientType;
    }

    public static int getKickReason() {
        return kickReason;
    }
}
