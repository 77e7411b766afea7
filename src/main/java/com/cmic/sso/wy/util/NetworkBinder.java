/*
 * Holds one process-wide instance that asks the system for a cellular network with internet
 * capability and passes the granted Network to a NetworkListener. Three fields carry state between
 * calls: the last network granted, an isLost flag set by the callback, and the registered
 * callback. bindNetwork hands back a still-available network directly; otherwise it unregisters
 * any earlier callback and files a new request. unbindNetwork releases the callback and forgets
 * the network. Static helpers pull a host out of a URL and resolve it to a packed IPv4 int.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.dralefen.StringDecoder;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 5.0 网络绑定类，请求并绑定移动数据网络
 */
public class NetworkBinder {

    private static NetworkBinder instance;
    /**
     * Static and assigned in the constructor, so it is non-null only after getInstance has created
     * the instance.
     */
    static ConnectivityManager connectivityManager;
    private boolean isLost;
    private ConnectivityManager.NetworkCallback networkCallback;
    private Network network;

    private NetworkBinder(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
    }

    /**
     * Only the context from the first call is used to fetch the service; contexts passed later are
     * ignored.
     */
    public static NetworkBinder getInstance(Context context) {
        if (null == instance) {
            synchronized (NetworkBinder.class) {
                if (null == instance) {
                    instance = new NetworkBinder(context);
                }
            }
        }
        return instance;
    }

    static String extractHost(String url) {
        String host = url;
        // Everything up to three characters past the start of the decoded marker is dropped; a
        // marker at index 0 is left in place because i must be positive.
        int i = url.indexOf(StringDecoder.decode(""));
        if (i > 0) {
            host = url.substring(i + 3);
        }
        // Example: from the remainder "a.b:80/x?y", the port cut leaves "a.b", and the later '/'
        // and '?' cuts find nothing.
        i = host.indexOf(':'); // 跳过端口
        if (i >= 0) {
            host = host.substring(0, i);
        }
        i = host.indexOf('/');
        if (i >= 0) {
            host = host.substring(0, i);
        }
        i = host.indexOf('?');
        if (i >= 0) {
            host = host.substring(0, i);
        }
        return host;
    }

    static int resolveIpv4(String host) {
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            byte[] ip = inetAddress.getAddress();
            return ((ip[3] & 0xFF) << 24)
                    | ((ip[2] & 0xFF) << 16)
                    | ((ip[1] & 0xFF) << 8)
                    | (ip[0] & 0xFF);
        } catch (UnknownHostException e) {
        }
        return -1;
    }

    void bindNetwork(final NetworkListener listener) {
        // Below API 21 the method returns without ever calling the listener.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        // 已连接再次回调成功
        if (null != network && !isLost) {
            // A network is reused only if no loss was reported since onAvailable and the system
            // still reports it available.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (null != networkInfo && networkInfo.isAvailable()) {
                listener.onNetworkReady(network);
                return;
            }
        }

        if (networkCallback != null) {
            try {
                // The old callback is unregistered before a new request is filed. If unregistering
                // throws, the field is cleared; otherwise it is replaced below.
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
                networkCallback = null;
            }
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network nw) {
                // The network is saved before notifying so that a later bindNetwork can reuse it;
                // onAvailable may fire again with this same listener.
                network = nw;
                listener.onNetworkReady(network);
                isLost = false;
            }

            @Override
            public void onLost(Network network) {
                // Marking the loss makes the next bindNetwork skip reuse and request again.
                isLost = true;
            }
        };

        connectivityManager.requestNetwork(request, networkCallback);
    }

    public void unbindNetwork() {
        try {
            if (Build.VERSION.SDK_INT >= 21 && connectivityManager != null && networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                // Clearing both fields makes the next bindNetwork file a fresh request.
                networkCallback = null;
                network = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface NetworkListener {
        void onNetworkReady(Network network);
    }
}
