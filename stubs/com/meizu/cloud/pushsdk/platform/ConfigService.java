// Stand-in for the Meizu push SDK (not served): reads the device part that starts a push id.
package com.meizu.cloud.pushsdk.platform;

public final class ConfigService {
    /** The push id up to its first separator, or null when it has none. */
    public static String getPushIdPrefix(String pushId) {
        if (pushId == null) {
            return null;
        }
        int end = pushId.indexOf('_');
        return end < 0 ? null : pushId.substring(0, end);
    }
}
