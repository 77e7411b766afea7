/*
 * Unregisters the app from push for the target package and reports the outcome as an
 * UnRegisterStatus. buildStatus calls unregister, which skips the server when no alias is stored.
 * Otherwise it posts the app id, key and device id through the API client and clears the stored
 * alias when the response carries the matching code. buildStatus2 builds the error status, naming
 * the missing app id or key. handleStatus sends the resulting status to the target package, or to
 * this app's own package when none is set.
 */
package com.meizu.cloud.pushsdk.platform.alias;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.internal.util.Optional;
import com.meizu.cloud.pushsdk.internal.error.ErrorInfo;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.api.PushApiClient;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PushSwitchUtils;

import java.util.concurrent.ScheduledExecutorService;

public class UnRegisterTask extends BasePushTask {

    public UnRegisterTask(Context context, PushApiClient apiClient, ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, apiClient, scheduledExecutorService);
    }

    /**
     * Same as the three-argument form, then sets the inherited switchAllowed flag.
     */
    public UnRegisterTask(Context context, PushApiClient apiClient, ScheduledExecutorService scheduledExecutorService, boolean allowed) {
        this(context, apiClient, scheduledExecutorService);
        switchAllowed = allowed;
    }

    public UnRegisterTask(Context context, String appId, String appKey, PushApiClient apiClient, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, apiClient, scheduledExecutorService);
    }

    @Override
    protected void handleStatus(BasicPushStatus result) {
        // Every builder here returns an UnRegisterStatus, or null from the fallback, so the cast
        // matches what they produce.
        sendStatus((UnRegisterStatus) result);
    }

    @Override
    protected BasicPushStatus buildErrorStatus() {
        return buildStatus2();
    }

    @Override
    protected BasicPushStatus buildStatus() {
        return unregister();
    }

    protected UnRegisterStatus unregister() {
        UnRegisterStatus status = new UnRegisterStatus();
        String alias = PushSwitchUtils.getAlias(context, targetPackage);
        if (TextUtils.isEmpty(alias)) {//如果别名已经为空时，则直接注销成功
            status.setCode(StringDecoder.decode(""));
            status.setMessage(StringDecoder.decode(""));
            status.setIsUnRegisterSuccess(true);
        } else {
            // deviceId is fetched only on this path and stored in the inherited field before the
            // post.
            deviceId = getDeviceId();
            Optional<String> optional = apiClient.postToUnregister(appId, appKey, deviceId);
            // A value means the server replied; its body is parsed into a new status that replaces
            // the one created above.
            if (optional.isValue()) {
                status = new UnRegisterStatus(optional.getValue());
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + status);
                // Only the matching code clears the stored alias, by writing an empty string, so a
                // later call takes the early success path.
                if (StringDecoder.decode("").equals(status.getCode())) {
                    PushSwitchUtils.setAlias(context, "", targetPackage);
                }
            } else {

                // On failure the error code becomes the status code as text, so 500 becomes "500",
                // and the error's message is copied; the cause is logged only when present.
                ErrorInfo errorInfo = optional.getSource();

                if (errorInfo.getCause() != null) {
                    DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + errorInfo.getErrorCode() + StringDecoder.decode("") + errorInfo.getCause());
                }
                status.setCode(String.valueOf(errorInfo.getErrorCode()));
                status.setMessage(errorInfo.getMessage());
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + status);
            }
        }
        return status;
    }

    /**
     * Sets the code, then a message for the first missing field. appId is checked before appKey,
     * so when both are empty only the appId message is set; when both are present the status
     * carries the code alone.
     */
    protected UnRegisterStatus buildStatus2() {
        UnRegisterStatus status = new UnRegisterStatus();
        status.setCode(StringDecoder.decode(""));

        if (TextUtils.isEmpty(appId)) {
            status.setMessage(StringDecoder.decode(""));
            return status;
        }
        if (TextUtils.isEmpty(appKey)) {
            status.setMessage(StringDecoder.decode(""));
            return status;
        }
        return status;
    }

    /**
     * Returns null here; a subclass can override it to supply the status that buildFallbackStatus
     * returns.
     */
    protected UnRegisterStatus getFallbackUnRegisterStatus() {
        return null;
    }

    @Override
    protected BasicPushStatus buildFallbackStatus() {
        return getFallbackUnRegisterStatus();
    }

    @Override
    protected Intent buildIntent() {
        // Carries the app id and key that isParamsValid requires, plus this app's package name and
        // the push type.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), appId);
        intent.putExtra(StringDecoder.decode(""), appKey);
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.putExtra(StringDecoder.decode(""), getPushType());
        return intent;
    }

    @Override
    protected boolean isParamsValid() {
        return !(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey));
    }

    protected void sendStatus(UnRegisterStatus result) {
        // A null or empty targetPackage falls back to this app's own package name.
        PlatformMessageSender.sendStatus(context, !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName(), result);
    }

    @Override
    protected int getPushType() {
        return 32;
    }
}
