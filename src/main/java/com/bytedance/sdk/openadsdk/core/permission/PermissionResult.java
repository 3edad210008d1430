package com.bytedance.sdk.openadsdk.core.permission;

/** A permission's state as the permission manager hands it to a {@link PermissionListener}. */
public enum PermissionResult {
    GRANTED,
    DENIED,
    NOT_DECLARED
}
