// Stand-in for the NetEase IM SDK public API (not served in a usable version): a control command during a call.
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatControlEvent implements Serializable {
}
