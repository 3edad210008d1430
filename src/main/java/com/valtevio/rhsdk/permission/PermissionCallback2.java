/*
 * Callback for a permission request, reporting granted and denied names or a cancellation.
 */
package com.valtevio.rhsdk.permission;

public interface PermissionCallback2 {

    void onPermissionResult(String[] grantedPermissions, String[] deniedPermissions);

    void onCancel();
}
