/*
 * Tracks the permissions a caller is waiting on and turns each permission's result into a callback
 * posted to AppHandler's handler. A denial posts onPermissionDenied at once, and a grant posts
 * onAllGranted once nothing is left pending. PermissionManager fills the pending set through
 * addPendingPermissions and feeds in results through dispatchState or onPermissionResult. A true
 * return tells it that this listener is finished and should get no further results. All methods
 * that touch the set synchronize on the listener itself.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Permission監視
 */
public abstract class PermissionListener {

    /**
     * Tag used by Log.d in logPermission.
     */
    private static final String logTag = "q";
    /**
     * 等待结果的权限
     */
    private final Set<String> pendingPermissions;


    public PermissionListener() {
        // A HashSet, so a permission requested twice is pending only once.
        this.pendingPermissions = new HashSet<String>(1);
    }


    /**
     * 權限授權成功時調用
     */
    public abstract void onAllGranted();

    /**
     * 權限授權失敗時調用
     *
     * @param permission 權限名
     */
    public abstract void onPermissionDenied(String permission);


    /**
     * Any grant code other than PERMISSION_GRANTED is treated as a denial.
     */
    protected final synchronized boolean onPermissionResult(String permission, int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            return dispatchState(permission, PermissionResult.GRANTED);
        } else {
            return dispatchState(permission, PermissionResult.DENIED);
        }
    }

    /**
     * Always returns true after logging, so in dispatchState an undeclared permission follows the
     * same path as a granted one.
     */
    public boolean logPermission(String permissions) {
        synchronized (this) {
            Log.d(logTag, decrypt_string.decrypt(new int[]{59236, 52, 1, 22, 9, 13, 23, 23, 13, 11, 10, 68, 10, 11, 16, 68, 2, 11, 17, 10, 0, 94, 68}) + permissions);
            return true;
        }
    }

    protected final synchronized boolean dispatchState(final String permission, PermissionResult result) {
        // Removed before the switch, so denied and undeclared permissions also leave the pending
        // set. Removing a permission that is not present changes nothing.
        pendingPermissions.remove(permission);
        switch (result) {
            case GRANTED:
                // Example: with pending {A, B}, granting A leaves {B} and returns false. Granting
                // B empties the set, posts onAllGranted and returns true.
                if (pendingPermissions.isEmpty()) {
                    AppHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onAllGranted();
                        }
                    });
                    return true;
                }
                break;
            case DENIED:
                // A single denial finishes the listener even if other permissions are still
                // pending.
                AppHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionDenied(permission);
                    }
                });
                return true;
            case NOT_DECLARED:
                // Because logPermission returns true, this branch behaves like GRANTED.
                if (logPermission(permission)) {
                    if (pendingPermissions.isEmpty()) {
                        AppHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onAllGranted();
                            }
                        });
                        return true;
                    }
                } else {
                    AppHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onPermissionDenied(permission);
                        }
                    });
                    return true;
                }
                break;
        }
        // False means the listener still expects more results.
        return false;
    }

    /**
     * 添加监听的权限
     */
    protected final synchronized void addPendingPermissions(String[] permissions) {
        Collections.addAll(pendingPermissions, permissions);
    }
}
