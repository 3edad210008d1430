/*
 * Declares callbacks named after Android activity lifecycle and input events, taking the same
 * framework types (Intent, Configuration, Bundle, KeyEvent); onKeyDown is the only one that
 * returns a value.
 */
package com.valtevio.netsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface ActivityLifecycle {
    void onRequestPermissionsResult(int p0, String[] p1, int[] p2);

    void onNewIntent(Intent p0);

    void onRestart();

    void onActivityResult(int p0, int p1, Intent p2);

    void onBackPressed();

    void onConfigurationChanged(Configuration p0);

    void onCreate();

    void onDestroy();

    boolean onKeyDown(int p0, KeyEvent p1);

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle p0);

    void onStart();

    void onStop();
}
