/*
 * Shows each string in its list as an avatar image by handing it to ImageLoader as the image
 * source, together with the adapter's context and the item's ImageView. The list passed in may be
 * null.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.personal;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;

import java.util.List;

public class ContributionHeaderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ContributionHeaderAdapter(@Nullable List<String> data) {
        super(R.layout.userinfo_item_personal_contribution_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_avatar);
        ImageLoader.displayImage(mContext, item, imageView);
    }
}
