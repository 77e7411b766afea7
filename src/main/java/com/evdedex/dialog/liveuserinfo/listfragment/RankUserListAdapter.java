/*
 * Renders a ranked list of LiveRoomUserListInfo, choosing each row's look from its adapter
 * position rather than from item data. Position 0 shows the separate first-place block. Positions
 * 1 and 2 use second- and third-place background and badge images. Every later row shows its rank
 * as text. Each coin amount is built from decoded text pieces, the coin value and the user unit
 * from BrandText, then parsed as HTML.
 */
package com.evdedex.dialog.liveuserinfo.listfragment;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.LiveRoomUserListInfo;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

public class RankUserListAdapter extends BaseQuickAdapter<LiveRoomUserListInfo, BaseViewHolder> {

    public RankUserListAdapter(RecyclerView recyclerView) {
        super(R.layout.agora_item_liveroom_rank_userlist);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomUserListInfo item) {
        // Rank follows list order, so the data must already arrive sorted.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.ll_first_item).setVisibility(View.VISIBLE);
            // Both blocks' visibility is set in every branch, because a recycled holder may have
            // shown the other block.
            helper.getView(R.id.ll_default_item).setVisibility(View.GONE);
            ImageLoader.displayImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_live_first_avatar));
            helper.setText(R.id.tv_live_first_username, item.getNickname());
            String format = StringDecoder.decode("") + item.getCoin() + StringDecoder.decode("") + BrandText.getInstance().getUserUnit();
            // Html.fromHtml applies any markup in the joined string as styling instead of showing
            // it as literal text.
            helper.setText(R.id.tv_live_first_coin, Html.fromHtml(format));
        } else {
            // Second place swaps in its own background and badge image and hides the numeric rank.
            if (helper.getAdapterPosition() == 1) {
                helper.setBackgroundRes(R.id.rl_rank_list_avatar_bg, R.mipmap.agora_userlist_rank_no2_bg);
                helper.setImageResource(R.id.im_rank_list_icon, R.mipmap.agora_userlist_rank_no2);
                helper.getView(R.id.tv_rank_list_number).setVisibility(View.GONE);
                helper.getView(R.id.im_rank_list_icon).setVisibility(View.VISIBLE);
            } else if (helper.getAdapterPosition() == 2) {
                helper.setBackgroundRes(R.id.rl_rank_list_avatar_bg, R.mipmap.agora_userlist_rank_no3_bg);
                helper.setImageResource(R.id.im_rank_list_icon, R.mipmap.agora_userlist_rank_no3);
                helper.getView(R.id.tv_rank_list_number).setVisibility(View.GONE);
                helper.getView(R.id.im_rank_list_icon).setVisibility(View.VISIBLE);
            } else {
                // Clearing the background and hiding the badge matters because this holder may
                // last have shown a second- or third-place row.
                helper.setBackgroundRes(R.id.rl_rank_list_avatar_bg, 0);
                helper.getView(R.id.im_rank_list_icon).setVisibility(View.GONE);
                helper.getView(R.id.tv_rank_list_number).setVisibility(View.VISIBLE);
                // The displayed rank is position plus one; for example, position 5 shows 6 after
                // the decoded prefix.
                helper.setText(R.id.tv_rank_list_number, StringDecoder.decode("") + (helper.getAdapterPosition() + 1));
            }
            helper.getView(R.id.ll_first_item).setVisibility(View.GONE);
            helper.getView(R.id.ll_default_item).setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_live_list_avatar));
            helper.setText(R.id.tv_live_list_username, item.getNickname());
            // Built the same way as the first-place coin text, but written to the default row's
            // coin view.
            String s = StringDecoder.decode("") + item.getCoin() + StringDecoder.decode("") + BrandText.getInstance().getUserUnit();
            helper.setText(R.id.tv_live_list_coin, Html.fromHtml(s));
        }
    }
}
