/*
 * Binds comment tags into list items, each showing the tag title and its count. Counts up to 99
 * appear as plain digits, so 42 shows "42"; any count above 99 is replaced by one fixed decoded
 * string instead of a number.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.personal;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.personalcenter.bean.UserInfo;

import java.util.List;

public class CommentTagAdapter extends BaseQuickAdapter<UserInfo.TagInfo, BaseViewHolder> {

    public CommentTagAdapter(List<UserInfo.TagInfo> tagsList) {
        super(R.layout.userinfo_item_user_commiy_tag, tagsList);
    }


    @Override
    protected void convert(BaseViewHolder helper, UserInfo.TagInfo item) {
        helper.setText(R.id.tv_title, item.getTitle());
        String countStr;
        if (item.getNum() > 99) {
            countStr = StringDecoder.decode("");
        } else {
            countStr = item.getNum() +"";
        }
        helper.setText(R.id.tv_num, countStr);
    }
}
