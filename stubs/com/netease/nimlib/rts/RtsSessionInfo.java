// Stand-in for the NetEase IM SDK internals (not served): a real-time session (RTS) as handed to the app: id, peer, tunnels, extras, push options.
package com.netease.nimlib.rts;

import com.netease.nimlib.rts.signal.TunnelInfo;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Holds a real-time session's account, mapped id, session id, times, tokens, tunnels, extras and
 * notify option as plain fields; the four-argument constructor turns a null session id into 0, and
 * only account and session id have getters.
 */
public class RtsSessionInfo implements Serializable {
    private String account;
    private long mappedAccount;
    private long sessionId;
    private long timestamp;
    private long startTime;
    private boolean remote;
    private String token;
    private String tunnelToken;
    private List<TunnelInfo> tunnelInfos;
    private List<RTSTunnelType> tunnelTypes;
    private Map<String, Long> extras;
    private RTSNotifyOption notifyOption;

    public RtsSessionInfo() {
    }

    public RtsSessionInfo(String account, Map<String, Long> extras) {
        this.account = account;
        this.extras = extras;
    }

    public RtsSessionInfo(String account, long sessionId) {
        this.account = account;
        this.sessionId = sessionId;
    }

    public RtsSessionInfo(String account, Long sessionId, List<TunnelInfo> tunnelInfos, Map<String, Long> extras) {
        this.account = account;
        this.sessionId = sessionId == null ? 0 : sessionId;
        this.tunnelInfos = tunnelInfos;
        this.extras = extras;
    }

    public String getAccount() {
        return account;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMappedAccount(long mappedAccount) {
        this.mappedAccount = mappedAccount;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTunnelToken(String tunnelToken) {
        this.tunnelToken = tunnelToken;
    }

    public void setTunnelInfos(List<TunnelInfo> tunnelInfos) {
        this.tunnelInfos = tunnelInfos;
    }

    public void setTunnelTypes(List<RTSTunnelType> tunnelTypes) {
        this.tunnelTypes = tunnelTypes;
    }

    public void setExtras(Map<String, Long> extras) {
        this.extras = extras;
    }

    public void setNotifyOption(RTSNotifyOption notifyOption) {
        this.notifyOption = notifyOption;
    }
}
