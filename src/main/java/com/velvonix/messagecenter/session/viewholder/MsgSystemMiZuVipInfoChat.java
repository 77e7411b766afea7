/*
 * Renders a system chat message that carries a SystemMizuTipsAttachment as a content line plus a
 * button that opens a routed screen. bindContentView fills the two text views that
 * inflateContentView looked up, so it relies on inflation having run first. Receipts are hidden,
 * and a tap on the row itself does nothing.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.session.attachment.SystemMizuTipsAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;

public class MsgSystemMiZuVipInfoChat extends MsgViewHolderBase {

         private TextView message_item_mizuinfo_button,message_item_mizuinfo_content;


    public MsgSystemMiZuVipInfoChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_mizuvip;
    }

    @Override
    protected void inflateContentView() {
        message_item_mizuinfo_button = (TextView) findViewById(R.id.message_item_mizuinfo_button);
        message_item_mizuinfo_content = (TextView) findViewById(R.id.message_item_mizuinfo_content);

    }

    @Override
    protected void bindContentView() {

        // With no attachment nothing is bound, and both views keep whatever text they showed
        // before.
        if (message.getAttachment() == null) {
            return;
        }
        // Attachments of any other class are skipped rather than cast, leaving the views
        // untouched.
        if(message.getAttachment() instanceof SystemMizuTipsAttachment) {
            SystemMizuTipsAttachment attachment = (SystemMizuTipsAttachment) message.getAttachment();
            message_item_mizuinfo_content.setText(attachment.getContent());
            // The button label is chosen by attachment type: -1 takes the first branch and every
            // other value takes the second.
            if (attachment.getType() == -1) {
                message_item_mizuinfo_button.setText(StringDecoder.decode(""));
            } else {
                message_item_mizuinfo_button.setText(StringDecoder.decode(""));
            }
            // Each bind sets a fresh listener on the button, replacing any earlier one.
            message_item_mizuinfo_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                    // Two integer extras, 6 and 0, are attached under decoded keys before
                    // navigating. The anonymous listener reaches the holder's context through the
                    // qualified this.
                    routeBuilder.withInt(StringDecoder.decode(""), 6);
                    routeBuilder.withInt(StringDecoder.decode(""), 0);
                    routeBuilder.navigate(MsgSystemMiZuVipInfoChat.this.context);
                }
            });
        }


    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    /**
     * Left empty, so only the button reacts to a tap.
     */
    @Override
    protected void onItemClick() {

    }
}
