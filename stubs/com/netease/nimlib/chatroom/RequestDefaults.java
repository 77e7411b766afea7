// Stand-in for the NetEase IM SDK internals (not served): the header options of a chat-room request (none set).
package com.netease.nimlib.chatroom;

final class RequestDefaults {
    static int defaultOptions() {
        return 0;
    }
}
