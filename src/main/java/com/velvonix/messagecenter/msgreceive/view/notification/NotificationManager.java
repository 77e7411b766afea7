/*
 * Shows an in-app message banner. A Builder collects the sender name, text, unread count and a tap
 * action, and create returns a manager whose showNotification adds a white text view at the top of
 * the activity's decor view. The banner is removed after SHOW_TIME or on a tap, whichever comes
 * first, and each removal clears the static sCurrentIsShowNotification flag. showNotification
 * never sets that flag, so callers set it through setCurrentIsShowNotification.
 */
package com.velvonix.messagecenter.msgreceive.view.notification;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 应用内新消息通知: 在页面顶部显示几秒, 点击进入会话
 */
public class NotificationManager {
    /**
     * How long, in milliseconds, the banner stays before the delayed dismiss removes it.
     */
    private static final long SHOW_TIME = 3000;
    /**
     * Static, so every banner shares one flag. Dismissing any banner clears it, even if another
     * banner is still on screen.
     */
    private static boolean sCurrentIsShowNotification;

    public interface OnClickListener {
        void onClick();
    }

    public static boolean getCurrentIsShowNotification() {
        return sCurrentIsShowNotification;
    }

    public static void setCurrentIsShowNotification(boolean show) {
        sCurrentIsShowNotification = show;
    }

    private final Builder mBuilder;

    private NotificationManager(Builder builder) {
        mBuilder = builder;
    }

    public void showNotification() {
        final Activity activity = mBuilder.activity;
        // The banner is added to the window's decor view, so it is drawn over the activity's
        // content.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final TextView view = new TextView(activity);
        StringBuilder text = new StringBuilder();
        // The text is "name: content", plus " (n)" when the count is positive. For example, name
        // A, content hi and 3 unread give "A: hi (3)". A null name or content is appended as the
        // text "null" by StringBuilder.
        text.append(mBuilder.nickName).append(": ").append(mBuilder.content);
        if (mBuilder.unReadMsgCount > 0) {
            text.append(" (").append(mBuilder.unReadMsgCount).append(')');
        }
        view.setText(text);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.BLACK);
        view.setPadding(24, 24, 24, 24);
        // A tap removes the banner first and then runs the caller's action, if one was set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(decor, view);
                if (mBuilder.onClickListener != null) {
                    mBuilder.onClickListener.onClick();
                }
            }
        });
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The delayed removal still runs after a tap. dismiss then finds the view already detached
        // and only clears the flag again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(decor, view);
            }
        }, SHOW_TIME);
    }

    private static void dismiss(ViewGroup decor, View view) {
        // The parent check makes a second dismiss skip removeView.
        if (view.getParent() != null) {
            decor.removeView(view);
        }
        setCurrentIsShowNotification(false);
    }

    /**
     * Only the activity is required. Text fields that are never set stay null, and an unset count
     * stays 0, which adds no suffix.
     */
    public static class Builder {
        private final Activity activity;
        private String nickName;
        private String content;
        private String avatarUrl;
        private long time;
        private int unReadMsgCount;
        private OnClickListener onClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setUnReadMsgCount(int unReadMsgCount) {
            this.unReadMsgCount = unReadMsgCount;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public NotificationManager create() {
            return new NotificationManager(this);
        }
    }
}
