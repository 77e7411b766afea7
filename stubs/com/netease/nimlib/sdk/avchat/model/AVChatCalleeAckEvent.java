// Stand-in for the NetEase IM SDK public API (not served in a usable version): the callee's answer to a call.
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatCalleeAckEvent implements Serializable {
}
