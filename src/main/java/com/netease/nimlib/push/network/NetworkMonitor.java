/*
 * Tracks whether a network is available and its type name. register() seeds this state from the
 * current active network, and a broadcast receiver updates it afterwards. When availability flips,
 * the receiver sends AVAILABLE or UNAVAILABLE to the single listener. When the network stays
 * connected but the type name changes, it sends CHANGED. isNetworkAvailable() falls back to a
 * direct check when the cached flag is false.
 */
package com.netease.nimlib.push.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.util.NetworkUtils;

/**
 * 网络状态变化监听器
 */
public class NetworkMonitor
{

    public interface NetworkListener
    {
        void onNetworkEvent(NetworkState.Event event);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            if (cm == null)
            {
                return;
            }

            String action = intent.getAction();
            if (StringDecoder.decode("").equals(action))
            {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                boolean connected = networkInfo != null && networkInfo.isAvailable();
                String typeNetName = connected ? networkInfo.getTypeName() : null;

                // A flip in availability takes priority; a type change arriving in the same
                // broadcast is stored but reported only as AVAILABLE or UNAVAILABLE.
                if (NetworkMonitor.this.connected != connected)
                {
                    NetworkMonitor.this.connected = connected;
                    NetworkMonitor.this.networkTypeName = typeNetName;
                    dispatchConnectivity(connected);
                }
                else if (NetworkMonitor.this.connected && !typeNetName.equals(NetworkMonitor.this.networkTypeName))
                {
                    NetworkMonitor.this.networkTypeName = typeNetName;
                    dispatchEvent(NetworkState.Event.CHANGED);
                }
            }
        }
    };

    private NetworkListener listener;

    /**
     * Written by register() and the receiver callback, read by isNetworkAvailable() and
     * dispatchEvent().
     */
    private boolean connected;
    private String networkTypeName;

    private Context context;

    public NetworkMonitor(Context context, NetworkListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public void unregister()
    {
        context.unregisterReceiver(receiver);
    }

    public void register()
    {
        // Seeding the cache before registering means a broadcast dispatches only when it differs
        // from this snapshot; if the service is missing, the fields keep their previous values.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (cm != null)
        {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable();
            networkTypeName = connected ? networkInfo.getTypeName() : null;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        context.registerReceiver(receiver, filter);
    }

    /**
     * 获取当前网络是否可用的状态
     *
     * @return true：可用 false：不可用
     */
    public boolean isNetworkAvailable()
    {
        // A cached false is confirmed with a fresh query before unavailable is reported.
        return connected || NetworkUtils.isNetworkConnected(context);
    }

    private void dispatchConnectivity(boolean connected)
    {
        if (connected)
        {
            dispatchEvent(NetworkState.Event.AVAILABLE);
        }
        else
        {
            dispatchEvent(NetworkState.Event.UNAVAILABLE);
        }
    }

    private void dispatchEvent(NetworkState.Event event)
    {
        // Reads the field once into a local, so the null check and the call use the same listener.
        NetworkListener listener = this.listener;
        if (listener != null)
        {
            listener.onNetworkEvent(event);
        }
        // Logs only while connected, and only after the listener has run.
        if (connected)
        {
            NimLog.logNotice(StringDecoder.decode("") + networkTypeName);
        }
    }
}
