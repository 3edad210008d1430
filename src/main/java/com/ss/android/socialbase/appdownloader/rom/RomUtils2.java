package com.ss.android.socialbase.appdownloader.rom;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.io.File;

/**
 * The device facts the ad layer reports beside its downloads: the ROM's name, version and
 * properties (as RomUtils reads them), and a few states of the device.
 */
public class RomUtils2 {

    public static String getPropertyA() {
        return RomUtils.getDisplayVersion();
    }

    public static String getPropertyB() {
        return RomUtils.getRomName();
    }

    public static String getPropertyC() {
        return RomUtils.getRomProperty();
    }

    public static String getPropertyD() {
        return RomUtils.getManufacturer();
    }

    /**
     * Whether the context runs in night mode.
     */
    public static boolean isContextModeEnabled(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Whether the system is a test-keys (developer) build.
     */
    public static boolean isSystemModeEnabled() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /**
     * Whether the device is locked with a secure lock screen.
     */
    public static boolean isSecureEnabled(Context context) {
        KeyguardManager keyguard = context == null ? null : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardSecure();
    }

    /**
     * Whether a su binary is on the device.
     */
    public static boolean isPrivileged() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
