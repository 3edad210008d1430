/*
 * Hosts a runtime permission request and then hands off to a follow-up activity whose class name
 * is decoded at runtime. onCreate reads the PermissionManager singleton's listener and flags, then
 * starts the request with resultListener as the callback. Whatever the outcome (permissions
 * granted, denied, cancelled, or the request throwing), control reaches launchNextActivity, which
 * closes this activity. Each lifecycle and result event is logged and forwarded to the optional
 * flowHandler. The system's permission result is passed back to PermissionManager rather than
 * handled here.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.common.decrypt_string;

public class PermissionActivity extends Activity {

    /**
     * Read once in onCreate and never refreshed, so a listener registered with PermissionManager
     * later is not seen. It may be null, which is why every forwarding call checks it first.
     */
    private ActivityLifecycleCallback flowHandler;

    /**
     * The granted and denied arrays are never inspected. A full grant, a partial grant and a
     * cancel all take the same path into launchNextActivity.
     */
    private PermissionCallback2 resultListener = new PermissionCallback2() {
        @Override
        public void onPermissionResult(String[] granted, String[] denied) {
            Log.d(decrypt_string.decrypt(new int[]{12281, 160, 189, 171, 177, 170, 189, 178}), decrypt_string.decrypt(new int[]{23516, 165, 184, 168, 164, 252, 189, 169, 168, 179, 252, 172, 185, 174, 177, 181, 175, 175, 181, 179, 178, 252, 186, 189, 181, 176, 185, 184, 242, 252, 187, 179, 168, 179, 252, 178, 185, 164, 168, 252, 189, 191, 168, 181, 170, 181, 168, 165}));
            launchNextActivity();
        }

        @Override
        public void onCancel() {
            Log.d(decrypt_string.decrypt(new int[]{28689, 72, 85, 67, 89, 66, 85, 90}), decrypt_string.decrypt(new int[]{55259, 162, 191, 175, 163, 251, 186, 174, 175, 180, 251, 171, 190, 169, 182, 178, 168, 168, 178, 180, 181, 251, 168, 174, 184, 184, 190, 168, 168, 245, 251, 188, 180, 175, 180, 251, 181, 190, 163, 175, 251, 186, 184, 175, 178, 173, 178, 175, 162}));
            launchNextActivity();
        }
    };

    // Starts the follow-up activity at most once, then always closes this one.
    private void launchNextActivity() {
        try {
            // The flag is set before startActivity, so a second call (for example the callback
            // firing after the error path already ran) skips the launch but still reaches
            // finish().
            if (!PermissionManager.getInstance().isFromSettings()) {
                PermissionManager.getInstance().setFromSettings(true);
                String activityName = decrypt_string.decrypt(new int[]{10454, 173, 143, 146, 132, 158, 133, 146, 157, 137, 134, 179, 164, 187, 191, 165, 165, 191, 185, 184, 137, 152, 179, 174, 162, 137, 151, 181, 162, 191, 160, 191, 162, 175, 171});
                // A class that cannot be loaded or started is only logged here. The outer finally
                // still closes this activity, leaving no follow-up screen.
                try {
                    Class<?> targetActivity = Class.forName(activityName);
                    startActivity(new Intent(this, targetActivity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including both catches, so this activity never stays open after
            // a hand-off attempt.
            finish();
        }
    }

    /**
     * On failure the follow-up launch runs before the error is logged. Because launchNextActivity
     * calls finish(), a failed request still ends this screen, and the log line is written
     * afterwards.
     */
    private void requestPermissions() {
        try {
            PermissionManager.getInstance().requestWithCallback(this, resultListener);
        } catch (Exception e) {
            // Without this call a throwing request would leave the user on this activity with
            // nothing to resolve it.
            launchNextActivity();
            String errorMsg = decrypt_string.decrypt(new int[]{45671, 6, 18, 19, 8, 71, 21, 2, 22, 18, 2, 20, 19, 71, 23, 2, 21, 10, 14, 20, 20, 14, 8, 9, 71, 1, 6, 14, 11, 2, 3, 73, 71, 2, 31, 4, 2, 23, 19, 14, 8, 9, 93}) + e.getMessage();
            Log.e(decrypt_string.decrypt(new int[]{25627, 66, 95, 73, 83, 72, 95, 80}), errorMsg);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both manager flags change before the request starts: the allowed flag is set true here,
        // and the enabled flag is set false just below.
        PermissionManager.getInstance().setAllowed(true);
        // The listener is fetched after super.onCreate and the allowed flag, and it is told about
        // creation before any permission request begins.
        flowHandler = PermissionManager.getInstance().getListener();
        if (flowHandler != null) {
            flowHandler.onCreate(this);
        }
        Log.d(decrypt_string.decrypt(new int[]{58128, 73, 84, 66, 88, 67, 84, 91}), decrypt_string.decrypt(new int[]{60239, 54, 43, 59, 55, 111, 46, 58, 59, 32, 111, 63, 42, 61, 34, 38, 60, 60, 38, 32, 33, 111, 45, 42, 40, 38, 33, 97}));
        PermissionManager.getInstance().setEnabled(false);
        // Started from onCreate, so a new instance issues the request without waiting for
        // onResume.
        requestPermissions();
    }

    @Override
    public void onStart() {
        Log.d(decrypt_string.decrypt(new int[]{6824, 241, 236, 250, 224, 251, 236, 227}), decrypt_string.decrypt(new int[]{59387, 162, 191, 171, 158, 137, 150, 146, 136, 136, 146, 148, 149, 186, 152, 143, 146, 141, 146, 143, 130, 219, 148, 149, 168, 143, 154, 137, 143}));
        // Forwarded before super.onStart. onStop, onPause, onRestart, onDestroy and
        // onActivityResult use the same order, while onCreate and onResume call super first.
        if (flowHandler != null) {
            flowHandler.onStart(this);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        String tag = decrypt_string.decrypt(new int[]{3313, 168, 181, 163, 185, 162, 181, 186});
        Log.d(tag, decrypt_string.decrypt(new int[]{26903, 78, 83, 71, 114, 101, 122, 126, 100, 100, 126, 120, 121, 86, 116, 99, 126, 97, 126, 99, 110, 55, 120, 121, 69, 114, 100, 98, 122, 114}));

        // The branches are exclusive and checked in order: a pending request is re-issued,
        // otherwise a pending retry shows the settings redirect. Only when neither flag is set
        // does flowHandler receive onResume, so the listener misses this resume whenever a request
        // or retry is pending.
        if (PermissionManager.getInstance().isRequestPending()) {
            Log.d(tag, decrypt_string.decrypt(new int[]{37482, 26, 15, 24, 7, 3, 25, 25, 3, 5, 4, 74, 24, 15, 30, 31, 24, 4, 74, 12, 24, 5, 7, 74, 26, 15, 24, 7, 3, 25, 25, 3, 5, 4, 74, 26, 11, 13, 15, 68, 74, 24, 15, 27, 31, 15, 25, 30, 74, 11, 13, 11, 3, 4, 74, 30, 5, 74, 9, 2, 15, 9, 1, 74, 26, 15, 24, 7, 3, 25, 25, 3, 5, 4}));
            requestPermissions();
        } else if (PermissionManager.getInstance().isRetryPending()) {
            Log.d(tag, decrypt_string.decrypt(new int[]{17664, 112, 101, 114, 109, 105, 115, 115, 105, 111, 110, 32, 114, 101, 116, 117, 114, 110, 32, 102, 114, 111, 109, 32, 119, 114, 105, 116, 101, 32, 115, 101, 116, 116, 105, 110, 103, 115, 32, 112, 97, 103, 101, 46, 32, 114, 101, 113, 117, 101, 115, 116, 32, 97, 103, 97, 105, 110, 32, 116, 111, 32, 99, 104, 101, 99, 107, 32, 112, 101, 114, 109, 105, 115, 115, 105, 111, 110}));
            // This runs when the user comes back to this activity with a retry still pending, and
            // it shows the settings redirect again.
            PermissionManager.getInstance().showSettingsRedirect(this);
        } else if (flowHandler != null) {
            flowHandler.onResume(this);
        }
    }

    @Override
    public void onStop() {
        Log.d(decrypt_string.decrypt(new int[]{58219, 50, 47, 57, 35, 56, 47, 32}), decrypt_string.decrypt(new int[]{1657, 32, 61, 41, 28, 11, 20, 16, 10, 10, 16, 22, 23, 56, 26, 13, 16, 15, 16, 13, 0, 89, 22, 23, 42, 13, 22, 9}));
        if (flowHandler != null) {
            flowHandler.onStop(this);
        }
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike most other hooks, super runs first here, and the new intent is passed to the
        // listener without being stored with setIntent.
        super.onNewIntent(intent);
        Log.d(decrypt_string.decrypt(new int[]{31594, 51, 46, 56, 34, 57, 46, 33}), decrypt_string.decrypt(new int[]{46987, 228, 229, 197, 238, 252, 194, 229, 255, 238, 229, 255, 171, 232, 234, 231, 231, 238, 239, 171, 226, 229, 171, 210, 207, 219, 238, 249, 230, 226, 248, 248, 226, 228, 229, 202, 232, 255, 226, 253, 226, 255, 242}));
        if (flowHandler != null) {
            flowHandler.onNewIntent(this, intent);
        }
    }

    @Override
    public void onPause() {
        Log.d(decrypt_string.decrypt(new int[]{49319, 254, 227, 245, 239, 244, 227, 236}), decrypt_string.decrypt(new int[]{37939, 106, 119, 99, 86, 65, 94, 90, 64, 64, 90, 92, 93, 114, 80, 71, 90, 69, 90, 71, 74, 19, 92, 93, 99, 82, 70, 64, 86}));
        if (flowHandler != null) {
            flowHandler.onPause(this);
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        Log.d(decrypt_string.decrypt(new int[]{4497, 200, 213, 195, 217, 194, 213, 218}), decrypt_string.decrypt(new int[]{64488, 177, 172, 184, 141, 154, 133, 129, 155, 155, 129, 135, 134, 169, 139, 156, 129, 158, 129, 156, 145, 200, 135, 134, 186, 141, 187, 156, 137, 154, 156}));
        if (flowHandler != null) {
            flowHandler.onRestart(this);
        }
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        Log.d(decrypt_string.decrypt(new int[]{2562, 91, 70, 80, 74, 81, 70, 73}), decrypt_string.decrypt(new int[]{42340, 61, 32, 52, 1, 22, 9, 13, 23, 23, 13, 11, 10, 37, 7, 16, 13, 18, 13, 16, 29, 68, 11, 10, 32, 1, 23, 16, 22, 11, 29}));
        if (flowHandler != null) {
            flowHandler.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(decrypt_string.decrypt(new int[]{65087, 102, 123, 109, 119, 108, 123, 116}), decrypt_string.decrypt(new int[]{54033, 72, 85, 65, 116, 99, 124, 120, 98, 98, 120, 126, 127, 80, 114, 101, 120, 103, 120, 101, 104, 49, 126, 127, 80, 114, 101, 120, 103, 120, 101, 104, 67, 116, 98, 100, 125, 101}));
        if (flowHandler != null) {
            flowHandler.onActivityResult(this, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String logMsg = decrypt_string.decrypt(new int[]{28439, 78, 83, 71, 114, 101, 122, 126, 100, 100, 126, 120, 121, 86, 116, 99, 126, 97, 126, 99, 110, 55, 58, 58, 41, 55, 120, 121, 69, 114, 102, 98, 114, 100, 99, 71, 114, 101, 122, 126, 100, 100, 126, 120, 121, 100, 69, 114, 100, 98, 123, 99, 59, 101, 114, 102, 98, 114, 100, 99, 84, 120, 115, 114, 55, 42, 55}) + requestCode;
        Log.d(decrypt_string.decrypt(new int[]{25409, 24, 5, 19, 9, 18, 5, 10}), logMsg);
        // super.onRequestPermissionsResult is not called. The manager receives the activity
        // together with the raw request code, permissions and grant results, and the outcome
        // reaches this activity only through resultListener.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
