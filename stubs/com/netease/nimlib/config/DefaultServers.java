// Stand-in for the NetEase IM SDK internals (not served): the SDK's built-in server addresses (NetEase's servers: none known here).
package com.netease.nimlib.config;

final class DefaultServers {
    static final DefaultServers instance = new DefaultServers();

    String lbs() {
        return null;
    }

    String defaultLink() {
        return null;
    }

    String probeIpv4Url() {
        return null;
    }

    String probeIpv6Url() {
        return null;
    }

    String ntServerAddress() {
        return null;
    }
}
