/*
 * Wraps a platform SSL socket factory so that every socket it creates passes through one extra
 * configuration step done by reflection. The constructor takes the default SSLContext and builds a
 * session cache. It passes both to a method called by reflection, then keeps the context's factory
 * as the delegate. Each createSocket overload forwards to the delegate and hands the result to
 * configureSocket. Cipher-suite queries go to the delegate unchanged.
 */
package com.meizu.cloud.pushsdk.internal.ssl;

import android.content.Context;
import android.net.SSLSessionCache;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.base.reflect.ReflectResult;
import com.meizu.cloud.pushsdk.base.reflect.Reflector;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 包装默认SSLContext的SocketFactory，并通过反射设置会话缓存和SSLSocket
 */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Assigned only in the constructor, either the configured context's factory or the platform
     * default, and never null afterwards.
     */
    private SSLSocketFactory delegate;
    private String tag = StringDecoder.decode("");

    public TlsSocketFactory(Context context) {
        try {
            SSLContext sslContext = SSLContext.getDefault();
            SSLSessionCache sessionCache = null;
            try {
                // The cache lives in a subdirectory of the app cache dir. If that constructor
                // throws IOException, the context-based SSLSessionCache constructor is used
                // instead.
                sessionCache = new SSLSessionCache(new File(context.getCacheDir(), StringDecoder.decode("")));
            } catch (IOException e) {
                DebugLogger.e(tag, e.getMessage());
                sessionCache = new SSLSessionCache(context);
            }
            // A failed reflective call does not abort construction: only its success flag is
            // logged. The fallback below runs only if something throws.
            ReflectResult reflectResult = Reflector.forObject(sessionCache).methodCaller(StringDecoder.decode(""), SSLSessionCache.class, SSLContext.class)
                    .invoke(sessionCache, new Object[]{sessionCache, sslContext});
            DebugLogger.i(tag, StringDecoder.decode("") + reflectResult.success);
            // Taken after the reflective call, so whatever that call applied to this context also
            // holds for the sockets it makes.
            delegate = sslContext.getSocketFactory();
        } catch (Exception e) {
            DebugLogger.e(tag, e.getMessage());
            // Any exception in the steps above, including from SSLContext.getDefault, leaves the
            // wrapper on the unconfigured platform default factory.
            delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    private Socket configureSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            // Only SSLSocket instances get the reflective call with true. Any other socket is
            // returned untouched, and a false success flag is just logged.
            ReflectResult result = Reflector.forObject(socket).methodCaller(StringDecoder.decode(""), boolean.class)
                    .invoke(socket, new Object[]{true});
            DebugLogger.i(tag, StringDecoder.decode("") + result.success);
        }
        return socket;
    }


    @Override
    public Socket createSocket(String host, int port)
            throws IOException {
        return configureSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port,
                               InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return configureSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configureSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return configureSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s. autoClose decides whether closing the
        // result also closes s.
        return configureSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

}
