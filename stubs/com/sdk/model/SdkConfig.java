// Stand-in for the China Unicom/Telecom one-tap SDK (not served): its debug and log switches (off) and config text.
package com.sdk.model;

public class SdkConfig {
    public static boolean debug = false;
    public static Boolean debugEnabled = false;
    public static Boolean logEnabled = false;
    public static String configValue = "";
}
