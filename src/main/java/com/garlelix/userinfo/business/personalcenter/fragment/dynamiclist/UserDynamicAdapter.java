/*
 * Binds each post on a profile's dynamic list: the praise count, a praised or plain icon, and
 * delete controls shown only on the signed-in user's own page. Child views are registered for
 * clicks so the host receives them as item-child clicks.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.dynamiclist;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;

import java.util.List;

/**
 * 个人主页的动态列表; 自己的主页可删除动态
 */
public class UserDynamicAdapter extends BaseQuickAdapter<GetUserDynamicDataRespBean.UserDynamicData, BaseViewHolder> {
    private final String userId;

    public UserDynamicAdapter(List<GetUserDynamicDataRespBean.UserDynamicData> data, String userId) {
        super(R.layout.userinfo_item_user_dynamic, data);
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetUserDynamicDataRespBean.UserDynamicData item) {
        helper.setText(R.id.tv_follow_num, item.getPraise_num());
        // Only is_praise == 1 shows the praised icon; any other value shows the plain one.
        helper.setImageResource(R.id.follow_bt, item.getIs_praise() == 1 ? R.mipmap.userinfo_dynamic_praised : R.mipmap.userinfo_dynamic_praise);
        // Compared with the session user id on every bind. A null userId counts as another user's
        // page.
        boolean self = userId != null && userId.equals(UserSessionManager.getInstance(mContext).getUserId2());
        // setGone takes visibility, so true shows the delete controls and false removes them from
        // layout.
        helper.setGone(R.id.iv_delete, self);
        helper.setGone(R.id.tv_delete, self);
        helper.addOnClickListener(R.id.follow_bt);
        helper.addOnClickListener(R.id.iv_btn_pop);
        helper.addOnClickListener(R.id.one_image);
        helper.addOnClickListener(R.id.start);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.tv_delete);
    }
}
