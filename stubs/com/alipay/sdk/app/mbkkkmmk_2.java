// Stand-in for the Alipay SDK's environment switch (not served): payments go to the live environment, never the sandbox.
package com.alipay.sdk.app;

public class mbkkkmmk_2 {
    private static boolean sandbox;

    /** True when the SDK talks to the sandbox environment. */
    public static boolean mbkkkmmk() {
        return sandbox;
    }
}
