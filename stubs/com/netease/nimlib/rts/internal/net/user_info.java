// Stand-in for the NetEase IM SDK internals (not served): a peer that joined the native RTS transport's session.
package com.netease.nimlib.rts.internal.net;

public class user_info {
    public long clientid;
}
