/*
 * Decides whether the app holds a permission. On API 19 and later it asks AppOpsManager about an
 * op name derived from the permission; on older releases it asks PackageManager. isGranted is the
 * only public entry. checkAppOps matches three particular permission strings to fixed op names and
 * converts any other permission by swapping a prefix and lowercasing it. Only MODE_ALLOWED counts
 * as granted, and any exception during the check is logged and reported as granted.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

/**
 * 检测权限是否授予
 */
public final class PermissionChecker {

    /**
     * Tag passed to Logger2 for every log line in this class.
     */
    private static final String logTag = "e";

    /**
     * utility class, don't instantiate.
     */
    private PermissionChecker() {
    }

    /**
     * 通过PackageManager检查权限是否授予
     */
    private static boolean checkPermissionLegacy(Context context, String permission) {
        // Checks the app's own package; any result other than PERMISSION_GRANTED yields false.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查指定权限是否授权
     */
    public static boolean isGranted(Context context, String permission) {
        // AppOpsManager only exists from API 19, so older releases fall back to the package
        // manager check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOps(context, permission);
        } else {
            return checkPermissionLegacy(context, permission);
        }
    }

    /**
     * 通过AppOpsManager检查权限，出现异常时视为已授权
     */
    private static boolean checkAppOps(Context context, String permission) {
        // Starts true, so an exception or a skipped op check leaves the permission reported as
        // granted.
        boolean sucess = true;
        Logger2.log(logTag, decrypt_string.decrypt(new int[]{43249, 146, 153, 148, 146, 154, 161, 148, 131, 156, 152, 130, 130, 152, 159, 186, 184, 165, 186, 176, 165, 191, 148, 134, 88061, 129, 148, 131, 156, 152, 130, 130, 152, 158, 159, 88043}) + permission);
        try {
            String method;
            // The comparisons use exact string equality and the first match wins; no match falls
            // through to the generic conversion.
            if (permission.equals(decrypt_string.decrypt(new int[]{1086, 95, 80, 90, 76, 81, 87, 90, 16, 78, 91, 76, 83, 87, 77, 77, 87, 81, 80, 16, 127, 125, 125, 123, 109, 109, 97, 125, 113, 127, 108, 109, 123, 97, 114, 113, 125, 127, 106, 119, 113, 112}))) {
                method = decrypt_string.decrypt(new int[]{38031, 238, 225, 235, 253, 224, 230, 235, 181, 236, 224, 238, 253, 252, 234, 208, 227, 224, 236, 238, 251, 230, 224, 225});
            } else if (permission.equals(decrypt_string.decrypt(new int[]{14562, 131, 140, 134, 144, 141, 139, 134, 204, 146, 135, 144, 143, 139, 145, 145, 139, 141, 140, 204, 163, 161, 161, 167, 177, 177, 189, 164, 171, 172, 167, 189, 174, 173, 161, 163, 182, 171, 173, 172}))) {
                method = decrypt_string.decrypt(new int[]{15494, 231, 232, 226, 244, 233, 239, 226, 188, 224, 239, 232, 227, 217, 234, 233, 229, 231, 242, 239, 233, 232});
            } else if (permission.equals(decrypt_string.decrypt(new int[]{17335, 214, 217, 211, 197, 216, 222, 211, 153, 199, 210, 197, 218, 222, 196, 196, 222, 216, 217, 153, 229, 242, 246, 243, 232, 231, 255, 248, 249, 242, 232, 228, 227, 246, 227, 242}))) {
                method = decrypt_string.decrypt(new int[]{36183, 54, 57, 51, 37, 56, 62, 51, 109, 37, 50, 54, 51, 8, 39, 63, 56, 57, 50, 8, 36, 35, 54, 35, 50});
            } else {
                // replaceFirst treats its first argument as a regular expression and replaces only
                // the first occurrence. The whole result is then lowercased.
                method = permission.replaceFirst(decrypt_string.decrypt(new int[]{20747, 106, 101, 111, 121, 100, 98, 111, 37, 123, 110, 121, 102, 98, 120, 120, 98, 100, 101, 37}), decrypt_string.decrypt(new int[]{44518, 135, 136, 130, 148, 137, 143, 130, 220})).toLowerCase();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // If the service lookup returned null, the next call would throw, and the catch
                // would keep the result as granted.
                final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(decrypt_string.decrypt(new int[]{56352, 65, 80, 80, 79, 80, 83}));
                // checkOp throws for an op name the platform does not know or for a uid and
                // package that do not match. Either case lands in the catch and counts as granted.
                final int mode = appOpsManager.checkOp(method, Binder.getCallingUid(), context.getPackageName());
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{31259, 120, 115, 126, 120, 112, 75, 126, 105, 118, 114, 104, 104, 114, 117, 80, 82, 79, 80, 90, 79, 85, 126, 108, 99607, 119, 116, 120, 122, 111, 114, 116, 117, 84, 107, 55, 107, 126, 105, 118, 114, 104, 104, 114, 116, 117, 99585}) + mode + decrypt_string.decrypt(new int[]{20920, 148}) + method);
                // MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all count as not granted.
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    sucess = false;
                    Logger2.log(logTag, decrypt_string.decrypt(new int[]{25241, 250, 241, 252, 250, 242, 201, 252, 235, 244, 240, 234, 234, 240, 247, 210, 208, 205, 210, 216, 205, 215, 252, 238, 105877, 255, 248, 245, 234, 252, 181, 233, 252, 235, 244, 240, 234, 234, 240, 246, 247, 105859}) + method);
                }
            }
        } catch (Exception e) {
            // The error is only logged, and the result stays true.
            Logger2.log(logTag, decrypt_string.decrypt(new int[]{18507, 77576, 122395, 73867, 77742, 72113, 122194, 77245, 120467, 115695, 116639, 73365, 77634, 77576, 122395, 112455, 71497, 71283, 67240, 77898, 112465}) + e);
        }
        return sucess;
    }
}
