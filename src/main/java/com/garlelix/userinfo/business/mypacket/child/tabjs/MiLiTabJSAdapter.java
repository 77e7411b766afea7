/*
 * Binds each MiLiJSDetailBean.ListBean row to the item layout. It writes the date, credit, pay and
 * charge as text, and styles the status button by whether the status is zero.
 */
package com.garlelix.userinfo.business.mypacket.child.tabjs;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.MiLiJSDetailBean;

class MiLiTabJSAdapter extends BaseQuickAdapter<MiLiJSDetailBean.ListBean, BaseViewHolder> {

  public MiLiTabJSAdapter() {
    super(R.layout.userinfo_layout_mili_tab_js_list_item);
  }

  @Override protected void convert(BaseViewHolder helper, MiLiJSDetailBean.ListBean item) {
    helper.setText(R.id.tv_date, StringDecoder.decode("") + item.getDate());
    // Concatenating with "" turns each value into a string before it is passed to setText.
    helper.setText(R.id.tv_credit,item.getCredit() + "");
    helper.setText(R.id.tv_pay,item.getPay() + "");
    helper.setText(R.id.tv_charge,item.getCharge() + "");
    // Status 0 selects the fe background. Every other value, including unexpected codes, falls to
    // the else branch with the f8 background.
    if(item.getStatus() == 0) {
      helper.setText(R.id.btn_status, StringDecoder.decode(""));
      helper.setBackgroundRes(R.id.btn_status, R.drawable.userinfo_corner_11_fe);
    }else {
      helper.setText(R.id.btn_status, StringDecoder.decode(""));
      helper.setBackgroundRes(R.id.btn_status, R.drawable.userinfo_corner_11_f8);
    }
  }
}
