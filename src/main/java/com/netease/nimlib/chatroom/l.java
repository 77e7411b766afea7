/*
 * Keeps one shared instance (the static d, with a private constructor) that holds per-room link
 * state in three maps. The first map holds link entries built from address lists, the second holds
 * requests still waiting for a callback, and the third holds the last address handed out. A
 * request for a room registers a pending record, then gets its result in one of two ways: it
 * builds the result locally on the work handler, or it sends a request through f_2 with a timeout.
 * Both paths end in a(f, b), which stores any returned addresses, reports the code and drops the
 * pending record. a(String) later turns the stored entry into an address object.
 */
package com.netease.nimlib.chatroom;

import com.netease.nimlib.concurrent.HandlerManager;
import com.netease.nimlib.d.f.c;
import com.netease.nimlib.d.f_2;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.net.lbs.e;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.dralefen.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class l {
    private static l d = new l();
    /**
     * Link entries per room, read and written only while synchronized on this map.
     */
    private final Map<String, e> a_4 = new HashMap<>();
    /**
     * Pending requests per room; a second request for the same room replaces the first record
     * here.
     */
    private final Map<String, b> c = new HashMap<>();
    /**
     * Written only by a(String), and no code in this class removes entries from it.
     */
    private final Map<String, String> b = new HashMap<>();

    interface a {
        void onGetRoomToken(int code);
    }

    private class b {
        a b;
        String a;
    }

    private l() {
    }

    private void e(String roomId) {
        synchronized (this.c) {
            this.c.remove(roomId);
        }
    }

    /**
     * Returns null until a(String) has produced an address for the room.
     */
    public String b(String roomId) {
        if (this.b.containsKey(roomId)) {
            return this.b.get(roomId);
        }
        return null;
    }

    /**
     * Reads the entry under the lock and calls it outside the lock; an unknown room is a no-op.
     */
    void c(String roomId) {
        e entry;
        synchronized (this.a_4) {
            entry = this.a_4.get(roomId);
        }
        if (entry != null) {
            entry.a();
        }
    }

    /**
     * Once the entry is gone, a(String) returns null, which makes m fetch addresses again before
     * connecting.
     */
    void d(String roomId) {
        synchronized (this.a_4) {
            this.a_4.remove(roomId);
        }
    }

    public static l a() {
        return d;
    }

    void a(String roomId, final a callback, boolean local) {
        b pendingEnter = new b();
        pendingEnter.a = roomId;
        pendingEnter.b = callback;
        a(roomId, pendingEnter);
        // The value is divided by 1000 and floored at 15: 10000 gives 10, raised to 15, while
        // 30000 stays 30. The log below multiplies back by 1000.
        int timeout = com.netease.nimlib.c_2.h().a() / 1000;
        if (timeout < 15) {
            timeout = 15;
        }
        // The enter data is read on the calling thread, but the result is built and the callback
        // fired later on the work handler.
        if (local) {
            final EnterChatRoomData request = ChatRoomStateCache.getInstance().getEnterData(roomId);
            final b pendingEnter2 = pendingEnter;
            HandlerManager.getInstance().getWorkHandler().post(new Runnable() {
                public void run() {
                    l.this.a(request, pendingEnter2);
                }
            });
        } else {
            com.netease.nimlib.push.a.b.f tokenRequest = new com.netease.nimlib.push.a.b.f(roomId);
            final b pendingEnter3 = pendingEnter;
            f_2.a().a(new c(tokenRequest, new com.netease.nimlib.d.f.b(0, timeout)) {
                @Override
                public void a(com.netease.nimlib.d.d.a_2 result) {
                    l.this.a((com.netease.nimlib.push.a.c.f) result, pendingEnter3);
                }
            });
        }
        NimLogger.logChatRoom(StringDecoder.decode("") + timeout * 1000 + StringDecoder.decode("") + roomId + StringDecoder.decode("") + local);
    }

    private void a(EnterChatRoomData request, b pendingEnter) {
        a(a(request), pendingEnter);
    }

    /**
     * Addresses are stored before the callback runs because m's callback, on code 200, immediately
     * calls a(String) and needs the new entry. The callback runs whatever the code, and the
     * pending record is then removed.
     */
    private void a(com.netease.nimlib.push.a.c.f result, b p) {
        if (result.n()) {
            a(p.a, result.a());
        }
        p.b.onGetRoomToken(result.r());
        p.b = null;
        e(p.a);
    }

    /**
     * Returns null when no entry is stored; otherwise it takes an address from the entry and
     * records it in the third map before wrapping it.
     */
    com.netease.nimlib.push.net.lbs.c a(String roomId) {
        e entry;
        synchronized (this.a_4) {
            entry = this.a_4.get(roomId);
        }
        if (entry == null) {
            return null;
        }
        String address = entry.b();
        this.b.put(roomId, address);
        return new com.netease.nimlib.push.net.lbs.c(address);
    }

    private void a(String roomId, b p) {
        synchronized (this.c) {
            this.c.put(roomId, p);
        }
    }

    /**
     * A null or empty list leaves any older entry in place; a non-empty list replaces the room's
     * entry entirely.
     */
    private void a(String roomId, List<String> linkAddresses) {
        if (linkAddresses != null && linkAddresses.size() != 0) {
            e entry = new e(roomId, null, null, 3);
            entry.a(linkAddresses.toArray(new String[linkAddresses.size()]));
            synchronized (this.a_4) {
                this.a_4.put(roomId, entry);
            }
        }
    }

    // Builds the response locally from the addresses given by the independent mode callback
    private com.netease.nimlib.push.a.c.f a(EnterChatRoomData data) {
        com.netease.nimlib.push.a.c.f request = new com.netease.nimlib.push.a.c.f();
        PacketHeader header = new PacketHeader();
        request.a(header);
        boolean fetchFailed = true;
        try {
            List<String> addresses = data.getIndependentModeCallback().getChatRoomLinkAddresses(data.getRoomId(), data.getAccount());
            if (addresses == null || addresses.isEmpty()) {
                NimLogger.logChatRoom(StringDecoder.decode("") + data.getRoomId());
            } else {
                request.a(addresses);
                NimLogger.logChatRoom(StringDecoder.decode("") + addresses.size());
                fetchFailed = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // The exception may come from data itself being null, so the room id cannot be read
            // here.
            if (data == null) {
                NimLogger.logChatRoom(StringDecoder.decode(""));
            } else {
                NimLogger.logChatRoom(StringDecoder.decode("") + data.getRoomId() + StringDecoder.decode("") + e.getMessage() + StringDecoder.decode(""));
            }
        }
        if (fetchFailed) {
            // Mark the response as failed
            header.setWindow((short) 1001);
        }
        return request;
    }
}
