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

    /** The address of the object a token (NosToken's saved form) uploads to; null without the NOS address. */
    public static String buildFormatUrl(String token) {
        NosToken t = token == null ? null : NosToken.parseTokenFromString(token);
        String host = component.getUploadDefaultLink();
        return t == null || host == null ? null : host + "/" + t.getBucket() + "/" + t.getObjectName();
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
