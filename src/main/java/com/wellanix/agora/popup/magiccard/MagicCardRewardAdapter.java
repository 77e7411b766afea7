/*
 * Binds each MagicCardBean to one row of the reward list, filling in the icon, the title and the
 * count.
 */
package com.wellanix.agora.popup.magiccard;

import android.widget.ImageView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.MagicCardBean;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

import java.util.List;

public class MagicCardRewardAdapter extends BaseQuickAdapter<MagicCardBean, BaseViewHolder> {
    public MagicCardRewardAdapter(List<MagicCardBean> data) {
        super(R.layout.agora_item_magic_card_rewards, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicCardBean item) {
        ImageLoader.displayImage(mContext, item.getImage(), (ImageView) helper.getView(R.id.iv_rewards_icon));
        helper.setText(R.id.tv_rewards_title, item.getTitle());
        // getNum is appended to StringDecoder text, so the count reaches setText as a string. A
        // bare int would be read as a resource id instead.
        helper.setText(R.id.tv_rewards_number, StringDecoder.decode("") + item.getNum());
    }
}
