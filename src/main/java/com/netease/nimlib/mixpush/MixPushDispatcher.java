/*
 * Tracks the active push channel type and whether push is enabled, and reacts to status reports,
 * vendor tokens and notification clicks. onPushStatusChanged turns an IpcResult into a call to
 * applyPushState. That method stores the type and flag, resets the type to 0 when no client is
 * available, reconciles the saved PushInfo and registers through MixPushManager. Tokens then
 * arrive in onTokenReceived, and uploadToken sends them to the server. Explicit enable and disable
 * requests are handed to MixPushRegisterQueue. All of this state is static and shared by these
 * calls.
 */
package com.netease.nimlib.mixpush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.ipc.session.IpcResult;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.login.LoginManager;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.login.protocol.ProtocolPacket;
import com.netease.nimlib.login.protocol.response.ProtocolResponse;
import com.netease.nimlib.report.BatchRequest;
import com.netease.nimlib.mixpush.client.MixPushManager;
import com.netease.nimlib.mixpush.client.PushClientChecker;
import com.netease.nimlib.mixpush.payload.PushInfo;
import com.netease.nimlib.mixpush.protocol.MixPushRequest;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Map;

public class MixPushDispatcher {
    private static MixPushMessageHandler messageHandler;
    private static SharedPreferences preferences;
    /**
     * pushType is set to 0 when the channel's client is unavailable. refreshPush, onTokenReceived
     * and updatePushType return early when it is 0.
     */
    private static int pushType;
    private static boolean handlerConfigured = false;
    private static boolean pushEnabled = false;

    public static void setMessageHandler(MixPushMessageHandler mixPushMessageHandler) {
        messageHandler = mixPushMessageHandler;
    }

    public static final boolean isPushEnabled() {
        return pushEnabled;
    }

    public static final int getPushType() {
        return pushType;
    }

    public static final void disablePush() {
        NimLogger.logMessage(StringDecoder.decode(""));
        pushEnabled = false;
    }

    public static final void refreshPush() {
        // Only unregisters the current channel; nothing here registers it again.
        if (pushType == 0) {
            return;
        }
        MixPushManager.unregister(NimCore.getContext(), pushType);
    }

    public static final void clearPreferences() {
        // Uses the preferences captured by the most recent applyPushState, so before that method
        // has run the field is still null.
        PushInfo.save(null, preferences);
    }

    public static MixPushMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * A null pushInfo is sent as it is. The saved PushInfo changes only when the server reports
     * success, so a failed upload leaves the previous one in place.
     */
    private static void uploadToken(final PushInfo pushInfo) {
        NimLogger.logMessage(StringDecoder.decode("") + pushInfo);
        LoginManager.getInstance().sendRequest(new BatchRequest(new MixPushRequest(pushInfo)) {
            @Override
            public void onResponse(ProtocolPacket protocolPacket) {
                ProtocolResponse protocolResponse = (ProtocolResponse) protocolPacket;
                if (!protocolResponse.isSuccess()) {
                    NimLogger.logMessage(StringDecoder.decode("") + ((int) protocolResponse.getResultCode()));
                    return;
                }
                PushInfo.save(pushInfo);
                NimLogger.logMessage(StringDecoder.decode(""));
            }
        });
    }

    public static final void onPushStatusChanged(IpcResult ipcResult) {
        if (ipcResult == null) {
            return;
        }
        NimLogger.logMessage(StringDecoder.decode("") + ipcResult);
        String message = ipcResult.getMessage();
        String deviceId = PushPrefs.getDeviceId();
        // deviceChanged is true only when both the reported message and the stored device id are
        // non-empty and differ. An empty value on either side counts as no change.
        boolean deviceChanged = !TextUtils.isEmpty(message) && !TextUtils.isEmpty(deviceId) && !message.equals(deviceId);
        boolean isSyncEnabled = SyncUtils.isNotificationEnabled();
        int code = ipcResult.getCode();
        // type 8 takes the type of a valid saved push info
        if (code == 8) {
            PushInfo loadDefault = PushInfo.loadDefault();
            if (loadDefault != null && loadDefault.isValid()) {
                code = loadDefault.getPushType();
            }
        }
        applyPushState(NimCore.getContext(), code, ipcResult.isFlag(), deviceChanged, isSyncEnabled);
    }

    /**
     * Example: type 7, enabled true and sync on, where the client check passes and a valid saved
     * info has type 7. shouldRegister stays true, the saved info is kept, and register is called,
     * after the saved info is cleared if the device changed.
     */
    private static final void applyPushState(Context context, int type, boolean enabled, boolean deviceChanged, boolean syncEnabled) {
        preferences = SyncUtils.getPreferences();
        pushType = type;
        pushEnabled = enabled;
        boolean shouldRegister = true;
        boolean clientAvailable;
        // Type 0 skips the client check, so clientAvailable is true for it even though nothing
        // will register.
        if (type != 0 && !PushClientChecker.isClientAvailable(context, type)) {
            pushType = 0;
            NimLogger.logMessage(StringDecoder.decode(""));
            clientAvailable = false;
        } else {
            clientAvailable = true;
        }
        // Registration needs both a usable type and syncEnabled. The log below prints the
        // requested type, not pushType after it may have been reset.
        if (pushType == 0 || !syncEnabled) {
            shouldRegister = false;
        }
        PushInfo loadDefault = PushInfo.loadDefault();
        NimLogger.logMessage(StringDecoder.decode("") + type + StringDecoder.decode("") + enabled + StringDecoder.decode("") + deviceChanged + StringDecoder.decode("") + syncEnabled + StringDecoder.decode("") + clientAvailable + StringDecoder.decode("") + loadDefault);
        if (loadDefault != null && loadDefault.isValid()) {
            // A valid saved info is cleared when push is off, when no registration will happen, or
            // when its type differs from the requested type.
            if (!enabled || !shouldRegister || type != loadDefault.getPushType()) {
                PushInfo.save(null);
            }
        } else if (enabled && !shouldRegister) {
            uploadToken(null);
        }
        if (shouldRegister) {
            if (deviceChanged) {
                PushInfo.save(null);
            }
            MixPushManager.register(context, type);
        }
    }

    public static final void updatePushState(boolean enabled, InvocationRequest invocationRequest) {
        MixPushRegisterQueue.getInstance().enqueue(enabled, invocationRequest);
    }

    public static final void onTokenReceived(PushInfo pushInfo) {
        // Ignored while pushType is 0. A null or invalid token clears the saved info and uploads
        // null in its place.
        if (pushType == 0) {
            return;
        }
        if (pushInfo != null && pushInfo.isValid()) {
            uploadToken(pushInfo);
            return;
        }
        PushInfo.save(null);
        uploadToken(null);
    }

    public static final void updatePushType(int type) {
        // Only a current type of 8 is replaced. With any other current type, the call registers
        // that same type again if its client is available.
        if (pushType == 8) {
            pushType = type;
        }
        if (pushType == 0) {
            return;
        }
        if (PushClientChecker.isClientAvailable(NimCore.getContext(), pushType)) {
            MixPushManager.register(NimCore.getContext(), pushType);
        }
    }

    public static final void onNotificationClicked(Context context, Map<String, String> map) {
        if (context == null) {
            return;
        }
        MixPushMessageHandler mixPushMessageHandler = messageHandler;
        if (mixPushMessageHandler != null && mixPushMessageHandler.onNotificationClicked(context, map)) {
            return;
        }
        // Type 6 gets no default launch here. 603979776 is FLAG_ACTIVITY_CLEAR_TOP combined with
        // FLAG_ACTIVITY_SINGLE_TOP, and 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to
        // start an activity from a context that is not an activity.
        if (pushType != 6) {
            Intent intent = new Intent();
            intent.setComponent(getClickComponent(context));
            intent.addFlags(603979776);
            intent.setAction(StringDecoder.decode(""));
            intent.addFlags(268435456);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the notificationEntrance class from the status bar config if one is set, and otherwise
     * the component of the package's launch intent.
     */
    private static ComponentName getClickComponent(Context context) {
        StatusBarNotificationConfig statusBarNotificationConfig = NimCore.getOptions().statusBarNotificationConfig;
        ComponentName componentName;
        Class<?> entrance = statusBarNotificationConfig == null ? null : statusBarNotificationConfig.notificationEntrance;
        if (entrance == null) {
            componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        } else {
            componentName = new ComponentName(context, entrance);
        }
        return componentName;
    }
}
