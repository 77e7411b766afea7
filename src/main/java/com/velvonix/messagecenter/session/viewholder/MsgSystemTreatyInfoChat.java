/*
 * Displays a system message from the nim_message_item_tready layout with no per-message data.
 * Inflation and binding leave the layout as it is, receipts are hidden, and the row is flagged as
 * a middle item.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.widget.TextView;

import com.velvonix.messagecenter.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgSystemTreatyInfoChat extends MsgViewHolderBase {


    private TextView tx_button_open_mizu;


    public MsgSystemTreatyInfoChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tready;
    }

    @Override
    protected void inflateContentView() {

    }



    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected void bindContentView() {

    }

    /**
     * Returning true asks the base view holder to treat this row as a middle item rather than as
     * one aligned to a sender's side.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }


    private void  handleTextNotification(String content){

    }
}
