// Stand-in for the China Mobile one-tap login SDK's certificate pinning (not served): the platform's default TLS context.
package com.cmic.sso.wy;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SslContextProvider {

    public SslContextProvider(String certificate) {
    }

    public SSLContext getSslContext() {
        try {
            return SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
