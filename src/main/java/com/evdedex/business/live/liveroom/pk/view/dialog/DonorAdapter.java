/*
 * Binds each row of a PK donor ranking into the item layout given to the superclass. The first
 * three ranks get a fixed medal image in place of the number, and every other rank shows its
 * number as text. Every row also shows the avatar, nickname and fighting value of its item.
 */
package com.evdedex.business.live.liveroom.pk.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.DonorListBean;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

/**
 * pk打礼物榜单
 */
public class DonorAdapter extends BaseQuickAdapter<DonorListBean.DonorBean, BaseViewHolder> {

    public DonorAdapter() {
        super(R.layout.agora_item_dialog_contribution);
    }

    @Override
    protected void convert(BaseViewHolder helper, DonorListBean.DonorBean item) {
        ImageView mIvAvatar = null;
        ImageView mIvTopAvatar = (ImageView) helper.getView(R.id.iv_user_top_3);
        TextView mTvIndex = (TextView) helper.getView(R.id.tv_index);
        // Only ranks 1, 2 and 3 take a medal branch; any other value, including 0 or a negative
        // one, falls to the numeric label. For example, rank 7 makes tv_index visible with text
        // ending in 7 and hides the medal view.
        int rank = item.getRank();
        if (rank == 1) {
            // Each branch sets both views' visibility because BaseQuickAdapter recycles holders,
            // and a row reused from rank 5 would otherwise keep its number showing beside a medal.
            mTvIndex.setVisibility(View.INVISIBLE);
            mIvTopAvatar.setVisibility(View.VISIBLE);
            mIvTopAvatar.setBackgroundResource(R.mipmap.agora_ic_no1);
        } else if (rank == 2) {
            mTvIndex.setVisibility(View.INVISIBLE);
            mIvTopAvatar.setVisibility(View.VISIBLE);
            mIvTopAvatar.setBackgroundResource(R.mipmap.agora_ic_no2);
        } else if (rank == 3) {
            mTvIndex.setVisibility(View.INVISIBLE);
            mIvTopAvatar.setVisibility(View.VISIBLE);
            mIvTopAvatar.setBackgroundResource(R.mipmap.agora_ic_no3);
        } else {
            mTvIndex.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the medal view's space, so numbered rows stay
            // aligned with medal rows.
            mIvTopAvatar.setVisibility(View.INVISIBLE);
            helper.setText(R.id.tv_index, StringDecoder.decode("") + rank);
        }
        mIvAvatar = (ImageView) helper.getView(R.id.iv_avatar);
        // The avatar is loaded into the recycled ImageView on every bind, which replaces whatever
        // image the holder showed before.
        ImageLoader.displayImage(mContext, item.getAvatar(), mIvAvatar);
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.tv_contribution_value, item.getFighting());
    }
}
