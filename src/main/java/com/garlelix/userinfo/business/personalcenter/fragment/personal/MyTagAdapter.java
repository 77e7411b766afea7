/*
 * Shows each string as a tag label whose background cycles through three drawables according to
 * the item's adapter position, so adjacent tags in the grid get different backgrounds.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.personal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;

import java.util.List;

public class MyTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyTagAdapter(List<String> tagsList) {
        super(R.layout.userinfo_item_my_tag, tagsList);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // 获取当前item的位置
        int position = helper.getAdapterPosition();
        // 判断当前位置是否是可以被3整除，然后进行相应的处理
        if (position % 3 == 0) {
            // Position 0 gets bg_01, position 4 gets bg_02 because 4 % 3 = 1, and position 5 gets
            // bg_03 because 5 % 3 = 2; the pattern repeats every three items.
            helper.setBackgroundRes(R.id.textView, R.drawable.userinfo_tags_bg_01);
        } else if (position % 3 == 1) {
            helper.setBackgroundRes(R.id.textView, R.drawable.userinfo_tags_bg_02);
        } else {
            helper.setBackgroundRes(R.id.textView, R.drawable.userinfo_tags_bg_03);
        }
        helper.setText(R.id.textView, item);
    }
}
