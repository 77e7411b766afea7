// Stand-in for the NetEase IM SDK public API (not served in a usable version): a call answered on another device of the callee.
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatOnlineAckEvent implements Serializable {
}
