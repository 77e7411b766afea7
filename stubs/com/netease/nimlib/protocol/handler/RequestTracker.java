// Stand-in for the NetEase IM SDK internals (not served): follows the requests in flight until their answers come.
package com.netease.nimlib.protocol.handler;

import com.netease.nimlib.protocol.packet.ProtocolPacket;

public interface RequestTracker {
    /** An answer came: true when it was a tracked request's. */
    boolean onResponse(ProtocolPacket packet);

    /** Stops waiting for the request of the answer. */
    boolean cancelTimeout(ProtocolPacket packet);
}
