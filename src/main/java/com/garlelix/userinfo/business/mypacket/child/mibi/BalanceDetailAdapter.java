/*
 * Binds each AccountData entry of a balance detail list to one row of the
 * userinfo_item_balancedetails layout. BaseQuickAdapter inflates that layout and calls convert for
 * every row it shows.
 */
package com.garlelix.userinfo.business.mypacket.child.mibi;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.utils.BrandText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.AccountData;

/**
 * Description：余额明细<br>
 */
public class BalanceDetailAdapter extends BaseQuickAdapter<AccountData, BaseViewHolder> {
    public BalanceDetailAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.userinfo_item_balancedetails);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountData bean) {
        helper.setText(R.id.account, bean.getAmount());
        helper.setText(R.id.tv_title, bean.getContent());
        helper.setText(R.id.time, bean.getTime());
        // The unit label is read from the BrandText singleton on every bind instead of coming from
        // the item.
        helper.setText(R.id.account_unit, BrandText.getInstance().getUserUnit());
    }

}
