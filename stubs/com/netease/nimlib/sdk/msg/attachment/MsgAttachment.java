// Stand-in for the NetEase IM SDK public API (not served in a usable version): attachment of a message
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
