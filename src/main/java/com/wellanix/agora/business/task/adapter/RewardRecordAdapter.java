/*
 * Binds reward records to rows of title, creation time and count, with no state kept between rows.
 */
package com.wellanix.agora.business.task.adapter;

import com.evdedex.R;
import com.wellanix.agora.bean.RewardInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RewardRecordAdapter extends BaseQuickAdapter<RewardInfo.RecordInfo, BaseViewHolder> {

    public boolean isSelected;

    public RewardRecordAdapter(List<RewardInfo.RecordInfo> data) {
        super(R.layout.agora_item_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardInfo.RecordInfo item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getCreate_time());
        // The count is concatenated into a String so setText gets text rather than a number that
        // could be read as a resource id.
        helper.setText(R.id.tv_money, item.getNum() + "");
    }
}
