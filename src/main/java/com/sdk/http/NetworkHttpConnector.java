/*
 * Opens an HttpURLConnection through a Network obtained with ConnectivityManager.requestNetwork
 * instead of the default route. The constructor reuses the Network stored in a static field when
 * one exists. Otherwise it requests a network and opens the connection in the callback's
 * onAvailable, which also stores the Network for later instances. Callers then use
 * awaitConnection, which polls the connection field for up to two seconds. network, bindPending
 * and callback are static, so all instances and threads share them.
 */
package com.sdk.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.dralefen.StringDecoder;
import com.sdk.model.SdkConfig;
import com.sdk.util.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class NetworkHttpConnector {

    public static Network network;
    /**
     * When true, the constructor ignores the stored network and requests a new one; the
     * constructor clears the flag first.
     */
    public static boolean bindPending;
    public static ConnectivityManager.NetworkCallback callback;
    public static final String logTag;
    public static Boolean enabled;
    /**
     * Set either in the constructor or later from the callback thread; read by awaitConnection.
     */
    public HttpURLConnection connection;
    public ConnectivityManager connectivityManager;

    static {
        logTag = StringDecoder.decode("");
        enabled = SdkConfig.debug;
    }

    // Waits up to two seconds for the network callback to provide a connection.
    public HttpURLConnection awaitConnection() {
        // Busy-polls without sleeping; returns the connection as soon as it is non-null, or null
        // once more than 2000 ms have passed.
        long startTime = System.currentTimeMillis();

        boolean timedOut;
        do {
            long now = System.currentTimeMillis();
            timedOut = now - startTime > 2000L;
            if (timedOut) {
                return null;
            }
        }
        while (this.connection == null);

        return this.connection;
    }

    public NetworkHttpConnector() {
    }

    public void requestNetwork(ConnectivityManager.NetworkCallback networkCallback) {
        NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
        // Capability 12 and transport type 0 are the platform's internet capability and cellular
        // transport constants, so the request asks for cellular with internet access.
        networkRequestBuilder.addCapability(12);
        networkRequestBuilder.addTransportType(0);

        NetworkRequest networkRequest = networkRequestBuilder.build();
        // connectivityManager is null after the no-argument constructor, so no request is made and
        // no callback ever fires.
        if (this.connectivityManager != null) {
            this.connectivityManager.requestNetwork(networkRequest, networkCallback);
        }

    }

    public NetworkHttpConnector(Context context,URL url) {

        this.connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));

        try {
            // On the reuse path an IOException leaves connection null, and awaitConnection then
            // returns null after its timeout.
            if (network != null && !bindPending) {
                try {
                    this.connection = (HttpURLConnection) network.openConnection(url);
                } catch (IOException ignored) {
                }
                return;
            }
            bindPending = false;

            // onAvailable runs on a system callback thread, so connection may still be null when
            // the constructor returns.
            requestNetwork(callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network2) {
                    NetworkHttpConnector.network = network2;
                    try {
                        connection = (HttpURLConnection) network2.openConnection(url);
                    } catch (IOException ignored) {
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.logError(logTag, e.toString(), enabled);

        }

    }

}
