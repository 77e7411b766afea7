// Stand-in for the NetEase NOS upload SDK (not served): the upload SDK's entry: its component (context, app key, addresses; NetEase's addresses are not known here).
package com.netease.yunxin.nos.sdk;

import android.content.Context;

public final class NosFacade {
    private static NosComponent component = new NosComponent(null, null);

    public static void init(Context context, String appKey) {
        component = new NosComponent(context.getApplicationContext(), appKey);
    }

    public static NosComponent getNosComponent() {
        return component;
    }

    public static final class NosComponent {
        private final Context context;
        private final String appKey;

        NosComponent(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        public Context getContext() {
            return context;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getLbsLink() {
            return null;
        }

        public String getUploadDefaultLink() {
            return null;
        }

        public String getTokenURL() {
            return null;
        }

        public String getUploadVerifyHost() {
            return null;
        }
    }
}
