package com.xiaomi.onetrack.util;

/**
 * The addresses of the tracker's servers: key exchange (base) and event upload. Their text is not
 * in the first commit (README "Hidden strings"), so there is none to give.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return null;
    }

    public String getUploadUrl() {
        return null;
    }
}
