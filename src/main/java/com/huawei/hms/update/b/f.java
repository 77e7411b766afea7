/*
 * SSLSocketFactory built on an SSLContext whose only trust manager is e, so TLS peers are judged
 * against the asset key store. One instance per process is created lazily under a lock and shared.
 * If building it throws one of the caught exceptions, the platform default factory is returned
 * instead. Every createSocket overload delegates to the context's own factory. It then hands the
 * result to a(Socket), which, for SSL sockets, narrows the enabled protocols to one fixed entry
 * and drops cipher suites containing any excluded marker.
 */
package com.huawei.hms.update.b;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.HMSLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSLSocketFactory that trusts the asset key store and restricts the
 * protocols and cipher suites of every socket it creates.
 *
 */
final class f extends SSLSocketFactory {
    /**
     * Context configured with e, and the source of the underlying socket factory used by every
     * overload.
     */
    private final SSLContext c;
    /**
     * Shared instance, created on the first successful call to a(Context) and reused after that.
     */
    private static SocketFactory b = null;
    /**
     * Lock object that keeps two threads from both building the shared instance.
     */
    private static final Object a = new Object();
    private Context d;

    private f(Context context) throws NoSuchAlgorithmException, KeyManagementException, CertificateException, KeyStoreException, IOException {
        this.d = context;
        c = SSLContext.getInstance(StringDecoder.decode(""));
        // Null key managers mean no client certificate is offered, and a null random source lets
        // the platform choose its default.
        c.init(null, new X509TrustManager[]{new e(this.d)}, null);
    }

    // Returns the shared instance, or the default factory if it cannot be created
    public static SocketFactory a(Context context) {
        try {
            synchronized (a) {
                // Only the context given on the first successful call is used. Contexts passed
                // later are ignored once b is set.
                if (b == null) {
                    b = new f(context);
                }
            }
            return b;
        } catch (KeyManagementException e) {
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.getMessage());
            // The default factory is returned but not stored, so every later call tries to build
            // the instance again. The same applies to each catch below.
            return SSLSocketFactory.getDefault();
        } catch (NoSuchAlgorithmException e) {
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.getMessage());
            return SSLSocketFactory.getDefault();
        } catch (IOException e) {
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.getMessage());
            return SSLSocketFactory.getDefault();
        } catch (CertificateException e) {
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.getMessage());
            return SSLSocketFactory.getDefault();
        } catch (KeyStoreException e) {
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.getMessage());
            return SSLSocketFactory.getDefault();
        } catch (IllegalArgumentException e) {
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.getMessage());
            return SSLSocketFactory.getDefault();
        }
    }

    /**
     * Replaces any previously enabled protocols, leaving the socket with exactly one.
     */
    private void b(SSLSocket socket) {
        // Sets the list of cryptographic protocols (will override the previous
        // setting)
        socket.setEnabledProtocols(new String[] { StringDecoder.decode("") });
    }

    @Override
    public Socket createSocket(final Socket socket, final String host,
                               final int port, final boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket. autoClose decides whether closing the TLS
        // socket closes the one underneath.
        Socket ss = c.getSocketFactory().createSocket(socket, host,
                port, autoClose);
        a(ss);
        return ss;
    }

    // Removes every enabled cipher suite that matches an excluded marker
    public static void a(SSLSocket socket){
        String[] cipherSuites = socket.getEnabledCipherSuites();
        // A socket that reports no enabled suites is left unchanged.
        if (cipherSuites != null && cipherSuites.length != 0) {
             List<String> newCipherSuites = new ArrayList<>();
             String[] arr = cipherSuites;
             int length = cipherSuites.length;

             // Keeps the original order of the remaining suites. For example, 10 enabled suites
             // with 3 matching a marker leave 7, in their old order.
             for(int i = 0; i < length; ++i) {
                 String cipher = arr[i];
                 if (!a(cipher)) {
                      newCipherSuites.add(cipher);
                  }
              }

            cipherSuites = (String[])newCipherSuites.toArray(new String[0]);
            socket.setEnabledCipherSuites(cipherSuites);
          }
    }

    @Override
    public Socket createSocket(final String host, final int port)
            throws IOException {
        Socket ss = c.getSocketFactory().createSocket(host, port);
        a(ss);
        return ss;
    }

    @Override
    public Socket createSocket(final String host, final int port,
                               final InetAddress localHost, final int localPort) throws IOException {
        Socket ss = c.getSocketFactory().createSocket(host, port,
                localHost, localPort);
        a(ss);
        return ss;
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port)
            throws IOException {
        Socket ss = c.getSocketFactory().createSocket(host, port);
        a(ss);
        return ss;
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port,
                               final InetAddress localAddress, final int localPort) throws IOException {
        Socket ss = c.getSocketFactory().createSocket(address, port,
                localAddress, localPort);
        a(ss);
        return ss;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Reports no suites at all. Sockets from this factory still take their suites from the
        // context's factory, filtered per socket.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Also empty, whatever the underlying context could support.
        return new String[0];
    }

    // True if the cipher suite contains any of the excluded markers
    private static boolean a(String cipherSuite) {
        // A suite is excluded when its name contains any of the 21 markers as a case-sensitive
        // substring. One match is enough, and later markers are then not checked.
        return cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) ||
                cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) ||
                cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) ||
                cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) ||
                cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) || cipherSuite.contains(StringDecoder.decode("")) ||
                cipherSuite.contains(StringDecoder.decode(""));
    }

    private void a(Socket socket) {
        // Sockets that are not SSLSocket instances are returned without any change. SSL sockets
        // have their protocol set first and their cipher suites filtered after.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            b(sslSocket);
            a(sslSocket);
        }
    }
}
