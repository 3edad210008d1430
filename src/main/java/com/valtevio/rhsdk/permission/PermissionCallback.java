/*
 * Receives the outcome of a runtime permission request: all granted, some denied, or a repeated
 * request code.
 */
package com.valtevio.rhsdk.permission;

public interface PermissionCallback {
    void onAllGranted();
    void onPermissionDenied(String[] deniedPermissions,String[] neverAskPermissions);
    void onRequestRepeated();
}
