/*
 * Binds gift category tabs in a RecyclerView. The tab whose adapter position equals
 * currentPosition gets opaque white text and a visible underline. Other tabs get half-transparent
 * white text, and their underline is hidden but still takes up space. currentPosition starts at 0,
 * so the first tab is highlighted until it is set.
 */
package com.velvonix.messagecenter.common.gift.send;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.resp.GiftTabBean;

public class GiftTopTabAdapter extends BaseQuickAdapter<GiftTabBean, BaseViewHolder> {
    private int currentPosition;

    public GiftTopTabAdapter() {
        super(R.layout.msgcenter_item_gift_top_tab);
    }

    /**
     * Only stores the index; rows change only when rebound, so the caller must refresh the adapter
     * after calling this.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftTabBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());
        if (currentPosition == helper.getAdapterPosition()) {
            tv_name.setTextColor(0xffffffff);
            helper.getView(R.id.v_bot).setVisibility(View.VISIBLE);
        } else {
            tv_name.setTextColor(0x80ffffff);
            helper.getView(R.id.v_bot).setVisibility(View.INVISIBLE);
        }
    }
}
