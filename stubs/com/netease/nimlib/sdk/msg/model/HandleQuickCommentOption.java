// Stand-in for the NetEase IM SDK public API (not served in a usable version): a quick comment added or removed on a message, read from the server's property sets (the message's key: 1 session type, 2 from, 3 to, 4 time, 5 server id, 6 uuid; the comment: 1 from, 2 reply type, 3 time, 4 extension).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class HandleQuickCommentOption implements java.io.Serializable {
    private final MessageKey key;
    private final QuickCommentOption commentOption;

    public HandleQuickCommentOption(SyncCommand keyCommand, SyncCommand commentCommand) {
        this.key = readKey(keyCommand);
        this.commentOption = commentCommand == null || !commentCommand.has(1) ? null
                : new QuickCommentOption(commentCommand.getString(1), commentCommand.getLong(2), commentCommand.getLong(3), commentCommand.getString(4));
    }

    static MessageKey readKey(SyncCommand c) {
        if (c == null || !c.has(6)) {
            return null;
        }
        return new MessageKey(SessionTypeEnum.typeOfValue(c.getInt(1)), c.getString(2), c.getString(3), c.getLong(4), c.getLong(5), c.getString(6));
    }

    public MessageKey getKey() {
        return key;
    }

    public QuickCommentOption getCommentOption() {
        return commentOption;
    }
}
