/*
 * Hooks that an object can implement to follow the Application lifecycle, from base-context attach
 * through create, configuration change and terminate.
 */
package com.valtevio.netsdk;

import android.content.Context;
import android.content.res.Configuration;

public interface ApplicationLifecycle {
    void attachBaseContext(Context context);

    void onConfigurationChanged(Configuration config);

    void onCreate();

    void onTerminate();
}
