/*
 * Binds each GradeBean to a row showing its icon resource and title; no other field of the item is
 * displayed.
 */
package com.garlelix.userinfo.business.level.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.level.bean.GradeBean;

/**
 * 等级提升方式列表
 */
public class GradeAdapter extends BaseQuickAdapter<GradeBean, BaseViewHolder> {

    public GradeAdapter() {
        super(R.layout.userinfo_item_level_grade);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeBean item) {
        // getIconRes is used directly as a drawable resource id, so it must name an existing
        // resource.
        helper.setImageResource(R.id.iv_grade_icon, item.getIconRes());
        helper.setText(R.id.tv_grade_title, item.getTitle());
    }
}
