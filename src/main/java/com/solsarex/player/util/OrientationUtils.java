/*
 * Reads and flips screen orientation through the resource configuration and the activity's
 * requested orientation.
 */
package com.solsarex.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class OrientationUtils {
    /**
     * Any orientation that is not portrait, including undefined, counts as non-portrait and so
     * requests portrait.
     */
    public static void toggleOrientation(Activity activity) {
        activity.setRequestedOrientation(isPortrait(activity) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
