/*
 * Binds one page of gifts to grid cells: each cell shows an image, name, price, optional icon
 * badge, optional count label and a hint tip. Selection state is kept as an index within this page
 * plus a page number. A cell is drawn selected only when both match the page index stored as the
 * GridView's tag, so the adapters of other pages stay unselected. setSelectedPosition changes that
 * state and redraws the grid, or refuses the selection and shows a toast instead.
 */
package com.velvonix.messagecenter.common.gift.send;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.AvchatGiftData;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;

import java.util.List;

public class GiftGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<AvchatGiftData> mListData;

    /**
     * -1 means no cell is selected; the index counts within this page's list, not within the full
     * gift list.
     */
    private int mSelectIndex = -1;      // 选中的是第几个礼物
    private int currentGridViewPagerPosition = -1;      // 选中的是第几个页面
    private boolean mIsSendLiveGift;        //是否是直播间送礼
    public GiftGridViewAdapter(Context context, List<AvchatGiftData> mListData, boolean mIsSendLiveGift) {
        this.context = context;
        this.mListData = mListData;
        this.mIsSendLiveGift = mIsSendLiveGift;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cell views are reused, so every branch below must set each view's state
        // explicitly; otherwise a recycled cell keeps the last gift's visibility, paint flags or
        // animation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.msgcenter_send_gift_item, null);
        }
        AvchatGiftData baseAvChatGiftStructure = mListData.get(position);
        ImageLoader.displayImage(context, baseAvChatGiftStructure.getImages(),
                (ImageView) convertView.findViewById(R.id.gift_img));
        ((TextView) convertView.findViewById(R.id.gift_name))
                .setText(baseAvChatGiftStructure.getName());

        final TextView tv_gift_price = ((TextView) convertView.findViewById(R.id.gift_price));
        // Discounted gifts (is_discount 1) show the former price struck through. setFlags replaces
        // the paint's whole flag set, and the else branch sets it to 0 so a recycled cell loses
        // the strike.
        if (baseAvChatGiftStructure.getIs_discount() == 1){
            tv_gift_price.setText(baseAvChatGiftStructure.getFormer_price_text());
            tv_gift_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            tv_gift_price.setText(baseAvChatGiftStructure.getPrice_text());
            tv_gift_price.getPaint().setFlags(0);
        }

        ((TextView) convertView.findViewById(R.id.tv_gift_tip)).setVisibility(View.GONE);
        // The tip is hidden first and shown again only for gifts whose type equals the decoded
        // string, and only outside a live room; the same type check blocks selection in
        // setSelectedPosition.
        if (StringDecoder.decode("").equals(baseAvChatGiftStructure.getGift_type())){
            if (!mIsSendLiveGift){      //直播间送礼不做非直播间的提示
                ((TextView) convertView.findViewById(R.id.tv_gift_tip)).setVisibility(View.VISIBLE);
            }else {
                ((TextView) convertView.findViewById(R.id.tv_gift_tip)).setVisibility(View.GONE);
            }

        }


        ImageView gift_type = ((ImageView) convertView.findViewById(R.id.tv_gift_type));
        if (!TextUtils.isEmpty(baseAvChatGiftStructure.getIcon())) {
            gift_type.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gift_type.getLayoutParams();
            // Icon type 2 gets a badge 40 dp wide and any other type 30 dp; the cast requires the
            // badge's parent to be a LinearLayout.
            if (baseAvChatGiftStructure.getIcon_type() == 2){
                layoutParams.width = AppUtils2.dp2px(context,40f);
            }else {
                layoutParams.width = AppUtils2.dp2px(context,30f);
            }
            gift_type.setLayoutParams(layoutParams);
            ImageLoader.displayImage(context, baseAvChatGiftStructure.getIcon(), gift_type);
        } else {
            gift_type.setVisibility(View.GONE);
        }

        TextView tv_gift_num = ((TextView) convertView.findViewById(R.id.tv_gift_num));
        // A non-empty count replaces the base view v_gift_type_base; an empty or null count hides
        // the label and shows the base view instead.
        if (!TextUtils.isEmpty(baseAvChatGiftStructure.getGift_num())) {
            tv_gift_num.setVisibility(View.VISIBLE);
            tv_gift_num.setText(baseAvChatGiftStructure.getGift_num());
            convertView.findViewById(R.id.v_gift_type_base).setVisibility(View.GONE);
        } else {
            tv_gift_num.setVisibility(View.GONE);
            convertView.findViewById(R.id.v_gift_type_base).setVisibility(View.VISIBLE);
        }



        // 避免被重用
        final ImageView giftImg = (ImageView) convertView.findViewById(R.id.gift_img);
        // Clears any select animation left over from an earlier bind of this recycled view before
        // the selection is decided again.
        if (giftImg.getAnimation() != null) {
            giftImg.clearAnimation();
        }
        // The parent's tag must be an Integer page index, which the pager adapter sets, or the
        // unboxing throws. The selected cell animates and always shows the current price without
        // the strike, which overrides the discount display above.
        if (currentGridViewPagerPosition == (Integer)parent.getTag() && position == mSelectIndex) {
            convertView.findViewById(R.id.gift_item_layout).setSelected(true);
            giftImg.startAnimation(AnimationUtils.loadAnimation(context,R.anim.msgcenter_animation_select_gift_online));
            //选中时显示现价，去掉删除线
            tv_gift_price.setText(baseAvChatGiftStructure.getPrice_text());
            tv_gift_price.getPaint().setFlags(0);
        } else {
            convertView.findViewById(R.id.gift_item_layout).setSelected(false);
        }
        return convertView;
    }

    /**
     * 设置选中的position,并通知列表刷新
     * @param pos
     * @param currentGridViewPagerPosition      //选中的是第几个页面
     */
    public boolean setSelectedPosition(int pos,int currentGridViewPagerPosition){
        // Returns false and keeps the current selection when the gift at pos has the blocked type
        // outside a live room. A pos of -1 skips that check and clears the highlight, since no
        // cell index equals -1. Otherwise both values are stored and notifyDataSetChanged redraws
        // every cell.
        if (pos >= 0 && StringDecoder.decode("").equals(mListData.get(pos).getGift_type()) && !mIsSendLiveGift){
            ToastUtils.showToast(context,StringDecoder.decode(""));
            return false;
        }else {
            mSelectIndex = pos;
            this.currentGridViewPagerPosition = currentGridViewPagerPosition;
            notifyDataSetChanged();
            return true;
        }


    }
}
