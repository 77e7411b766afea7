/*
 * Shows an end-of-talk message as an icon only, with no status text. When the attachment is an
 * OverTalkAttachment, type 1 gives the video icon and any other value gives the voice icon. Taps
 * are ignored.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.widget.ImageView;

import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.session.attachment.OverTalkAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 对讲即结束消息展示ViewHolder
 */
public class MsgViewHolderOverTalk extends MsgViewHolderBase {
    // 通话类型
    private ImageView typeImage;


    public MsgViewHolderOverTalk(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_over_talk;
    }

    @Override
    protected void inflateContentView() {
        typeImage = (ImageView) findViewById(R.id.message_item_avchat_type_img);
    }

    @Override
    protected void bindContentView() {
        // Without an attachment, the recycled view keeps the icon from its previous bind.
        if (message.getAttachment() == null) {
            return;
        }

        layoutByDirection();
    }

    private void layoutByDirection() {
        MsgAttachment msg = message.getAttachment();

        // Attachments of any other class leave the icon unchanged.
        if (msg instanceof OverTalkAttachment) {
            OverTalkAttachment attachment = (OverTalkAttachment)msg;
            // Uses the same numeric code as the refuse attachment, for example type 1 gives video
            // and type 2 gives voice.
            if (attachment.getType() == 1) {
                typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
            } else {
                typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
            }
        }
    }


    @Override
    protected void onItemClick() {
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

}
