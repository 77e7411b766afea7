/*
 * Shows an authentication notice from an AuthenAttachment. The attachment's message goes into the
 * first text view, and a second line chosen by attachment type goes into the other. Both bubble
 * backgrounds are 0 and receipts are hidden. A tap resolves a route and passes the current user's
 * value from UserSessionManager as an integer extra before navigating.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.session.attachment.AuthenAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;

public class MsgViewHolderAuthen extends MsgViewHolderBase {

    private TextView tip_text, tip_text2;


    public MsgViewHolderAuthen(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_authen;
    }

    @Override
    protected void inflateContentView() {
        tip_text = (TextView) view.findViewById(R.id.tip_text);
        tip_text2 = (TextView) view.findViewById(R.id.tip_text2);

    }

    @Override
    protected void bindContentView() {

        if (message.getAttachment() == null) {
            return;
        }
        // The cast assumes only AuthenAttachment reaches this holder; any other attachment class
        // throws ClassCastException here.
        AuthenAttachment attachment = (AuthenAttachment) message.getAttachment();
        tip_text.setText(attachment.getMsg());
        // Type 1 selects the first label, and every other type falls through to the second.
        if (attachment.getType() == 1) {
            tip_text2.setText(StringDecoder.decode(""));
        } else {
            tip_text2.setText(StringDecoder.decode(""));
        }

    }

    /**
     * 0 is the no-resource id, so neither side supplies a background drawable.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void onItemClick() {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));

        // getPhoneNumber2 is read when the row is tapped, so the extra reflects the session user
        // at navigation time rather than at bind time.
        routeBuilder.withInt(StringDecoder.decode(""), UserSessionManager.getInstance(context).getPhoneNumber2());

        routeBuilder.navigate(context);

    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
