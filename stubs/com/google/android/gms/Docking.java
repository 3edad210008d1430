// Stand-in for the start hooks of the ad and report layer (com.google.android.gms.Docking), outside code that is
// not in the repository and that no registry serves. The Application and the game screen tell it that they
// started; it has nothing behind it to start and logs each hook.
package com.google.android.gms;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class Docking {
    private static final String TAG = "Docking";

    public static void fromApplicationAttachBaseContext(Application application) {
        Log.i(TAG, "attachBaseContext of " + application.getClass().getName());
    }

    public static void fromApplicationOnCreate(Application application) {
        Log.i(TAG, "onCreate of " + application.getClass().getName());
    }

    public static void fromActivityOnCreate(Activity activity) {
        Log.i(TAG, "onCreate of " + activity.getClass().getName());
    }
}
