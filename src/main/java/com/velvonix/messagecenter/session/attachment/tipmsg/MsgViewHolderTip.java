/*
 * Text message row from the IM UI kit, displayed centered as a middle item and without a read
 * receipt.
 */
package com.velvonix.messagecenter.session.attachment.tipmsg;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 提示消息, 居中显示
 */
public class MsgViewHolderTip extends MsgViewHolderText {

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
