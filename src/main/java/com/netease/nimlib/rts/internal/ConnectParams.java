/*
 * Carries the inputs for one engine connection. When the proxy list is non-empty, it takes
 * precedence over the TURN list when counting endpoints to try.
 */
package com.netease.nimlib.rts.internal;

import com.dralefen.StringDecoder;

import java.util.List;

public class ConnectParams {

    public List<String> turnServers;
    public List<String> proxyServers;
    public String sessionId;
    public byte[] token;
    public long timestamp;
    public int encryptType;
    public boolean supportRecord;

    public static class ProxySettings {
        public String scheme = StringDecoder.decode("");
        public String host;
        public int port;
        public String username;
        public String password;
    }

    public ProxySettings proxy = null;

    public static boolean hasProxies(ConnectParams params) {
        return params.proxyServers != null && params.proxyServers.size() > 0;
    }

    /**
     * Gives the failover limit: the proxy count if there are any proxies, otherwise the TURN
     * count. turnServers must be non-null when there are no proxies.
     */
    public static int getEndpointCount(ConnectParams params) {
        if (hasProxies(params)) {
            return params.proxyServers.size();
        }
        return params.turnServers.size();
    }
}
