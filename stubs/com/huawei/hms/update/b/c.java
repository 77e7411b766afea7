// Stand-in for Huawei HMS Core update (not served): TLS setup of its download connections (the platform's defaults).
package com.huawei.hms.update.b;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public final class c {
    public static void a(HttpsURLConnection connection, Context context) {
        connection.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
