package com.bytedance.sdk.openadsdk.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.common.decrypt_string;

/**
 * 檢查權限是否授予
 */
public class PermissionCompat {
    /**
     * 检查应用是否拥有某项权限,{@link Context#checkPermission(String, int, int)} 出现异常时按系统版本返回结果
     *
     * @param context    Context 实例
     * @param permission 权限Key
     */
    public static int checkPermission(Context context, String permission) {
        // A null name throws instead of returning a result. Callers in PermissionManager catch it.
        if (permission == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{8890, 202, 223, 200, 215, 211, 201, 201, 211, 213, 212, 154, 211, 201, 154, 212, 207, 214, 214}));
        } else try {
            return context.checkPermission(permission, Process.myPid(), Process.myUid());
        } catch (Throwable e) {
            e.printStackTrace();
            // If the check itself fails, API 23+ assumes denied; older systems assume granted,
            // since permissions there are granted at install.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Requests permissions to be granted to this application.
     *
     * @param activity    Activity 实例
     * @param permissions The requested permissions.
     * @param requestCode Application specific request code to match with a result
     */
    public static void requestPermissions(Activity activity, String[] permissions,
                                          int requestCode) {
        // Below API 23 no request is sent, so no result callback will follow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
