package com.ss.android.download.api.config;

/**
 * The answer to a permission request: all granted, or the first permission denied.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
