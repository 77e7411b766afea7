// Stand-in for the vivo push SDK (not served): the SDK's receiver-state holder, reset when the app's push receiver is turned off.
package com.vivo.push.sdk;

public final class syberen_2 {
    private static final syberen_2 INSTANCE = new syberen_2();

    public static syberen_2 syberen() {
        return INSTANCE;
    }

    public void mbkkkmmk() {
    }
}
