/*
 * Shows each young-people video entry as a row with a cover image and a title, and plays that
 * row's video inside the row's background layout when its start button is tapped. The constructor
 * creates one looping player, and every row shares it: each tap hands that row's layout and video
 * URL to the same player. The hosting screen calls onPause and releasePlayer to stop and free the
 * player.
 */
package com.garlelix.userinfo.business.youngpeople;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solsarex.player.playback.PlayerWrapper;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.GetYoungVideoListRespBean;

public class YoungPeopleVideoAdapter extends BaseQuickAdapter<GetYoungVideoListRespBean.VideoList, BaseViewHolder> {

    /**
     * Created once in the constructor and never reassigned, so all rows drive this one instance.
     */
    private PlayerWrapper player;

    public YoungPeopleVideoAdapter(Context mContext, RecyclerView recyclerView) {
        super(R.layout.userinfo_item_youngpeople_video);
        this.mContext = mContext;
        //设置点播播放器
        player = new PlayerWrapper(mContext);
        // Looping makes the video restart on its own until onPause or releasePlayer is called.
        player.getVodPlayer().setLoop(true);
        player.setRenderMode(0);

    }

    public void onPause() {
        if (player != null) {
            player.pause();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetYoungVideoListRespBean.VideoList video) {
        final RelativeLayout videoBg = helper.getView(R.id.video_bg);
        ImageView riv_image1 = helper.getView(R.id.riv_image1);
        final ImageView start_btn = helper.getView(R.id.start_btn);

        String dataString = video.getPic_url();
        // When the cover URL is null, no image load starts for this row.
        if (dataString != null) {
            ImageLoader.displayImage(mContext, dataString, riv_image1);
        }
        helper.setText(R.id.tv_title,video.getVideo_name());

        // The listener is set again on every bind, so a recycled row plays the video it currently
        // shows. The captured video and videoBg belong to that bind.
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.attachTo(videoBg,video.getVideo_url());
            }
        });
    }


}
