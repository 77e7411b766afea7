// Stand-in for Huawei HMS GRS (not served): socket factory of its TLS connections (the platform's).
package com.huawei.hms.framework.network.grs.c.b;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class a {
    public static SSLSocketFactory a(Context context) {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
