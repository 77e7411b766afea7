package com.huawei.hms.framework.network.grs.c.a;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.a_2;
import com.huawei.hms.framework.network.grs.tls.c;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Class for opening TLS-secured connections
 *
 */
public class a {
    /**
     * Method for opening TLS-encrypted connections
     * The host's certificate is checked for proper TLS encryption
     * @param httpsUrl Url for creating the https connection
     * @param context Application context
     * @return Opened secure connection
     * @throws IOException If the connection cannot be opened
     */
    public static HttpsURLConnection a(String httpsUrl, Context context, String uaPrefix)
            throws IOException {
        if (TextUtils.isEmpty(httpsUrl)) {
            return null;
        }

        URL url = new URL(httpsUrl);
        URLConnection urlConnection = url.openConnection();
        HttpsURLConnection httpsConn;
        if (urlConnection instanceof HttpsURLConnection) {
            httpsConn = (HttpsURLConnection) urlConnection;
            try {
                httpsConn.setSSLSocketFactory(com.huawei.hms.framework.network.grs.c.b.a.a(context));
                httpsConn.setHostnameVerifier(c.b_3);
            } catch (IllegalArgumentException ex) {
                Logger.w(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }

        // Set connection and read timeout
        httpsConn.setConnectTimeout(10000);
        httpsConn.setReadTimeout(10000);
        String ua = a_2.b(context, StringDecoder.decode(""), uaPrefix);
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + ua);
        httpsConn.setRequestProperty(StringDecoder.decode(""), ua);
        return httpsConn;
    }
}
