/*
 * Shows recommended anchors in a RecyclerView that never runs out of items: getItemCount reports
 * Integer.MAX_VALUE and onBindViewHolder wraps each position onto dataList with a modulo, so the
 * anchors repeat. Every item view holds both a portrait and a landscape layout. layoutMode chooses
 * which one is made visible and filled, and each card is sized to a third of screenWidth. Taps on
 * an avatar, the landscape image or a name open the user profile through NearbyRouter, while taps
 * on the call icon go to the OnItemClickListener. setScreenWidth and setLayoutMode trigger no
 * rebind, so they belong before items are bound.
 */
package com.syrevia.privatemodule.business.activity.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syrevia.privatemodule.NearbyRouter;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.AnchorRecommendationData;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnchorAdapter extends RecyclerView.Adapter<AnchorAdapter.AnchorViewHolder> {
    /**
     * Used for inflating, image loading, AppUtils2.dp2px and opening profiles.
     */
    private Context                                          context;
    /**
     * Kept by reference as passed in; it must hold at least one anchor by the time items bind,
     * because the index is computed modulo its size.
     */
    private List<AnchorRecommendationData.ListBean> dataList;
    /**
     * Base for every card width; it stays 0 until setScreenWidth is called, which gives cards zero
     * width.
     */
    private int                                              screenWidth;
    private OnItemClickListener itemClickListener = null;
    /**
     * Any value other than 0 takes the landscape branch in onBindViewHolder.
     */
    private int layoutMode; // 0为竖屏 1为横屏

    public AnchorAdapter(Context context, List<AnchorRecommendationData.ListBean> list) {
        this.context = context;
        this.dataList = list;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setmOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @NotNull
    @Override
    public AnchorViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the XML are not applied; the
        // inner layouts are sized in code during binding instead.
        View      view      = LayoutInflater.from(context).inflate(R.layout.private_item_recommend_anchor_portrait, null);
        AnchorViewHolder viewHolder = new AnchorViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NotNull final AnchorViewHolder holder, int position) {
        // Example: with 4 anchors, position 9 binds index 9 % 4 = 1. With an empty list this
        // modulo throws ArithmeticException.
        final AnchorRecommendationData.ListBean anchor = dataList.get(position % dataList.size());
        if (layoutMode == 0) {
            holder.portraitLayout.setVisibility(View.VISIBLE);
            holder.landscapeLayout.setVisibility(View.GONE);
            // 动态设置竖屏布局大小
            LinearLayout.LayoutParams portraitLp = (LinearLayout.LayoutParams) holder.portraitLayout.getLayoutParams();
            portraitLp.width = screenWidth / 3;
            holder.portraitLayout.setLayoutParams(portraitLp);
            //竖屏布局属性
            holder.portraitName.setText(anchor.getNickname());
            // A null or empty city is replaced by text from StringDecoder; the job line below uses
            // the same fallback.
            holder.portraitLocation.setText(TextUtils.isEmpty(anchor.getCity()) ? StringDecoder.decode("") : anchor.getCity());
            holder.portraitJob.setText(TextUtils.isEmpty(anchor.getProfession_tags()) ? StringDecoder.decode("") : anchor.getProfession_tags());
            ImageLoader.displayImage(context, anchor.getAvatar(), holder.portraitAvatar);


            // Listeners are set again on every bind so that they capture the current anchor;
            // otherwise a recycled holder would act on the user it showed before.
            holder.portraitAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NearbyRouter.openUserProfile(context,anchor.getUser_id());
                }
            });

            holder.portraitName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NearbyRouter.openUserProfile(context,anchor.getUser_id());
                }
            });

            // Calls are forwarded only when a listener has been set; otherwise the tap does
            // nothing.
            holder.portraitCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(v,anchor);
                    }
                }
            });
        } else {
            // Any layoutMode other than 0 lands here.
            holder.portraitLayout.setVisibility(View.GONE);
            holder.landscapeLayout.setVisibility(View.VISIBLE);
            // 动态设置横屏布局大小
            LinearLayout.LayoutParams              landscapeLp = (LinearLayout.LayoutParams) holder.landscapeLayout.getLayoutParams();
            landscapeLp.width = screenWidth / 3;
            holder.landscapeLayout.setLayoutParams(landscapeLp);
            // 横屏头像
            ConstraintLayout.LayoutParams imageLp = (ConstraintLayout.LayoutParams) holder.landscapeImage.getLayoutParams();
            // The image is square, with both sides set to a third of screenWidth minus
            // AppUtils2.dp2px(context, 30). With screenWidth 1080 and a dp2px result of 90, each
            // side is 270.
            imageLp.width = screenWidth / 3 - AppUtils2.dp2px(context,30.0F);
            imageLp.height = screenWidth / 3 - AppUtils2.dp2px(context,30.0F);
            holder.landscapeImage.setLayoutParams(imageLp);
            // 横屏底部背景
            ConstraintLayout.LayoutParams bgLp = (ConstraintLayout.LayoutParams) holder.bottomBg.getLayoutParams();
            // The bottom background takes the same width as the image; its height is left as the
            // layout sets it.
            bgLp.width = screenWidth / 3 - AppUtils2.dp2px(context,30.0F);
            holder.bottomBg.setLayoutParams(bgLp);
            //横屏布局属性
            ImageLoader.displayImage(context,anchor.getAvatar(),holder.landscapeImage);
            holder.landscapeName.setText(anchor.getNickname());
            // The city, signature and job fields fall back to StringDecoder text when empty, just
            // as in the portrait branch.
            holder.landscapeLocation.setText(TextUtils.isEmpty(anchor.getCity()) ? StringDecoder.decode("") : anchor.getCity());
            holder.landscapeSign.setText(TextUtils.isEmpty(anchor.getPer_sign())? StringDecoder.decode("") : anchor.getPer_sign());
            holder.landscapeJob.setText(TextUtils.isEmpty(anchor.getProfession_tags())? StringDecoder.decode("") : anchor.getProfession_tags());

            holder.landscapeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NearbyRouter.openUserProfile(context,anchor.getUser_id());
                }
            });

            holder.landscapeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NearbyRouter.openUserProfile(context,anchor.getUser_id());
                }
            });

            holder.landscapeCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(v,anchor);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The huge count makes the list effectively endless; the real data size only matters
        // through the modulo in onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    /**
     * Does not notify the adapter; rows that are already bound keep their old layout until they
     * are rebound.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * Looks up the views of both layouts once per holder, so every field is filled whichever
     * layoutMode is active.
     */
    public class AnchorViewHolder extends RecyclerView.ViewHolder {
        public YRCircleImageView portraitAvatar;

        public TextView portraitName;
        public TextView portraitJob;
        public TextView portraitLocation;

        public ConstraintLayout portraitLayout;
        public ConstraintLayout landscapeLayout;

        public LinearLayout bottomBg;

        public RoundedImageView landscapeImage;

        public TextView landscapeName;
        public TextView landscapeSign;
        public TextView landscapeJob;
        public TextView landscapeLocation;

        public ImageView portraitCall;
        public ImageView landscapeCall;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            bottomBg = itemView.findViewById(R.id.ll_bot_bg);
            portraitLayout = itemView.findViewById(R.id.cl_portrait);
            landscapeLayout = itemView.findViewById(R.id.cl_landscape);
            landscapeImage = itemView.findViewById(R.id.riv_img);
            portraitAvatar = itemView.findViewById(R.id.civ_head);
            portraitName = itemView.findViewById(R.id.tv_portrait_name);
            portraitJob = itemView.findViewById(R.id.tv_portrait_job);
            portraitLocation = itemView.findViewById(R.id.tv_portrait_location);
            landscapeName = itemView.findViewById(R.id.tv_landscape_name);
            landscapeSign = itemView.findViewById(R.id.tv_landscape_sign);
            landscapeJob = itemView.findViewById(R.id.tv_landscape_job);
            landscapeLocation = itemView.findViewById(R.id.tv_landscape_location);
            portraitCall = itemView.findViewById(R.id.iv_portrait_call);
            landscapeCall = itemView.findViewById(R.id.iv_landscape_call);
        }
    }

    /**
     * Receives the tapped call icon and the anchor that card was bound to.
     */
    public interface OnItemClickListener{
        void onItemClick(View v, AnchorRecommendationData.ListBean bean);
    }
}
