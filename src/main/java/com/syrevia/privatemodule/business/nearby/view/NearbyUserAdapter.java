/*
 * Binds each nearby user to one list row: avatar, name, distance with address, signature and age.
 * It then sets gender and live-status styling by comparing fields with decoded strings. When the
 * user has dynamic images, it builds a horizontal nested list with its own DynamicImageAdapter.
 * Tapping an image there opens NearbyRouter's dynamic image route at the tapped position.
 */
package com.syrevia.privatemodule.business.nearby.view;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevia.privatemodule.NearbyRouter;
import com.syrevia.privatemodule.R;
import com.gartatia.tool.ImageLoader;

import java.util.List;

public class NearbyUserAdapter extends BaseQuickAdapter<NearbyUser,BaseViewHolder> {

    public NearbyUserAdapter() {
        super(R.layout.private_item_nearby_user);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final NearbyUser nearbyUser) {
        ImageLoader.displayImage(mContext, nearbyUser.getIUserAvatar(), holder.getView(R.id.tv_avatar));//用户头像
        holder.setText(R.id.tv_nickname,nearbyUser.getIUserName());  //用户昵称
        holder.setText(R.id.tv_nearby_address,nearbyUser.getDistance()+" "+nearbyUser.getAddress());  //用户位置
        holder.setText(R.id.tv_sign,nearbyUser.getIUserSign());  //用户签名
        // Appending an empty string turns the int age into text, because BaseViewHolder would
        // treat a bare int passed to setText as a string resource id.
        holder.setText(R.id.tv_age,nearbyUser.getAge()+"");  //用户年龄
        // Any gender value other than the decoded match, null included, gets the else branch's
        // icon, background and age color.
        if (StringDecoder.decode("").equals(nearbyUser.GetGender())) { //女
            holder.setImageResource(R.id.iv_sex_icon, R.mipmap.private_fj_ic_girl);
            holder.setBackgroundRes(R.id.ll_sex_and_age_bg, R.drawable.private_item_godness_sex_and_age_bg);
            int color = Color.parseColor(StringDecoder.decode(""));
            holder.setTextColor(R.id.tv_age, color);
        } else {  //  男
            holder.setImageResource(R.id.iv_sex_icon, R.mipmap.private_fj_ic_boy);
            holder.setBackgroundRes(R.id.ll_sex_and_age_bg, R.drawable.private_item_godness_sex_and_age_boy_bg);
            int color = Color.parseColor(StringDecoder.decode(""));
            holder.setTextColor(R.id.tv_age, color);
        }

        // When live status matches neither decoded value, the status icon is not set here.
        if (StringDecoder.decode("").equals(nearbyUser.getLiveStatus())){
            holder.setImageResource(R.id.iv_live_status, R.mipmap.private_fj_tag_keyue);
        }else if(StringDecoder.decode("").equals(nearbyUser.getLiveStatus())){
            holder.setImageResource(R.id.iv_live_status, R.mipmap.private_fj_tag_keliao);
        }

        RecyclerView rec = holder.getView(R.id.rv_dynamic_image_list);
        // Only a null image list hides the image area; an empty list still shows it, with no
        // items.
        if (nearbyUser.getDynamicImage() != null) {
            holder.getView(R.id.rl_image_bg).setVisibility(View.VISIBLE);
            LinearLayoutManager lm = new LinearLayoutManager(mContext);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rec.setLayoutManager(lm);
            // A new layout manager and adapter are created on every bind, since a row may be
            // rebound to a different user.
            final BaseQuickAdapter dynamicImageAdapter = new DynamicImageAdapter(nearbyUser.getDynamicImage());
            rec.setAdapter(dynamicImageAdapter);
            rec.setNestedScrollingEnabled(false);
            dynamicImageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position is the index within this user's image list; it is passed with 0 and
                    // the user's dynamic id.
                    NearbyRouter.openDynamicImage(mContext, position, 0, nearbyUser.getDynamicId());
                }
            });
        } else {
            holder.getView(R.id.rl_image_bg).setVisibility(View.GONE);
        }
    }

    /**
     * Loads each image URL string of one user's list into its own cell.
     */
    public class DynamicImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public DynamicImageAdapter(List<String> data) {
            super(R.layout.private_item_imagelist, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String o) {
            ImageLoader.displayImage(mContext,o, holder.getView(R.id.im_dynamic_pic));
        }

    }
}
