/*
 * Trust manager whose decisions come from a key store read from an app asset. The constructor
 * loads that store into a TrustManagerFactory, keeps every X509TrustManager the factory produces
 * in list a, and throws if there are none. Client and server checks are delegated to the first
 * kept manager only. getAcceptedIssuers joins the issuers of every kept manager.
 */
package com.huawei.hms.update.b;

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

/**
 * X509TrustManager backed by a key store loaded from the app's assets.
 *
 */
public class e implements X509TrustManager {
    /**
     * Filled only by the constructor. After a successful construction it holds at least one
     * manager.
     */
    protected List<X509TrustManager> a;

    /**
     * constructor
     * @param context used to open the key store asset; must not be null
     */
    public e(Context context) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalArgumentException {
        this.a = new ArrayList<X509TrustManager>();
        // Checked before any factory or asset is touched, so a null context fails fast with
        // IllegalArgumentException.
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        InputStream inputCertificate = null;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(StringDecoder.decode(""));
            KeyStore localTrustStore = KeyStore.getInstance(StringDecoder.decode(""));
            inputCertificate = context.getAssets().open(StringDecoder.decode(""));
            // Rewinds the asset stream to its start before the key store reads it.
            inputCertificate.reset();
            localTrustStore.load(inputCertificate, "".toCharArray());
            tmf.init(localTrustStore);
            TrustManager[] tms = tmf.getTrustManagers();
            // The factory may return trust managers of other kinds. Only the X509 ones are kept,
            // in the factory's order.
            for(int i=0; i<tms.length; i++) {
                if (tms[i] instanceof X509TrustManager) {
                    a.add((X509TrustManager)tms[i]);
                }
            }
            // An asset that yields no X509 manager makes construction fail instead of leaving a
            // manager that cannot check anything.
            if(a.isEmpty()) {
                throw new CertificateException(StringDecoder.decode(""));
            }
        } finally {
            if (inputCertificate != null) {
                try {
                    // A failure to close is only logged, so it never replaces an exception already
                    // thrown by the loading steps.
                    inputCertificate.close();
                } catch (IOException ioe) {
                    Log.e(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                }
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (a.isEmpty()) {
            throw new CertificateException(StringDecoder.decode(""));
        }
        // Only the first kept manager decides. Any further managers take no part in client checks.
        a.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (a.isEmpty()) {
            throw new CertificateException(StringDecoder.decode(""));
        }
        // Server chains are checked the same way, by the first manager alone, which throws
        // CertificateException on rejection.
        a.get(0).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Concatenates the issuers of all kept managers in list order. For example, two managers
        // with 3 and 5 issuers give an array of 8.
        List<X509Certificate> list = new ArrayList<X509Certificate>();
        for (X509TrustManager manager : a) {
            list.addAll(Arrays.asList(manager.getAcceptedIssuers()));
        }
        return list.toArray(new X509Certificate[list.size()]);
    }
}
