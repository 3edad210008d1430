/*
 * Tracks whether the app has a visible activity by following Activity lifecycle callbacks, and
 * notifies registered listeners on each transition. It remembers the hash of the most recently
 * started or resumed activity. A start or resume while no activity is tracked reports foreground,
 * and stopping the tracked activity reports background. Until a transition is seen, isForeground
 * falls back to checking whether the current process is the main process. Transitions are observed
 * only after init is called with the Application.
 */
package com.ss.android.socialbase.downloader.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ForegroundMonitor {
    // 前台监听器
    public interface ForegroundListener {
        @MainThread
        void onBackground();

        @MainThread
        void onForeground();
    }

    public interface StateCallback {
    }

    private ForegroundMonitor() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees there is only one.
     */
    private static class SingletonHolder {
        private static final ForegroundMonitor instance = new ForegroundMonitor();
    }

    public static ForegroundMonitor getInstance() {
        return SingletonHolder.instance;
    }

    private final List<ForegroundListener> listeners = new ArrayList<>();
    private Application application;
    private WeakReference<Activity> activityRef;
    /**
     * Hash of the tracked activity; 0 means none is tracked, and a start or resume in that state
     * triggers a foreground notification.
     */
    private int activityHash;
    // -1: not yet determined, 0: background, 1: foreground
    private volatile int foregroundState = -1;
    /**
     * True between onActivityPaused and the next start, resume or stop; it lowers
     * isActiveForeground without changing foregroundState.
     */
    private volatile boolean paused = false;

    private StateCallback stateCallback;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityRef = new WeakReference<>(activity);
            int hash = activityHash;
            activityHash = activity != null ? activity.hashCode() : hash;
            paused = false;
            // Notifies only when no activity was tracked, so switching between activities does not
            // fire repeated foreground events.
            if (hash == 0) {
                notifyForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            int hash = activityHash;
            paused = false;
            if (activity != null) {
                activityHash = activity.hashCode();
            }
            if (hash == 0) {
                notifyForeground();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            paused = true;
            // Adopts the pausing activity if none is tracked, so its later stop can still report
            // background.
            if (activityHash == 0 && activity != null) {
                activityHash = activity.hashCode();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only the tracked activity's stop counts. When activity A opens B, B's start replaces
            // the hash before A stops, so A's stop is ignored.
            if (activity != null && activity.hashCode() == activityHash) {
                activityHash = 0;
                notifyBackground();
            }
            paused = false;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public void init(Context context) {
        // Non-Application contexts are ignored, and the second check inside the lock registers the
        // callbacks only once.
        if (application == null && context instanceof Application) {
            synchronized (this) {
                if (application == null) {
                    application = (Application) context;
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        }
    }

    public void setStateCallback(StateCallback callback) {
        this.stateCallback = callback;
    }

    public void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Duplicates, as judged by equals, are ignored.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ForegroundListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isActiveForeground() {
        return isForeground() && !paused;
    }

    public boolean isForeground() {
        int state = foregroundState;
        if (state == -1) {
            // Resolved once, lazily: the main process counts as foreground, while any other
            // process or a missing Application counts as background.
            state = isMainProcess() ? 1 : 0;
            foregroundState = state;
        }
        return state == 1;
    }

    private void notifyForeground() {
        foregroundState = 1;

        // Listeners are called from a copy, outside the lock, so they may add or remove listeners
        // while being notified.
        Object[] array = snapshotListeners();
        if (array != null) {
            for (Object o : array) {
                ((ForegroundListener) o).onForeground();
            }
        }
    }

    private void notifyBackground() {
        foregroundState = 0;

        Object[] array = snapshotListeners();
        if (array != null) {
            for (Object o : array) {
                ((ForegroundListener) o).onBackground();
            }
        }
    }

    // 复制监听器
    private Object[] snapshotListeners() {
        synchronized (listeners) {
            return listeners.size() > 0 ? listeners.toArray() : null;
        }
    }

    private boolean isMainProcess() {
        try {
            Context context = this.application;
            if (context == null) {
                return false;
            }

            String serviceName = decrypt_string.decrypt(new int[]{10095, 14, 12, 27, 6, 25, 6, 27, 22});
            ActivityManager manager = (ActivityManager) context.getSystemService(serviceName);
            // The main process is the one whose name equals the package name; any exception counts
            // as not main.
            return TextUtils.equals(context.getPackageName(), DownloadUtils.getCurrentProcessName(context));
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
