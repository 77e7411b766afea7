package app.prefs2;

import android.app.ActivityThread;
import android.content.Context;

/**
 * The application context that the stored settings and ids of this SDK are kept under.
 */
public class DefaultPrefs {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
