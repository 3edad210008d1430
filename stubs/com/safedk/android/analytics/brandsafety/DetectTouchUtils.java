package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the ad-safety monitor's touch hook, which its build tool injects into views of ad SDKs to
 * report touches to its service. No such service runs here: a touch is reported nowhere.
 */
public class DetectTouchUtils {

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    }
}
