// Stand-in for the Alipay security SDK's public face (not served): initToken runs the first commit's fingerprint flow (apmobilesecuritysdk.a.a) off the caller's thread and hands back the device's apdid.
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.a.a;

import java.util.Map;

public class APSecuritySdk {
    private static APSecuritySdk instance;
    private final Context context;

    private APSecuritySdk(Context context) {
        this.context = context;
    }

    public static synchronized APSecuritySdk getInstance(Context context) {
        if (instance == null) {
            instance = new APSecuritySdk(context.getApplicationContext());
        }
        return instance;
    }

    public void initToken(int mode, final Map<String, String> args, final InitResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new a(context).a(args);
                TokenResult result = new TokenResult();
                result.apdidToken = a.a(context);
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        }).start();
    }

    public interface InitResultListener {
        void onResult(TokenResult result);
    }

    public static class TokenResult {
        public String apdidToken;
    }
}
