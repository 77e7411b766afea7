// Stand-in for the NetEase IM SDK internals (not served): a packet field holding a name-to-number map (a session's extras).
package com.netease.nimlib.push.packet.attr;

import java.util.HashMap;
import java.util.Map;

public class SyncPayload {
    public final Map<String, Long> map = new HashMap<>();
}
