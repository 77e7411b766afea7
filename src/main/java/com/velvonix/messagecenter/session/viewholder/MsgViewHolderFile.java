/*
 * Text message row that displays a file message as its file's display name.
 */
package com.velvonix.messagecenter.session.viewholder;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 文件消息, 显示文件名
 */
public class MsgViewHolderFile extends MsgViewHolderText {

    public MsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDisplayText() {
        // The cast is unchecked, so a message whose attachment is not a FileAttachment throws
        // ClassCastException here.
        return ((FileAttachment) message.getAttachment()).getDisplayName();
    }
}
