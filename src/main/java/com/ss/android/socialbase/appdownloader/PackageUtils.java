/*
 * Looks up installed packages through the download library's application context and reports
 * either a version code or a summary object. getVersionCode and getAppInfo each query
 * PackageManager with no flags, and getAppInfo passes the result to buildAppInfo. buildAppInfo
 * copies the label, icon, source path, version data and system flag into an AppInfo. A lookup that
 * fails with NameNotFoundException prints the stack trace and returns -1 or null instead of
 * throwing.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader2;

public final class PackageUtils {

    /**
     * Null, empty and whitespace-only text count as blank; for example "  " returns true, while "
     * a" returns false as soon as the loop reaches the non-whitespace character.
     */
    private static boolean isBlank(String value) {
        if (value == null) {
            return true;
        }
        int length = value.length();
        for (int i = 0; i < length; ++i) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int getVersionCode(String packageName) {
        // A blank name returns -1 without touching PackageManager, the same value as for an
        // uninstalled package.
        if (isBlank(packageName)) return -1;
        try {
            PackageManager pm = Downloader2.getAppContext().getPackageManager();
            android.content.pm.PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // A null PackageInfo also yields -1, so callers see one value for every failure.
            return packageInfo != null ? packageInfo.versionCode : -1;
        } catch (PackageManager.NameNotFoundException nfe) {
            nfe.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns null when the package manager is missing, when the package is not installed, or when
     * buildAppInfo receives no PackageInfo.
     */
    public static AppInfo getAppInfo(String packageName) {
        try {
            PackageManager pm = Downloader2.getAppContext().getPackageManager();
            if (pm == null) {
                return null;
            }
            // Flags 0 asks only for the basic PackageInfo, which holds every field buildAppInfo
            // reads.
            android.content.pm.PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return buildAppInfo(pm, packageInfo);
        } catch (PackageManager.NameNotFoundException nfe) {
            nfe.printStackTrace();
            return null;
        }

    }

    private static AppInfo buildAppInfo(PackageManager pm, PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        String packageName = packageInfo.packageName;
        // loadLabel is called twice, once to test for null and once to convert the label to a
        // String; when applicationInfo or its label is null, an encoded fallback string is used
        // instead.
        String label = applicationInfo != null && applicationInfo.loadLabel(pm) != null ? applicationInfo.loadLabel(pm).toString() : decrypt_string.decrypt(new int[]{49238});
        Drawable icon = null;
        // Icon loading failures are swallowed, so an unreadable icon still yields an AppInfo whose
        // icon is null.
        try {
            icon = applicationInfo.loadIcon(pm);
        } catch (Exception e) {
            // icon stays null
        }
        String sourceDir = applicationInfo.sourceDir;
        String versionName = packageInfo.versionName;
        int versionCode = packageInfo.versionCode;
        // A package counts as a system app when the FLAG_SYSTEM bit is set in the application
        // flags.
        boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return new AppInfo(packageName, label, icon, sourceDir, versionName, versionCode, isSystemApp);
    }

    /**
     * Mutable holder for one package's details; the constructor fills every field through its
     * setter, and any field can be replaced later.
     */
    public static class AppInfo {
        private String packageName;

        private Drawable icon;

        private String label;

        private boolean systemApp;

        private String sourceDir;

        private String versionName;

        private int versionCode;

        /**
         * Argument order differs from field order: label comes before icon, and the system flag
         * comes last.
         */
        public AppInfo(String packageName, String label, Drawable icon, String sourceDir, String versionName, int versionCode, boolean isSystemApp) {
            setLabel(label);
            setIcon(icon);
            setPackageName(packageName);
            setSourceDir(sourceDir);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setSystemApp(isSystemApp);
        }

        public String getVersionName() {
            return versionName;
        }

        public String getSourceDir() {
            return sourceDir;
        }

        public String getPackageName() {
            return packageName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public int getVersionCode() {
            return versionCode;
        }

        @Override
        public String toString() {
            // Builds a debug string by joining encoded separator text with each getter's value in
            // turn; a null icon or label prints as "null" through string concatenation.
            return decrypt_string.decrypt(new int[]{16300, 215, 166, 140, 140, 220, 199, 203, 140, 194, 205, 193, 201, 150, 140}) + getPackageName() + decrypt_string.decrypt(new int[]{1098, 64, 106, 106, 43, 58, 58, 106, 35, 41, 37, 36, 112, 106}) + getIcon() + decrypt_string.decrypt(new int[]{34197, 159, 181, 181, 244, 229, 229, 181, 251, 244, 248, 240, 175, 181}) + getLabel() + decrypt_string.decrypt(new int[]{25987, 137, 163, 163, 226, 243, 243, 163, 243, 226, 247, 235, 185, 163}) + getSourceDir() + decrypt_string.decrypt(new int[]{24055, 253, 215, 215, 150, 135, 135, 215, 129, 215, 153, 150, 154, 146, 205, 215}) + getVersionName() + decrypt_string.decrypt(new int[]{34046, 244, 222, 222, 159, 142, 142, 222, 136, 222, 157, 145, 154, 155, 196, 222}) + getVersionCode() + decrypt_string.decrypt(new int[]{60260, 110, 68, 68, 13, 23, 68, 23, 29, 23, 16, 1, 9, 94, 68}) + isSystemApp() + decrypt_string.decrypt(new int[]{46253, 208});
        }

        public String getLabel() {
            return label;
        }

        public boolean isSystemApp() {
            return systemApp;
        }

        public void setSourceDir(String sourceDir) {
            this.sourceDir = sourceDir;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSystemApp(boolean systemApp) {
            this.systemApp = systemApp;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
    }

}
