// Stand-in for the NetEase IM SDK internals (not served): hands each packet read off a room link to the filter, on the chat room's executor.
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.login.filter.ResponseFilter;
import com.netease.nimlib.login.response.ProtocolPacket;

import java.util.concurrent.Executor;

public class ResponseRouter {
    private final Executor executor;
    private final ResponseFilter filter;

    public ResponseRouter(Executor executor, ResponseFilter filter) {
        this.executor = executor;
        this.filter = filter;
    }

    public void dispatch(final ProtocolPacket.Frame packet) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!filter.handleResponse(packet)) {
                    filter.handleNotify(packet);
                }
            }
        });
    }
}
