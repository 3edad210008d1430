package com.ss.android.download.api.config;

import android.app.Activity;

/**
 * Asks the user for runtime permissions on the library's behalf and hands on the answer.
 */
public interface DownloadDepend {
    void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
