/*
 * RecyclerView adapter that draws each MedalInfo as an icon and a name. A single flag, fixed at
 * construction, decides for the whole list whether the v_shadow view is shown.
 */
package com.evdedex.dialog.liveuserinfo;

import android.widget.ImageView;

import com.evdedex.R;
import com.wellanix.agora.bean.MedalInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

public class MedalAdapter extends BaseQuickAdapter<MedalInfo, BaseViewHolder> {

    private boolean noReceived;

    public MedalAdapter(boolean noReceived) {
        super(R.layout.agora_item_media);
        this.noReceived = noReceived;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalInfo item) {
        ImageView icon = helper.getView(R.id.iv_media_icon);
        ImageLoader.displayImage(mContext, item.getGift_icon(), icon);
        helper.setText(R.id.tv_name, item.getGift_name());
        // setGone shows v_shadow when noReceived is true and removes it from layout otherwise.
        helper.setGone(R.id.v_shadow, noReceived);
    }
}
