// Stand-in for the NetEase IM SDK internals (not served): the vendor adapters; vivo (9), Meizu (7) and Huawei (6) go to the vendor push clients here, the others (Xiaomi, FCM, OPPO) have no client here (no token).
package com.netease.nimlib.mixpush.client;

import android.content.Context;

import com.meizu.cloud.pushsdk.base.task.executor.ExecutorFactory;
import com.meizu.cloud.pushsdk.platform.alias.ClearNotificationTask;
import com.meizu.cloud.pushsdk.platform.alias.RegisterPush;
import com.meizu.cloud.pushsdk.platform.api.PushApiClient;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import app.core.device.PushManager;
import app.core.device.StateListener;

class PushClientFactory {
    static PushClient create(int type) {
        switch (type) {
            case 6:
                return new HuaweiClient();
            case 7:
                return new MeizuClient();
            case 9:
                return new VivoClient();
            default:
                return new AbsentClient(type);
        }
    }

    /** The app's vivo push client: its register state 0 means a reg id is there. */
    static class VivoClient implements PushClient {
        @Override
        public void register(Context context, String appId, String appKey, String appSecret) {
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

    /** The Meizu push client: its register task asks the push service or the push server; the status it sends the app carries the push id. */
    static class MeizuClient implements PushClient {
        @Override
        public void register(Context context, String appId, String appKey, String appSecret) {
            RegisterPush task = new RegisterPush(context, new PushApiClient(context), ExecutorFactory.getScheduledExecutor()) {
                @Override
                public void sendRegisterStatus(RegisterStatus status) {
                    super.sendRegisterStatus(status);
                    MixPushManager.dispatchResult(7, status.getPushId());
                }
            };
            task.setTargetPackage(context.getPackageName());
            task.setAppid(appId);
            task.setAppKey(appKey);
            task.execute();
        }

        @Override
        public boolean clearNotification(Context context) {
            ClearNotificationTask task = new ClearNotificationTask(context, ExecutorFactory.getScheduledExecutor(), true);
            task.setTargetPackage(context.getPackageName());
            task.execute();
            return true;
        }
    }

    /** HMS push: the token comes from the push core of HMS Core (a host program); without the push core none comes. */
    static class HuaweiClient implements PushClient {
        @Override
        public void register(Context context, String appId, String appKey, String appSecret) {
            if (!com.huawei.hms.support.api.push.c.a_2.a(context)) {
                MixPushManager.dispatchResult(6, null);
            }
        }

        @Override
        public boolean clearNotification(Context context) {
            return false;
        }
    }

    /** A vendor whose push client is absent: no token ever comes. */
    static class AbsentClient implements PushClient {
        private final int type;

        AbsentClient(int type) {
            this.type = type;
        }

        @Override
        public void register(Context context, String appId, String appKey, String appSecret) {
            MixPushManager.dispatchResult(type, null);
        }

        @Override
        public boolean clearNotification(Context context) {
            return false;
        }
    }
}
