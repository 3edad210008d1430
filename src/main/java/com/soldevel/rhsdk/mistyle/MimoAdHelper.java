package com.soldevel.rhsdk.mistyle;

import android.app.Activity;

/**
 * Helpers for the mediation network's own ad pages.
 */
public class MimoAdHelper {
    private static MimoAdHelper instance;

    public static MimoAdHelper getInstance() {
        if (instance == null) {
            instance = new MimoAdHelper();
        }
        return instance;
    }

    /**
     * Finishes the given activity, unless it is gone or already finishing.
     */
    public void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
