package com.huawei.hms.framework.network.grs.c.b;

import android.os.Build;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * This Helper class is used to modify generated SSLSockets with a TLS cipher whitelist or blacklist filter and
 * setting the desired TLS protocol versions.
 */
public abstract class b {
    /**
     * List of cipher whitelist for Android versions before version 5
     */
    private static final String[] a = {StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")};
    /**
     * List of cipher whitelist for Android versions starting from version 5
     */
    private static final String[] b = {StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")};
    /**
     * List of cipher blacklist used regardless of the Android version
     */
    private static final String[] c = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};
    /**
     * List of cipher blacklist for Android versions before version 5
     */
    private static final String[] d = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};
    /**
     * List of cipher blacklist for Android versions starting from version 5
     */
    private static final String[] e = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};

    /**
     * Create TLS context.
     * The protocol of the instance is chosen according to the SDK version.
     *
     * @return TLS context
     */
    public static SSLContext a() throws NoSuchAlgorithmException {
        int apiLevel = Build.VERSION.SDK_INT;
        String protocol;
        if (apiLevel >= 29) {
            protocol = StringDecoder.decode("");
        } else if (apiLevel >= 16) {
            protocol = StringDecoder.decode("");
        } else {
            protocol = StringDecoder.decode("");
        }
        return SSLContext.getInstance(protocol);
    }

    /**
     * Restricts the cipher suites of the provided SSLSocket to the whitelist. If none of the enabled ciphers
     * is whitelisted, the cipher blacklist is applied instead.
     *
     * @param sslSocket The sslSocket whose cipher suites will be restricted
     */
    public static void a(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return;
        }

        // Prefer the whitelist and fall back to the blacklist
        if (!b(sslSocket)) {
            c(sslSocket);
        }
    }

    /**
     * Removes all enabled cipher suites that contain an entry of the selected blacklist.
     *
     * @return true if any cipher suite remained and was set on the socket
     */
    private static boolean a(SSLSocket sslSocket, boolean whitelist) {
        if (sslSocket == null) {
            return false;
        }
        String[] enabledCiphers = sslSocket.getEnabledCipherSuites();
        List keepCiphers = new ArrayList();
        String[] filterCiphers;

        if (whitelist) {
            if (Build.VERSION.SDK_INT > 19) {
                filterCiphers = e;
            } else {
                filterCiphers = d;
            }
        } else {
            filterCiphers = c;
        }

        for (String enabledCipher : enabledCiphers) {
            boolean shouldRemove = false;
            // Enabled ciphers do have lowercase parts, so force everything to uppercase.
            String strippedCipher = enabledCipher.toUpperCase(Locale.ENGLISH);
            for (String filterCipher : filterCiphers) {
                if (strippedCipher.contains(filterCipher.toUpperCase(Locale.ENGLISH))) {
                    shouldRemove = true;
                    break;
                }
            }
            if (!shouldRemove) {
                keepCiphers.add(enabledCipher);
            }
        }
        if (!keepCiphers.isEmpty()) {
            sslSocket.setEnabledCipherSuites((String[]) keepCiphers.toArray(new String[keepCiphers.size()]));
            return true;
        }
        return false;
    }

    /**
     * Disables all ciphers that are not in the whitelist for the running Android version.
     *
     * @return true if any whitelisted cipher suite was enabled and set on the socket
     */
    public static boolean b(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return false;
        }
        String[] enabledCiphers = sslSocket.getEnabledCipherSuites();
        Logger.v(StringDecoder.decode(""),
                StringDecoder.decode("") + Arrays.asList(enabledCiphers));
        List keepCiphers = new ArrayList();
        List modernWhitelist = Arrays.asList(b);
        List legacyWhitelist = Arrays.asList(a);
        for (String enabledCipher : enabledCiphers) {
            String upperCasedCipher = enabledCipher.toUpperCase(Locale.ENGLISH);
            boolean shouldKeep;
            if (Build.VERSION.SDK_INT > 19) {
                shouldKeep = modernWhitelist.contains(upperCasedCipher);
            } else {
                shouldKeep = legacyWhitelist.contains(upperCasedCipher);
            }
            if (shouldKeep) {
                keepCiphers.add(enabledCipher);
            }
        }
        Logger.v(StringDecoder.decode(""), StringDecoder.decode("") + keepCiphers);
        if (!keepCiphers.isEmpty()) {
            sslSocket.setEnabledCipherSuites((String[]) keepCiphers.toArray(new String[keepCiphers.size()]));
            return true;
        }
        return false;
    }

    /**
     * Removes the enabled cipher suites that match the general cipher blacklist.
     *
     * @return true if any cipher suite remained and was set on the socket
     */
    public static boolean c(SSLSocket sslSocket) {
        return a(sslSocket, false);
    }

    /**
     * Applies certain protocol settings to an SSLSocket
     *
     * @param sslSocket Instance of created SSLSocket which is used to enable protocols
     */
    public static void d(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 29) {
            sslSocket.setEnabledProtocols(new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
        }

        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 29) {
            sslSocket.setEnabledProtocols(new String[]{StringDecoder.decode("")});
        } else if (Build.VERSION.SDK_INT < 16) {
            sslSocket.setEnabledProtocols(new String[]{StringDecoder.decode("")});
        }
    }

    /**
     * Utility method to configure socket for TLS with proper protocols and cipher suites.
     *
     * @param socket SSLSocket to apply TLS settings for
     */
    public static void e(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        d(socket);
        a(socket);
        Logger.v(StringDecoder.decode(""), StringDecoder.decode(""),
                Build.VERSION.SDK_INT, Arrays.toString(socket.getEnabledProtocols()),
                Arrays.toString(socket.getEnabledCipherSuites()));
    }
}
