// Stand-in for the NetEase IM SDK public API (not served in a usable version): parser of custom attachments
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
