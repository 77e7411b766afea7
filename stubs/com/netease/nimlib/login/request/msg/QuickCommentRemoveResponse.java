// Stand-in for the NetEase IM SDK internals (not served): the request that removes the account's quick comment of a reply type from a message.
package com.netease.nimlib.login.request.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class QuickCommentRemoveResponse {
    private final IMMessage message;
    private final long replyType;

    public QuickCommentRemoveResponse(IMMessage message, long replyType) {
        this.message = message;
        this.replyType = replyType;
    }

    public IMMessage getMessage() {
        return message;
    }

    public long getReplyType() {
        return replyType;
    }
}
