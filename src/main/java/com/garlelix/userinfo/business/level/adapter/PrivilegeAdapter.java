/*
 * Binds each PrivilegeBean to a row showing its icon resource, name and description, in the order
 * the list holds them.
 */
package com.garlelix.userinfo.business.level.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.level.bean.PrivilegeBean;

/**
 * 等级特权列表
 */
public class PrivilegeAdapter extends BaseQuickAdapter<PrivilegeBean, BaseViewHolder> {

    public PrivilegeAdapter() {
        super(R.layout.userinfo_item_level_privilege);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeBean item) {
        // The icon value is passed straight to setImageResource, so it must be a valid drawable
        // resource id.
        helper.setImageResource(R.id.iv_privilege_icon, item.getIconRes());
        helper.setText(R.id.tv_privilege_name, item.getName());
        helper.setText(R.id.tv_privilege_desc, item.getDesc());
    }
}
