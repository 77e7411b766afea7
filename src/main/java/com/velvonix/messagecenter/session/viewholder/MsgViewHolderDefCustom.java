/*
 * Falls back to plain-text display for custom messages by overriding getDisplayText of the text
 * view holder it extends. The text is built from a DefaultCustomAttachment's type and content.
 */
package com.velvonix.messagecenter.session.viewholder;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.session.attachment.DefaultCustomAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 默认未知自定义消息展示
 */
public class MsgViewHolderDefCustom extends MsgViewHolderText {
    public MsgViewHolderDefCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDisplayText() {
        MsgAttachment attachment = message.getAttachment();
        // Starts empty, so a null attachment or any attachment that is not a
        // DefaultCustomAttachment yields an empty string.
        String text = "";
        if (attachment instanceof DefaultCustomAttachment) {
            text = StringDecoder.decode("");
            DefaultCustomAttachment defaultCustomAttachment = (DefaultCustomAttachment) attachment;
            // Result is decoded prefix, type, decoded separator, content; for type 7 and content
            // abc the string continues with 7, the separator, then abc.
            text = text + defaultCustomAttachment.getType() + StringDecoder.decode("") + defaultCustomAttachment.getContent();
        }
        return text;
    }
}
