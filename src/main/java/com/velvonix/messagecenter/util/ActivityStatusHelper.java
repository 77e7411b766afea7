/*
 * Decides from the top activity on the app's stack whether a notification, a call or a live-invite
 * window may appear. The call and live-invite checks only need a top activity that is not
 * finishing. The message check also blocks a message from the account whose preview chat is open.
 */
package com.velvonix.messagecenter.util;

import android.app.Activity;

import com.velvonix.messagecenter.business.session.P2PSessionPreviewActivity;
import com.welletec.base.mvp.ActivityStack;

/**
 * 判断当前显示的页面能否弹出通知、来电与直播邀请
 */
public class ActivityStatusHelper {

    public static Activity getCurrentShowActivity() {
        Activity activity = ActivityStack.getTopActivity();
        // A finishing activity counts as none, so nothing is shown over a page that is closing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    public static boolean currentActivityIfAllowCallVideoChat(String sessionId) {
        return getCurrentShowActivity() != null;
    }

    public static boolean currentActivityIfAllowShowMsgNotification(String sessionId) {
        Activity activity = getCurrentShowActivity();
        if (activity == null) {
            return false;
        }
        if (activity instanceof P2PSessionPreviewActivity) {
            String account = activity.getIntent().getStringExtra(P2PSessionPreviewActivity.EXTRA_KEY_ACCOUNT);
            // For example, with the preview open for account a1, a message for a1 gives false and
            // one for b2 gives true. A preview with no account allows every message.
            return account == null || !account.equals(sessionId);
        }
        return true;
    }

    public static boolean currentActivityIfAllowShowLiveInviteWindow(String sessionId) {
        return getCurrentShowActivity() != null;
    }
}
