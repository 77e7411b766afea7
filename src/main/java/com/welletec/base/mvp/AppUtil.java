/*
 * Forwards to ActivityStack and returns a copy of the open pages, oldest first.
 */
package com.welletec.base.mvp;

import android.app.Activity;

import java.util.List;

/**
 * Page helpers.
 */
public class AppUtil {

    public static List<Activity> getActivities() {
        return ActivityStack.getActivities();
    }
}
