/*
 * Binds each income detail entry to one list row: amount, title, time and a unit label, plus a
 * gift row with image and count shown only for entries that carry a gift.
 */
package com.garlelix.userinfo.business.mypacket.child.tabincome;

import android.text.TextUtils;
import android.widget.ImageView;

import com.welletec.base.utils.BrandText;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.MiLiIncomeDetailBean;

class MiLiIncomeAdapter
  extends BaseQuickAdapter<MiLiIncomeDetailBean.ListBean, BaseViewHolder> {

  private String accountUnit;

  public MiLiIncomeAdapter() {
    super(R.layout.userinfo_layout_mili_tab_income_list_item);
    // The unit is read from BrandText once per adapter and reused for every row; it is not re-read
    // while binding.
    accountUnit = BrandText.getInstance().getAnchorUnit();
  }

  @Override
  protected void convert(BaseViewHolder helper, MiLiIncomeDetailBean.ListBean item) {
    helper.setText(R.id.account, item.getAmount());
    helper.setText(R.id.tv_title, item.getContent());

    helper.setText(R.id.time, item.getTime());
    helper.setText(R.id.account_unit, accountUnit);

    // Gift row is shown only when the entry has a gift image and a positive count
    if (!TextUtils.isEmpty(item.getGift_images()) && item.getNum() > 0) {
      helper.setVisible(R.id.ll_gitf, true);
      ImageLoader.displayImage(mContext, item.getGift_images(),
        (ImageView) helper.getView(R.id.gif_image));
      // The count is appended to a decoded prefix to form the gift quantity label.
      helper.setText(R.id.namber, StringDecoder.decode("") + item.getNum());
    } else {
      // Hiding explicitly is required because row views are recycled, so a row that once showed a
      // gift would otherwise keep it for an entry without one.
      helper.setVisible(R.id.ll_gitf, false);
    }
  }
}
