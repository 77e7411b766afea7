/*
 * Watches device connectivity through a broadcast receiver and reports network-type changes and
 * disconnects to one listener. register() records the current active network in the shared
 * connected and networkType fields before attaching the receiver, so the first broadcast is
 * compared against a real starting point. The receiver updates both fields after each matching
 * broadcast. The registered flag keeps repeated register() or unregister() calls from registering
 * or unregistering the receiver twice.
 */
package com.netease.nimlib.rts.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralefen.StringDecoder;

public class NetworkMonitor {

    private boolean registered = false;

    /**
     * Each broadcast is compared with the last recorded state. A different network type always
     * triggers onNetworkChanged(new, old). The same type does so only when the previous state was
     * disconnected, so regaining type 1 after a drop reports (1, 1).
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            if (intent.getAction().equals(StringDecoder.decode(""))) {
                NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                boolean connected = networkInfo != null && networkInfo.isConnected();
                if (connected) {
                    int newType = networkInfo.getType();
                    if (networkType == newType) {
                        if (listener != null && !NetworkMonitor.this.connected) {
                            listener.onNetworkChanged(newType, networkType);
                        }
                    } else {
                        if (listener != null) {
                            listener.onNetworkChanged(newType, networkType);
                        }
                    }
                    networkType = newType;
                } else {
                    listener.onDisconnected(networkType);
                }
                // Updated last, after the comparison above, so the next broadcast sees this one's
                // result as the previous state.
                NetworkMonitor.this.connected = connected;
            }
        }
    };

    public interface NetworkListener {
        void onNetworkChanged(int to, int from);

        void onDisconnected(int type);
    }

    private Context context;
    private NetworkListener listener;
    private int networkType;
    private boolean connected;

    public NetworkMonitor(Context context, NetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
        }
        registered = false;
    }

    public void register() {
        if (!registered) {

            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
            // -1 stands for no network and is never a real type, so the first connection after
            // this always counts as a type change.
            networkType = connected ? networkInfo.getType() : -1;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(""));
            context.registerReceiver(receiver, intentFilter);
        }
        registered = true;
    }
}
