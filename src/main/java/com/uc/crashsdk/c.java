/*
 * Follows activity lifecycle events to record the foreground activity name and, when
 * auto-detection is on, a map from each activity to its state in CrashStateManager. Start and
 * resume count as state 1, while create, pause and stop count as 2. Destroy removes the activity's
 * entry. After each change the map is scanned under its lock to see whether any activity is in
 * state 1. CrashStateManager is told only when that answer flips, or when the map first becomes
 * empty. These checks are skipped while a crash is being handled.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dralefen.StringDecoder;
import com.uc.crashsdk.util.LogUtil;

import java.util.Iterator;
import java.util.Map;

final class c implements Application.ActivityLifecycleCallbacks
{
    /**
     * Last foreground result sent to onForegroundChanged. It starts false, so the first start or
     * resume reports true.
     */
    private boolean a_4;
    /**
     * Last known emptiness of the map. It starts false, so the first time the map is seen empty
     * the start task is scheduled.
     */
    private boolean b_3;
    
    public c()
    {
        super();
        this.a_4 = false;
        this.b_3 = false;
    }
    
    public final void onActivityCreated(final Activity activity, final Bundle bundle)
    {
        this.a(activity, 2);
    }
    
    public final void onActivityDestroyed(final Activity activity)
    {
        if (CrashConfigManager.isAutoDetectLifeCycle()) {
            // Locks the shared map because a(int) iterates it under the same lock.
            synchronized (CrashStateManager.activityStates) {
                CrashStateManager.activityStates.remove(activity);
                this.a(2);
            }
        }
    }
    
    public final void onActivityPaused(final Activity activity)
    {
        this.a(activity, 2);
    }
    
    public final void onActivityResumed(final Activity activity)
    {
        this.a(activity, 1);
    }
    
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
    }
    
    public final void onActivityStarted(final Activity activity)
    {
        this.a(activity, 1);
    }
    
    public final void onActivityStopped(final Activity activity)
    {
        this.a(activity, 2);
    }
    
    // state 1: activity started or resumed, 2: any other lifecycle state
    private void a(final Activity activity, final int state) {
        if (1 == state) {
            CrashStateManager.foregroundActivity = activity.getComponentName().flattenToShortString();
        }
        else {
            // Any state other than 1 clears the recorded name, even if another activity is still
            // resumed.
            CrashStateManager.foregroundActivity = "";
        }
        CrashStateManager.pushProcessName();
        if (CrashConfigManager.isAutoDetectLifeCycle()) {
            synchronized (CrashStateManager.activityStates) {
                CrashStateManager.activityStates.put(activity, state);
                this.a(state);
            }
        }
    }
    
    /**
     * Callers hold the activityStates lock, which the iteration below relies on.
     */
    private void a(final int state) {
        if (CrashStateManager.isCrashHandling()) {
            LogUtil.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        final boolean isResumed = 1 == state;
        boolean anyResumed = isResumed;
        if (!isResumed) {
            // foreground while any tracked activity is still in state 1
            final Iterator<Map.Entry<Activity, Integer>> iterator = CrashStateManager.activityStates.entrySet().iterator();
            while (iterator.hasNext()) {
                final Integer value = iterator.next().getValue();
                if (value != null && value == 1) {
                    anyResumed = true;
                    break;
                }
            }
        }
        // Example: A is in state 1 and B is paused, so anyResumed stays true and nothing is sent.
        if (this.a_4 != anyResumed) {
            CrashStateManager.onForegroundChanged(anyResumed);
            this.a_4 = anyResumed;
        }
        final boolean empty = CrashStateManager.activityStates.isEmpty();
        // Only a change to empty schedules the start task. A change back to non-empty just updates
        // the flag.
        if (this.b_3 != empty) {
            if (empty) {
                CrashStateManager.scheduleStartTask();
            }
            this.b_3 = empty;
        }
    }
}
