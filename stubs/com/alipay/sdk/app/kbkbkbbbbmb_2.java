// Stand-in for the Alipay SDK's global settings (not served): the wallet apps it may hand a payment to (their packages are the SDK's, none known here) and its version tag (none).
package com.alipay.sdk.app;

import java.util.ArrayList;
import java.util.List;

import app.config.RemoteConfig;

public class kbkbkbbbbmb_2 {
    /** Wallet apps a payment may be handed to, in order of preference. */
    public static final List<RemoteConfig.Endpoint> kbbbbmkmkkbbm = new ArrayList<>();
    private static String versionTag = "";

    /** The SDK's version tag added to the device facts. */
    public static String mbkkkmmk() {
        return versionTag;
    }

    /** True when there is no version tag to add. */
    public static boolean syberen() {
        return versionTag.isEmpty();
    }
}
