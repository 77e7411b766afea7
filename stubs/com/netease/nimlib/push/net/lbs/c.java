// Stand-in for the NetEase IM SDK internals (not served): a link server address ("host:port").
package com.netease.nimlib.push.net.lbs;

public class c {
    public final String host;
    public final int port;

    public c(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** The address in "host:port" text. */
    public c(String link) {
        c parsed = parse(link);
        this.host = parsed == null ? null : parsed.host;
        this.port = parsed == null ? 0 : parsed.port;
    }

    /** Whether this is an address a link can connect to. */
    public boolean a() {
        return host != null && !host.isEmpty() && port > 0;
    }

    /** The address of "host:port" text, null when it is not one. */
    static c parse(String link) {
        if (link == null) {
            return null;
        }
        int colon = link.lastIndexOf(':');
        if (colon <= 0) {
            return null;
        }
        try {
            return new c(link.substring(0, colon), Integer.parseInt(link.substring(colon + 1).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
