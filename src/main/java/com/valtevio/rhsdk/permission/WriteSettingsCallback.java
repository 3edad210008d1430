/*
 * Reports whether the app may modify system settings, as decided by checkWriteSettings.
 */
package com.valtevio.rhsdk.permission;

public interface WriteSettingsCallback {
    void onGranted();
    void onDenied();
}
