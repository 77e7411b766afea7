// Stand-in for the Alipay device-fingerprint SDK (not served): the stored app key, token, client id and two extra values.
package com.alipay.apmobilesecuritysdk.store;

public class ExtraRecord {
    public final String appKey;
    public final String tokenValue;
    public final String clientId;
    public final String extraA;
    public final String extraB;

    public ExtraRecord(String appKey, String tokenValue, String clientId, String extraA, String extraB) {
        this.appKey = appKey;
        this.tokenValue = tokenValue;
        this.clientId = clientId;
        this.extraA = extraA;
        this.extraB = extraB;
    }
}
