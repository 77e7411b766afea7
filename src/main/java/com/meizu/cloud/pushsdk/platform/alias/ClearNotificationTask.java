/*
 * Clears notifications posted for the target package in one of three modes and builds the intents
 * that carry the same request as extras. Callers set the mode, then the ids or payload through the
 * setters, before the task runs; isParamsValid checks that the chosen mode has its input.
 * buildStatus does the clearing directly as a side effect and returns no status. The status hooks
 * therefore yield nothing: the error and fallback builders return null and handleStatus does
 * nothing.
 */
package com.meizu.cloud.pushsdk.platform.alias;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.resource.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.api.PushApiClient;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class ClearNotificationTask extends BasePushTask {
    /**
     * 通知模式：（0 清除所有通知；1 根据id值清除通知；2 根据payload清除通知）
     */
    private int mode;
    /**
     * 通知id数组
     */
    private int[] notifyIds;
    /**
     * 透传消息体
     */
    private String payload;

    /**
     * Passes a null app id, key and API client, then stores targetVersion in the inherited
     * switchAllowed flag.
     */
    public ClearNotificationTask(Context context, ScheduledExecutorService scheduledExecutorService, boolean targetVersion) {
        this(context, null, null, null, scheduledExecutorService);
        switchAllowed = targetVersion;
    }

    public ClearNotificationTask(Context context, String appId, String appKey, PushApiClient apiClient, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, apiClient, scheduledExecutorService);
        // enabled follows the same SDK check that mode 0 uses to decide whether to cancel every
        // notification first.
        enabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    @Override
    protected void handleStatus(BasicPushStatus result) {
    }

    @Override
    protected BasicPushStatus buildErrorStatus() {
        return null;
    }

    @Override
    protected BasicPushStatus buildFallbackStatus() {
        return null;
    }

    @Override
    protected BasicPushStatus buildStatus() {
        // Each mode reads only its own input: mode 0 uses nothing, mode 1 uses notifyIds and mode
        // 2 uses payload; any other mode clears nothing.
        switch (mode) {
            case 0:
                // When the SDK check fails, every notification of this app is cancelled first; the
                // tag-based cancel for targetPackage then runs in both cases.
                if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                    DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    NotificationHelper.cancelAllNotifications(context);
                }
                NotificationHelper.cancelTagNotifications(context, targetPackage);
                break;
            case 1:
                // Null ids skip the loop; otherwise each id, for example 3 and then 5, gets its
                // own cancel call for targetPackage.
                if (notifyIds != null) {
                    for (int notifyId : notifyIds) {
                        DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + notifyId);
                        NotificationHelper.cancelNotification(context, targetPackage, notifyId);
                    }
                }
                break;
            case 2:
                NotificationHelper.removeNotification(context, targetPackage, payload);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    protected Intent buildIntent() {
        Intent intent = new Intent();

        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.putExtra(StringDecoder.decode(""), getPushType());
        intent.putExtra(StringDecoder.decode(""), mode);
        // Mode 2 adds the payload, and mode 0 or any unknown mode returns only the common extras;
        // mode 1 returns null, because its ids go into buildExtraIntents with one intent per id.
        switch (mode) {
            case 2:
                intent.putExtra(StringDecoder.decode(""), payload);
                return intent;
            case 1:
                break;
            default:
                return intent;
        }
        return null;
    }

    @Override
    protected Intent[] buildExtraIntents() {
        Intent[] intents = null;
        // Builds one intent per id whenever notifyIds is set, whatever the mode, and stores each
        // id as a string, so 7 becomes "7"; null ids give null rather than an empty array.
        if (notifyIds != null) {
            intents = new Intent[notifyIds.length];
            for (int i = 0; i < notifyIds.length; i++) {
                DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + notifyIds[i] + StringDecoder.decode(""));
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""),context.getPackageName());
                intent.putExtra(StringDecoder.decode(""),getPushType());
                intent.putExtra(StringDecoder.decode(""), mode);
                intent.putExtra(StringDecoder.decode(""), "" + notifyIds[i]);
                intents[i] = intent;
            }
        }
        return intents;
    }

    @Override
    protected boolean isParamsValid() {
        boolean valid = true;
        // Mode 0 needs no input. Otherwise mode 1 needs at least one id and mode 2 a non-empty
        // payload, so mode 1 with an empty array, or mode 3, is invalid.
        if (mode != 0) {
            valid = (notifyIds != null && notifyIds.length > 0 && mode == 1) ||
                    (mode == 2 && !TextUtils.isEmpty(payload));
        }
        return valid;
    }

    @Override
    protected int getPushType() {
        // Written into every intent this task builds, both the single one and the per-id ones.
        return 64;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Keeps the caller's array reference; a call with no arguments stores an empty array, which
     * isParamsValid rejects for mode 1.
     */
    public void setNotifyIds(int... notifyIds) {
        this.notifyIds = notifyIds;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
