// Stand-in for Huawei HMS GRS (not served): opens the HTTPS connection of a GRS server request (TLS factory, strict host check, timeouts).
package com.huawei.hms.framework.network.grs.https;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class SecureConnectionOpener {
    private SecureConnectionOpener() {
    }

    /** The connection, or null when the address is not HTTPS. */
    public static HttpsURLConnection openSecureConnection(String url, Context context, String serviceName) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        if (!(connection instanceof HttpsURLConnection)) {
            return null;
        }
        HttpsURLConnection https = (HttpsURLConnection) connection;
        https.setSSLSocketFactory(com.huawei.hms.framework.network.grs.c.b.a.a(context));
        https.setConnectTimeout(10000);
        https.setReadTimeout(10000);
        https.setUseCaches(false);
        return https;
    }
}
