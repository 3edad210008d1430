/*
 * Abstract hook for displaying a ready ad; show receives the Activity to use.
 */
package com.soldevel.ad;

import android.app.Activity;

public abstract class ActivityAdShower {

    public abstract void show(Activity activity);
}
