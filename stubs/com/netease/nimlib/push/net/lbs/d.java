// Stand-in for the NetEase IM SDK internals (not served): picks the link server to connect to from the LBS addresses, moving on after a failure.
package com.netease.nimlib.push.net.lbs;

public final class d {
    private static final d INSTANCE = new d();
    private int index;

    public static d a() {
        return INSTANCE;
    }

    /** The server to try now, null when no address is known (the LBS and default link addresses are hidden). */
    public synchronized c d() {
        String[] links = LbsManager.getInstance().getDefaultAddresses();
        if (links.length == 0) {
            return null;
        }
        return c.parse(links[index % links.length]);
    }

    /** The current server failed: the next one is tried. */
    public synchronized void g() {
        index++;
    }
}
