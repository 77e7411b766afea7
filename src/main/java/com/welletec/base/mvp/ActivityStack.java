/*
 * Keeps a static list of open activities in the order they were added, so the last one counts as
 * the top page. Readers get copies, which lets finishAll finish pages while their onDestroy calls
 * remove on the live list.
 */
package com.welletec.base.mvp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open pages, oldest first; each YRBaseActivity adds itself when created and leaves when destroyed.
 */
public class ActivityStack {
    /**
     * Holds strong references, so each activity stays reachable until remove is called for it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    public static Activity currentActivity() {
        return getTopActivity();
    }

    public static void finishAll() {
        for (Activity activity : getActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once rather than waiting for each onDestroy, so getTopActivity returns null
        // straight away.
        activities.clear();
    }
}
