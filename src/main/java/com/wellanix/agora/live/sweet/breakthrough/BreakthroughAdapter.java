/*
 * Binds each LiveSweetBean into a marquee row in one of two modes. If the item has a gift name, it
 * shows an 18dp gift icon and the breakthrough layout, with the goal text, the pass level, a count
 * and a progress bar. Otherwise it shows a 12dp heart icon and the not-on-list layout, with a rank
 * label. Visible text is put together from StringDecoder.decode fragments and bean values.
 */
package com.wellanix.agora.live.sweet.breakthrough;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdedex.R;
import com.wellanix.agora.bean.LiveSweetBean;
import com.dralefen.StringDecoder;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.customizemarqueeview.GiftAdapter;
import com.ixbelio.uikit.customizemarqueeview.MarqueeAdapter;

import java.util.List;

public class BreakthroughAdapter extends MarqueeAdapter<LiveSweetBean> {

    /**
     * Kept for image loading and dp-to-pixel conversion during each bind.
     */
    private Context context;

    public BreakthroughAdapter(Context context, List<LiveSweetBean> datas) {
        super(context, R.layout.agora_item_sweet_breakthrough, datas);
        this.context = context;
    }

    @Override
    protected void convert(GiftAdapter viewHolder, LiveSweetBean item, int position) {
        ImageView icon = viewHolder.getView(R.id.iv_icon);
        LinearLayout breakThroughLayout = viewHolder.getView(R.id.ll_breakthrough);
        LinearLayout notOnListLayout = viewHolder.getView(R.id.ll_not_on_list);
        TextView rank = viewHolder.getView(R.id.tv_sweet_rank);
        TextView info = viewHolder.getView(R.id.tv_info);
        TextView level = viewHolder.getView(R.id.tv_level);
        TextView num = viewHolder.getView(R.id.tv_num);
        ProgressBar progressBar = viewHolder.getView(R.id.pb_sweet_breakthrough);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // A null or empty gift name (TextUtils.isEmpty is true for both) selects the not-on-list
        // mode.
        if (!TextUtils.isEmpty(item.getGift_name())) {
            // With no image URL, no load is issued and the icon is left as it is.
            if (!TextUtils.isEmpty(item.getGift_image())) {
                ImageLoader.displayImage(context, item.getGift_image(), icon);
            }
            // Both branches set the icon size explicitly, so its size always matches the chosen
            // mode whatever the view held before.
            layoutParams.width = AppUtils2.dp2px(context, 18);
            layoutParams.height = AppUtils2.dp2px(context, 18);
            icon.setLayoutParams(layoutParams);

            breakThroughLayout.setVisibility(View.VISIBLE);
            notOnListLayout.setVisibility(View.GONE);
            info.setText(StringDecoder.decode("") + item.getNeed_num() + StringDecoder.decode("") + item.getGift_name());
            level.setText(StringDecoder.decode("") + item.getCurrent_pass() + StringDecoder.decode("") + item.getMax_pass() + StringDecoder.decode(""));
            num.setText(item.getCurrent_num() + StringDecoder.decode("") + item.getNeed_num());
            // The max is set before the progress so the progress is measured against the new goal.
            // For example, need 10 and current 4 gives a bar 40% full. ProgressBar clamps the
            // progress, so current 12 with need 10 shows a full bar.
            progressBar.setMax(item.getNeed_num());
            progressBar.setProgress(item.getCurrent_num());
        } else {
            layoutParams.width = AppUtils2.dp2px(context, 12);
            layoutParams.height = AppUtils2.dp2px(context, 12);
            icon.setLayoutParams(layoutParams);
            ImageLoader.displayImage(context, R.mipmap.agora_ic_sweet_breakthrough_heart, icon);

            breakThroughLayout.setVisibility(View.GONE);
            notOnListLayout.setVisibility(View.VISIBLE);
            // A rank of -1 shows a fixed text in place of a number. Any other rank is printed
            // between two text fragments.
            if (item.getRank() == -1) {
                rank.setText(StringDecoder.decode(""));
            } else {
                rank.setText(StringDecoder.decode("") + item.getRank() + StringDecoder.decode(""));
            }
        }
    }

}
