// Stand-in for the NetEase IM SDK internals (not served): the request that adds a quick comment (reply type, extension) to a message.
package com.netease.nimlib.login.request.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class QuickCommentAddResponse {
    private final IMMessage message;
    private final long replyType;
    private final String ext;

    public QuickCommentAddResponse(IMMessage message, long replyType, String ext) {
        this.message = message;
        this.replyType = replyType;
        this.ext = ext;
    }

    public IMMessage getMessage() {
        return message;
    }

    public long getReplyType() {
        return replyType;
    }

    public String getExt() {
        return ext;
    }
}
