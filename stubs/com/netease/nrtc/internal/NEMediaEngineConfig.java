// Stand-in for the NetEase RTC engine (not served): the media engine's relay servers, each a list of addresses in one string.
package com.netease.nrtc.internal;

public class NEMediaEngineConfig {
    private final String turnIp;
    private final String proxyIp;

    public NEMediaEngineConfig(String turnIp, String proxyIp) {
        this.turnIp = turnIp;
        this.proxyIp = proxyIp;
    }

    public String getTurnIp() {
        return turnIp;
    }

    public String getProxyIp() {
        return proxyIp;
    }
}
