/*
 * Shows a centered tip item whose button opens a routed page with two int extras, 6 and 0. The
 * same target and values are used for every message, since nothing in the message is read when
 * binding.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;

public class MsgViewHolderMiZuTips extends MsgViewHolderBase {

    private TextView tx_button_open_mizu;

    public MsgViewHolderMiZuTips(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_mizutips;
    }

    @Override
    protected void inflateContentView() {
        tx_button_open_mizu = (TextView) findViewById(R.id.tx_button_open_mizu);
    }

    @Override
    protected void bindContentView() {
        // A new listener is set on every bind and replaces the one from the holder's previous
        // message.
        tx_button_open_mizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                // The extras go in order: 6 for the first decoded key, then 0 for the second.
                builder.withInt(StringDecoder.decode(""),6);
                builder.withInt(StringDecoder.decode(""),0);
                builder.navigate(context);
            }
        });
    }


    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    private void handleTextNotification(String text) {
    }

}
