/*
 * Turns a requested push switch change or status query into a PushSwitchStatus, keeping a local
 * per-package copy of the notification and through-message switches in step with the push server.
 * Callers set the switch type, the wanted value and the push id. The overridden hooks buildStatus,
 * buildErrorStatus and buildFallbackStatus then produce the status, and handleStatus sends it to
 * the target package. A request goes to the server only when the local state differs from the
 * wanted value, was never stored, or the per-type cache marks an earlier request as unfinished;
 * otherwise the status is answered from local state.
 */
package com.meizu.cloud.pushsdk.platform.alias;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.internal.error.ErrorInfo;
import com.meizu.cloud.pushsdk.internal.util.Optional;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.api.PushApiClient;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.util.PushSwitchUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class SwitchStatusTask extends BasePushTask {
    /**
     * Wanted switch value for types 0, 1 and 3. It is also written into the intent and into
     * switch-change broadcasts, and is separate from the inherited enabled flag tested before
     * broadcasting.
     */
    boolean enabled2;
    // 0: notification message, 1: through message, 2: query status, 3: both switches
    private int switchType = 0;
    /**
     * Per-instance record keyed by target package and switch type. True means a server request for
     * that key was started and has not yet returned the matching code; false means the last one
     * did.
     */
    private Map<String, Boolean> statusCache = new HashMap<>();
    private String pushId;

    /**
     * Leaves appId, appKey and pushId null, so isParamsValid fails until they are supplied; pushId
     * can be set later with setPushId.
     */
    public SwitchStatusTask(Context context, PushApiClient apiClient, ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, null, apiClient, scheduledExecutorService);
    }

    public SwitchStatusTask(Context context, PushApiClient apiClient, ScheduledExecutorService scheduledExecutorService, boolean isSwitchThrough) {
        this(context, apiClient, scheduledExecutorService);
        // switchAllowed, together with the inherited enabled flag, decides whether
        // buildSwitchStatus broadcasts switch changes.
        this.switchAllowed = isSwitchThrough;
    }

    public SwitchStatusTask(Context context, String appId, String appKey, PushApiClient apiClient, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, apiClient, scheduledExecutorService);
    }

    public SwitchStatusTask(Context context, String appId, String appKey, String pushId, PushApiClient apiClient, ScheduledExecutorService scheduledExecutorService) {
        this(context, appId, appKey, apiClient, scheduledExecutorService);
        this.pushId = pushId;
    }

    /**
     * Each local switch helper targets targetPackage when it is non-empty and otherwise falls back
     * to the context's own package name.
     */
    private void setThroughSwitch(boolean enabled) {
        PushSwitchUtils.setThroughMessageSwitch(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : context.getPackageName(), enabled);
    }

    private void setNotifySwitch(boolean enabled) {
        PushSwitchUtils.setNotificationMessageSwitch(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : context.getPackageName(), enabled);
    }

    private void setBothSwitches(boolean enabled) {
        PushSwitchUtils.setNotificationMessageSwitch(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : context.getPackageName(), enabled);
        PushSwitchUtils.setThroughMessageSwitch(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : context.getPackageName(), enabled);
    }

    private boolean isNotificationEnabled() {
        return PushSwitchUtils.isNotificationMessageSwitchOn(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : context.getPackageName());
    }

    /**
     * Reports whether a notification switch state has been stored for the package at all, not its
     * value; the status query uses it to decide whether local data can answer.
     */
    private boolean isPushAvailable() {
        return PushSwitchUtils.hasNotificationSwitchState(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : context.getPackageName());
    }

    private boolean isThroughEnabled() {
        return PushSwitchUtils.hasThroughSwitchState(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : context.getPackageName());
    }

    // True when no result is cached yet, or the last request for this type has not completed
    private boolean isSwitchCached() {
        // A null entry is mapped to true below, so a type that was never requested before always
        // goes to the server.
        Boolean status = statusCache.get(targetPackage + StringDecoder.decode("") + switchType);
        status = status == null ? true : status;
        DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + targetPackage + StringDecoder.decode("") + switchType + StringDecoder.decode("") + status);
        return status;
    }

    private boolean isThroughMessageOn() {
        return PushSwitchUtils.isThroughMessageSwitchOn(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : context.getPackageName());
    }

    private void cacheSwitchState(boolean isCached) {
        statusCache.put(targetPackage + StringDecoder.decode("") + switchType, isCached);
    }

    /**
     * Example: type 0, enabled2 true, stored notification switch true and cache entry false. No
     * request is made, and the status carries notification true plus the stored through value.
     * With a missing cache entry, the same call writes true locally, marks the entry pending and
     * posts to the server.
     */
    protected PushSwitchStatus buildSwitchStatus() {
        PushSwitchStatus pushSwitchStatus = new PushSwitchStatus();
        pushSwitchStatus.setPushId(pushId);
        pushSwitchStatus.setCode(StringDecoder.decode(""));
        Optional<String> pushSwitchStatusOptional = null;
        switch (switchType) {
            case 0:
                pushSwitchStatus.setMessage(StringDecoder.decode(""));
                if (isNotificationEnabled() != this.enabled2 || isSwitchCached()) {
                    // The entry is marked pending before the request, so if the response lacks the
                    // matching code the next identical call goes to the server again. The local
                    // switch is written before the request and stays written if the request fails.
                    cacheSwitchState(true);
                    setNotifySwitch(this.enabled2);
                    // The request carries the switch type and enabled2; its value, or the error in
                    // its place, is handled after the switch.
                    pushSwitchStatusOptional = apiClient.postToMessageWithFlag(appId, appKey, pushId, this.switchType, this.enabled2);
                } else {
                    pushSwitchStatus.setSwitchNotificationMessage(this.enabled2);
                    pushSwitchStatus.setSwitchThroughMessage(isThroughMessageOn());
                }
                break;
            case 1:
                pushSwitchStatus.setMessage(StringDecoder.decode(""));
                if (isThroughMessageOn() != this.enabled2 || isSwitchCached()) {
                    cacheSwitchState(true);
                    setThroughSwitch(this.enabled2);
                    pushSwitchStatusOptional = apiClient.postToMessageWithFlag(appId, appKey, pushId, this.switchType, this.enabled2);
                } else {
                    pushSwitchStatus.setSwitchNotificationMessage(isNotificationEnabled());
                    pushSwitchStatus.setSwitchThroughMessage(this.enabled2);
                }
                break;
            case 3:
                pushSwitchStatus.setMessage(StringDecoder.decode(""));
                if (isNotificationEnabled() != this.enabled2 || isThroughMessageOn() != this.enabled2 || isSwitchCached()) {
                    cacheSwitchState(true);
                    setBothSwitches(this.enabled2);
                    // Type 3 uses a separate endpoint that takes no switch type.
                    pushSwitchStatusOptional = apiClient.postToSwitch(appId, appKey, pushId, this.enabled2);
                } else {
                    pushSwitchStatus.setSwitchNotificationMessage(this.enabled2);
                    pushSwitchStatus.setSwitchThroughMessage(this.enabled2);
                }
                break;
            case 2:
                pushSwitchStatus.setMessage(StringDecoder.decode(""));
                // The query goes to the server if either switch state was never stored locally or
                // the entry is pending; it writes no local switch before the request.
                if (!isPushAvailable() || !isThroughEnabled() || isSwitchCached()) {
                    cacheSwitchState(true);
                    pushSwitchStatusOptional = apiClient.postToStatus(appId, appKey, pushId);
                } else {
                    pushSwitchStatus.setSwitchNotificationMessage(isNotificationEnabled());
                    pushSwitchStatus.setSwitchThroughMessage(isThroughMessageOn());
                }
            default:
        }
        if (pushSwitchStatusOptional != null) {
            if (pushSwitchStatusOptional.isValue()) {
                // The response value is wrapped in a new PushSwitchStatus so its code and both
                // switch flags can be read.
                PushSwitchStatus pushSwitchStatusTemp = new PushSwitchStatus(pushSwitchStatusOptional.getValue());
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + pushSwitchStatusTemp);
                pushSwitchStatus.setCode(pushSwitchStatusTemp.getCode());
                // Only this code clears the pending mark and copies the server's two switch values
                // into both the result and the local store, overriding what was written before the
                // request.
                if (StringDecoder.decode("").equals(pushSwitchStatus.getCode())) {
                    cacheSwitchState(false);
                    DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    pushSwitchStatus.setSwitchNotificationMessage(pushSwitchStatusTemp.isSwitchNotificationMessage());
                    pushSwitchStatus.setSwitchThroughMessage(pushSwitchStatusTemp.isSwitchThroughMessage());
                    setNotifySwitch(pushSwitchStatusTemp.isSwitchNotificationMessage());
                    setThroughSwitch(pushSwitchStatusTemp.isSwitchThroughMessage());
                }
            } else {
                // On failure the result carries the error code as a string and the error message,
                // and the pending mark stays true.
                ErrorInfo error = pushSwitchStatusOptional.getSource();
                if (error.getErrorBody() != null) {
                    DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + error.getErrorCode() + StringDecoder.decode("") + error.getErrorBody());
                }
                pushSwitchStatus.setCode(String.valueOf(error.getErrorCode()));
                pushSwitchStatus.setMessage(error.getMessage());
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + pushSwitchStatus);
            }
        }
        DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + switchAllowed + StringDecoder.decode("") + enabled);
        // Broadcasts happen only when switchAllowed is set and the inherited enabled flag is
        // false. Type 3 is announced as two changes, types 0 and 1, and a status query announces
        // nothing.
        if (switchAllowed && !enabled) {
            switch (switchType) {
                case 0:
                case 1:
                    PlatformMessageSender.sendSwitchChange(context, switchType, enabled2, this.targetPackage);
                    break;
                case 3:
                    PlatformMessageSender.sendSwitchChange(context, 0, enabled2, this.targetPackage);
                    PlatformMessageSender.sendSwitchChange(context, 1, enabled2, this.targetPackage);
                    break;
                default:
            }

        }
        return pushSwitchStatus;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * Reapplies enabled2 to the local store for the current type without contacting the server,
     * and returns null; a status query (type 2) changes nothing.
     */
    protected PushSwitchStatus restoreSwitchState() {
        switch (switchType) {
            case 0:
                setNotifySwitch(enabled2);
                break;
            case 1:
                setThroughSwitch(enabled2);
                break;
            case 3:
                setBothSwitches(enabled2);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    protected Intent buildIntent() {
        // The package extra is always the context's own package, not targetPackage, and enabled2
        // is written as one of two decoded strings.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), appId);
        intent.putExtra(StringDecoder.decode(""), appKey);
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.putExtra(StringDecoder.decode(""), pushId);
        intent.putExtra(StringDecoder.decode(""), getPushType());
        intent.putExtra(StringDecoder.decode(""), switchType);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(enabled2 ? "" : ""));
        return intent;
    }

    @Override
    protected BasicPushStatus buildStatus() {
        return buildSwitchStatus();
    }

    @Override
    protected BasicPushStatus buildErrorStatus() {
        return validateParams();
    }

    public void setEnabled2(boolean enabled) {
        this.enabled2 = enabled;
    }

    public void setSwitchType(int type) {
        this.switchType = type;
    }

    @Override
    protected void handleStatus(BasicPushStatus status) {
        // The cast holds for every non-null status built in this class, since each one is a
        // PushSwitchStatus.
        sendSwitchStatus((PushSwitchStatus) status);
    }

    protected void sendSwitchStatus(PushSwitchStatus pushSwitchStatus) {
        PlatformMessageSender.sendPushSwitchStatus(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : context.getPackageName(), pushSwitchStatus);
    }

    @Override
    protected boolean isParamsValid() {
        // All three identifiers must be non-empty; pushId stays null after the three-argument
        // constructor until setPushId is called.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(pushId);
    }

    @Override
    protected int getPushType() {
        // The same type value is also written into the intent by buildIntent.
        return 16;
    }

    protected PushSwitchStatus validateParams() {
        PushSwitchStatus registerStatus = new PushSwitchStatus();
        // The message names the first missing field in the order appId, appKey, pushId; when all
        // three are present, only the code is set.
        registerStatus.setCode(StringDecoder.decode(""));
        if (TextUtils.isEmpty(appId)) {
            registerStatus.setMessage(StringDecoder.decode(""));
        } else if (TextUtils.isEmpty(appKey)) {
            registerStatus.setMessage(StringDecoder.decode(""));
        } else if (TextUtils.isEmpty(pushId)) {
            registerStatus.setMessage(StringDecoder.decode(""));
        }
        return registerStatus;
    }

    @Override
    protected BasicPushStatus buildFallbackStatus() {
        return restoreSwitchState();
    }
}
