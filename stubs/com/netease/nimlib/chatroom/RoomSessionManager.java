// Stand-in for the NetEase IM SDK internals (not served): the room links (the first commit's m/l, left out): a room's link address comes from the IM link's token request or the independent-mode callback; the addresses are hidden, so no link opens and the start fails (415).
package com.netease.nimlib.chatroom;

import com.netease.nimlib.ipc.model.IpcRequest;
import com.netease.nimlib.login.response.ProtocolPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class RoomSessionManager {
    interface RoomSessionListener {
        void onSessionState(String sessionId, int state);

        void onSessionError(String sessionId, int reason);

        void onSessionData(ProtocolPacket.Frame response);
    }

    private final RoomSessionListener listener;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    RoomSessionManager(RoomSessionListener listener) {
        this.listener = listener;
    }

    void startSession(String roomId, boolean independent, String appKey) {
        sessions.add(roomId);
        listener.onSessionState(roomId, 1);
        // no link address: the token request fails as the IM link answers it
        listener.onSessionError(roomId, 415);
    }

    void checkSessions() {
        for (String roomId : getSessionKeys()) {
            listener.onSessionError(roomId, 415);
        }
    }

    void stopSessions(boolean remove) {
        if (remove) {
            sessions.clear();
        }
    }

    void stopAll() {
        sessions.clear();
    }

    void removeSession(String roomId) {
        sessions.remove(roomId);
    }

    boolean hasSessions() {
        return !sessions.isEmpty();
    }

    List<String> getSessionKeys() {
        return new ArrayList<>(sessions);
    }

    String getFirstSessionKey() {
        List<String> keys = getSessionKeys();
        return keys.isEmpty() ? null : keys.get(0);
    }

    /** No link is open: nothing is written; the request's task answers it. */
    void dispatchMessage(IpcRequest message, String roomId) {
    }

    void onLoginTimeout(String roomId) {
    }

    void resetLink(String roomId) {
        removeSession(roomId);
    }
}
