// Stand-in for Huawei update SDK (not served): network facts (connected, system proxy).
package com.huawei.updatesdk.provider.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class NetworkChecker {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isProxySet(Context context) {
        return System.getProperty("http.proxyHost") != null;
    }

    public static Proxy getDefaultProxy() {
        String host = System.getProperty("http.proxyHost");
        if (host == null) {
            return null;
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }
}
