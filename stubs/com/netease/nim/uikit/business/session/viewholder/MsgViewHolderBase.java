// Stand-in for the NetEase IM UIKit (not served): a message item of the chat window; subclasses give the content layout
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** inflates the item for the message and binds it */
    public View getView(ViewGroup parent, IMMessage message) {
        this.context = parent.getContext();
        this.message = message;
        // Only the content layout is inflated here; the UIKit base holder puts it inside an item
        // frame with avatar, nickname and status views.
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        inflateContentView();
        bindContentView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected void onItemClick() {
    }

    protected boolean isMiddleItem() {
        return false;
    }

    /**
     * Zero gives no bubble here; the UIKit returns its configured bubble drawable.
     */
    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected BaseMultiItemFetchLoadAdapter getMsgAdapter() {
        return adapter;
    }
}
