// Stand-in for the NetEase IM SDK internals (not served): whether the device's active network has a capability (NetworkCapabilities.NET_CAPABILITY_*).
package com.netease.nimlib.rts.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.netease.nimlib.NimCore;

public final class ConnectionUtils {
    private ConnectionUtils() {
    }

    /** True when the active network has the capability; before Android 6 the capabilities can't be asked: true. */
    public static boolean isCapable(int capability) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) NimCore.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(capability);
    }
}
