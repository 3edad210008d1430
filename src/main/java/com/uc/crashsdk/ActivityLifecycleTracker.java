/*
 * Keeps a shared map in CrashStateManager from each Activity to a state code (1 when started or
 * resumed, 2 otherwise) and reports foreground changes from it. Every callback except
 * onActivitySaveInstanceState leads to updates of that map, and all but onActivityDestroyed first
 * go through recordActivityState. Map writes and scans both run while holding the map's own lock.
 * updateForegroundState notifies CrashStateManager only when the foreground flag flips, and calls
 * shutdown when the map becomes empty.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.decrypt_string;
import com.uc.crashsdk.util.LogUtil;

import java.util.Iterator;
import java.util.Map;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Last reported values, compared on each update so that notifications fire only on a change;
     * isStackEmpty starts false, so the first time the map is empty, shutdown runs.
     */
    private boolean isForeground = false;
    private boolean isStackEmpty = false;

    /**
     * The process name is synced even when lifecycle auto-detection is off; only the map update is
     * skipped then.
     */
    private void recordActivityState(Activity activity, int activityState) {
        if (1 == activityState) {
            CrashStateManager.processName = activity.getComponentName().flattenToShortString();
        } else {
            CrashStateManager.processName = decrypt_string.decrypt(new int[]{56090});
        }

        CrashStateManager.syncProcessName();

        if (!CrashSdkConfig.isAutoDetectLifeCycle()) {
            return;
        }

        CrashStateManager.loadStateFiles();
        // updateForegroundState iterates the same map, so it is called inside this lock to avoid
        // concurrent modification.
        synchronized (CrashStateManager.activityStates) {
            CrashStateManager.activityStates.put(activity, activityState);
            updateForegroundState(activityState);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        recordActivityState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        if (!CrashSdkConfig.isAutoDetectLifeCycle()) {
            return;
        }

        CrashStateManager.loadStateFiles();
        synchronized (CrashStateManager.activityStates) {
            CrashStateManager.activityStates.remove(activity);
            // Passing 2 forces a scan of the remaining entries: if another activity still maps to
            // 1, foreground stays true.
            updateForegroundState(2);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        recordActivityState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        recordActivityState(activity, 1);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        recordActivityState(activity, 1);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        recordActivityState(activity, 2);
    }

    private void updateForegroundState(int activityState) {
        // Returning here leaves both cached flags untouched, so a transition is still reported on
        // a later unblocked call.
        if (CrashEnvironment.isLifecycleTrackingBlocked()) {
            LogUtil.info(decrypt_string.decrypt(new int[]{59172, 71, 86, 69, 87, 76, 87, 64, 79}),
                    decrypt_string.decrypt(new int[]{2013, 134, 145, 180, 187, 184, 158, 164, 190, 177, 184, 128, 253, 180, 186, 179, 178, 175, 184, 253, 174, 169, 188, 169, 184, 253, 190, 181, 188, 179, 186, 184, 253, 170, 181, 180, 177, 184, 253, 190, 175, 188, 174, 181, 180, 179, 186}));
            return;
        }

        // Determine if the app should be in the foreground based on Activity state.
        boolean isForeground = 1 == activityState;
        if (!isForeground) {
            // Check if any other Activity is in the started/resumed state.
            Iterator<Map.Entry<Activity, Integer>> it = CrashStateManager.activityStates.entrySet().iterator();
            while (it.hasNext()) {
                Integer state = it.next().getValue();
                // Null values are skipped rather than unboxed.
                if (state != null && state.intValue() == 1) {
                    isForeground = true;
                    break;
                }
            }
        }

        if (this.isForeground != isForeground) {
            CrashStateManager.onForegroundChanged(isForeground);
            this.isForeground = isForeground;
        }

        boolean isEmpty = CrashStateManager.activityStates.isEmpty();
        if (this.isStackEmpty != isEmpty) {
            // Only the change to empty calls shutdown; becoming non-empty just resets the flag so
            // a later empty map triggers it again.
            if (isEmpty) {
                CrashStateManager.shutdown();
            }
            this.isStackEmpty = isEmpty;
        }
    }
}
