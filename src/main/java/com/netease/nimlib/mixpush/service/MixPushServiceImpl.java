/*
 * Serves push settings by reading and writing one SessionIdStore obtained from SyncUtils. The
 * getters read that store directly. The setters change the same store object in place, wrap it in
 * a SetPushConfigRequest, attach the interceptor's current transaction as the callback, and send
 * it through LoginManager. The outcome therefore reaches the caller through that transaction, and
 * each setter returns null. Two helpers inspect an Intent for the extras expected from an FCM
 * delivery.
 */
package com.netease.nimlib.mixpush.service;

import android.content.Intent;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.login.request.PushConfigRequest;
import com.netease.nimlib.login.request.settings.SetPushConfigRequest;
import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.login.LoginManager;
import com.netease.nimlib.login.SessionIdStore;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.mixpush.MixPushDispatcher;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;
import com.netease.nimlib.util.log.NimLog;

public class MixPushServiceImpl extends Interceptor implements MixPushService {

    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        // The on/off state goes to MixPushDispatcher together with the current transaction, and
        // that transaction carries the outcome back to the caller.
        MixPushDispatcher.updatePushState(enable, getTransaction());
        return null;
    }

    @Override
    public boolean isEnable() {
        return SyncUtils.isNotificationEnabled();
    }

    @Override
    public boolean isPushNoDisturbConfigExist() {
        SessionIdStore config = SyncUtils.getSessionIdStore();
        // The config counts as present only when the store exists and reports itself valid;
        // getPushNoDisturbConfig returns the same object without this check.
        return config != null && config.isValid();
    }

    @Override
    public NoDisturbConfig getPushNoDisturbConfig() {
        return SyncUtils.getSessionIdStore();
    }

    @Override
    public InvocationFuture<Void> setPushNoDisturbConfig(boolean enable, String startTime, String endTime) {
        // Changes are accepted only while logged in; otherwise the transaction is posted with code
        // 1 and no request is sent.
        if(NimStatus.getStatusCode() != StatusCode.LOGINED) {
            NimLog.logInfo(StringDecoder.decode(""));
            getTransaction().setCode(1).post();
            return null;
        }

        SessionIdStore config = SyncUtils.getSessionIdStore();
        // The shared store is changed before the request is built, so later reads through
        // getPushNoDisturbConfig see the new values even before the request's outcome is known.
        config.setOpen(enable);
        config.setStartTime(startTime);
        config.setStopTime(endTime);

        PushConfigRequest request = new SetPushConfigRequest(config);
        // The transaction becomes the request callback, so the caller is answered when the request
        // completes.
        request.setCallback(getTransaction());
        LoginManager.getInstance().sendRequest(request);

        return null;
    }

    @Override
    public boolean isPushShowNoDetail() {
        return SyncUtils.getSessionIdStore().isShowNoDetail();
    }

    @Override
    public InvocationFuture<Void> setPushShowNoDetail(boolean showDetail) {
        SessionIdStore config = SyncUtils.getSessionIdStore();
        // No login check is made here, unlike setPushNoDisturbConfig; the flag is written into the
        // shared store and sent the same way.
        config.setShowNoDetail(showDetail);

        PushConfigRequest request = new SetPushConfigRequest(config);
        request.setCallback(getTransaction());
        LoginManager.getInstance().sendRequest(request);

        return null;
    }

    @Override
    public boolean isFCMIntent(Intent intent) {
        // Returns true only when the intent is non-null and carries both expected extras.
        return intent != null && intent.hasExtra(StringDecoder.decode("")) && intent.hasExtra(StringDecoder.decode(""));
    }

    @Override
    public String parseFCMPayload(Intent intent) {
        // Gives the payload extra as a string, or null when the intent or its extras bundle is
        // missing.
        return intent != null && intent.getExtras() != null ? intent.getExtras().getString(StringDecoder.decode("")) : null;
    }
}
