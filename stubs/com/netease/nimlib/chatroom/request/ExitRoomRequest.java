// Stand-in for the NetEase IM SDK internals (not served): the request that leaves a chat room.
package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.login.request.ProtocolRequest;

public class ExitRoomRequest extends ProtocolRequest {
}
