/*
 * Binds each anchor who can be invited to a row showing avatar, nickname and grade, and exposes
 * the invite button as a child click that AnchorAppointPkListFragment handles.
 */
package com.evdedex.business.live.liveroom.pk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.AnchorPKListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;

public class AppointPkAdapter extends BaseQuickAdapter<AnchorPKListBean.AnchorInfo, BaseViewHolder> {

    /**
     * PK type passed in by the fragment; only a value other than 1 makes rows handle the team
     * icon.
     */
    private int teamMode = 1;

    public AppointPkAdapter(int type) {
        super(R.layout.agora_item_dialog_pk_appoint);
        teamMode = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnchorPKListBean.AnchorInfo item) {
        ImageLoader.displayImage(mContext, item.getAvatar(), helper.getView(R.id.civ_header));
        helper.setText(R.id.tv_anchor, item.getNickname());
        // The grade is shown as a number and also selects the badge background through
        // GradeResources.
        int level = ((AnchorPKListBean.AnchorInfo) item).getAnchor_grade();
        helper.setText(R.id.tv_anchor_level, level + "");
        RelativeLayout rlAnchorLevel = helper.getView(R.id.rl_anchor_level);
        rlAnchorLevel.setBackgroundResource(GradeResources.getGradeBackground(level, true));
        // Registers the invite button as a child click, so the owning fragment's
        // OnItemChildClickListener receives taps on it.
        helper.addOnClickListener(R.id.btn_waiting_pk);
        // For type 1 the team icon is left untouched and keeps the layout's visibility. For any
        // other type it is shown with mark_url, or hidden when that URL is empty or null.
        if (teamMode != 1) {
            if (!TextUtils.isEmpty(item.getMark_url())) {
                ImageLoader.displayImage(mContext, item.getMark_url(), helper.getView(R.id.iv_team_icon));
                helper.getView(R.id.iv_team_icon).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_team_icon).setVisibility(View.GONE);
            }
        }
    }
}
