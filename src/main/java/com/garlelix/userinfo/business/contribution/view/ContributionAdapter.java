/*
 * Binds each ContributionItem to one row of the list layout, filling a rank number, an avatar, a
 * nickname and a contribution value. The shown rank comes from the row's adapter position, so the
 * order of the data must match rank order.
 */
package com.garlelix.userinfo.business.contribution.view;

import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.prisavik.userinfo.R;
import com.prisavik.userinfo.mvp.contribution.ContributionItem;

public class ContributionAdapter extends BaseQuickAdapter<ContributionItem, BaseViewHolder> {


    public ContributionAdapter() {
        super(R.layout.userinfo_item_contribution_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContributionItem item) {
        // The list shows only the entries after the top three, so with no header views position 0
        // is shown as 4, position 1 as 5, and so on.
        int index = helper.getAdapterPosition() + 4;
        helper.setText(R.id.tv_index, StringDecoder.decode("") + index);
        ImageView userAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader.displayImage(mContext, item.getIAvatarUrl(), userAvatar);
        helper.setText(R.id.tv_nickname, item.getINickName());
        helper.setText(R.id.tv_contribution_value, item.getIContributionMiBiNumber());
    }
}
