/*
 * Builds a horizontal row in code, with a 28 dp avatar beside one single-line, ellipsized text,
 * and fills it from a WindScreenDataBean when show is called. A tap reports the bean's sender id
 * through the class's own OnClickListener, which is set with setOnClick.
 */
package com.velvonix.messagecenter.msgreceive.view.windview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.tool.ImageLoader;
import com.velvonix.messagecenter.msgreceive.view.windview.WindScreenDataBean;

/**
 * Banner that slides in when a user enters the room: the user's avatar and the entry text; a tap opens the user.
 */
public class WindScreenLiveRoomJoinView extends LinearLayout {
    private final ImageView avatarImage;
    private final TextView contentText;
    /**
     * Read when the tap happens, so setOnClick may be called before or after show.
     */
    private OnClickListener clickListener;

    /**
     * This interface shadows View.OnClickListener inside the class, which is why show writes
     * View.OnClickListener in full.
     */
    public interface OnClickListener {
        void onClick(String targetUserId);
    }

    public WindScreenLiveRoomJoinView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 28 dp to pixels. For example, density 3.0 gives 84 px; the cast drops any
        // fraction.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        avatarImage = new ImageView(context);
        addView(avatarImage, new LayoutParams(size, size));
        contentText = new TextView(context);
        contentText.setSingleLine(true);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnClick(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void show(final WindScreenDataBean dataBean) {
        contentText.setText(dataBean.getContent());
        // With no avatar URL the image view is left unchanged, so a reused view keeps its previous
        // avatar.
        if (!TextUtils.isEmpty(dataBean.getSendAvatarUrl())) {
            ImageLoader.displayImage(getContext(), dataBean.getSendAvatarUrl(), avatarImage);
        }
        // Each call to show replaces the click handler, so a tap reports the sender of the latest
        // bean.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(dataBean.getSenderId());
                }
            }
        });
    }
}
