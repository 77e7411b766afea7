/*
 * Picks an SSLContext protocol name by Android API level and restricts the protocols and cipher
 * suites enabled on an SSLSocket. configureSocket sets protocols first, then filters suites. It
 * tries to keep only the socket's suites that exactly match an allow list. If none match, it falls
 * back to dropping suites whose names contain a blocked keyword. Which fixed arrays feed the allow
 * and block lists depends on the API level.
 */
package com.huawei.updatesdk.net;

import android.os.Build;

import com.dralefen.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public abstract class TlsSocketUtils {
    private static final String[] CIPHER_SUITES_COMMON = {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
    };

    /**
     * Entries are matched as case-insensitive substrings, so one entry can remove many enabled
     * suites.
     */
    private static final String[] CIPHER_KEYWORDS_LEGACY = {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
    };

    /**
     * From API 20 up these go into the block list. Below 20 they join the allow list instead.
     */
    private static final String[] CIPHER_SUITES_EXTRA = {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
    };

    public static SSLContext getTlsContext() throws NoSuchAlgorithmException {
        String protocol;
        // API 29 and up, 16 to 28, and below 16 each get their own protocol name.
        if (Build.VERSION.SDK_INT >= 29) {
            protocol = StringDecoder.decode("");
        } else if (Build.VERSION.SDK_INT >= 16) {
            protocol = StringDecoder.decode("");
        } else {
            protocol = StringDecoder.decode("");
        }
        return SSLContext.getInstance(protocol);
    }

    public static void enableTlsProtocols(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        // Neither branch below covers API 29 and up, so the two protocols set here are the final
        // setting in that range.
        if (Build.VERSION.SDK_INT >= 29) {
            socket.setEnabledProtocols(
                    new String[]{StringDecoder.decode(""),
                            StringDecoder.decode("")});
        }
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 29) {
            socket.setEnabledProtocols(new String[]{StringDecoder.decode("")});
        } else if (Build.VERSION.SDK_INT < 16) {
            socket.setEnabledProtocols(new String[]{StringDecoder.decode("")});
        }
    }

    private static boolean enableMatchingCipherSuites(SSLSocket socket, ArrayList<String> arrayList) {
        if (socket == null || arrayList == null) {
            return false;
        }
        String[] enabledCipherSuites = socket.getEnabledCipherSuites();
        List list = new ArrayList();
        // The loop walks the socket's own suites, so the result keeps the socket's order. Each
        // suite is added at most once because the inner scan stops at its first match.
        for (String str : enabledCipherSuites) {
            String upperCase = str.toUpperCase(Locale.ENGLISH);
            Iterator<String> it = arrayList.iterator();
            while (true) {
                if (it.hasNext()) {
                    // Only the socket's name is uppercased. Allow-list entries are compared as
                    // written, so an entry containing lowercase letters never matches.
                    if (upperCase.equals(it.next())) {
                        list.add(str);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // With no match, the socket is left untouched and false sends applyCipherSuites to the
        // block list. For example, enabled [A, B, C] against allow list [B, D] leaves only [B] and
        // returns true.
        if (list.isEmpty()) {
            return false;
        }
        socket.setEnabledCipherSuites((String[]) list.toArray(new String[list.size()]));
        return true;
    }

    public static void configureSocket(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        enableTlsProtocols(socket);
        applyCipherSuites(socket);
    }

    private static void disableMatchingCipherSuites(SSLSocket socket, ArrayList<String> arrayList) {
        boolean z;
        if (socket == null || arrayList == null) {
            return;
        }
        String[] enabledCipherSuites = socket.getEnabledCipherSuites();
        List list = new ArrayList();
        for (String str : enabledCipherSuites) {
            String upperCase = str.toUpperCase(Locale.ENGLISH);
            Iterator<String> it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    z = false;
                    break;
                } else if (upperCase.contains(it.next().toUpperCase(Locale.ENGLISH))) {
                    z = true;
                    break;
                }
            }
            if (!z) {
                list.add(str);
            }
        }
        // If every suite contains a blocked keyword, the socket keeps its current suites instead
        // of getting an empty set.
        if (list.isEmpty()) {
            return;
        }
        socket.setEnabledCipherSuites((String[]) list.toArray(new String[list.size()]));
    }

    // Prefer an exact whitelist; if none of the enabled suites match, drop suites containing a blacklisted keyword.
    private static void applyCipherSuites(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // At API 21 the allow list is just CIPHER_SUITES_COMMON, and the extra suites are blocked
        // along with the legacy keywords. At API 19 the extra suites are allowed instead.
        if (Build.VERSION.SDK_INT >= 20) {
            arrayList.addAll(Arrays.asList(CIPHER_SUITES_COMMON));
            arrayList2.addAll(Arrays.asList(CIPHER_KEYWORDS_LEGACY));
            arrayList2.addAll(Arrays.asList(CIPHER_SUITES_EXTRA));
        } else {
            arrayList.addAll(Arrays.asList(CIPHER_SUITES_COMMON));
            arrayList2.addAll(Arrays.asList(CIPHER_KEYWORDS_LEGACY));
            arrayList.addAll(Arrays.asList(CIPHER_SUITES_EXTRA));
        }
        if (!enableMatchingCipherSuites(socket, arrayList)) {
            disableMatchingCipherSuites(socket, arrayList2);
        }
    }
}
