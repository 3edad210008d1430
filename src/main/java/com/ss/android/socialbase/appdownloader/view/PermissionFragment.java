/*
 * Opens a system settings screen for this app and, when the user returns, tells PromptHelper
 * whether to dismiss its dialogs as a success or not. openPermissionSettings tries the builders in
 * turn: primary, vendor-specific, app details, then a fixed fallback. It starts each one for
 * result with request code 1000 and moves to the next when a step throws. Every builder except the
 * fallback needs an app context, taken from Downloader2 first and otherwise from the hosting
 * activity, and returns null without one.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.helper.PromptHelper;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.Downloader2;

/**
 * PermissionFragment 用于跳转系统设置页，并在返回后检查结果。
 * 支持多种跳转方式依次尝试。
 */
public class PermissionFragment extends Fragment {

    /**
     * 获取应用上下文，优先使用下载组件持有的上下文。
     *
     * @return 应用上下文
     */
    private Context getAppContext() {
        // Prefers the downloader's stored context, and uses the activity's application context
        // only while an activity is attached and not finishing. It returns null when neither is
        // available, and the context-based builders pass that on as a null intent.
        Context context = Downloader2.getAppContext();
        if (context == null && getActivity() != null && !getActivity().isFinishing()) {
            context = getActivity().getApplicationContext();
        }
        return context;
    }

    /**
     * 构建主要的设置页跳转Intent
     *
     * @return Intent 跳转设置页的Intent
     */
    private Intent buildPrimaryIntent() {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }

        // The action is a fixed string, and the same package name is put under three different
        // extra keys and the uid under two.
        final Intent intent = new Intent(decrypt_string.decrypt(new int[]{17608, 169, 166, 172, 186, 167, 161, 172, 230, 187, 173, 188, 188, 161, 166, 175, 187, 230, 137, 152, 152, 151, 134, 135, 156, 129, 142, 129, 139, 137, 156, 129, 135, 134, 151, 155, 141, 156, 156, 129, 134, 143, 155}));
        String packageName = context.getPackageName();
        intent.putExtra(decrypt_string.decrypt(new int[]{62461, 141, 156, 158, 150, 156, 154, 152}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{30048, 1, 14, 4, 18, 15, 9, 4, 78, 16, 18, 15, 22, 9, 4, 5, 18, 78, 5, 24, 20, 18, 1, 78, 33, 48, 48, 63, 48, 33, 35, 43, 33, 39, 37}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{39781, 4, 21, 21, 58, 21, 4, 6, 14, 4, 2, 0}), packageName);
        // The uid comes from the app's ApplicationInfo, the user id the system assigned to the
        // package.
        int uid = context.getApplicationInfo().uid;
        intent.putExtra(decrypt_string.decrypt(new int[]{55195, 238, 242, 255}), uid);
        intent.putExtra(decrypt_string.decrypt(new int[]{45021, 188, 173, 173, 130, 168, 180, 185}), uid);

        return intent;
    }

    /**
     * 构建兜底跳转Intent
     *
     * @return Intent 兜底跳转Intent
     */
    public static Intent buildFallbackIntent() {
        // Static and free of any context, so it can be built in every case; it carries only a
        // fixed action, with no package name or uid.
        return new Intent(decrypt_string.decrypt(new int[]{23393, 0, 15, 5, 19, 14, 8, 5, 79, 18, 4, 21, 21, 8, 15, 6, 18, 79, 32, 49, 49, 45, 40, 34, 32, 53, 40, 46, 47, 62, 50, 36, 53, 53, 40, 47, 38, 50}));
    }

    /**
     * 构建带应用包名的详情页跳转 Intent
     *
     * @return Intent 跳转详情页的 Intent
     */
    public Intent buildDetailIntent() {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }

        // The URI is a fixed prefix followed by the package name, so the target screen is
        // addressed to this app specifically.
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{33770, 154, 139, 137, 129, 139, 141, 143, 208}) + context.getPackageName());
        return new Intent(decrypt_string.decrypt(new int[]{54529, 96, 111, 101, 115, 110, 104, 101, 47, 114, 100, 117, 117, 104, 111, 102, 114, 47, 64, 81, 81, 77, 72, 66, 64, 85, 72, 78, 79, 94, 69, 68, 85, 64, 72, 77, 82, 94, 82, 68, 85, 85, 72, 79, 70, 82}), uri);
    }

    /**
     * 从系统设置页返回后，根据检测结果通知 PromptHelper。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked. Any return from a settings screen is judged
        // by PromptHelper's current state, whatever result the screen reported.
        super.onActivityResult(requestCode, resultCode, data);
        if (PromptHelper.isNotificationEnabled()) {
            // Both branches dismiss the dialogs; only the flag differs, true when the check passes
            // and false otherwise.
            PromptHelper.dismissDialogs(true);
        } else {
            PromptHelper.dismissDialogs(false);
        }
    }

    /**
     * 依次尝试主要设置页、厂商专属页、详情页和兜底页跳转。
     */
    public void openPermissionSettings() {
        // 方案1: 主要设置页
        try {
            // Each step returns as soon as a start call does not throw. Catching Throwable lets
            // any failure, such as ActivityNotFoundException when no activity handles the intent,
            // fall through to the next step.
            Intent intent = buildPrimaryIntent();
            startActivityForResult(intent, 1000);
            return;
        } catch (Throwable e) {
            // ignore: try vendor fallback
        }

        // 方案1.5: 厂商专属跳转
        try {
            // buildVendorIntent itself returns the app-details intent when no manufacturer
            // matches, so this step can start the same screen that the next step would.
            Intent vendor = buildVendorIntent();
            startActivityForResult(vendor, 1000);
            return;
        } catch (Throwable e) {
            // ignore: try settings detail fallback
        }

        // 方案2: 详情页
        try {
            Intent detail = buildDetailIntent();
            startActivityForResult(detail, 1000);
            return;
        } catch (Throwable e) {
            // ignore: try app detail fallback
        }

        // 方案3: 兜底，失败时异常向上抛出
        Intent fallback = buildFallbackIntent();
        startActivityForResult(fallback, 1000);
    }

    /**
     * 按设备厂商构建专属跳转，无匹配时返回详情页跳转。
     *
     * @return 跳转 Intent，无法获取上下文时返回 null
     */
    public Intent buildVendorIntent() {
        // Read once and compared against N_MR1 (API 25) to choose between component variants in
        // the branches below.
        int build = Build.VERSION.SDK_INT;
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        final String packageName = context.getPackageName();
        String manufacturer = android.os.Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            // Lower-cased and matched by substring, in the order PRIMARY_VENDOR and then two fixed
            // strings; the first branch that matches returns.
            String m = manufacturer.toLowerCase();
            if (m.contains(DownloadConstants.PRIMARY_VENDOR)) {
                Intent i = new Intent();
                // 附加包名，并使用显式组件跳转
                i.putExtra(decrypt_string.decrypt(new int[]{3397, 53, 36, 38, 46, 36, 34, 32, 11, 36, 40, 32}), packageName);
                // An explicit component targets one activity directly. If that activity is absent
                // on the device, the start call throws and openPermissionSettings moves on to the
                // details step.
                i.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{17485, 46, 34, 32, 99, 46, 34, 33, 34, 63, 99, 62, 44, 43, 40, 46, 40, 35, 57, 40, 63}), decrypt_string.decrypt(new int[]{486, 133, 137, 139, 200, 133, 137, 138, 137, 148, 200, 149, 135, 128, 131, 133, 131, 136, 146, 131, 148, 200, 150, 131, 148, 139, 143, 149, 149, 143, 137, 136, 200, 182, 131, 148, 139, 143, 149, 149, 143, 137, 136, 171, 135, 136, 135, 129, 131, 148, 167, 133, 146, 143, 144, 143, 146, 159})));
                return i;
            }
            if (m.contains(decrypt_string.decrypt(new int[]{7798, 0, 31, 0, 25}))) {
                Intent i = new Intent();
                i.putExtra(decrypt_string.decrypt(new int[]{21132, 252, 237, 239, 231, 237, 235, 233, 226, 237, 225, 233}), packageName);
                // Android 版本区分
                if (build >= Build.VERSION_CODES.N_MR1) { // Android 7.1+
                    i.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{47951, 44, 32, 34, 97, 57, 38, 57, 32, 97, 63, 42, 61, 34, 38, 60, 60, 38, 32, 33, 34, 46, 33, 46, 40, 42, 61}), decrypt_string.decrypt(new int[]{1364, 55, 59, 57, 122, 34, 61, 34, 59, 122, 36, 49, 38, 57, 61, 39, 39, 61, 59, 58, 57, 53, 58, 53, 51, 49, 38, 122, 53, 55, 32, 61, 34, 61, 32, 45, 122, 7, 59, 50, 32, 4, 49, 38, 57, 61, 39, 39, 61, 59, 58, 16, 49, 32, 53, 61, 56, 21, 55, 32, 61, 34, 61, 32, 45})));
                } else { // Android 7.1 以下
                    i.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{60198, 69, 73, 75, 8, 79, 87, 73, 73, 8, 85, 67, 69, 83, 84, 67}), decrypt_string.decrypt(new int[]{44764, 191, 179, 177, 242, 181, 173, 179, 179, 242, 175, 185, 191, 169, 174, 185, 242, 175, 189, 186, 185, 187, 169, 189, 174, 184, 242, 143, 179, 186, 168, 140, 185, 174, 177, 181, 175, 175, 181, 179, 178, 152, 185, 168, 189, 181, 176, 157, 191, 168, 181, 170, 181, 168, 165})));
                }
                return i;
            }
            // Applies only below API 25. On API 25 or later a manufacturer match here falls
            // through to the details intent at the end.
            if (m.contains(decrypt_string.decrypt(new int[]{51478, 123, 115, 127, 108, 99})) && build < Build.VERSION_CODES.N_MR1) { // Android 7.1 以下
                // Unlike the other vendor branches, this one sets an action as well as an explicit
                // component.
                Intent i = new Intent(decrypt_string.decrypt(new int[]{59883, 136, 132, 134, 197, 134, 142, 130, 145, 158, 197, 152, 138, 141, 142, 197, 152, 142, 136, 158, 153, 130, 159, 146, 197, 184, 163, 164, 188, 180, 170, 187, 187, 184, 174, 168}));
                i.putExtra(decrypt_string.decrypt(new int[]{3397, 53, 36, 38, 46, 36, 34, 32, 11, 36, 40, 32}), packageName);
                i.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{15448, 59, 55, 53, 118, 53, 61, 49, 34, 45, 118, 43, 57, 62, 61}), decrypt_string.decrypt(new int[]{11634, 17, 29, 31, 92, 31, 23, 27, 8, 7, 92, 1, 19, 20, 23, 92, 1, 23, 17, 7, 0, 27, 6, 11, 92, 51, 2, 2, 33, 23, 17, 51, 17, 6, 27, 4, 27, 6, 11})));
                return i;
            }
        }
        // 其它情况返回带包名的详情页跳转
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{63834, 42, 59, 57, 49, 59, 61, 63, 96}) + context.getPackageName());
        return new Intent(decrypt_string.decrypt(new int[]{6097, 176, 191, 181, 163, 190, 184, 181, 255, 162, 180, 165, 165, 184, 191, 182, 162, 255, 144, 129, 129, 157, 152, 146, 144, 133, 152, 158, 159, 142, 149, 148, 133, 144, 152, 157, 130, 142, 130, 148, 133, 133, 152, 159, 150, 130}), uri);
    }
}
