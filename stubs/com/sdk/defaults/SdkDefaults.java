// Stand-in for the China Unicom/Telecom one-tap SDK (not served): default text.
package com.sdk.defaults;

public class SdkDefaults {
    public static final String defaultText = "";
}
