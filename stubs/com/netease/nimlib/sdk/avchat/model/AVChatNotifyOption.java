// Stand-in for the NetEase IM SDK public API (not served in a usable version): push options of an outgoing call.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
}
