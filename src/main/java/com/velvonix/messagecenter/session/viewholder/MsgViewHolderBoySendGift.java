/*
 * Renders a gift message from a BoySendGiftAttachment: the gift image, a heading that depends on
 * direction, a line combining gift name and count, and an optional lucky-income line.
 * bindContentView reads the attachment fields once and then fills the views that
 * inflateContentView looked up from the send-gift layout. Item taps do nothing and receipts are
 * hidden.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.session.attachment.BoySendGiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartatia.tool.ImageLoader;

public class MsgViewHolderBoySendGift extends MsgViewHolderBase {

    private TextView tip_text, tip_text2,mTvLuckGiftIncome;
    private ImageView gift_images;

    public MsgViewHolderBoySendGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_send_gift;
    }

    @Override
    protected void inflateContentView() {
        gift_images = (ImageView) view.findViewById(R.id.gift_images);
        tip_text = (TextView) view.findViewById(R.id.tip_text);
        tip_text2 = (TextView) view.findViewById(R.id.tip_text2);
        mTvLuckGiftIncome = (TextView) view.findViewById(R.id.tv_luck_gift_income);

    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        // The cast assumes every attachment reaching this holder is a BoySendGiftAttachment; any
        // other class throws ClassCastException.
        BoySendGiftAttachment attachment = (BoySendGiftAttachment) message.getAttachment();
        String giftImages = attachment.getGift_images();
        String giftName = attachment.getGift_name();
        int gift_num = attachment.getGift_num();
        String luckGetStr = attachment.getLucky_get();

        // The income line is shown only for non-empty text. On null or empty it is set to GONE so
        // it takes no space, and because both branches set visibility, the view's state always
        // follows the current attachment.
        if (!TextUtils.isEmpty(luckGetStr)) {
            mTvLuckGiftIncome.setVisibility(View.VISIBLE);
            mTvLuckGiftIncome.setText(luckGetStr);
        } else {
            mTvLuckGiftIncome.setVisibility(View.GONE);
        }
        attachment.getGift_price_text();
        // Direction picks the heading, with one label for received gifts and another for sent
        // ones.
        if (isReceivedMessage()) {
            tip_text.setText(StringDecoder.decode(""));

        } else {
            tip_text.setText(StringDecoder.decode(""));
        }
        // Built by concatenation as decoded prefix, gift name, decoded separator, then count. A
        // null name is appended as the text null, and a count of 3 ends the line with 3.
        tip_text2.setText(StringDecoder.decode("") +
                giftName + StringDecoder.decode("")+ gift_num);

        // ImageLoader loads the giftImages address into gift_images using the holder's context.
        ImageLoader.displayImage(context, giftImages, gift_images);
    }

    @Override
    protected void onItemClick() {

    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
