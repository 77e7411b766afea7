/*
 * Posts an RTS event to the event poster under a name built from the RTSObserver class name plus a
 * fixed suffix.
 */
package com.netease.nimlib.rts.observer;

import com.dralefen.StringDecoder;
import com.netease.nimlib.rts.RTSObserver;
import com.netease.nimlib.rts.RtsEvent;
import com.netease.nimlib.invocation.EventPoster;

public class RtsObserverLogger {

    public static void reportEvent(RtsEvent event) {
        EventPoster.post(RTSObserver.class.getSimpleName() + StringDecoder.decode(""), event);
    }
}
