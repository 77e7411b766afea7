// Stand-in for the NetEase IM SDK internals (not served): the requests the UI side has handed to the push service and whose answers it waits for, by serial.
package com.netease.nimlib.d;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private final Set<Short> sent = ConcurrentHashMap.newKeySet();

    public static c_2 b() {
        return INSTANCE;
    }

    /** Forgets all. */
    public void a() {
        sent.clear();
    }

    /** Records a request going out; false when one of that serial is already out. */
    public boolean a(com.netease.nimlib.d.c.a_2 request) {
        return sent.add(request.i().getSerial());
    }

    /** An answer came back. */
    public void a(com.netease.nimlib.d.d.a_2.a frame) {
        sent.remove(frame.a.getSerial());
    }
}
