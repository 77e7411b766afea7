/*
 * Reads the CHANNEL meta-data string from this app's manifest. It returns null when there is no
 * meta-data, no such key, or the package lookup fails.
 */
package com.gartatia.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel the app was shipped on, from the manifest's meta-data.
 */
public class ChannelUtil {
    private static final String KEY_CHANNEL = "CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString also returns null when the value stored under CHANNEL is not a string,
            // such as a purely numeric value stored as an integer.
            return info.metaData == null ? null : info.metaData.getString(KEY_CHANNEL);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
