/*
 * Fills one pay_item_dialog_get_gift row per SignGiftInfo with the gift's name, count and picture.
 */
package com.garvidor.pay.welfare.sign;

import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.SignGiftInfo;
import com.gartatia.tool.ImageLoader;

public class SignGiftDialogAdapter extends BaseQuickAdapter<SignGiftInfo, BaseViewHolder> {

    public SignGiftDialogAdapter() {
        super(R.layout.pay_item_dialog_get_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftInfo item) {
        helper.setText(R.id.tv_gift_name,item.getGiftName());
        // The count is shown after a fixed decoded prefix, joined by string concatenation.
        helper.setText(R.id.tv_gift_num,StringDecoder.decode("")+item.getGiftNum());
        ImageView im_qd_gift = helper.getView(R.id.iv_gift);
        // ImageLoader loads the picture from the item's URL, using the adapter's context.
        ImageLoader.displayImage(mContext,item.getPicUrl(),im_qd_gift);

    }
}
