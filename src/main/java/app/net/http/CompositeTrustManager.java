/*
 * Loads a key store from an app asset, initialises a TrustManagerFactory with it and keeps the
 * X509 trust managers the factory returns. Client and server chain checks are handed to the first
 * of these managers alone. Accepted issuers are gathered from all of them. All state is set up in
 * the constructor, and construction fails when the factory yields no X509 manager.
 */
package app.net.http;

import android.content.Context;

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

import app.log.Log2;
import app.util.IoUtils2;
import com.dralefen.StringDecoder;

/**
 * A set of TrustManager's built from a key store in the assets; the first one
 * verifies client and server certificates
 */
public class CompositeTrustManager implements X509TrustManager {
    /**
     * Filled once by the constructor in the factory's order; index 0 is the manager that makes
     * every trust decision.
     */
    protected List<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();

    public CompositeTrustManager(Context context) throws IOException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        KeyStore keyStore;
        TrustManagerFactory factory;
        TrustManager[] managers;
        // Declared outside the try so the finally block can reach it, even when opening the asset
        // fails and it is still null.
        InputStream in = null;
        try {
            factory = TrustManagerFactory.getInstance(StringDecoder.decode(""));
            keyStore = KeyStore.getInstance(StringDecoder.decode(""));
            in = context.getAssets().open(StringDecoder.decode(""));
            in.reset();
            keyStore.load(in, "".toCharArray());
            factory.init(keyStore);
            managers = factory.getTrustManagers();
            for (int i = 0; i < managers.length; i++) {
                if (managers[i] instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager) managers[i]);
                }
            }
            // Failing here means a freshly constructed instance holds at least one manager for the
            // checks below.
            if (this.trustManagers.isEmpty()) {
                throw new CertificateException(StringDecoder.decode(""));
            }
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        if (trustManagers.isEmpty()) {
            throw new CertificateException(StringDecoder.decode(""));
        }
        // Only the first manager decides; a CertificateException from it reaches the caller
        // unchanged and no other manager is tried.
        this.trustManagers.get(0).checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        if (trustManagers.isEmpty()) {
            throw new CertificateException(StringDecoder.decode(""));
        }
        this.trustManagers.get(0).checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            List<X509Certificate> list = new ArrayList<X509Certificate>();
            // Issuers are concatenated in manager order, and duplicates across managers are kept.
            for (X509TrustManager manager : this.trustManagers) {
                list.addAll(Arrays.asList(manager.getAcceptedIssuers()));
            }
            return list.toArray(new X509Certificate[list.size()]);
        } catch (Exception e) {
            // Any exception, such as a manager returning a null array, is logged and turned into
            // an empty array, so this method never returns null.
            Log2.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.getMessage());
            return new X509Certificate[0];
        }
    }
}
