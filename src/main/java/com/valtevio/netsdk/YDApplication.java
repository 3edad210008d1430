/*
 * Application subclass that relays process-level callbacks to the RhSdkManager singleton and
 * tracks the foreground Activity. attachBaseContext sets up channels, and onCreate passes the
 * Application on and then registers lifecycle callbacks. Configuration changes and termination are
 * forwarded as well. The lifecycle callbacks keep currentActivity and paused up to date and notify
 * the StrategyManager singleton when an Activity pauses or resumes. Every callback first logs a
 * fixed tag and message from decrypt_string.decrypt.
 */
package com.valtevio.netsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.decrypt_string;

import app.ads.display.StrategyManager;

public class YDApplication extends Application {

    /**
     * Set by each onActivityCreated and by setCurrentActivity, and cleared only when that same
     * instance is destroyed, so it is null before the first Activity is created.
     */
    private Activity currentActivity;
    private Activity pendingActivity;
    /**
     * Shared by all activities: it changes on every pause and resume of any of them, so it
     * reflects whichever of those calls came last.
     */
    private boolean paused;

    public void setPendingActivity(Activity pendingActivity) {
        this.pendingActivity = pendingActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getPendingActivity() {
        return pendingActivity;
    }

    /**
     * Replaces the tracked Activity directly; a later onActivityCreated or the destroy of the
     * stored instance can still overwrite or clear it.
     */
    public void setCurrentActivity(Activity mCurrentActivity) {
        this.currentActivity = mCurrentActivity;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(decrypt_string.decrypt(new int[]{64339, 10, 23, 1, 27, 0, 23, 24}), decrypt_string.decrypt(new int[]{64934, 255, 226, 231, 214, 214, 202, 207, 197, 199, 210, 207, 201, 200, 249, 199, 210, 210, 199, 197, 206, 228, 199, 213, 195, 229, 201, 200, 210, 195, 222, 210}));
        // Runs after super so the base context is attached before the channels use this
        // Application. attachBaseContext precedes onCreate, so channels exist before
        // onApplicationCreate.
        RhSdkManager.getInstance().initChannels(this, base);
    }

    /**
     * Returns the shared paused flag, which stays false until the first onActivityPaused.
     */
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(decrypt_string.decrypt(new int[]{51411, 138, 151, 129, 155, 128, 151, 152}), decrypt_string.decrypt(new int[]{44784, 169, 180, 177, 128, 128, 156, 153, 147, 145, 132, 153, 159, 158, 175, 159, 158, 179, 159, 158, 150, 153, 151, 133, 130, 145, 132, 153, 159, 158, 179, 152, 145, 158, 151, 149, 148}));
        // super runs first, then RhSdkManager receives the same Configuration object.
        RhSdkManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(decrypt_string.decrypt(new int[]{46732, 213, 200, 222, 196, 223, 200, 199}), decrypt_string.decrypt(new int[]{29473, 120, 101, 96, 81, 81, 77, 72, 66, 64, 85, 72, 78, 79, 126, 78, 79, 98, 83, 68, 64, 85, 68}));
        // Runs before the callbacks below are registered, so RhSdkManager gets the Application
        // before this class starts tracking activities.
        RhSdkManager.getInstance().onApplicationCreate(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                Log.d(decrypt_string.decrypt(new int[]{35259, 226, 255, 233, 243, 232, 255, 240}), decrypt_string.decrypt(new int[]{31040, 25, 4, 1, 48, 48, 44, 41, 35, 33, 52, 41, 47, 46, 31, 47, 46, 1, 35, 52, 41, 54, 41, 52, 57, 3, 50, 37, 33, 52, 37, 36}));
                // The field follows each created Activity, not each resumed one. If A is created
                // and then B, B is stored. When B is destroyed the field becomes null, and
                // returning to A does not set it again.
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                Log.d(decrypt_string.decrypt(new int[]{46042, 131, 158, 136, 146, 137, 158, 145}), decrypt_string.decrypt(new int[]{4357, 92, 65, 68, 117, 117, 105, 108, 102, 100, 113, 108, 106, 107, 90, 106, 107, 68, 102, 113, 108, 115, 108, 113, 124, 65, 96, 118, 113, 119, 106, 124, 96, 97}));
                // Cleared only when the stored activity itself is destroyed, so a late destroy of
                // an old activity keeps the newer one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Log.d(decrypt_string.decrypt(new int[]{43358, 7, 26, 12, 22, 13, 26, 21}), decrypt_string.decrypt(new int[]{45322, 83, 78, 75, 122, 122, 102, 99, 105, 107, 126, 99, 101, 100, 85, 101, 100, 75, 105, 126, 99, 124, 99, 126, 115, 90, 107, 127, 121, 111, 110}));
                paused = true;
                // The Activity is handed to StrategyManager after paused is set, so isPaused
                // already reads true during that call.
                StrategyManager.getInstance().recordShowTime(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Log.d(decrypt_string.decrypt(new int[]{40225, 120, 101, 115, 105, 114, 101, 106}), decrypt_string.decrypt(new int[]{31314, 11, 22, 19, 34, 34, 62, 59, 49, 51, 38, 59, 61, 60, 13, 61, 60, 19, 49, 38, 59, 36, 59, 38, 43, 0, 55, 33, 39, 63, 55, 54}));
                paused = false;
                // paused is cleared before tryRefreshOnResume runs, so that call already sees
                // isPaused as false.
                StrategyManager.getInstance().tryRefreshOnResume(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                Log.d(decrypt_string.decrypt(new int[]{25707, 50, 47, 57, 35, 56, 47, 32}), decrypt_string.decrypt(new int[]{26474, 51, 46, 43, 26, 26, 6, 3, 9, 11, 30, 3, 5, 4, 53, 5, 4, 43, 9, 30, 3, 28, 3, 30, 19, 57, 11, 28, 15, 35, 4, 25, 30, 11, 4, 9, 15, 57, 30, 11, 30, 15}));
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                Log.d(decrypt_string.decrypt(new int[]{1173, 204, 209, 199, 221, 198, 209, 222}), decrypt_string.decrypt(new int[]{25432, 1, 28, 25, 40, 40, 52, 49, 59, 57, 44, 49, 55, 54, 7, 55, 54, 25, 59, 44, 49, 46, 49, 44, 33, 11, 44, 57, 42, 44, 61, 60}));
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                Log.d(decrypt_string.decrypt(new int[]{7785, 48, 45, 59, 33, 58, 45, 34}), decrypt_string.decrypt(new int[]{35176, 49, 44, 41, 24, 24, 4, 1, 11, 9, 28, 1, 7, 6, 55, 7, 6, 41, 11, 28, 1, 30, 1, 28, 17, 59, 28, 7, 24, 24, 13, 12}));
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(decrypt_string.decrypt(new int[]{22029, 84, 73, 95, 69, 94, 73, 70}), decrypt_string.decrypt(new int[]{48793, 192, 221, 216, 233, 233, 245, 240, 250, 248, 237, 240, 246, 247, 198, 246, 247, 205, 252, 235, 244, 240, 247, 248, 237, 252}));
        // Android calls onTerminate only in emulated processes, never on production devices, so
        // cleanup cannot rely on onTerminate here.
        RhSdkManager.getInstance().onTerminate();
    }
}
