/*
 * Runs push enable and disable requests one at a time on a main-thread handler, so their server
 * round trips never overlap. enqueue adds a RegisterRequest, and processNext posts a step that
 * starts the head of the queue only when no request is current. doRegister either asks the server
 * to drop the channel, or registers with the vendor and uploads the token it gets back. Each of
 * doRegister's outcomes reaches finishRequest, which posts the result code to the caller, clears
 * the current request and schedules the next one.
 */
package com.netease.nimlib.mixpush;

import android.os.Handler;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.concurrent.HandlerManager;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.login.LoginManager;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.login.protocol.ProtocolPacket;
import com.netease.nimlib.report.BatchRequest;
import com.netease.nimlib.mixpush.client.MixPushManager;
import com.netease.nimlib.mixpush.payload.PushInfo;
import com.netease.nimlib.mixpush.protocol.MixPushRequest;
import com.netease.nimlib.sdk.StatusCode;

import java.util.LinkedList;
import java.util.Queue;

class MixPushRegisterQueue {
    /**
     * Non-null from the moment a request is polled until finishRequest runs; while it is set, no
     * other request can start.
     */
    private RegisterRequest currentRequest;
    private Handler handler;
    private Queue<RegisterRequest> requestQueue = new LinkedList<>();

    /**
     * The instance is built on the first getInstance call, and Java class initialization makes
     * that creation thread-safe.
     */
    static class InstanceHolder {
        public static final MixPushRegisterQueue INSTANCE = new MixPushRegisterQueue();
    }

    private Handler getHandler() {
        if (this.handler == null) {
            // Created on first use, from the core context.
            this.handler = HandlerManager.createMainHandler(NimCore.getContext());
        }
        return this.handler;
    }

    // starts the next queued request once no request is running
    private void processNext() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The check and the poll run inside the posted Runnable, so both happen on the
                // handler's thread. If a request is already running, this step does nothing, and
                // finishRequest later triggers the next check.
                if (MixPushRegisterQueue.this.currentRequest == null && !MixPushRegisterQueue.this.requestQueue.isEmpty()) {
                    MixPushRegisterQueue mixPushRegisterQueue = MixPushRegisterQueue.this;
                    mixPushRegisterQueue.currentRequest = (RegisterRequest) mixPushRegisterQueue.requestQueue.poll();
                    MixPushRegisterQueue.this.doRegister();
                }
            }
        });
    }

    private void doRegister() {
        // If the user is not logged in, the request ends at once with code 1 and no server call is
        // made.
        if (NimStatus.getStatus() != StatusCode.LOGINED) {
            NimLogger.logMessage(StringDecoder.decode(this.currentRequest.enabled ? "" : ""));
            finishRequest(1);
            return;
        }
        final int pushType = MixPushDispatcher.getPushType();
        // Disabling sends a PushInfo with the current type, that channel's appKey as the token
        // name and an empty token. Only a successful response clears the saved info and turns sync
        // notification off.
        if (!this.currentRequest.enabled) {
            NimLogger.logTrace(StringDecoder.decode(""));
            String token = MixPushChannels.getToken(pushType);
            final PushInfo pushInfo = new PushInfo(pushType, token, "");
            LoginManager.getInstance().sendRequest(new BatchRequest(new MixPushRequest(pushInfo)) {
                @Override
                public void onResponse(ProtocolPacket protocolPacket) {
                    if (protocolPacket.isSuccess()) {
                        PushInfo.save(null);
                        SyncUtils.setNotificationEnabled(false);
                        NimLogger.logMessage(StringDecoder.decode(""));
                    } else {
                        NimLogger.logMessage(StringDecoder.decode("") + ((int) protocolPacket.getResultCode()));
                    }
                    // The server's result code is passed to the caller whether or not the request
                    // succeeded.
                    MixPushRegisterQueue.this.finishRequest(protocolPacket.getResultCode());
                }
            });
            return;
        }
        NimLogger.logTrace(StringDecoder.decode(""));
        // Enabling with no usable channel ends with code 2, and the vendor is not contacted.
        if (pushType == 0) {
            NimLogger.logMessage(StringDecoder.decode(""));
            finishRequest(2);
            return;
        }
        MixPushManager.register(NimCore.getContext(), pushType, new PushCallback() {
            @Override
            public void onResult(String tokenName, String token) {
                // If the vendor returns a null or empty token, the request ends with code 3 and
                // nothing is uploaded.
                if (TextUtils.isEmpty(token)) {
                    NimLogger.logMessage(StringDecoder.decode(""));
                    MixPushRegisterQueue.this.finishRequest(3);
                    return;
                }
                final PushInfo registeredInfo = new PushInfo(pushType, tokenName, token);
                LoginManager.getInstance().sendRequest(new BatchRequest(new MixPushRequest(registeredInfo)) {
                    @Override
                    public void onResponse(ProtocolPacket protocolPacket) {
                        if (protocolPacket.isSuccess()) {
                            // On success the new info is saved and sync notification is turned on;
                            // on failure neither changes.
                            PushInfo.save(registeredInfo);
                            SyncUtils.setNotificationEnabled(true);
                            NimLogger.logMessage(StringDecoder.decode(""));
                        } else {
                            NimLogger.logMessage(StringDecoder.decode("") + ((int) protocolPacket.getResultCode()));
                        }
                        MixPushRegisterQueue.this.finishRequest(protocolPacket.getResultCode());
                    }
                });
            }
        });
    }

    void enqueue(boolean enabled, InvocationRequest invocationRequest) {
        // Requests run in the order they were added. Duplicates are not merged, so each one gets
        // its own server call and its own result.
        this.requestQueue.offer(new RegisterRequest(enabled, invocationRequest));
        processNext();
    }

    private void finishRequest(int code) {
        // Must be called exactly once per request while it is current, because it reads
        // currentRequest and then clears it.
        this.currentRequest.listener.setCode(code).post();
        NimLogger.logTrace(StringDecoder.decode(this.currentRequest.enabled ? "" : ""));
        this.currentRequest = null;
        processNext();
    }

    static MixPushRegisterQueue getInstance() {
        return InstanceHolder.INSTANCE;
    }

    class RegisterRequest {
        final boolean enabled;
        final InvocationRequest listener;

        public RegisterRequest(boolean enabled, InvocationRequest invocationRequest) {
            this.enabled = enabled;
            this.listener = invocationRequest;
        }
    }
}
