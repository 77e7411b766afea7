/*
 * Provides one shared SSLSocketFactory whose SSLContext is initialised with a
 * CompositeTrustManager, and adjusts each socket it hands out. Two overloads create the socket
 * from the context's own factory and pass it to applySecurity, and the other overloads forward to
 * them. On SSL sockets, applySecurity limits the enabled protocols to one name on Jelly Bean and
 * later and drops cipher suites whose names contain an excluded keyword. The shared instance is
 * created lazily under the class lock, and a failed creation leaves it null so the next call tries
 * again.
 */
package app.net.http;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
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

import app.log.Log2;
import com.dralefen.StringDecoder;

/**
 * SSL socket factory that restricts the enabled protocol and removes weak
 * cipher suites from every socket it creates
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Typed as SocketFactory so getInstance can return it directly; it is read and written only
     * under obtainInstance's class lock.
     */
    private static SocketFactory instance;
    private final SSLContext sslContext;
    /**
     * Matched as substrings of cipher suite names, so one keyword can remove several suites.
     */
    private static final String[] excludedCipherKeywords = new String[] {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("") };

    private TlsSocketFactory(Context context) throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Null key managers and random source leave those to the provider defaults, so trust
        // checking is the only customised part.
        sslContext = SSLContext.getInstance(StringDecoder.decode(""));
        sslContext.init(null, new X509TrustManager[] {new CompositeTrustManager(context)}, null);
    }

    /**
     * The context of the first successful call is the one whose assets are read; later calls reuse
     * the instance and ignore their context. Checked failures are logged and return null, while
     * unchecked ones such as the IllegalArgumentException for a null context propagate.
     */
    private static synchronized SocketFactory obtainInstance(Context context) {
        try {
            if (instance == null) {
                instance = new TlsSocketFactory(context);
            }
            return instance;
        } catch (KeyManagementException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        } catch (NoSuchAlgorithmException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        } catch (KeyStoreException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        } catch (GeneralSecurityException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        } catch (IOException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }
    }

    private static void removeWeakCiphers(SSLSocket socket) {
        String[] enabledCiphers = socket.getEnabledCipherSuites();
        // With nothing enabled there is nothing to filter, and the socket is left as it is.
        if (enabledCiphers == null || enabledCiphers.length == 0) {
            return;
        }
        List<String> finalCiphers = new ArrayList<String>();
        for (int i = 0; i < enabledCiphers.length; i++) {
            String ciphers = enabledCiphers[i];
            if (isWeakCipher(ciphers)) {
                continue;
            }
            finalCiphers.add(ciphers);
        }
        socket.setEnabledCipherSuites(finalCiphers.toArray(new String[finalCiphers.size()]));
    }

    /**
     * Invoke this method to build one SocketFactory instance
     *
     * @param context context used to read the key store from the assets
     * @return the shared factory, or null if it could not be created
     */
    public static SocketFactory getInstance(Context context) {
        return obtainInstance(context);
    }

    /**
     * Restrict the TLS protocol and cipher suites of an SSL socket
     *
     * @param socket socket to configure
     */
    private void applySecurity(Socket socket) {
        // Non-SSL sockets are returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            setTlsProtocols(ssl);
            removeWeakCiphers(ssl);
        }
    }

    private void setTlsProtocols(SSLSocket socket) {
        // Below Jelly Bean the socket keeps its default protocol list.
        if (socket != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String tlsVersion = StringDecoder.decode("");
            // The new array replaces the enabled list, so exactly one protocol remains enabled.
            socket.setEnabledProtocols(new String[] {tlsVersion});
        }
    }

    /**
     * @param ciphers cipher suite name
     * @return true if the name contains one of the excluded keywords
     */
    private static boolean isWeakCipher(String ciphers) {
        for (String e : excludedCipherKeywords) {
            // Returns at the first match; with keywords A and B, a name containing only B is still
            // weak.
            if (ciphers.contains(e)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Both lists are reported as empty, regardless of what the wrapped context supports.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = sslContext.getSocketFactory().createSocket(host, port);
        applySecurity(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        // The local address and port are not passed on; the socket is made exactly as by the
        // two-argument form, including applySecurity.
        return createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // The address is converted to its textual form, so the connection uses that literal
        // instead of a host name.
        return createSocket(host.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return createSocket(address.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        // Layers TLS over an existing socket; autoClose decides whether closing the SSL socket
        // also closes s.
        Socket socket = sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        applySecurity(socket);
        return socket;
    }
}
