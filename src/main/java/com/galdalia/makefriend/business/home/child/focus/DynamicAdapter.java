/*
 * Renders feed posts into list rows and nests a per-row grid adapter for posts with several
 * images. convert fills the grade badge, an online-status tag, name, time, avatar, optional text,
 * praise state and counts. It then picks the media layout from the post's detail type: video
 * thumbnail, single image, three-column image grid, or nothing. Taps on the pop button, avatar,
 * single image, praise button and say-hi button are only registered here and go to the adapter's
 * item-child click listener; grid-image taps are handled inside NineImageAdapter.
 */
package com.galdalia.makefriend.business.home.child.focus;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.PageNavigator;
import com.galdalia.makefriend.R;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;

public class DynamicAdapter extends BaseQuickAdapter<GetUserDynamicDataRespBean.UserDynamicData, BaseViewHolder> {

    /**
     * Used for the nested grid's layout manager and by NineImageAdapter for navigation; images
     * themselves load with the base adapter's mContext.
     */
    private Context context;

    public DynamicAdapter(Context context) {
        super(R.layout.makefriend_item_dynamic);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GetUserDynamicDataRespBean.UserDynamicData dynamicData) {

        int display_level=dynamicData.getAnchor_grade();
        baseViewHolder.setBackgroundRes(R.id.rl_level, GradeResources.getLevelBackground(display_level,true));
        baseViewHolder.setText(R.id.tv_level,""+display_level);

        //online_status: 1 free, 3 busy, 4 live
        int online_status=dynamicData.getOnline_status();
        // Each known status sets its tag image and then shows the view (in this library
        // setGone(id, true) makes it visible); any other status hides the tag.
        switch (online_status){
            case 1:
                baseViewHolder.setImageResource(R.id.iv_state, R.mipmap.makefriend_dt_tag_free);
                baseViewHolder.setGone(R.id.iv_state,true);
                break;
            case 3:
                baseViewHolder.setImageResource(R.id.iv_state, R.mipmap.makefriend_dt_tag_busy);
                baseViewHolder.setGone(R.id.iv_state,true);
                break;
            case 4:
                baseViewHolder.setImageResource(R.id.iv_state, R.mipmap.makefriend_dt_tag_live);
                baseViewHolder.setGone(R.id.iv_state,true);
                break;
            default:
                baseViewHolder.setGone(R.id.iv_state,false);
                break;


        }

        int audio_status=dynamicData.getAudio_status();
        int video_status=dynamicData.getVideo_status();
        // When audio and video status are both 2, the tag stays visible only for live users,
        // overriding the switch above. For example, status 1 with audio 2 and video 2 ends hidden
        // even though the free image was set.
        if(audio_status==2 && video_status==2){
            if(online_status==4){
                baseViewHolder.setGone(R.id.iv_state,true);
            }else{
                baseViewHolder.setGone(R.id.iv_state,false);
            }
        }

        baseViewHolder.setText(R.id.tv_dynamic_name, dynamicData.getNickname());
        baseViewHolder.setText(R.id.position_time, dynamicData.getPub_time());


        ImageView ig_dynamic_avatar=baseViewHolder.getView(R.id.ig_dynamic_avatar);
        ImageLoader.displayImage(mContext, dynamicData.getAvatar(), ig_dynamic_avatar);

        TextView dynamic_content=baseViewHolder.getView(R.id.dynamic_content);

        if(!TextUtils.isEmpty(dynamicData.getDescribe())){
            dynamic_content.setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.dynamic_content, dynamicData.getDescribe());
        }else{
            dynamic_content.setVisibility(View.GONE);
        }

        ImageView follow_bt=baseViewHolder.getView(R.id.follow_bt);
        // If is_praise is 1, the button is selected and one decoded count color is used; any other
        // value deselects the button and uses the other color.
        if(dynamicData.getIs_praise()==1){
            follow_bt.setSelected(true);
            baseViewHolder.setTextColor(R.id.tv_follow_num, Color.parseColor(StringDecoder.decode("")));
        }else{
            follow_bt.setSelected(false);
            baseViewHolder.setTextColor(R.id.tv_follow_num, Color.parseColor(StringDecoder.decode("")));
        }

        baseViewHolder.setText(R.id.tv_follow_num, dynamicData.getPraise_num());
        baseViewHolder.setText(R.id.tv_comment_num, dynamicData.getComment_num());
        baseViewHolder.addOnClickListener(R.id.iv_btn_pop);
        baseViewHolder.addOnClickListener(R.id.ig_dynamic_avatar);

        ImageView image=baseViewHolder.getView(R.id.one_image);
        RecyclerView imgs=baseViewHolder.getView(R.id.layout_nine_grid);

        // The media area is reset first because holders are reused across rows; each branch below
        // then shows only what its post type needs.
        baseViewHolder.setGone(R.id.one_image_card, false);
        baseViewHolder.setVisible(R.id.layout_nine_grid, false);

        baseViewHolder.addOnClickListener(R.id.one_image);
        baseViewHolder.addOnClickListener(R.id.follow_bt);
        baseViewHolder.addOnClickListener(R.id.iv_say_hi);

        // Type 1 loads the video field into the card as a thumbnail, shows the play icon on top
        // and hides the grid.
        if(dynamicData.getDetail_type()==1){  //视频
            ImageView start=baseViewHolder.getView(R.id.start);
            baseViewHolder.setGone(R.id.one_image_card, true);
            imgs.setVisibility(View.GONE);
            start.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext, dynamicData.getVideo(), image);

        }else if(dynamicData.getDetail_type()==2){  //图片
            ImageView start=baseViewHolder.getView(R.id.start);
            start.setVisibility(View.GONE);
            // Exactly one entry in images_all uses the single card, loaded from the images field
            // and hidden when that field is empty. Any other count, zero included, takes the grid
            // path.
            if(dynamicData.getImages_all().size()==1){
                imgs.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(dynamicData.getImages())){
                    baseViewHolder.setGone(R.id.one_image_card, true);
                    ImageLoader.displayImage(mContext, dynamicData.getImages(), image);
                }else{
                    baseViewHolder.setGone(R.id.one_image_card, false);
                }

            }else{
                // A new three-column layout manager and adapter are created on every bind, so the
                // grid always reflects this row's post.
                GridLayoutManager gridLayoutManager=new GridLayoutManager(context,3);
                imgs.setLayoutManager(gridLayoutManager);
                NineImageAdapter nineImageAdapter=new NineImageAdapter(context,dynamicData);
                imgs.setAdapter(nineImageAdapter);
                baseViewHolder.setGone(R.id.one_image_card, false);
                imgs.setVisibility(View.VISIBLE);
            }
        }else{
            // Any other detail type shows no media.
            ImageView start=baseViewHolder.getView(R.id.start);
            start.setVisibility(View.GONE);
            imgs.setVisibility(View.GONE);
            baseViewHolder.setGone(R.id.one_image_card, false);
        }
    }


    /**
     * Grid adapter over one post's images_all list. It is non-static so it can load images with
     * the outer adapter's mContext.
     */
    public class  NineImageAdapter extends RecyclerView.Adapter<NineImageAdapter.NineImageViewHolder>{
        private Context context;
        private GetUserDynamicDataRespBean.UserDynamicData simpleDynamicDetailBeans;
        public  NineImageAdapter(Context context, GetUserDynamicDataRespBean.UserDynamicData simpleDynamicDetailBeans){
            this.simpleDynamicDetailBeans=simpleDynamicDetailBeans;
            this.context=context;
        }

        @Override
        public int getItemCount() {
            return simpleDynamicDetailBeans.getImages_all().size();
        }

        @Override
        public void onBindViewHolder(@NonNull NineImageViewHolder holder, int position) {
            ImageLoader.displayImage(mContext, simpleDynamicDetailBeans.getImages_all().get(position), holder.image);
        }

        @NonNull
        @Override
        public NineImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item_nine_image, parent, false);
            NineImageViewHolder holder = new NineImageViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when the tap happens, not captured at
                    // creation, so it matches the image now shown. PageNavigator receives it
                    // together with 0 and the post's dynamic id.
                    int position = holder.getAdapterPosition();
                    PageNavigator.openPageWithInts(context,position,0,simpleDynamicDetailBeans.getDynamic_id());
                }
            });
            return holder;
        }

        public class  NineImageViewHolder extends RecyclerView.ViewHolder{
            ImageView image;
            public NineImageViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.my_img_a);
            }
        }
    }

}
