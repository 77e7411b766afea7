// Stand-in for the NetEase IM SDK internals (not served): the chat-room requests waiting for their answers, by room; a room takes requests only while it is entered.
package com.netease.nimlib.chatroom;

import com.netease.nimlib.login.request.ProtocolRequest;
import com.netease.nimlib.login.response.ProtocolPacket;
import com.netease.nimlib.login.task.RequestTask;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class RoomDispatcher {
    private final Set<String> enteredRooms = ConcurrentHashMap.newKeySet();
    private final Map<Integer, RequestTask> pending = new ConcurrentHashMap<>();

    void start() {
    }

    void stop() {
        pending.clear();
        enteredRooms.clear();
    }

    void onRoomLoggedIn(String roomId) {
        enteredRooms.add(roomId);
    }

    void onRoomLoggedOut(String roomId) {
        enteredRooms.remove(roomId);
    }

    void removeRoom(String roomId) {
        enteredRooms.remove(roomId);
        for (Iterator<RequestTask> it = pending.values().iterator(); it.hasNext(); ) {
            if (roomId.equals(it.next().getRequest().getHeader().getRoomId())) {
                it.remove();
            }
        }
    }

    /** Keeps the task until its answer comes; false when its room is not entered. */
    boolean enqueue(RequestTask task) {
        String roomId = task.getRequest().getHeader().getRoomId();
        if (!enteredRooms.contains(roomId)) {
            return false;
        }
        pending.put(task.getRequest().getHeader().getSerialId(), task);
        return true;
    }

    ProtocolRequest findRequest(ProtocolPacket packet) {
        RequestTask task = pending.get(packet.getHeader().getSerialId());
        return task == null ? null : task.getRequest();
    }

    boolean handleResponse(ProtocolPacket packet) {
        RequestTask task = pending.remove(packet.getHeader().getSerialId());
        if (task == null) {
            return false;
        }
        task.setResultCode(packet.getResCode());
        return true;
    }

    boolean handleNotify(ProtocolPacket packet) {
        return false;
    }
}
