// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the kinds of network.
package com.sdk.network;

public class NetworkState {
    public enum NetworkType {
        UNKNOWN, WIFI, MOBILE
    }
}
