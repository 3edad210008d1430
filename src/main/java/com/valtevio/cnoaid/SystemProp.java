package com.valtevio.cnoaid;

/**
 * Reads a system property through the platform's hidden SystemProperties class.
 */
public final class SystemProp {

    public static String getProperty(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            OaidLog.log(e);
            return defaultValue;
        }
    }
}
