/*
 * Wraps a native networking engine. The constructor loads the native library and initialises the
 * engine, throwing if either step fails. start() validates the ConnectParams, builds a net_config
 * for the first endpoint and connects. Engine callbacks arrive through the NetEngine.Callback
 * methods, which log them and forward them to the RtsEngineListener. When authentication fails
 * with code 101, onAuthResult reconnects to the next endpoint, going through the proxies first and
 * then falling back to the TURN servers. The started and stopped flags make start one-shot and
 * release idempotent.
 */
package com.netease.nimlib.rts.internal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.rts.internal.net.NetEngine;
import com.netease.nimlib.rts.internal.net.auth_result;
import com.netease.nimlib.rts.internal.net.net_config;
import com.netease.nimlib.rts.internal.net.user_info;
import com.netease.nimlib.rts.internal.util.NetworkUtil;
import com.netease.nimlib.util.log.NimLog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class RtsEngine extends SessionIdStore implements NetEngine.Callback {
    private RtsEngineListener listener;
    private NetEngine engine;
    private String logPath;
    /**
     * Position in the current endpoint list, shared by onAuthResult and buildNetConfig. It is
     * reset to 0 when failover moves from the proxies to the TURN servers.
     */
    private int retryIndex = 0;
    private boolean started = false;
    private boolean stopped = false;
    private Context context;
    private ConnectParams params;

    /**
     * The library loads before NetEngine is constructed, so a missing library surfaces as
     * UnsatisfiedLinkError before any native call. A failed native init surfaces as
     * RuntimeException.
     */
    public RtsEngine(Context context, RtsEngineListener listener, Handler handler, String logPath) throws UnsatisfiedLinkError, RuntimeException{
        loadNative();
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.logPath = logPath;
        engine = new NetEngine(this, handler);
        checkNativeReady();
    }

    /**
     * Tries the plain name first. Then it tries the name with each supported ABI appended, in the
     * device's preference order, stopping at the first success, and finally one more suffixed
     * name. If every attempt fails, the thrown error lists the ABIs tried and the matching files
     * found in an app-private directory.
     */
    private void loadNativeLibrary(String libName) throws UnsatisfiedLinkError{
        try{
            System.loadLibrary(libName);
        }catch (UnsatisfiedLinkError e){
            // 加载失败时按 ABI 后缀名重试
            boolean loaded = false;
            String[] supportedArch = null;
            // SUPPORTED_ABIS exists only from API 21; older devices fall back to the single
            // CPU_ABI.
            if (Build.VERSION.SDK_INT >= 21) {
                supportedArch = Build.SUPPORTED_ABIS;
            }
            if(supportedArch == null){
                supportedArch = new String[]{Build.CPU_ABI};
            }
            for (String abi:supportedArch) {
                try {
                    String libNameAbi = libName + StringDecoder.decode("") + abi;
                    System.loadLibrary(libNameAbi);
                    loaded = true;
                }catch (UnsatisfiedLinkError abiError){
                    abiError.printStackTrace();
                }
                if(loaded)break;
            }
            if(!loaded){
                try {
                    String libNameAbi = libName + StringDecoder.decode("");
                    System.loadLibrary(libNameAbi);
                }catch (UnsatisfiedLinkError abiError){
                    StringBuilder archs = new StringBuilder(StringDecoder.decode(""));
                    for (String abi:supportedArch) {
                        archs.append(abi).append(" ");
                    }
                    archs.append(StringDecoder.decode(""));
                    StringBuilder setStr = new StringBuilder(StringDecoder.decode(""));
                    for (String lib:findLibraryFiles(libName)) {
                        setStr.append(lib).append(" ");
                    }
                    setStr.append(StringDecoder.decode(""));
                    throw new UnsatisfiedLinkError(StringDecoder.decode("") + libName + StringDecoder.decode("")
                            + archs.toString() + setStr.toString() + StringDecoder.decode("") + libName + StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * Used only to enrich the link error message. It returns the names of files in an app-private
     * directory that start with libName. Any failure returns whatever was gathered so far,
     * possibly an empty set.
     */
    private Set<String> findLibraryFiles(String libName){
        Set<String> libFiles = new HashSet<>();
        try {
            String libDir = context.getDir(StringDecoder.decode(""), Context.MODE_PRIVATE).getAbsolutePath();
            if (!TextUtils.isEmpty(libDir)) {
                File files = new File(libDir);
                if (files.isDirectory()) {
                    File[] files1 = files.listFiles();
                    if (files1 != null) {
                        for (File file : files1) {
                            String name = file.getName();
                            if (name.startsWith(libName)) {
                                libFiles.add(name);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return libFiles;
    }


    private void loadNative() throws UnsatisfiedLinkError{
        loadNativeLibrary(StringDecoder.decode(""));
    }

    private void checkNativeReady() throws RuntimeException {
        if(!engine.init()){
            throw new RuntimeException(StringDecoder.decode(""));
        }
    }

    @Override
    public void release() {
        // Releases the native engine at most once. After release, checkConnection() returns false.
        if(!stopped){
            engine.release();
        }
        stopped = true;
    }

    @Override
    public void disconnect() {
        // Without a prior start there is nothing to disconnect, so the native call is skipped.
        if(started){
            engine.disconnect();
        }
    }

    @Override
    public void onConnected() {
        NimLog.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        if(listener != null){
            listener.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        NimLog.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        if(listener != null){
            listener.onDisconnected();
        }
    }

    /**
     * Rejects parameters that lack a session id, a TURN list, a nonzero timestamp or a token.
     * params is replaced only after every check passes, so a throw leaves the earlier parameters
     * in place.
     */
    private void validateParams(ConnectParams mConnectParams) throws IllegalArgumentException{
        if(TextUtils.isEmpty(mConnectParams.sessionId)){
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if(mConnectParams.turnServers == null || mConnectParams.turnServers.size() == 0){
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if(mConnectParams.timestamp == 0){
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if(mConnectParams.token == null){
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.params = mConnectParams;
    }

    @Override
    public boolean start(ConnectParams connectParams) throws IllegalArgumentException{
        if(started){
            return false;
        }
        // Set before validation, so if validation throws, later start() calls still return false.
        started = true;
        return startWithParams(connectParams, 0);
    }

    /**
     * Chooses the endpoints for one attempt. With proxies, proxyip is proxy[index], or proxy[0]
     * once past the end, and turnip is always turn[0]. Without proxies, turnip is turn[index] and
     * proxyip falls back to turnip. For example, with 2 proxies and index 1, the attempt uses the
     * second proxy with turn[0].
     */
    private net_config buildNetConfig(int curRetryIndex){
        net_config config = new net_config();
        config.checkproxy = 0;
        config.client_type = 2;
        if(ConnectParams.hasProxies(params)){
            if (curRetryIndex < params.proxyServers.size()) {
                config.proxyip = params.proxyServers.get(curRetryIndex);
            }else {
                config.proxyip = params.proxyServers.get(0);
            }
            config.checkproxy = 1;
            config.turnip = params.turnServers.get(0);
        }else {
            config.proxyip = null;
            //按顺序选择服务器地址
            if (curRetryIndex < params.turnServers.size()) {
                config.turnip = params.turnServers.get(curRetryIndex);
            }else {
                config.turnip = params.turnServers.get(0);
            }
        }
        // The channel is the timestamp as decimal text, so 12345 becomes "12345".
        config.channel = "" + params.timestamp;
        config.id = params.sessionId;
        if(TextUtils.isEmpty(config.proxyip)){
            config.proxyip = config.turnip;
        }
        if(TextUtils.isEmpty(logPath)){
            config.log_path = "";
        }else {
            config.log_path = logPath;
        }
        config.client_name = StringDecoder.decode("");
        config.log_level = 6;
        config.encrypt_token = params.token;
        config.encrypt_type = params.encryptType;
        int netType = NetworkUtil.getNetworkType(context);
        // 将网络类型映射为引擎使用的值
        switch (netType) {
            case 1:
                config.net_type = 11;
                break;

            case 2:
                config.net_type = 1;
                break;

            case 3:
                config.net_type = 12;
                break;
            case 10:
                config.net_type = 2;
                break;
            default:
                config.net_type = 0;
                break;
        }
        // 255 is kept unless the operator string starts with the expected prefix and the text from
        // its fourth character onward is all digits. In that case the number replaces it, so a
        // remainder of "01" gives 1.
        config.isp_type = 255;
        String isp = NetworkUtil.getOperator(context);
        if(!TextUtils.isEmpty(isp)) {
            if (isp.startsWith(StringDecoder.decode(""))) {
                String result = isp.substring(3);
                if (TextUtils.isDigitsOnly(result)) {
                    config.isp_type = Integer.parseInt(result);
                }
            }
        }

        config.os_type = 1;
        config.support_record = params.supportRecord ? 1 : 0;
        // The optional network proxy is sent only when set. Its address joins host and port with a
        // separator.
        if(params.proxy != null){
            config.use_net_proxy = true;
            config.net_proxy_scheme = params.proxy.scheme;
            config.net_proxy_username = params.proxy.username;
            config.net_proxy_password = params.proxy.password;
            config.net_proxy_address = params.proxy.host + StringDecoder.decode("") + params.proxy.port;
        }
        return config;
    }

    /**
     * Validation runs again on every failover attempt, so retries pass the same checks as the
     * first connect.
     */
    private boolean startWithParams(ConnectParams mConnectParams, int curRetryIndex) throws IllegalArgumentException{
        validateParams(mConnectParams);
        net_config config = buildNetConfig(curRetryIndex);
        return engine.connect(config);
    }

    @Override
    public boolean checkConnection() {
        if(started && !stopped){
            return engine.checkConnection();
        }
        return false;
    }

    @Override
    public boolean send(byte[] data, int length, long relSend) {
        return engine.send(data, length, relSend);
    }

    @Override
    public void onAuthResult(auth_result result) {
        NimLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + result.code + StringDecoder.decode("") + result.filePath + StringDecoder.decode("") +result.fileName);

        boolean retry = false;
        // Code 101 starts failover. With 2 proxies and 3 TURN servers, the first failure moves to
        // proxy index 1. The next failure pushes the index to 2, past the proxy count, so the
        // proxies are cleared and turn[0] is tried. Later failures step through turn[1] and
        // turn[2]. Once the index reaches 3, no retry is made.
        if(result.code == 101){
            //尝试下一个地址连接
            retryIndex ++;
            if(retryIndex < ConnectParams.getEndpointCount(params)) {
                retry = startWithParams(params, retryIndex);
            }
            //如果没有候选代理服务器列表了，尝试使用turn服务器候选地址
            if(ConnectParams.hasProxies(params) && retryIndex >= ConnectParams.getEndpointCount(params)){
                params.proxyServers = null;
                retryIndex = 0;
                retry = startWithParams(params, retryIndex);
            }
        }

        // The listener hears the auth result only when no reconnection was started. Intermediate
        // 101 failures stay internal, while a reconnect whose connect call returns false is still
        // reported.
        if(!retry && listener != null){
            listener.onAuthResult(result.code, result.filePath, result.fileName);
        }
    }

    @Override
    public void onReceiveData(byte[] data, int length, long relSend, long pts) {
        if(listener != null){
            listener.onReceiveData(data, length, relSend, pts);
        }
    }

    @Override
    public void onSessionState(long session_id, int state) {
        NimLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + session_id +StringDecoder.decode("") + state);
        if(listener != null){
            listener.onSessionState(session_id, state);
        }
    }

    @Override
    public void onUserInfo(user_info uinfo) {
        NimLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + uinfo.clientid);
        if(listener != null){
            listener.onUserInfo(uinfo.clientid);
        }
    }

    @Override
    public void onStatusCode(int code) {
        NimLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + code);
        // Status 1002 is logged but never forwarded to the listener.
        if(listener != null && code != 1002){
            listener.onStatusCode(code);
        }
    }
}
