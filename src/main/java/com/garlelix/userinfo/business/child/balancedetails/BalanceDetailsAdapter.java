/*
 * Binds balance history records to rows: an amount with a unit label, a title and a time, plus a
 * gift strip when the record carries a gift.
 */
package com.garlelix.userinfo.business.child.balancedetails;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.BalancedetailsItem;

public class BalanceDetailsAdapter extends BaseQuickAdapter<BalancedetailsItem, BaseViewHolder> {

    /**
     * Starts as the brand's anchor unit and is replaced by the server value through setGoldName;
     * only rows bound after that use the new label.
     */
    private String goldName = BrandText.getInstance().getAnchorUnit();

    public BalanceDetailsAdapter() {
        super(R.layout.userinfo_balancedetails_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalancedetailsItem item) {
        helper.setText(R.id.account, item.getAmount());
        helper.setText(R.id.tv_title, item.getContent());
        helper.setText(R.id.time, item.getTime());

        helper.setText(R.id.account_unit, goldName);

        // The gift strip needs both an image and a count; if either is null or empty, the whole
        // strip is hidden.
        if (!TextUtils.isEmpty(item.getGift_images()) && !TextUtils.isEmpty(item.getNum())) {
            helper.setVisible(R.id.ll_gitf, true);
            ImageLoader.displayImage(mContext, item.getGift_images(), (ImageView) helper.getView(R.id.gif_image));
            helper.setText(R.id.namber, StringDecoder.decode("") + item.getNum());
        } else {
            helper.setVisible(R.id.ll_gitf, false);
        }
    }

    public void setGoldName(String goldName ) {
        this.goldName = goldName;
    }

}
