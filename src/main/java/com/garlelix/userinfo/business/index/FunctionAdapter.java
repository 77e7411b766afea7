/*
 * Binds each FlaggedValue to one item of layout userinfo_item_function: the wrapped target
 * supplies the icon and the label, the flag decides whether the dt_point view shows, and taps on
 * ll_function are reported through the adapter's child-click listener.
 */
package com.garlelix.userinfo.business.index;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.index.function.FlaggedValue;

public class FunctionAdapter extends BaseQuickAdapter<FlaggedValue, BaseViewHolder> {

    public FunctionAdapter(){
        super(R.layout.userinfo_item_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlaggedValue item) {
        helper.setImageResource(R.id.iv_function, item.getTarget().getResId());
        helper.setText(R.id.tv_function, item.getTarget().getFunctionName());
        helper.addOnClickListener(R.id.ll_function);
        // Both branches set visibility because recycled holders keep the previous item's state;
        // GONE, not INVISIBLE, means a hidden dt_point takes no space in the layout.
        if (item.getFlag()) {
            helper.getView(R.id.dt_point).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.dt_point).setVisibility(View.GONE);
        }
    }
}
