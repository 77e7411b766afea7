/*
 * Binds live info beans to tiles showing a name, a background image and a live-or-free state icon.
 * The value passed to setType switches every tile between two modes. Type 1 hides the viewer count
 * and uses the call images as the background; any other value shows the online count and uses the
 * cover url.
 */
package com.galdalia.makefriend.business.home.child.focus;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.bean.LiveInfoBean;
import com.gartatia.tool.ImageLoader;

public class LiveAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {

    /**
     * Read on each bind, so a change applies only to rows bound afterwards; the default of 0
     * selects the cover mode.
     */
    private int type;

    public LiveAdapter() {
        super(R.layout.makefriend_layout_live_item);
    }


    public void setType(int type){
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoBean item) {
        if(type==1){
            helper.setGone(R.id.tv_views, false);
        }else{
            helper.setGone(R.id.tv_views, true);
            helper.setText(R.id.tv_views,item.getOnline_num());
        }

        helper.setText(R.id.tv_anchor,item.getNickname());

        ImageView ivImage=(ImageView) helper.getView(R.id.iv_background);
        ImageView ivStateImage=(ImageView) helper.getView(R.id.iv_statue);

        String url=item.getCover_url();
        if(type==1){
            url=item.getCall_images();
        }

        // With no url, the image view is left as it was.
        if(url!=null){
            ImageLoader.displayImage(mContext, url, ivImage);
        }



        if (item.getOnline_status() == 4) {
            ivStateImage.setImageResource(R.mipmap.makefriend_state_icon_live);
        } else {
            ivStateImage.setImageResource(R.mipmap.makefriend_state_icon_free);
        }

    }
}
