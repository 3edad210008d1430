package com.ss.android.download.api.impl;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ss.android.download.api.config.DownloadDepend;
import com.ss.android.download.api.config.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission requests used when the host sets none: the platform's runtime request from the
 * given activity, one request at a time.
 */
public class DefaultDownloadDepend implements DownloadDepend {
    private static final int REQUEST_CODE = 1;
    private PermissionCallback pendingCallback;

    /**
     * Answers granted at once when every permission is already held (or the platform grants at
     * install); otherwise asks for the missing ones and answers from onRequestPermissionsResult.
     */
    @Override
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        if (activity != null && permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        pendingCallback = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Tells the pending callback the first denied permission, or that all were granted.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingCallback;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pendingCallback = null;
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permissions[i]);
                return;
            }
        }
        callback.onGranted();
    }
}
