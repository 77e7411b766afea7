/*
 * Binds reward entries into list rows through BaseQuickAdapter, showing each entry's title, its
 * icon loaded by ImageLoader, and a tag image chosen from its type. The base adapter keeps the
 * list given to the constructor and calls convert for each row it binds.
 */
package com.garvidor.pay.welfare.levelwelfare;

import android.view.View;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.LevelCardBean.RewardListEntity;
import com.gartatia.tool.ImageLoader;

import java.util.List;

public class LevelGiftAdapter extends BaseQuickAdapter<RewardListEntity, BaseViewHolder> {

    public LevelGiftAdapter(final List<RewardListEntity> datas) {
        super(R.layout.pay_item_level_card_info, datas);
    }

    @Override protected void convert(BaseViewHolder hel, RewardListEntity item) {
        hel.setText(R.id.gift_name, item.getTitle());
        ImageLoader.displayImage(mContext, item.getIcon(), (ImageView) hel.getView(R.id.gift_img));
        // The tag is made visible first because a recycled row may still carry GONE from the final
        // branch, so every bind sets visibility explicitly.
        hel.getView(R.id.iv_using_state).setVisibility(View.VISIBLE);
        // Tag image by reward type; unknown types hide the tag
        String type = item.getType();
        // Each branch compares the type against a different decoded constant and the first match
        // wins, giving five tag drawables, while any other value hides the tag.
        if (type.equals(StringDecoder.decode(""))) {
            hel.setImageResource(R.id.iv_using_state, R.mipmap.pay_lv_gifttag_gift);
        } else if (type.equals(StringDecoder.decode(""))) {
            hel.setImageResource(R.id.iv_using_state, R.mipmap.pay_lv_gifttag_zuoqi);
        } else if (type.equals(StringDecoder.decode(""))) {
            hel.setImageResource(R.id.iv_using_state, R.mipmap.pay_lv_gifttag_chatframe);
        } else if (type.equals(StringDecoder.decode(""))) {
            hel.setImageResource(R.id.iv_using_state, R.mipmap.pay_lv_gifttag_entry);
        } else if (type.equals(StringDecoder.decode(""))) {
            hel.setImageResource(R.id.iv_using_state, R.mipmap.pay_lv_gifttag_headframe);
        } else {
            hel.getView(R.id.iv_using_state).setVisibility(View.GONE);
        }
    }
}
