/*
 * Reports whether any of a set of runtime permissions is still denied for a context, checking each
 * one with ContextCompat.
 */
package com.valtevio.ydtxcore.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * 根据某组权限申请中是否存在被拒绝的权限，判断是否需要申请权限
     *
     * @param context     上下文
     * @param permissions 权限数组
     * @return 返回 true，表示当前存在被拒绝的权限，需要申请权限， false，表示不存在，不需要申请新的权限
     */
    public static boolean hasAnyPermission(Context context, String... permissions) {
        // Stops at the first denied permission. With no permissions passed, the loop is skipped
        // and false is returned.
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断权限是否被拒绝
     */
    private static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

}
