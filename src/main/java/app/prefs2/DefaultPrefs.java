package app.prefs2;

import android.app.ActivityThread;
import android.content.Context;

import app.sdk.core.common.device.storage.cache.PrefsRegistry;

/**
 * The application context that the stored settings and ids of this SDK are kept under.
 */
public class DefaultPrefs {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    /** The device name resolved in this process (see PrefsRegistry's entry), or null. */
    public static String getName() {
        return PrefsRegistry.getInstance().getEntry().getName();
    }
}
