/*
 * Binds each first-charge bag item to pay_item_first_charge, showing its cover image, tag text and
 * title, plus a count only when num holds a value. BaseQuickAdapter calls convert for each row it
 * binds.
 */
package com.pay.firstrecharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.GetFirstChargeListRespBean;
import com.gartatia.tool.ImageLoader;

import java.util.List;

public class FirstChargeAdapter extends BaseQuickAdapter<GetFirstChargeListRespBean.BagInfo, BaseViewHolder> {
    /**
     * context is not stored; convert uses the mContext inherited from BaseQuickAdapter.
     */
    public FirstChargeAdapter(Context context, List<GetFirstChargeListRespBean.BagInfo> data) {
        super(R.layout.pay_item_first_charge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFirstChargeListRespBean.BagInfo item) {
        // On every bind the row height is set to match its parent, overriding the height from the
        // layout file.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        helper.itemView.setLayoutParams(layoutParams);

        ImageLoader.displayImage(mContext, item.cover, (ImageView) helper.getView(R.id.gift_img));
        // The tag is prefixed with a decoded constant. String concatenation turns a null tag_text
        // into the text "null".
        helper.setText(R.id.tv_tip, StringDecoder.decode("") + item.tag_text);

        helper.setText(R.id.tv_title, item.title);

        // The count is hidden when num is null, empty or equal to the decoded constant. Calling
        // equals on the constant means a null num does not throw.
        if (StringDecoder.decode("").equals(item.num) || TextUtils.isEmpty(item.num)) {
            helper.setVisible(R.id.tv_num, false);
        } else {
            helper.setVisible(R.id.tv_num, true);
            helper.setText(R.id.tv_num, item.num);
        }
    }
}
