package com.soldevel.ui;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Click handling on a native ad's container, made by NativeAdHolder when the ad doesn't close by itself: the
 * container takes the taps that land on it, so that they don't reach the game behind the ad.
 */
public class ClickHelper {

    public ClickHelper(Activity activity, ViewGroup container) {
        container.setClickable(true);
    }
}
