/*
 * Binds rows of user entries to a fixed item layout. For each row it sets the name, avatar,
 * signature, gender and status icons. It renders the grade as a one-character span whose
 * ChatImageSpan draws a scaled grade bitmap next to the VIP level number. The type given at
 * construction only picks the video button's label, and clicks on the message, video and avatar
 * views go to the adapter's child-click listener.
 */
package com.velvonix.messagecenter.business.gentry.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.GetGentryListRespBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;

public class GentryListAdapter extends BaseQuickAdapter<GetGentryListRespBean.GentryData, BaseViewHolder> {

    private int type;

    public GentryListAdapter(int type) {
        super(R.layout.msgcenter_gentry_list_item);
        this.type = type;
    }

    /**
     * 按目标宽高缩放图片
     *
     * @param origin 原图
     * @param width  目标宽度
     * @param height 目标高度
     * @return 新的bitmap
     */
    public static Bitmap imageScale(Bitmap origin, int width, int height) {
        int oh = origin.getHeight();
        int ow = origin.getWidth();
        // Each axis is scaled on its own, so the aspect ratio is not kept. For example, 60x26 to
        // 90x39 gives sx=1.5 and sy=1.5, while 60x26 to 90x26 stretches only the width.
        float sx = ((float) width / ow);
        float sy = ((float) height / oh);
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(origin, 0, 0, ow, oh, matrix, true);
        return resizeBmp;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetGentryListRespBean.GentryData item) {
        holder.setText(R.id.tv_dynamic_name, item.getNickname());

        // The grade bitmap is decoded from resources on every bind and then scaled to 30x13dp
        // before it goes into the span.
        Bitmap bMapTest = BitmapFactory.decodeResource(mContext.getResources(), GradeResources.getGradeResId(item.getVip_level(), false));
        // The single space gives the span one character to replace.
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        builder.setSpan(new ChatImageSpan(mContext, imageScale(bMapTest, ScreenUtil.dip2px(30), ScreenUtil.dip2px(13)), item.getVip_level() + ""),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_garde, builder);//正式展示
        ImageView ig = holder.getView(R.id.ig_dynamic_avatar);
        ImageLoader.displayImage(mContext, item.getAvatar(), ig);
        // Only gender 1 gets the boy icon; every other value, including 0, falls to the girl icon.
        if (item.getGender() == 1) {
            holder.setImageResource(R.id.im_sex_icon, R.mipmap.msgcenter_ic_boy);
        } else {
            holder.setImageResource(R.id.im_sex_icon, R.mipmap.msgcenter_ic_girl);
        }

        // Each status view is set in both branches because rows are recycled and would otherwise
        // keep another item's state. The VIP icon shows above level 1, and the flag shows for any
        // nonzero rice level.
        if (item.getVip_level() > 1) {
            holder.setVisible(R.id.im_vip_icon, true);
        } else {
            holder.setVisible(R.id.im_vip_icon, false);
        }

        if (item.getRice_level() == 0) {
            holder.setVisible(R.id.im_mizuvip_flg, false);
        } else {
            holder.setVisible(R.id.im_mizuvip_flg, true);
        }

        if (!TextUtils.isEmpty(item.getPer_sign())) {
            holder.setText(R.id.tv_content, item.getPer_sign());
        } else {
            holder.setText(R.id.tv_content, StringDecoder.decode(""));
        }

        // Type 1 and every other type set the video button label from separate strings.
        if (type == 1) {
            holder.setText(R.id.im_video_bt, StringDecoder.decode(""));
        } else {
            holder.setText(R.id.im_video_bt, StringDecoder.decode(""));
        }

        // Registering these child views routes their clicks to the adapter's child-click listener
        // instead of the row's click.
        holder.addOnClickListener(R.id.im_message_bt);
        holder.addOnClickListener(R.id.im_video_bt);
        holder.addOnClickListener(R.id.ig_dynamic_avatar);
    }
}
