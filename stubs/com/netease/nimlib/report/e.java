// Stand-in for the NetEase IM SDK internals (not served): the requests waiting for their answers, matched by the header's serial; one not answered within its seconds ends with 408.
package com.netease.nimlib.report;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.d.c.a_2;
import com.netease.nimlib.d.f.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class e {
    private final Map<Short, d> pending = new ConcurrentHashMap<>();
    private Handler timer;

    public void a() {
        timer = new Handler(Looper.getMainLooper());
    }

    /** Stops: the waiting requests are dropped. */
    public void b() {
        if (timer != null) {
            timer.removeCallbacksAndMessages(null);
        }
        pending.clear();
    }

    /** Keeps the request until its answer or its timeout. */
    public boolean a(final d request) {
        final short serial = request.b().i().getSerial();
        pending.put(serial, request);
        if (timer == null) {
            a();
        }
        timer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pending.remove(serial, request)) {
                    request.a((short) 408);
                }
            }
        }, request.e() * 1000L);
        return true;
    }

    /** An answer: ends the request it answers; false when none waits for it. */
    public boolean a(com.netease.nimlib.d.d.a_2 answer) {
        d request = pending.remove(answer.i().getSerial());
        if (request == null) {
            return false;
        }
        request.a(answer);
        return true;
    }

    /** A notification: none is handled here. */
    public boolean b(com.netease.nimlib.d.d.a_2 packet) {
        return false;
    }

    /** The request an answer is for. */
    public a_2 c(com.netease.nimlib.d.d.a_2 answer) {
        d request = pending.get(answer.i().getSerial());
        return request == null ? null : request.b();
    }

    /** Logged out: the waiting requests end with 415 (the link is down). */
    public void c() {
        List<d> all = new ArrayList<>(pending.values());
        pending.clear();
        for (d request : all) {
            request.a((short) 415);
        }
    }

    /** Logged in: the waiting requests go out again. */
    public void d() {
        for (d request : new ArrayList<>(pending.values())) {
            com.netease.nimlib.push.PushManager.getInstance().sendPacket(new com.netease.nimlib.biz.request.OutgoingPacket(request.b()));
        }
    }
}
