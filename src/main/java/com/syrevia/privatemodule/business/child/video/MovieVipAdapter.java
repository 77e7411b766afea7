/*
 * Binds each movie item to a list row: a star image for ratings 1 to 6, a top spacer on every row
 * but the first, the title and uploader nickname, a cover and an avatar loaded through
 * ImageLoader, and at most one badge. The constructor builds the cover's Glide options once, and
 * every bind reuses them; the avatar gets fresh options on each bind. Rows are recycled, so every
 * bind sets or clears each view rather than leaving values from an earlier item.
 */
package com.syrevia.privatemodule.business.child.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.VideoListResp;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MovieVipAdapter
        extends BaseQuickAdapter<VideoListResp.MovieListItemData, BaseViewHolder> {

    /**
     * Shared by every cover load, so the transformation is not rebuilt on each bind.
     */
    RequestOptions requestOptions;


    public MovieVipAdapter(Context context) {
        super(R.layout.private_item_private_movie);
        // Set here because dp2px below needs a context before any row is bound.
        mContext = context;
        int dimen = AppUtils2.dp2px(mContext, 5);
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(dimen,0);
        // CenterCrop runs first so the corners are rounded on the cropped bitmap that fills the
        // view. The margin of 0 rounds right at the bitmap edge.
        @SuppressLint("CheckResult") final RequestOptions requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(
                new CenterCrop(),roundedCornersTransformation
        ))
                .placeholder(R.drawable.private_loading_logo01)
                .error(R.drawable.private_loading_logo01);
        this.requestOptions = requestOptions;


    }


    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, VideoListResp.MovieListItemData item) {

        // Ratings outside 1 to 6 clear the star image, so a recycled row shows no stars for them.
        switch (item.getStar_rating()) {
            case 1:
                helper.setImageResource(R.id.iv_star, R.drawable.base_one_star);
                break;
            case 2:
                helper.setImageResource(R.id.iv_star, R.drawable.base_two_star);
                break;
            case 3:
                helper.setImageResource(R.id.iv_star, R.drawable.base_three_star);
                break;
            case 4:
                helper.setImageResource(R.id.iv_star, R.drawable.base_four_star);
                break;
            case 5:
                helper.setImageResource(R.id.iv_star, R.drawable.base_five_star);
                break;
            case 6:
                helper.setImageResource(R.id.iv_star, R.drawable.base_six_star);
                break;
            default:
                ((ImageView) helper.getView(R.id.iv_star)).setImageDrawable(null);
                break;
        }
        // setGone(id, false) hides the view, so only the row at adapter position 0 loses its
        // spacer.
        if(helper.getAdapterPosition()==0){
            helper.setGone(R.id.v_space,false);
        }else{
            helper.setGone(R.id.v_space,true);
        }
        helper.setText(R.id.tv_des, item.getTitle());
        helper.setText(R.id.tv_title, item.getUser_nickname());
        String cover = item.getCover();
        ImageLoader.displayImage(mContext, cover, (ImageView) helper.getView(R.id.riv_image1), requestOptions);
        String user_avatar = item.getUser_avatar();
        ImageLoader.displayImage(mContext, user_avatar, (ImageView) helper.getView(R.id.iv_icon), new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01).error(R.mipmap.uikit_ic_default_user_header_01));
        // 角标优先级：试看 > 推荐 > 热播
        helper.setGone(R.id.iv_video_state, false);
        if (item.getHas_try() == 1) {
            helper.setGone(R.id.iv_video_state, true);
            helper.setImageResource(R.id.iv_video_state, R.mipmap.private_ic_sf_list_item_shikan);
        } else if (item.getIs_recommend() == 1) {
            helper.setGone(R.id.iv_video_state, true);
            helper.setImageResource(R.id.iv_video_state, R.mipmap.private_ic_sf_list_item_tuijian);
        } else if (item.getIs_hot() == 1) {
            helper.setGone(R.id.iv_video_state, true);
            helper.setImageResource(R.id.iv_video_state, R.mipmap.private_ic_sf_list_item_hot);
        }

    }

}
