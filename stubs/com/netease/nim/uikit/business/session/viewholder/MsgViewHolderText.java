// Stand-in for the NetEase IM UIKit (not served): a text message item
package com.netease.nim.uikit.business.session.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {
    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void inflateContentView() {
    }

    /**
     * Sets plain text, while the UIKit holder also renders emoji and links.
     */
    @Override
    protected void bindContentView() {
        ((TextView) view.findViewById(android.R.id.text1)).setText(getDisplayText());
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
