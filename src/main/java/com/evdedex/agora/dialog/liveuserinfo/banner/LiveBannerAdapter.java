/*
 * Binds each LiveRoomBannerBean to a list row. The background image always loads. A rank panel
 * shows only for festival banners or some jump types, and only when a current rank item is set.
 * The panel reads the entry that the presenter rotates in through setCurrentShowRankItem, so each
 * rebind can show a different entry. Taps on the background image go out as child clicks for the
 * fragment to handle.
 */
package com.evdedex.agora.dialog.liveuserinfo.banner;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.LiveRoomBannerBean;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.evdedex.utils.CommonUtils;

/**
 * 直播间滚动 Banner 适配器
 */

public class LiveBannerAdapter extends BaseQuickAdapter<LiveRoomBannerBean, BaseViewHolder> {

    public LiveBannerAdapter() {
        super(R.layout.agora_item_live_banner);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomBannerBean item) {

        ProgressBar progressBar = helper.getView(R.id.my_progress);

        ImageLoader.displayImage(mContext, item.getImages(), (ImageView) helper.getView(R.id.iv_banner_image_bg));
        // The panel shows when is_festival is 1 or jump_type is 9, 10, 11 or 13. For example, jump
        // type 12 with is_festival 0 hides it.
        if(item.getIs_festival() == 1 || item.getJump_type() == 9 || item.getJump_type() == 10
        || item.getJump_type() == 11 || item.getJump_type() == 13){
            helper.getView(R.id.ll_rank_bg).setVisibility(View.VISIBLE);
            // 排行榜
            LiveRoomBannerBean.Rank_listsEntity bean = item.getCurrentShowRankItem();
            if(bean != null){
                // A rank number of 0 shows only the decoded prefix, with no number. Any other
                // number is appended, so rank 3 shows the prefix followed by 3.
                if(bean.getNo() == 0){
                    helper.setText(R.id.tv_user_now_rank,StringDecoder.decode(""));
                }else {
                    helper.setText(R.id.tv_user_now_rank,StringDecoder.decode("") + bean.getNo());
                }
                helper.setText(R.id.tv_banner_tip, bean.getRank_name());
                helper.setText(R.id.tv_user_grade, "" + CommonUtils.formatCount(bean.getCurrent_credit(), 2));
                helper.setText(R.id.tv_last_user_grade, StringDecoder.decode("") + CommonUtils.formatCount(bean.getNext_credit(), 2));
                // The gap is next_credit minus current_credit, so 500 and 320 give 180. It is
                // formatted by CommonUtils.formatCount and followed by the unit only when a unit
                // is set.
                if(!TextUtils.isEmpty(bean.getUnit())){
                    helper.setText(R.id.tv_user_lack_with_last,
                            StringDecoder.decode("") + CommonUtils.formatCount(bean.getNext_credit() - bean.getCurrent_credit(), 2) + bean.getUnit());
                }else {
                    helper.setText(R.id.tv_user_lack_with_last,
                            StringDecoder.decode("") + CommonUtils.formatCount(bean.getNext_credit() - bean.getCurrent_credit(), 2));
                }

                // Max is set before progress so that the progress is measured against the new max.
                // For example, 320 of 500 fills about 64 percent.
                progressBar.setMax(bean.getNext_credit());
                progressBar.setProgress(bean.getCurrent_credit());
            }else {
                // Rows are recycled, so the panel is hidden here explicitly. Otherwise a row
                // reused from a ranked banner would keep showing it.
                helper.getView(R.id.ll_rank_bg).setVisibility(View.GONE);
            }

        }else {
            helper.getView(R.id.ll_rank_bg).setVisibility(View.GONE);
        }
        // Clicks on the background image go to the fragment's OnItemChildClickListener with the
        // row position.
        helper.addOnClickListener(R.id.iv_banner_image_bg);
    }
}
