/*
 * Binds one game entry into a grid tile whose width is computed from the screen width. Each tile
 * shows the game's title and icon, plus a badge image shown only when the entry has a non-empty
 * sub icon.
 */
package com.evdedex.business.live.liveroom.pk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.LiveGameBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.DisplayUtils;
import com.gartatia.tool.ImageLoader;

/**
 * 游戏列表
 */
public class GameAdapter extends BaseQuickAdapter<LiveGameBean, BaseViewHolder> {

    public GameAdapter() {
        super(R.layout.agora_item_games);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveGameBean item) {
        LinearLayout mLlTotal = (LinearLayout) helper.getView(R.id.ll_total);
        // Removes eight 20dp gaps from the screen width and splits the rest over four columns,
        // matching GameListDialog's 4-column grid. Example: a 1080px screen at density 3 gives
        // dp2px(20) = 60, so the width is (1080 − 480) / 4 = 150px.
        int width = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 20)*8)/4;
        // The cast holds only while ll_total is the item's root view, so that its params come from
        // the RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mLlTotal.getLayoutParams();
        params.width = width;
        mLlTotal.setLayoutParams(params);
        helper.setText(R.id.tv_name, item.getTitle());
        // Both branches set the badge's visibility because recycled holders would otherwise keep
        // the badge from a previous game.
        if(!TextUtils.isEmpty(item.getSub_icon())) {
            helper.getView(R.id.view_new_game).setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext, item.getSub_icon(), (ImageView) helper.getView(R.id.view_new_game));
        } else {
            helper.getView(R.id.view_new_game).setVisibility(View.GONE);
        }
        ImageLoader.displayImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_icon));
    }
}
