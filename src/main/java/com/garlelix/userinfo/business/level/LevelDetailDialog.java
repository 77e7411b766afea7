/*
 * Builds a detail dialog for one privilege. The caller's icon, title, description and tip fill the
 * header. Then one row per ExpFrame is inflated into a container, showing that frame's image and
 * level range. Within this class, only the close icon dismisses it.
 */
package com.garlelix.userinfo.business.level;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelix.userinfo.R;
import com.garlelix.userinfo.constant.ExpFrame;

import java.util.List;

/**
 * 等级特权详情: 特权图标、标题、说明, 以及各等级段的效果
 */
public class LevelDetailDialog extends Dialog {

    public LevelDetailDialog(Context context, List<ExpFrame> frames, int iconRes, String title, String desc, String tip) {
        super(context);
        setContentView(R.layout.userinfo_dialog_level_detail);
        ((ImageView) findViewById(R.id.iv_level_detail_icon)).setImageResource(iconRes);
        ((TextView) findViewById(R.id.tv_level_detail_title)).setText(title);
        ((TextView) findViewById(R.id.tv_level_detail_desc)).setText(desc);
        ((TextView) findViewById(R.id.tv_level_detail_tip)).setText(tip);
        LinearLayout container = findViewById(R.id.ll_level_detail_frames);
        // Rows are added in list order. An empty list leaves the container with no rows, and a
        // null list throws NullPointerException here.
        for (ExpFrame frame : frames) {
            // Inflated with no parent, so the addView call below is what attaches each row.
            View item = View.inflate(context, R.layout.userinfo_item_level_frame, null);
            ((ImageView) item.findViewById(R.id.iv_level_frame)).setImageResource(frame.getResId());
            ((TextView) item.findViewById(R.id.tv_level_frame)).setText(frame.getLevelRange());
            container.addView(item);
        }
        findViewById(R.id.iv_level_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
