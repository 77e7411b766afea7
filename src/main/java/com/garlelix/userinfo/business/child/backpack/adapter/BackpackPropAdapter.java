/*
 * Binds backpack prop items to rows, showing each item's count, name and image, and outlining the
 * image at the single selected position.
 */
package com.garlelix.userinfo.business.child.backpack.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.BackPackPropItemBean;

/**
 * 背包道具列表适配器
 */

public class BackpackPropAdapter extends BaseQuickAdapter<BackPackPropItemBean,BaseViewHolder> {
    /**
     * -1 means nothing is selected, since no adapter position equals it.
     */
    private int selectedPosition=-1;

    public BackpackPropAdapter() {
        // Only the layout is passed, so the list starts empty until data is supplied.
        super(R.layout.userinfo_backpack_daoju_list_item);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BackPackPropItemBean item) {
        int gift_num=item.getGift_num();
        // Unlike the other backpack lists, zero or negative counts hide the badge and a count of 1
        // is shown, e.g. 1 shows "1".
        if(gift_num<=0){
            helper.getView(R.id.tv_daoju_num).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_daoju_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_daoju_num,String.valueOf(gift_num));
        }
        helper.setText(R.id.tv_daoju_name,item.getName());
        ImageLoader.displayImage(mContext,item.getImages(),helper.getView(R.id.iv_daoju));
        // Each bind compares this row's position with the selection, so a call to
        // setSelectedPosition moves the outline on the next redraw.
        if (helper.getAdapterPosition()==selectedPosition){
            helper.setBackgroundRes(R.id.iv_daoju,R.drawable.userinfo_corner_mounts_select);
        }else{
            helper.setBackgroundRes(R.id.iv_daoju,R.drawable.userinfo_corner_6_f8);
        }
    }
}
