// Stand-in for the NetEase IM SDK internals (not served): a stored pinned conversation.
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;

public class SessionRecord extends StickTopSessionInfo {
    public SessionRecord(String sessionId, SessionTypeEnum sessionType, String ext, long createTime, long updateTime) {
        super(sessionId, sessionType, ext, createTime, updateTime);
    }
}
