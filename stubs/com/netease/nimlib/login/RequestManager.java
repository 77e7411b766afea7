// Stand-in for the NetEase IM SDK internals (not served): the chat-room requests sent and waiting for an answer, by serial id.
package com.netease.nimlib.login;

import com.netease.nimlib.login.request.ProtocolRequest;
import com.netease.nimlib.login.response.ProtocolPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    private final Map<String, ResponseCallback> pending = new ConcurrentHashMap<>();

    public interface ResponseCallback {
        void onResponse(ProtocolPacket.Frame response);
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public boolean addRequest(ProtocolRequest request, String roomId, ResponseCallback callback) {
        pending.put(roomId + "/" + request.getHeader().getSerialId(), callback);
        return true;
    }

    public void onResponse(ProtocolPacket.Frame response, String roomId) {
        ResponseCallback callback = pending.remove(roomId + "/" + response.header.getSerialId());
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
