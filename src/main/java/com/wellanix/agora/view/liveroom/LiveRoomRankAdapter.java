/*
 * Binds rows of a PK rank list, where each row shows a 1-based rank number and an avatar themed
 * red or blue, chosen once in the constructor. setGrayed switches every row to a gray background
 * with a desaturated avatar, applied on top of the theme. setMvpUid swaps the rank number for an
 * MVP icon on the matching row. Both setters redraw the whole list.
 */
package com.wellanix.agora.view.liveroom;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.evdedex.R;
import com.wellanix.agora.bean.LiveRoomUserListInfo;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

public class LiveRoomRankAdapter extends BaseQuickAdapter<LiveRoomUserListInfo, BaseViewHolder> {
    private boolean redStyle = true, grayed = false;
    /**
     * -1 means no MVP. setMvpUid maps 0 to -1, so passing 0 clears the marker.
     */
    private int mvpUid = -1;

    public LiveRoomRankAdapter(boolean redStyle) {
        super(R.layout.agora_item_liveroom_rank_list);
        this.redStyle = redStyle;
    }

    public void setMvpUid(int uid) {
        if (uid == 0) {
            mvpUid = -1;
        }else {
            mvpUid = uid;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomUserListInfo item) {
        // Reset on every bind because rows are recycled, so a row that once showed the MVP icon
        // does not keep it.
        helper.getView(R.id.im_pk_mvp_icon).setVisibility(View.GONE);
        helper.getView(R.id.tv_pk_rank_number).setVisibility(View.VISIBLE);
        if (redStyle) {
            // The adapter position is 0-based, so the first row shows "1".
            helper.setText(R.id.tv_pk_rank_number, (helper.getAdapterPosition() + 1) + "");
            helper.setBackgroundRes(R.id.tv_pk_rank_number, R.drawable.agora_pk_number_red_bg);
            ImageLoader.displayImage(mContext, item.getAvatar(), helper.getView(R.id.civ_pk_rank_avatar), R.mipmap.agora_pk_ic_sofared, R.mipmap.agora_pk_ic_sofared);
            YRCircleImageView pkRankAvatar = helper.getView(R.id.civ_pk_rank_avatar);
            pkRankAvatar.setBorderColor(Color.parseColor(StringDecoder.decode("")));
            // Saturation 1 restores full colour, undoing any gray filter left on a recycled row.
            setImageSaturation(pkRankAvatar, 1);
        }else {
            helper.setText(R.id.tv_pk_rank_number, (helper.getAdapterPosition() + 1) + "");
            helper.setBackgroundRes(R.id.tv_pk_rank_number, R.drawable.agora_pk_number_blue_bg);
            ImageLoader.displayImage(mContext, item.getAvatar(), helper.getView(R.id.civ_pk_rank_avatar), R.mipmap.agora_pk_ic_sofablue, R.mipmap.agora_pk_ic_sofablue);
            YRCircleImageView pkRankAvatar = helper.getView(R.id.civ_pk_rank_avatar);
            pkRankAvatar.setBorderColor(Color.parseColor(StringDecoder.decode("")));
            setImageSaturation(pkRankAvatar, 1);
        }
        // Runs after the theme branch, so gray replaces its background, avatar filter and
        // placeholder images.
        if (grayed) {
            YRCircleImageView pkRankAvatar = helper.getView(R.id.civ_pk_rank_avatar);
            pkRankAvatar.setBorderColor(Color.parseColor(StringDecoder.decode("")));
            setImageSaturation(pkRankAvatar, 0);
            helper.setBackgroundRes(R.id.tv_pk_rank_number, R.drawable.agora_pk_number_gray_bg);
            ImageLoader.displayImage(mContext, item.getAvatar(), helper.getView(R.id.civ_pk_rank_avatar), R.mipmap.agora_pk_ic_sofagray, R.mipmap.agora_pk_ic_sofagray);
        }
        // Compared by uid, so whichever row holds the MVP user gets the icon wherever it sits in
        // the list.
        if (mvpUid == item.getUid()) {
            helper.getView(R.id.im_pk_mvp_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_pk_rank_number).setVisibility(View.GONE);
        }

        // Registers civ_portrait for the adapter's child-click callback.
        helper.addOnClickListener(R.id.civ_portrait);
    }

    /**
     * A value of 0 gives a grayscale avatar and 1 leaves its colours unchanged.
     */
    public void setImageSaturation(ImageView iv, int isSaturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(isSaturation);
        iv.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public void setGrayed(boolean isGrayed) {
        grayed = isGrayed;
        notifyDataSetChanged();
    }
}
