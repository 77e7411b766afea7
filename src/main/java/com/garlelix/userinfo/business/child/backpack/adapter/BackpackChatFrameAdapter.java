/*
 * Binds each backpack chat-frame entry to one list row, filling its image, name, remark and
 * expiry, and choosing the count badge and the action button image from the entry's count and
 * status.
 */
package com.garlelix.userinfo.business.child.backpack.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.BackpackBean;

import java.util.List;

public class BackpackChatFrameAdapter extends BaseQuickAdapter<BackpackBean, BaseViewHolder> {
    public BackpackChatFrameAdapter(List<BackpackBean> list) {
        super(R.layout.userinfo_item_chatframe, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BackpackBean itemBean) {
        ImageLoader.displayImage(mContext, itemBean.getImages(), helper.getView(R.id.gift_img));
        helper.setText(R.id.tv_name, itemBean.getName());
        helper.setText(R.id.tv_chat_frame_remark, itemBean.getRemark());
        helper.setText(R.id.tv_chat_frame_duration, itemBean.getExpire_time());
        // Registers the button as a child view, so taps reach the adapter's item-child click
        // listener rather than the row click.
        helper.addOnClickListener(R.id.tv_using_now_button);
        // A count of exactly 1 hides the badge; any other value, 0 included, is shown as text,
        // e.g. 3 shows "3".
        if(itemBean.getGift_num()==1){
            helper.getView(R.id.tv_gift_num).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_gift_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_gift_num,itemBean.getGift_num()+"");
        }

        // Status 1 selects one button image, and every other status selects the other.
        if (itemBean.getStatus() == 1) {
            helper.setImageResource(R.id.tv_using_now_button, R.mipmap.userinfo_bag_btn_qxsy);
        } else {
            helper.setImageResource(R.id.tv_using_now_button, R.mipmap.userinfo_bag_btn_ljsy);
        }
    }
}
