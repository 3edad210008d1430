package com.bytedance.sdk.component.adexpress;

import android.app.Activity;

/**
 * An express render that the SDK's activity tracker tells when an activity is destroyed, so that a
 * render shown in it can release itself.
 */
public interface ExpressRenderable {
    void onActivityDestroyed(Activity activity);
}
