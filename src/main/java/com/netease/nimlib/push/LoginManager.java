/*
 * Runs the push link's login state machine: it connects, sends a login packet, waits for the reply
 * or a timeout, and publishes each status change. login stores the credentials and calls connect.
 * The connection then reports through onConnectResult, which starts the login on result 2 or
 * checks the network on result 0. onLoginResponse or loginTimeoutTask ends the attempt. The
 * status, pendingLoginPacket and firstLogin fields are shared by these paths, and ReconnectManager
 * calls back into shouldRetry and onNetworkRefresh. init must run first, and once a status with
 * wontAutoLogin true is set, setStatus refuses any further change until login writes the status
 * directly.
 */
package com.netease.nimlib.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.c_2;
import com.netease.nimlib.g_2;
import com.netease.nimlib.ipc.session.IpcEvent;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.util.k;
import com.netease.nimlib.util.DeviceInfo;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.push.net.NetClient;
import com.netease.nimlib.push.network.ReconnectManager;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.concurrent.atomic.AtomicReference;

public class LoginManager implements ReconnectManager.ReconnectCallback {
    private Context context;
    private NetClient connection;
    private ReconnectManager pushChannel; // 负责自动重连
    /**
     * login writes this directly; every other change goes through setStatus.
     */
    private AtomicReference<StatusCode> status = new AtomicReference<>(StatusCode.UNLOGIN); // 当前状态
    private Handler mainHandler;
    private com.netease.nimlib.push.a.b.c pendingLoginPacket; // 为空表示未在登录
    /**
     * login sets this from autoReconnect, and onLoginResponse resets it to true. While it is
     * false, a non-200 reply clears the stored info, checkNetwork stops reconnecting, and the
     * login packet carries key 8 set to 1.
     */
    private boolean firstLogin = true;
    
    /**
     * Each constructor call sets this, so getInstance returns the latest instance built, or null
     * before any.
     */
    private static LoginManager instance;

    LoginManager() {
        instance = this;
    }

    /** The push link's login manager (PushManager makes the one). */
    public static LoginManager getInstance() {
        return instance;
    }

    /** A request over the link: the request manager sends it once logged in. */
    public void sendRequest(com.netease.nimlib.d.c.a_2 request) {
        f.k().a(request);
    }

    /**
     * 收到登录响应，判断是否成功。
     */
    public void onLoginResponse(int resCode) {
        // The timer is cancelled and the pending packet dropped first, so a late timeout can't act
        // on a login that has already been answered.
        getHandler().removeCallbacks(loginTimeoutTask);
        pendingLoginPacket = null;
        // Example: after login(info, false), any code other than 200 stops reconnecting and clears
        // the stored info, even when the mapped status would allow auto login.
        if (!firstLogin && resCode != 200) {
            pushChannel.stop();
            c_2.a((LoginInfo) null);
        }
        firstLogin = true;

        StatusCode statusCode = StatusCode.statusOfResCode(resCode);
        // Codes that map to a wontAutoLogin status also drop the connection and the stored info.
        if (statusCode.wontAutoLogin()) {
            connection.disconnect();
            c_2.a((LoginInfo) null);
        }

        setStatus(statusCode);
        
        if (statusCode == StatusCode.LOGINED){
            // Once LOGINED is reached, c_2.d() is handed over here; logout passes the same value
            // to b().
            com.netease.nimlib.job.a.a().a(c_2.d());
        }
    }

    /**
     * 初始化
     */
    public void init(Context context, NetClient connection) {
        // login, connect and getHandler all depend on context, connection and pushChannel, which
        // are set here.
        this.context = context;
        this.connection = connection;
        pushChannel = new ReconnectManager(this);

        // Valid saved login info starts an automatic login at once, with firstLogin set to true.
        if (hasValidLoginInfo()) {
            login(c_2.j(), true);
        }
    }
    
    void stopHeartbeat() {
        if (pushChannel != null) {
            pushChannel.stop();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (pushChannel != null) {
            pushChannel.stop();
            pushChannel = null;
        }
        // After this, connect returns false because both the login info and the connection are
        // gone; init must run again before reuse.
        c_2.a((LoginInfo) null);
        context = null;
        connection = null;
    }

    /**
     * 登录函数。
     *
     * @param info          登录信息
     * @param autoReconnect 是否自动重连
     */
    public void login(LoginInfo info, boolean autoReconnect) {
        // Invalid info throws before any state changes; the two other branches differ only in
        // their log text.
        if (info == null || !info.valid()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (autoReconnect) {
            NimLog.logNotice(StringDecoder.decode("") + info.getAccount() + StringDecoder.decode("") + info.getCustomClientType());
        } else {
            NimLog.logNotice(StringDecoder.decode("") + info.getAccount() + StringDecoder.decode("") + info.getCustomClientType());
        }

        // Logging in while already logged in clears the stored info and calls f.k().d() before the
        // new account is set, so switching accounts needs no logout.
        if (status.get() == StatusCode.LOGINED) {
            NimLog.logNotice(StringDecoder.decode("") + c_2.k() + StringDecoder.decode(""));
            c_2.a((LoginInfo) null);
            f.k().d();
        }

        // Written directly, bypassing setStatus, so any sticky wontAutoLogin status is cleared
        // without notifying listeners.
        status.set(StatusCode.UNLOGIN);
        this.firstLogin = autoReconnect;
        c_2.a(info);
        com.netease.nimlib.a_2.a(context, c_2.f());
        k.c();

        // The result is ignored here; it is false only when the info or the connection is missing.
        connect();
    }

    /**
     * 登出,账号切换由@login(LoginInfo,boolean)直接完成，不需要调用logout
     */
    public void logout() {
        // The stored info is cleared before the logout packet is queued, so connect and
        // shouldRetry then find no valid login info.
        c_2.a((LoginInfo) null);
        f.k().a(new com.netease.nimlib.push.a.b.d());
        setStatus(StatusCode.UNLOGIN);
        
        com.netease.nimlib.job.a.a().b(c_2.d());
    }

    /**
     * 0 rechecks the network without logging in, 2 starts the login, and any other value is
     * ignored.
     */
    void onConnectResult(int result) {
        switch (result) {
            case 0:
                NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                checkNetwork();
                break;

            case 2:
                NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                tryLogin();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean shouldRetry() {
        // Because of short-circuit order, connect (which also drops the old link) runs only when
        // the status is neither LOGINING nor LOGINED.
        return status.get() != StatusCode.LOGINING && status.get()!=StatusCode.LOGINED && connect();
    }

    @Override
    public void onNetworkRefresh() {
        NimLog.logNotice(StringDecoder.decode(""));
        // Drops the link and marks NET_BROKEN, which setStatus also passes to the reconnect
        // manager.
        connection.disconnect();
        setStatus(StatusCode.NET_BROKEN);
    }
    
    /**
     * Example: kickoutType 2 gives FORBIDDEN, 3 gives KICK_BY_OTHER_CLIENT, and any other value
     * gives KICKOUT. info is stored as the description on that shared enum constant before the
     * status is published.
     */
    void onKickout(int kickoutType, int clientType, String info, int reason) {
        StatusCode kickoutStatus = StatusCode.KICKOUT;
        if (kickoutType == 2) {
            kickoutStatus = StatusCode.FORBIDDEN;
        } else if (kickoutType == 3) {
            kickoutStatus = StatusCode.KICK_BY_OTHER_CLIENT;
        }
        kickoutStatus.setDesc(info);
        g_2.b(clientType);
        g_2.c(reason);

        setStatus(kickoutStatus);
    }

    /**
     * Passes availability changes to the reconnect manager, then resumes the connection when the
     * event reports it as available.
     */
    void handleCommand(IpcEvent ipcEvent) {
        if (pushChannel != null) {
            pushChannel.onAvailabilityChanged(ipcEvent);
        }
        if (connection != null && ipcEvent.isAvailable()) {
            connection.resume();
        }
    }
    
    private void tryLogin() {
        if (hasValidLoginInfo()) {
            startLogin();
        }
    }

    /**
     * Online gives UNLOGIN and offline gives NET_BROKEN; either change is skipped if the current
     * status is sticky.
     */
    private void checkNetwork() {
        boolean online = NetworkUtils.isNetworkAvailable(context);
        NimLog.logNotice(StringDecoder.decode("") + online);
        setStatus(online ? StatusCode.UNLOGIN : StatusCode.NET_BROKEN);
        // Reconnecting stops only when login was called with autoReconnect false.
        if (!firstLogin) {
            pushChannel.stop();
        }
    }

    /**
     * The status moves to LOGINING before the packet is queued, so shouldRetry won't reconnect
     * mid-login. The timer is restarted so that only one timeout is pending.
     */
    private void startLogin() {
        setStatus(StatusCode.LOGINING);

        pendingLoginPacket = new com.netease.nimlib.push.a.b.c();
        pendingLoginPacket.a(buildLoginPacket());
        f.k().a(pendingLoginPacket);

        getHandler().removeCallbacks(loginTimeoutTask);
        // postDelayed takes milliseconds, so this value is read as a delay in ms.
        int loginTimeout = c_2.h().a();
        getHandler().postDelayed(loginTimeoutTask, loginTimeout);
    }

    private Runnable loginTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Copied once so that the check and the request below use the same packet, even if a
            // response clears the field in between.
            final com.netease.nimlib.d.c.a_2 loginPacket = pendingLoginPacket;
            // Acts only while still LOGINING with a packet pending. It queues a response built
            // from the packet's i() value with code 408, then disconnects.
            if (status.get() == StatusCode.LOGINING && loginPacket != null) {
                NimLog.logNotice(StringDecoder.decode(""));
                com.netease.nimlib.b_2.d().b();
                com.netease.nimlib.d.d.a_2.a request = com.netease.nimlib.d.d.a_2.a.a(loginPacket.i(), (short) 408);
                f.k().a(request);
                com.netease.nimlib.push.net.lbs.d.a().g();
                connection.disconnect();
            }
        }
    };

    /**
     * Returns false when the info or the connection is missing. Otherwise it drops the old link,
     * marks CONNECTING, starts the reconnect manager and connects to the address from
     * com.netease.nimlib.push.net.lbs.d.a().d().
     */
    private boolean connect() {
        if (!hasValidLoginInfo()) {
            NimLog.logNotice(StringDecoder.decode(""));
            return false;
        }
        if (connection == null) {
            NimLog.logNotice(StringDecoder.decode(""));
            return false;
        }

        connection.disconnect();
        setStatus(StatusCode.CONNECTING, false);
        pushChannel.start(context);

        com.netease.nimlib.push.net.lbs.c server = com.netease.nimlib.push.net.lbs.d.a().d();
        NimLog.logNotice(StringDecoder.decode("") + server + StringDecoder.decode("") + !com.netease.nimlib.f.e.a());
        connection.connect(server);

        return true;
    }

    /**
     * Fills numbered keys of the request body. Optional values such as MAC, Android ID, IMEI,
     * BSSID, custom client type and tag are added only when present, never sent empty. Key 13
     * takes the ID from DeviceIdStore, which may block on its file lock.
     */
    private com.netease.nimlib.push.packet.b.c buildLoginPacket() {
        com.netease.nimlib.push.packet.b.c requestBody = new com.netease.nimlib.push.packet.b.c();
        if (c_2.q() != null) {
            requestBody.a(1, c_2.q().intValue());
        }
        requestBody.a(3, 1);
        LoginInfo info = c_2.j();
        if (info != null) {
            requestBody.a(19, info.getAccount());
            requestBody.a(1000, info.getToken());
            int customClientType = info.getCustomClientType();
            if (customClientType > 0) {
                requestBody.a(39, customClientType);
            }
        }
        requestBody.a(18, c_2.f());
        requestBody.a(6, 130);
        requestBody.a(25, c_2.e());
        requestBody.a(9, 1);
        requestBody.a(26, c_2.o());
        requestBody.a(114, c_2.g().customPushContentType);
        requestBody.a(4, DeviceInfo.getOsVersion());
        requestBody.a(13, PushPrefs.getDeviceId());
        String mac = NetworkUtils.getMacAddress(context);
        if (!TextUtils.isEmpty(mac)) {
            requestBody.a(5, mac);
        }
        requestBody.a(14, NetworkUtils.getNetworkName(context));
        requestBody.a(27, DeviceInfo.getModel());
        String androidId = DeviceInfo.getSystemSettingId();
        if (!TextUtils.isEmpty(androidId)) {
            requestBody.a(28, androidId);
        }
        String imei = DeviceInfo.getImei();
        if (!TextUtils.isEmpty(imei)) {
            requestBody.a(29, imei);
        }
        requestBody.a(31, DeviceInfo.getSerial());
        requestBody.a(32, getDeviceInfo());

        if (!firstLogin) {
            requestBody.a(8, 1);
        }

        requestBody.a(33, Build.MANUFACTURER);

        String bssid = NetworkUtils.getBssid(context);
        if (!TextUtils.isEmpty(bssid)) {
            requestBody.a(34, bssid);
        }
        // 网络类型映射为协议中的取值
        int netType = NetworkUtils.getNetworkCategory(context);
        int c_type;
        // Example: category 10 maps to 4, categories 1 to 3 keep their value, and any other value
        // becomes -1.
        switch (netType) {
            case 1:
                c_type = 1;
                break;
            case 2:
                c_type = 2;
                break;
            case 3:
                c_type = 3;
                break;
            case 10:
                c_type = 4;
                break;
            default:
                c_type = -1;
                break;
        }
        requestBody.a(16, c_type);
        
        String tag = c_2.g().loginCustomTag;
        if (!TextUtils.isEmpty(tag)) {
            requestBody.a(38, tag);
        }

        return requestBody;
    }

    private void setStatus(StatusCode statusCode) {
        setStatus(statusCode, false);
    }    
    
    private void setStatus(StatusCode statusCode, boolean ignoreCheck) {
        // Skips a repeat of the current status. Since every call in this class passes ignoreCheck
        // false, it also refuses any change away from a wontAutoLogin status.
        if (status.get() == statusCode || !ignoreCheck && status.get().wontAutoLogin()) {
            return;
        }

        // Entering such a status stops reconnecting before listeners hear of it.
        if (statusCode.wontAutoLogin()) {
            pushChannel.stop();
        }

        status.set(statusCode);
        pushChannel.onStatusChanged(statusCode);
        notifyStatus(statusCode);
        NimLog.logNotice(StringDecoder.decode("") + statusCode);

        if (statusCode == StatusCode.LOGINED || statusCode == StatusCode.NET_BROKEN || statusCode == StatusCode.UNLOGIN) {
            NimLog.release();
        }
    }

    private void notifyStatus(StatusCode statusCode) {
        g_2.a(statusCode);
        // On LOGINED, f.k().b() runs before the status goes out over IPC.
        if (statusCode == StatusCode.LOGINED) {
            f.k().b();
        }
        com.netease.nimlib.ipc.d.a(statusCode);
    }

    private boolean hasValidLoginInfo() {
        return c_2.j() != null && c_2.j().valid();
    }

    private Handler getHandler() {
        // Created lazily on the main looper, so the login timeout runs on the main thread; it
        // needs the context set by init.
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }

    private String getDeviceInfo() {
        // A registered IMixPushInteract supplies its own device info string; otherwise
        // DeviceInfoJson builds one.
        IMixPushInteract pushService = (IMixPushInteract) InteractManager.getInstance().getInteract(IMixPushInteract.class);
        return pushService != null ? pushService.d() : DeviceInfoJson.toJson();
    }
}
