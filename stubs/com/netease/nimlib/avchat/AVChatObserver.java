// Stand-in for the NetEase IM SDK internals (not served): observer of call events.
package com.netease.nimlib.avchat;

public interface AVChatObserver {
}
