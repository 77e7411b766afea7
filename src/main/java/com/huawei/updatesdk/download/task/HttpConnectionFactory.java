/*
 * Builds configured HttpURLConnection objects for download URLs through a lazily created shared
 * instance. openConnection uses the default proxy when NetworkChecker reports one is set and
 * applies fixed timeouts, no caching, input, redirects and one request header. For HTTPS it also
 * installs an SSL socket factory from SslSocketUtils and the strict hostname verifier. The caller
 * connects and reads.
 */
package com.huawei.updatesdk.download.task;

import com.dralefen.StringDecoder;
import com.huawei.updatesdk.base.common.ssl.SslSocketUtils;
import com.huawei.updatesdk.provider.info.NetworkChecker;
import com.huawei.updatesdk.base.framework.env.AppEnv;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class HttpConnectionFactory {
    private static volatile HttpConnectionFactory instance;

    /**
     * Synchronizing on the class means concurrent first calls create only one instance.
     */
    public synchronized static HttpConnectionFactory getInstance(){
        if(instance == null){
            instance = new HttpConnectionFactory();
        }
        return instance;
    }

    private Proxy getProxy(){
        boolean isProxySet = NetworkChecker.isProxySet(AppEnv.getInstance().getContext());
        Proxy proxy = null;
        if(isProxySet){
            proxy = NetworkChecker.getDefaultProxy();
        }
        return proxy;
    }

    public HttpURLConnection openConnection(String urlStr) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            KeyStoreException,
            KeyManagementException, IllegalAccessException {
        // A malformed URL throws MalformedURLException, an IOException, which DownloadTask reports
        // as a failure.
        URL url = new URL(urlStr);
        Proxy proxy = getProxy();
        HttpURLConnection connection;
        if(proxy == null) {
            connection = (HttpURLConnection) url.openConnection();
        }else{
            connection = (HttpURLConnection) url.openConnection(proxy);
        }
        // A connect taking over 7000 ms or a read stalled over 10000 ms throws
        // SocketTimeoutException.
        connection.setConnectTimeout(ConnectTimeout);
        connection.setReadTimeout(ReadTimeOut);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
        // HttpURLConnection follows redirects only within the same protocol, not between http and
        // https.
        connection.setInstanceFollowRedirects(true);
        // Plain http connections get no SSL setup.
        if(connection instanceof HttpsURLConnection){
            ((HttpsURLConnection) connection).setSSLSocketFactory(SslSocketUtils.getSslSocketFactory(
                    AppEnv.getInstance().getContext()));
            ((HttpsURLConnection) connection).setHostnameVerifier(StrictHostnameVerifier);
        }
        return connection;
    }

    private static final int ConnectTimeout = 7000;

    private static final int ReadTimeOut = 10000;

    /**
     * Apache's strict verifier lets a wildcard certificate name match only one subdomain level,
     * and the interface extends javax HostnameVerifier, so it can be passed to HttpsURLConnection.
     */
    private static final X509HostnameVerifier StrictHostnameVerifier
            = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
}
