/*
 * Tracks the app's activity lifecycle to tell when the app moves between foreground and
 * background, and passes each callback on to one optional LifecycleListener. onActivityStarted and
 * onActivityStopped keep a list of started activities, keyed by their toString value. When the
 * last one stops, the tracker sets its background flag and notifies ForegroundTracker, the single
 * Listener and the registered Listeners. A start that arrives while the flag is set dispatches
 * foreground. Resume records the current activity weakly and the session start time, and stop
 * reports the session when the app is judged to be in the background. Destroy clears per-activity
 * state, notifies weakly held ExpressRenderable callbacks and runs any runnables queued for that
 * activity.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Window;

import com.bykv.vk.openvk.api.proto.Caller;
import com.bytedance.pangle.annotations.ForbidWrapParam;
import com.bytedance.sdk.component.adexpress.ExpressRenderable;
import com.bytedance.sdk.component.cache2.LocationReporter;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.AdAssetManager;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.bytedance.sdk.openadsdk.stats.app.ForegroundTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private volatile LifecycleListener lifecycleListener;
    /**
     * Set to true only when the started list becomes empty, and back to false when an activity not
     * yet in the list starts; isInBackground falls back to it when no Caller answers.
     */
    private final AtomicBoolean inBackground = new AtomicBoolean(false);
    /**
     * Hash codes of resumed activities. Entries are removed only on destroy, not on pause, so
     * isResumed stays true for a paused or stopped activity until it is destroyed.
     */
    private final HashSet<Integer> resumedActivities = new HashSet<>();

    public interface LifecycleListener {
        void onCreated();

        void onDestroyed();

        void onPaused();

        void onResumed();

        void onStarted();

        void onStopped();
    }
    /**
     * 记录首次 resume 时间与最近一次退到后台的时间
     */
    public static long firstResumeTime;
    /**
     * Cleared by each session report so that the next resume records a new firstResumeTime; until
     * then, later resumes keep the earlier start.
     */
    public static boolean firstResumeRecorded;
    public static long lastStopTime;

    /**
     * Renderables are held weakly, so registering them does not keep them alive. Cleared
     * references stay in the list and are skipped; only removeCallback removes entries.
     */
    private volatile CopyOnWriteArrayList<WeakReference<ExpressRenderable>> callbacks = new CopyOnWriteArrayList<>();
    private volatile CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * A list rather than a set, but the contains checks before add and remove keep each toString
     * key in it at most once.
     */
    private final ArrayList<String> startedActivities = new ArrayList<>();
    private volatile WeakReference<Activity> currentActivity;
    private volatile Listener listener;
    /**
     * Runnables queued per activity hash code; every access synchronizes on this SparseArray
     * itself.
     */
    private SparseArray<Set<Runnable>> pendingRunnables = new SparseArray<>();

    /**
     * Skipped when tracking is disabled. Otherwise it reads a stored session start time and sends
     * a load event with the elapsed milliseconds; runs on every activity start.
     */
    private void reportUsage() {
        if (AdSettings.getInstance().isTrackingDisabled()) {
            return;
        }
        ThreadUtils.removeTask(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{ 40910,  187,  190,  162,  161,  175,  170,  145,  170,  190,  162})) {
            @Override
            public void run() {
                CacheStore store = ExecutorProvider.getInstance();
                long sessionStartTime = store.getLong(com.common.decrypt_string.decrypt(new int[]{ 35178,  25,  11,  28,  15,  53,  14,  26,  6,  53,  25,  31,  9,  9,  15,  25,  25,  53,  30,  3,  7,  15 }), 0L);
                // A missing start time reads as the default 0 and ends the task, so nothing is
                // sent before a start time has been stored.
                if (sessionStartTime <= 0) {
                    return;
                }

                long duration = System.currentTimeMillis() - sessionStartTime;
                // 86,400,000 ms is 24 hours. Only durations strictly between 0 and one day are
                // sent: a start stored 5,000 ms ago sends 5000, and a clock set back below the
                // stored time gives a negative value that is dropped.
                if (duration < 86400000L && duration > 0) {
                    String appUrl = store.getString(com.common.decrypt_string.decrypt(new int[]{ 2117,  54,  36,  51,  32,  26,  33,  53,  41,  26,  54,  48,  38,  38,  32,  54,  54,  26,  36,  33,  26,  49,  36,  34 }), com.common.decrypt_string.decrypt(new int[]{  17680 }));
                    String strategyVersion = store.getString(com.common.decrypt_string
                            .decrypt(new int[]{ 54088,  59,  41,  62,  45,  23,  44,  56,  36,  23,  59,  61,  43,  43,  45,  59,  59,  23,  37,  41,  60,  45,  58,  33,  41,  36,  37,  45,  60,  41 }), com.common.decrypt_string.decrypt(new int[]{  17680 }));
                    // Both stored strings must be non-empty, otherwise no event is sent even for a
                    // valid duration.
                    if (!TextUtils.isEmpty(appUrl) && !TextUtils.isEmpty(strategyVersion)) {
                        EventReporter.sendLoadEvent(duration, appUrl, strategyVersion);
                    }
                }
            }
        });
    }

    /**
     * Asks the host Caller first, with code 2. Any exception, including the NullPointerException
     * from unboxing a null answer, falls back to the local background flag.
     */
    private boolean isInBackground() {
        Caller caller = AdSettings.getInstance().getCaller();
        if (caller != null) {
            try {
                return caller.call(2, null, Boolean.class).booleanValue();
            } catch (Exception e) {
            }
        }
        return inBackground.get();
    }

    /**
     * Runs on every activity stop, but only queues a report when checkBackground says the app is
     * in the background, which may come from the Caller rather than the local flag.
     */
    private void reportSession() {
        if (AdSettings.getInstance().isTrackingDisabled()) {
            return;
        }
        if (checkBackground()) {
            TaskExecutor.execute(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{  48535,  229,  242,  231,  248,  229,  227,  196,  243,  252,  194,  228,  242,  195,  254,  250,  242 })) {
                @Override
                public void run() {
                    // Clearing this lets the next resume start a new session window.
                    firstResumeRecorded = false;
                    lastStopTime = System.currentTimeMillis();
                    // The third argument is 1 unless sCachedIntThree was true. Because it is set
                    // to false just after, only the first report made while it is true sends 0.
                    boolean flag = !AppHandler.sCachedIntThree.get();

                    // Both times are converted to whole seconds by integer division, for example
                    // 125,999 ms becomes 125.
                    EventManager.getInstance().reportSessionDuration(firstResumeTime / 1000, lastStopTime / 1000, flag ? 1 : 0);

                    AppHandler.sCachedIntThree.set(false);
                }
            });
        }
    }

    /**
     * Notifies the single listener first, then each non-null registered listener. The try wraps
     * the whole loop, so one throwing listener silently stops the rest from being notified.
     */
    private void dispatchVisibility(boolean foreground) {
        try {
            if (foreground) {
                if (this.listener != null) {
                    this.listener.onForeground();
                }
                for (Listener _listener : this.listeners) {
                    if (_listener != null) {
                        _listener.onForeground();
                    }
                }
            } else {
                if (this.listener != null) {
                    this.listener.onBackground();
                }
                for (Listener _listener : this.listeners) {
                    if (_listener != null) {
                        _listener.onBackground();
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    public void clearLifecycleListener() {
        if (lifecycleListener != null) {
            lifecycleListener = null;
        }
    }

    @Override
    public void onActivityCreated(@ForbidWrapParam Activity activity, Bundle savedInstanceState) {
        if (lifecycleListener != null) {
            lifecycleListener.onCreated();
        }
    }


    @Override
    public void onActivityDestroyed(@ForbidWrapParam Activity activity) {
        if (activity != null) {
            resumedActivities.remove(activity.hashCode());
        }
        if (lifecycleListener != null) {
            lifecycleListener.onDestroyed();
        }
        // A throw from one renderable is printed and does not stop the others.
        if (callbacks != null && callbacks.size() > 0) {
            for (WeakReference<ExpressRenderable> compositionCallback : callbacks) {
                if (compositionCallback != null && compositionCallback.get() != null) {
                    try {
                        compositionCallback.get().onActivityDestroyed(activity);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
        // Cleared only when the destroyed activity is the one held, so destroying a background
        // activity keeps the current reference.
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
        if (activity != null) {
            int key = activity.hashCode();
            // Queued runnables run once, under the lock, and the whole set is then dropped, so
            // each one fires at most once per activity.
            synchronized (pendingRunnables) {
                Set<Runnable> actions = pendingRunnables.get(key);
                if (actions != null) {
                    for (Runnable action : actions) {
                        if (action != null) {
                            action.run();
                        }
                    }
                    pendingRunnables.remove(key);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(@ForbidWrapParam Activity activity) {
        if (lifecycleListener != null) {
            lifecycleListener.onPaused();
        }

        // Ends the timing that onActivityResumed started under the same class name.
        if (!AdSettings.getInstance().isTrackingDisabled() && activity != null) {
            if (activity.getComponentName() != null) {
                EventTracker.getInstance().endTiming(activity.getComponentName().getClassName());
            }
        }
    }

    @Override
    public void onActivityResumed(@ForbidWrapParam Activity activity) {
        if (activity != null) {
            resumedActivities.add(activity.hashCode());
        }
        if (lifecycleListener != null) {
            lifecycleListener.onResumed();
        }

        LocationReporter.triggerReport(SdkContext.getContext(),
                Integer.parseInt(com.common.decrypt_string.decrypt(new int[]{ 52076,  93,  95,  91,  93 })));

        // Only the first resume after a session report sets the start time used by reportSession.
        if (!firstResumeRecorded) {
            firstResumeTime = System.currentTimeMillis();
            firstResumeRecorded = true;
        }
        AdAssetManager.onAppResumed();
        // Replaced on every resume; a null activity stores a reference whose get() returns null.
        currentActivity = new WeakReference<>(activity);

        if (!AdSettings.getInstance().isTrackingDisabled()) {
            if (activity != null) {
                if (activity.getComponentName() != null) {
                    EventTracker.getInstance().startTiming(activity.getComponentName().getClassName());
                }
            }

            // Launch counting and screen timing both happen only while tracking is enabled.
            if (activity != null && activity.getIntent() != null) {
                LaunchCounter.getInstance().countLaunch(activity.getIntent());
            }

        }
    }

    @Override
    public void onActivitySaveInstanceState(@ForbidWrapParam Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(@ForbidWrapParam Activity activity) {
        // Foreground is dispatched before the started list is updated, and it uses the raw flag
        // rather than checkBackground. For example, if A stops (list empty, flag true) and then B
        // starts, foreground is dispatched, B is added and the flag clears.
        if (inBackground.get()) {
            dispatchVisibility(true);
        }

        // A repeated start for an activity already in the list does not touch the flag or
        // ForegroundTracker.
        if (!startedActivities.contains(activity.toString())) {
            startedActivities.add(activity.toString());
            inBackground.set(false);
            ForegroundTracker.onForeground();
        }

        ActivityLifecycleTracker.this.reportUsage();

        if (lifecycleListener != null) {
            lifecycleListener.onStarted();
        }
        DisplayUtils.checkNotchAsync(activity);
    }

    @Override
    public void onActivityStopped(@ForbidWrapParam Activity activity) {
        if (startedActivities.contains(activity.toString())) {
            startedActivities.remove(activity.toString());
            // Background is reached only when the list empties. In a switch from A to B, B starts
            // before A stops, so the list goes [A, B] then [B] and no background is signalled.
            if (startedActivities.size() == 0) {
                inBackground.set(true);
                ForegroundTracker.onBackground();
                dispatchVisibility(false);
            }
        }

        if (lifecycleListener != null) {
            lifecycleListener.onStopped();
        }
        ActivityLifecycleTracker.this.reportSession();
    }



    /**
     * Returns null before any resume and after the current activity is destroyed; the referent can
     * also be collected, so callers must check both.
     */
    public WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    public void flushPending() {
        EventTracker.getInstance().flushSingleCounts();
    }

    /**
     * Returns defFocus when there is no activity, it has been collected, or it has no window;
     * otherwise it asks the decor view whether it has window focus.
     */
    public boolean isWindowFocused(boolean defFocus) {
        if (currentActivity == null) {
            return defFocus;
        }
        Activity activity = currentActivity.get();
        if (activity == null) {
            return defFocus;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return defFocus;
        }
        return window.getDecorView().hasWindowFocus();
    }

    public boolean isResumed(@ForbidWrapParam Activity activity) {
        if (activity == null) {
            return false;
        }
        return resumedActivities.contains(activity.hashCode());
    }


    public void setLifecycleListener(LifecycleListener value) {
        lifecycleListener = value;
    }

    /**
     * No duplicate check: adding the same renderable twice makes it receive each destroy callback
     * twice.
     */
    public void addCallback(ExpressRenderable renderable) {
        WeakReference ref = new WeakReference(renderable);
        callbacks.add(ref);
    }

    public boolean checkBackground() {
        return isInBackground();
    }


    /**
     * Duplicates are detected with equals; this list is notified after the single listener set
     * with setListener.
     */
    public void addListener(Listener value) {
        if (!listeners.contains(value)) {
            listeners.add(value);
        }
    }

    public boolean removeCallback(ExpressRenderable renderable) {
        // WeakReference 不重写 equals，需按引用对象查找
        for (WeakReference<ExpressRenderable> ref : callbacks) {
            // Removes only the first entry whose referent is this renderable; a null renderable
            // always gives false.
            if (renderable != null && ref.get() == renderable) {
                return callbacks.remove(ref);
            }
        }
        return false;
    }

    /**
     * Returns false for a null activity, or when the same runnable is already queued for it.
     * Queued runnables run when that activity is destroyed.
     */
    public boolean addPendingRunnable(Activity activity, Runnable runnable) {
        if (activity == null) {
            return false;
        }
        int key = activity.hashCode();
        synchronized (pendingRunnables) {
            Set<Runnable> actions = pendingRunnables.get(key);
            if (actions == null) {
                actions = new HashSet<>();
                pendingRunnables.put(key, actions);
            }
            return actions.add(runnable);
        }
    }

    /**
     * A single slot that is replaced, not added to; it is notified before the listeners list.
     */
    public void setListener(Listener value) {
        listener = value;
    }

    public interface Listener {
        void onBackground();

        void onForeground();
    }
}
