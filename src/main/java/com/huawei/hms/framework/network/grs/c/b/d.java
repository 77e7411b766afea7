/*
 * Builds an X509 trust manager from a key store read out of an app asset, and hands certificate
 * checks to the first X509 trust manager that the platform factory produces for that store. The
 * constructor does all the loading and throws if no delegate is found, so a newly built instance
 * holds at least one. The empty-list checks in the check methods only matter if the protected list
 * is changed afterwards. getAcceptedIssuers merges the issuers of every delegate, while the two
 * check methods consult only the first.
 */
package com.huawei.hms.framework.network.grs.c.b;

import android.content.Context;
import android.content.res.AssetManager;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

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

public class d implements X509TrustManager {

    /**
     * List of TrustManagers used to verify certificates
     */
    protected List<X509TrustManager> a = new ArrayList<X509TrustManager>();

    /**
     * A null context or asset name fails with IllegalArgumentException before any stream is
     * opened.
     */
    public d(Context context, String certificateName)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (context == null || certificateName == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        InputStream in = null;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(StringDecoder.decode(""));

            KeyStore ks = KeyStore.getInstance(StringDecoder.decode(""));
            AssetManager manager = context.getAssets();
            in = manager.open(certificateName);
            in.reset();
            ks.load(in, "".toCharArray());
            tmf.init(ks);

            TrustManager[] tms = tmf.getTrustManagers();
            // Trust managers that are not X509 are skipped, so the list holds only managers that
            // can serve as delegates below.
            for (int i = 0; i < tms.length; i++) {
                if (tms[i] instanceof X509TrustManager) {
                    a.add((X509TrustManager) tms[i]);
                }
            }

            // An empty list means the store yielded no usable X509 manager, and throwing here
            // stops a half-built instance from being returned.
            if (a.isEmpty()) {
                throw new CertificateException(StringDecoder.decode(""));
            }
        } finally {
            // Runs on success and on failure alike to close the asset stream, which is still null
            // if opening the asset failed.
            IoUtils.closeSecure(in);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        if (a.isEmpty()) {
            throw new CertificateException(StringDecoder.decode(""));
        }
        // Only the first delegate decides, and any later ones play no part in trust decisions.
        a.get(0).checkClientTrusted(x509Certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        if (a.isEmpty()) {
            throw new CertificateException(StringDecoder.decode(""));
        }
        a.get(0).checkServerTrusted(x509Certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            ArrayList<X509Certificate> issuers = new ArrayList<X509Certificate>();
            // Collects issuers from each delegate in list order. Any exception, including one from
            // a delegate returning a null issuer array, gives an empty array instead of
            // propagating.
            for (X509TrustManager trustManager : a) {
                issuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
            }
            return issuers.toArray(new X509Certificate[issuers.size()]);
        } catch (Exception e) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return new X509Certificate[0];
        }
    }
}
