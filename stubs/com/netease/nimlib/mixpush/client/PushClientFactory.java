// Stand-in for the NetEase IM SDK internals (not served): the vendor adapters; vivo (9) goes to the app's vivo push client, the others' vendor services are not on this host.
package com.netease.nimlib.mixpush.client;

import android.content.Context;

import app.core.device.PushManager;
import app.core.device.StateListener;

class PushClientFactory {
    static PushClient create(int type) {
        return type == 9 ? new VivoClient() : new AbsentClient(type);
    }

    /** The app's vivo push client: its register state 0 means a reg id is there. */
    static class VivoClient implements PushClient {
        @Override
        public void register(Context context, String appId, String appKey, String certificateName) {
            final PushManager manager = PushManager.getInstance(context);
            manager.setListener(new StateListener() {
                @Override
                public void onStateChanged(int state) {
                    MixPushManager.dispatchResult(9, state == 0 ? manager.getRegId() : null);
                }
            });
        }

        @Override
        public boolean clearNotification(Context context) {
            return false;
        }
    }

    /** A vendor whose push service is absent: no token ever comes. */
    static class AbsentClient implements PushClient {
        private final int type;

        AbsentClient(int type) {
            this.type = type;
        }

        @Override
        public void register(Context context, String appId, String appKey, String certificateName) {
            MixPushManager.dispatchResult(type, null);
        }

        @Override
        public boolean clearNotification(Context context) {
            return false;
        }
    }
}
