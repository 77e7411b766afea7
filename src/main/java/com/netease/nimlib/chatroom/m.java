/*
 * Keeps one d session per room id in a_4, synchronized on the map, and relays session events to an
 * optional m.a listener. Entering a room first asks l for a stored address. If none is usable, it
 * reports state 1 and asks l to fetch; the callback re-enters on code 200 or reports any other
 * code through b(roomId, code). With an address, it closes any existing session for the room, then
 * stores and connects a new one. a() revisits every stored session whose b() is false, and the
 * clearing methods close sessions and may empty the map.
 */
package com.netease.nimlib.chatroom;

import com.netease.nimlib.NimStatus;
import com.netease.nimlib.ipc.model.IpcRequest;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.login.response.ProtocolPacket;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.push.net.d;
import com.netease.nimlib.push.net.lbs.c;
import com.netease.nimlib.sdk.ModeCode;
import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class m {
    /**
     * May be null; every call into it is checked first.
     */
    private a b;
    private final HashMap<String, d> a_4 = new HashMap<>();

    public interface a {
        void a(ProtocolPacket.Frame data);

        void b(String roomId, int code);

        void a(String roomId, int state);
    }

    m(a listener) {
        this.b = listener;
    }

    /**
     * Looks the session up under the lock but calls it after releasing it.
     */
    private void b(String roomId) {
        d session;
        synchronized (this.a_4) {
            session = this.a_4.get(roomId);
        }
        if (session != null) {
            session.a();
        }
    }

    boolean c() {
        return !this.a_4.isEmpty();
    }

    /**
     * Copies the keys under the lock so callers can iterate without holding it.
     */
    List<String> d() {
        List<String> keys = new ArrayList<>();
        synchronized (this.a_4) {
            keys.addAll(this.a_4.keySet());
        }
        return keys;
    }

    /**
     * The first key of a HashMap copy has no defined order, so with several rooms any one may come
     * back; with one room it is that room.
     */
    String e() {
        if (!c()) {
            return null;
        }
        List<String> keys = d();
        if (keys.isEmpty()) {
            return null;
        }
        return keys.get(0);
    }

    /**
     * Builds a per-room callback that captures roomId, so events from the session can be tied back
     * to their room.
     */
    private d.a c(final String roomId) {
        return new d.a() {
            public void a(int state) {
                if (m.this.b != null) {
                    m.this.b.a(roomId, state);
                }
                // State 2 also drops l's entry, so the next enter for this room fetches addresses
                // anew.
                if (state == 2) {
                    l.a().d(roomId);
                }
            }

            public void b() {
                l.a().c(roomId);
                com.netease.nimlib.b_2.d().a(roomId);
            }

            public void a(ProtocolPacket.Frame message) {
                if (m.this.b != null) {
                    // The room id is stamped on the frame so the shared listener can tell which
                    // room it came from.
                    message.header.setRoomId(roomId);
                    m.this.b.a(message);
                }
            }

            public void a() {
            }
        };
    }

    void a() {
        // Checks the size outside the lock only as a quick exit; the loop itself runs under the
        // lock.
        if (this.a_4.size() != 0) {
            synchronized (this.a_4) {
                String mode = StringDecoder.decode(NimStatus.getModeCode() == ModeCode.IM ? "" : "");
                for (Map.Entry<String, d> entry : this.a_4.entrySet()) {
                    String roomId = entry.getKey();
                    if (entry.getValue().b()) {
                        NimLogger.logChatRoom(StringDecoder.decode("") + mode + StringDecoder.decode("") + roomId);
                    } else {
                        NimLogger.logChatRoom(StringDecoder.decode("") + mode + StringDecoder.decode("") + roomId);
                        entry.getValue().a();
                        c address = l.a().a(roomId);
                        // Same rule as in a(String, boolean, String): a missing address, or one
                        // whose a() is false, leads to a fresh fetch instead of a connect.
                        if (address == null || !address.a()) {
                            b(roomId, ChatRoomStateCache.getInstance().isIndependentMode(roomId), ChatRoomStateCache.getInstance().getAppKey(roomId));
                        } else {
                            NimLogger.logChatRoom(StringDecoder.decode("") + roomId + StringDecoder.decode("") + address.toString() + StringDecoder.decode("") + this.a_4.size());
                            entry.getValue().a(address);
                        }
                    }
                }
            }
        }
    }

    void b() {
        synchronized (this.a_4) {
            for (d session : this.a_4.values()) {
                session.a();
            }
            this.a_4.clear();
            NimLogger.logChatRoom(StringDecoder.decode(""));
        }
    }

    private void b(final String roomId, boolean local, final String account) {
        if (this.b != null) {
            // State 1 is reported before the fetch starts; the result comes back later through
            // a(roomId, account, code).
            this.b.a(roomId, 1);
        }
        l.a().a(roomId, new l.a() {
            public void onGetRoomToken(int code) {
                m.this.a(roomId, account, code);
            }
        }, local);
    }

    /**
     * Returns true when a fetch was started and the outcome will arrive through the callback;
     * otherwise it returns what connecting the new session returns.
     */
    boolean a(String roomId, boolean local, String account) {
        c address = l.a().a(roomId);
        if (address == null || !address.a()) {
            b(roomId, local, account);
            return true;
        }
        // Closes and removes any older session for this room before the new one takes its place in
        // the map.
        a(roomId);
        d session = new d(c(roomId), roomId, account);
        synchronized (this.a_4) {
            this.a_4.put(roomId, session);
            NimLogger.logChatRoom(StringDecoder.decode("") + roomId + StringDecoder.decode("") + address.toString() + StringDecoder.decode("") + this.a_4.size());
        }
        return session.a(address);
    }

    /**
     * With remove false, the sessions stay mapped, so a later a() can reconnect them.
     */
    void a(boolean remove) {
        synchronized (this.a_4) {
            for (d session : this.a_4.values()) {
                session.a();
            }
            if (remove) {
                this.a_4.clear();
            }
        }
    }

    /**
     * For an unknown room, both steps find nothing and no log is written.
     */
    void a(String roomId) {
        b(roomId);
        synchronized (this.a_4) {
            d session = this.a_4.remove(roomId);
            if (session != null) {
                session.e();
                NimLogger.logChatRoom(StringDecoder.decode("") + roomId + StringDecoder.decode("") + this.a_4.size());
            }
        }
    }

    void a(IpcRequest msg, String roomId) {
        d session = a(msg.getHeader(), roomId);
        if (session != null) {
            session.a(msg);
        } else {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    private void a(String roomId, String account, int code) {
        // Any code other than 200 ends the attempt. Code 200 re-enters with local forced to false,
        // so any further fetch takes the remote request path.
        if (code != 200) {
            NimLogger.logChatRoom(StringDecoder.decode("") + code + StringDecoder.decode("") + roomId);
            if (this.b != null) {
                this.b.b(roomId, code);
                return;
            }
            return;
        }
        a(roomId, false, account);
    }

    private d a(ProtocolPacket.Header header, String roomId) {
        // A session is returned only for service 13 with a command other than 1, or when p.a
        // accepts the header. For example, service 13 with command 5 passes, while service 13 with
        // command 1 passes only if p.a is true.
        if ((header.getService() != 13 || header.getCommand() == 1) && !p.a(header)) {
            return null;
        }
        synchronized (this.a_4) {
            return this.a_4.get(roomId);
        }
    }
}
