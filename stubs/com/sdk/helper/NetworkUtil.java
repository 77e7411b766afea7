// Stand-in for the China Unicom/Telecom one-tap SDK (not served): whether a network is up, and the release of the mobile network bound for a request.
package com.sdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sdk.http.NetworkHttpConnector;

public class NetworkUtil {
    public static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void afterRequest(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && NetworkHttpConnector.callback != null) {
            cm.unregisterNetworkCallback(NetworkHttpConnector.callback);
            NetworkHttpConnector.callback = null;
            NetworkHttpConnector.bindPending = true;
        }
    }
}
