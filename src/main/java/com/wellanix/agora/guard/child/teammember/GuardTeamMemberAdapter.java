/*
 * Binds each fan-member record to one row of the guard-team list. It sets a background by row
 * position, the formatted familiarity, the nickname, the guard-day count with a suffix and the
 * avatar. A guard-flag image and a short-name badge are shown only when the record has them.
 */
package com.wellanix.agora.guard.child.teammember;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evdedex.R;
import com.wellanix.agora.bean.FansMemberInfoBean;
import com.evdedex.utils.CommonUtils;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

public class GuardTeamMemberAdapter extends BaseQuickAdapter<FansMemberInfoBean, BaseViewHolder> {

    public GuardTeamMemberAdapter() {
        // Every row uses one item layout, so all positions share the same view ids set in convert.
        super(R.layout.agora_item_guard_team_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansMemberInfoBean item) {
        int backgroundColorResId;
        // Parity comes from the adapter position, which counts header views; with the fragment's
        // header card in place, the first member row sits at position 1 and takes the odd branch.
        if (helper.getAdapterPosition() % 2 == 0) {
            backgroundColorResId = Color.parseColor(StringDecoder.decode(""));
            helper.setBackgroundColor(R.id.rl_team_member_bg, backgroundColorResId);
        } else {
            backgroundColorResId = Color.parseColor(StringDecoder.decode(""));
            helper.setBackgroundColor(R.id.rl_team_member_bg, backgroundColorResId);
        }
        // Familiarity goes through CommonUtils.formatCount instead of being shown as the raw
        // number.
        helper.setText(R.id.tv_member_familiarity, CommonUtils.formatCount(item.getFamiliarity(), 1));
        helper.setText(R.id.tv_member_name, item.getNickname());
        helper.setText(R.id.tv_member_guard_day, item.getDays() + StringDecoder.decode(""));
        ImageLoader.displayImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_member_avatar));
        // Visibility is set in both branches because holders are recycled; a row without an icon
        // would otherwise keep a flag shown for an earlier record.
        if (TextUtils.isEmpty(item.getIcon())) {
            helper.getView(R.id.iv_member_guard_flag_bg).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_member_guard_flag_bg).setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_member_guard_flag_bg));
        }

        // With no short name the text is cleared to "", so a recycled row does not keep the
        // previous member's badge text.
        if (!TextUtils.isEmpty(item.getShort_name())) {
            helper.setText(R.id.tv_member_short_name, item.getShort_name());
            helper.setBackgroundRes(R.id.tv_member_short_name, R.mipmap.agora_fans_icon_with_text);
        } else {
            helper.setText(R.id.tv_member_short_name, "");
        }
    }
}
