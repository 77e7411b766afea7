/*
 * Loads a key store from an app asset into a TrustManagerFactory and keeps the X509 trust managers
 * it yields. Client and server chain checks go to the first kept manager only. Accepted issuers
 * are gathered from all of them. The constructor throws rather than leave the list empty.
 */
package com.huawei.updatesdk.net;

import android.content.Context;
import android.util.Log;

import com.dralefen.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AssetTrustManager implements X509TrustManager {
    /**
     * Filled only by the constructor, in the order the factory returns them, so index 0 is the
     * manager that decides chain checks.
     */
    protected List<X509TrustManager> trustManagers = new ArrayList();

    public AssetTrustManager(Context ctx) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalArgumentException {
        InputStream inputStream = null;
        if (ctx == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(StringDecoder.decode(""));
            KeyStore trustStore = KeyStore.getInstance(StringDecoder.decode(""));
            inputStream = ctx.getAssets().open(StringDecoder.decode(""));
            inputStream.reset();
            trustStore.load(inputStream, "".toCharArray());
            trustManagerFactory.init(trustStore);
            // The factory may return managers of other kinds. Only X509 ones are kept, since every
            // method here calls through the X509 interface.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager) trustManager);
                }
            }
            // An empty list would make every later check throw, so construction fails at once with
            // a CertificateException instead.
            if (this.trustManagers.isEmpty()) {
                throw new CertificateException(StringDecoder.decode(""));
            }
        } finally {
            // The asset stream is closed whether loading succeeded or threw. A close failure is
            // only logged, so it never replaces an exception from the loading steps.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (this.trustManagers.isEmpty()) {
            throw new CertificateException(StringDecoder.decode(""));
        }
        // Only the first kept manager is asked, so a chain it rejects fails even if a later
        // manager would accept it.
        this.trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (this.trustManagers.isEmpty()) {
            throw new CertificateException(StringDecoder.decode(""));
        }
        this.trustManagers.get(0).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        ArrayList arrayList = new ArrayList();
        // Issuers from every manager are appended in list order, and duplicates across managers
        // are kept.
        for (X509TrustManager trustManager : this.trustManagers) {
            arrayList.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
        }
        return (X509Certificate[]) arrayList.toArray(new X509Certificate[arrayList.size()]);
    }
}
