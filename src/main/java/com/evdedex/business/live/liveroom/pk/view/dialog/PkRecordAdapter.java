/*
 * Binds each PK result to a row that shows both sides' avatars, nicknames and fighting values,
 * plus win or draw badges. The row's own side is always on the left and the opponent on the right.
 */
package com.evdedex.business.live.liveroom.pk.view.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.AnchorFightingListInfo;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

public class PkRecordAdapter extends BaseQuickAdapter<AnchorFightingListInfo.FightingInfo, BaseViewHolder> {
    public PkRecordAdapter() {
        super(R.layout.agora_item_dialog_pk_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnchorFightingListInfo.FightingInfo item) {
        ImageLoader.displayImage(mContext, item.getMine_avatar(), helper.getView(R.id.civ_user_header));
        helper.setText(R.id.tv_nickname, item.getMine_nickname());
        ImageLoader.displayImage(mContext, item.getOther_avatar(), helper.getView(R.id.civ_other_header));
        helper.setText(R.id.tv_pk_nickname, item.getOther_nickname());

        // The fighting value is appended to a decoded prefix. Characters from index 3 to the end
        // take the decoded color, so the first three characters keep the default text color.
        String textFightingStr = StringDecoder.decode("") + item.getMine_fighting();
        SpannableStringBuilder ssb = new SpannableStringBuilder(textFightingStr);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
        ssb.setSpan(fcs, 3, textFightingStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_fighting, ssb);
        // The opponent's line is built the same way and reuses the same color span instance as the
        // own line.
        String textPkFightingStr = StringDecoder.decode("") + item.getOther_fighting();
        SpannableStringBuilder ssbPkFighting = new SpannableStringBuilder(textPkFightingStr);
        ssbPkFighting.setSpan(fcs, 3, ssbPkFighting.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_pk_fighting, ssbPkFighting);
        YRCircleImageView leftImg = helper.getView(R.id.civ_user_win);
        YRCircleImageView rightImg = helper.getView(R.id.civ_other_win);

        // A winner uid of 0 means a draw, and both sides get the draw badge. A winner equal to
        // mine_uid shows the win badge only on the left; any other winner shows it only on the
        // right. For example, mine_uid 7 with win_uid 7 shows the left win badge and hides the
        // right one.
        if (item.getWin_uid() == 0) {
            helper.getView(R.id.civ_user_win).setVisibility(View.VISIBLE);
            leftImg.setImageResource(R.mipmap.agora_pk_tx_draw);
            helper.getView(R.id.civ_other_win).setVisibility(View.VISIBLE);
            rightImg.setImageResource(R.mipmap.agora_pk_tx_draw);
        } else if (item.getMine_uid() == item.getWin_uid()) {
            helper.getView(R.id.civ_user_win).setVisibility(View.VISIBLE);
            helper.getView(R.id.civ_other_win).setVisibility(View.GONE);
            leftImg.setImageResource(R.mipmap.agora_pk_tx_win);
        }else {
            helper.getView(R.id.civ_user_win).setVisibility(View.GONE);
            helper.getView(R.id.civ_other_win).setVisibility(View.VISIBLE);
            rightImg.setImageResource(R.mipmap.agora_pk_tx_win);
        }
    }
}
