// Stand-in for the NetEase IM SDK internals (not served): the request that fetches the quick comments of messages.
package com.netease.nimlib.login.request.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class QuickCommentQueryResponse {
    private final List<IMMessage> messages;

    public QuickCommentQueryResponse(List<IMMessage> messages) {
        this.messages = messages;
    }

    public List<IMMessage> getMessageList() {
        return messages;
    }
}
