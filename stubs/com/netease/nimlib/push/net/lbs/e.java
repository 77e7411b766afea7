// Stand-in for the NetEase IM SDK internals (not served): the link addresses of one chat room (from its token answer or the app's independent-mode callback): b() the one to try, a() moves on after it failed.
package com.netease.nimlib.push.net.lbs;

public class e {
    private final String roomId;
    private String[] addresses = new String[0];
    private int index;

    public e(String roomId, String lbs, String defaultLink, int kind) {
        this.roomId = roomId;
    }

    public synchronized void a(String[] links) {
        addresses = links == null ? new String[0] : links;
        index = 0;
    }

    /** The current address failed: the next one is tried. */
    public synchronized void a() {
        index++;
    }

    /** The address to try, null when all have failed. */
    public synchronized String b() {
        return index < addresses.length ? addresses[index] : null;
    }
}
