// Stand-in for the UC crash SDK process filter (SDK rest not served): the process whose crash logs are held back.
package com.uc.crashsdk;

public final class SessionIdStore {
    public static String packageName = "";
    private static boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
