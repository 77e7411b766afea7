/*
 * Binds interaction message rows: read marker, sender nickname, time, content and a type label
 * chosen by msg_type. Default text colors and the content box's visibility are set first on every
 * bind. The msg_type switch then overrides them for some types, so that order matters for recycled
 * rows.
 */
package com.velvonix.messagecenter.business.interaction;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.resp.GetInteractionMessageItemResp;

/**
 * 互动消息适配器
 */
public class InteractionMessageAdapter extends BaseQuickAdapter<GetInteractionMessageItemResp.InteractionMessageItem, BaseViewHolder> {

    private Context context;

    public InteractionMessageAdapter(Context context) {
        super(R.layout.megcenter_item_interaction_message);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetInteractionMessageItemResp.InteractionMessageItem item) {
        // The marker is visible only when read_status equals 2; any other value hides it.
        holder.setVisible(R.id.inter_read_status, (item.getRead_status() == 2));
        holder.setText(R.id.inter_user_nickname, item.getFrom_nickname());
        holder.setText(R.id.inter_message_time, item.getUpdate_time());

        holder.addOnClickListener(R.id.inter_message_details);
        holder.addOnClickListener(R.id.inter_user_nickname);
        // Colors and the content box are reset before the branches below, because cases 30, 33 and
        // 34 change them and a recycled row would keep those changes.
        holder.setTextColor(R.id.inter_content, Color.parseColor(StringDecoder.decode("")));
        holder.setTextColor(R.id.inter_user_nickname, Color.parseColor(StringDecoder.decode("")));
        RelativeLayout rl = holder.getView(R.id.rl_inter_content);
        rl.setVisibility(View.VISIBLE);
        // Empty or null content gets fallback text with its own color instead of a blank line.
        if (TextUtils.isEmpty(item.getContent())) {
            holder.setText(R.id.inter_content, StringDecoder.decode(""));
            holder.setTextColor(R.id.inter_content, Color.parseColor(StringDecoder.decode("")));
        } else {
            holder.setText(R.id.inter_content, item.getContent());
        }
        // msg_type values outside 30 to 35 set no type label and keep the content chosen above.
        switch (item.getMsg_type()) {
            // Type 30 hides the whole content box, so any content set above is not shown.
            case 30:
                holder.setText(R.id.inter_messagetype, StringDecoder.decode(""));
                rl.setVisibility(View.GONE);
                break;
            case 32:
                holder.setText(R.id.inter_messagetype, StringDecoder.decode(""));
                break;
            case 31:
                holder.setText(R.id.inter_messagetype, StringDecoder.decode(""));
                break;
            // Types 33 and 34 replace the content text outright and recolor both the content and
            // the nickname.
            case 33:
                holder.setText(R.id.inter_messagetype, StringDecoder.decode(""));
                holder.setText(R.id.inter_content, StringDecoder.decode(""));
                holder.setTextColor(R.id.inter_content, Color.parseColor(StringDecoder.decode("")));
                holder.setTextColor(R.id.inter_user_nickname, Color.parseColor(StringDecoder.decode("")));
                break;
            case 34:
                holder.setText(R.id.inter_messagetype, StringDecoder.decode(""));
                holder.setText(R.id.inter_content, StringDecoder.decode(""));
                holder.setTextColor(R.id.inter_content, Color.parseColor(StringDecoder.decode("")));
                holder.setTextColor(R.id.inter_user_nickname, Color.parseColor(StringDecoder.decode("")));
                break;
            case 35:
                holder.setText(R.id.inter_messagetype, StringDecoder.decode(""));
                break;
        }
    }

}
