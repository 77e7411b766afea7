// Stand-in for the NetEase IM SDK public API (not served in a usable version): a call event (hang-up and the like).
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatCommonEvent implements Serializable {
}
