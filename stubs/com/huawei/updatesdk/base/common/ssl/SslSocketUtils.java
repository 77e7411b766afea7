// Stand-in for Huawei update SDK (not served): socket factory of its TLS connections (the platform's).
package com.huawei.updatesdk.base.common.ssl;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class SslSocketUtils {
    public static SSLSocketFactory getSslSocketFactory(Context context) {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
