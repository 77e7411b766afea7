// Stand-in for the Alipay device-fingerprint SDK (not served): the stored app key, token and client id.
package com.alipay.apmobilesecuritysdk.store;

public class BasicState {
    public final String appKey;
    public final String tokenValue;
    public final String clientId;

    public BasicState(String appKey, String tokenValue, String clientId) {
        this.appKey = appKey;
        this.tokenValue = tokenValue;
        this.clientId = clientId;
    }
}
