/*
 * Writes Android log lines gated per ad config: each public entry point resolves a config key and
 * passes a message, optional label and numeric level to log. log looks the config up through
 * ConfigFactory, checks its Playback for the enabled flag and tag name, and maps the level to the
 * matching android.util.Log call. Overloads that take an AdConfig do nothing when it is null,
 * while those taking a raw key pass it straight through. An empty or unknown key leaves logging
 * disabled, and level 100 bypasses the enabled check and is written as an error.
 */
package com.bytedance.sdk.component.analytics.report.event;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.Playback;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.common.decrypt_string;

public class Logger2 {
    /**
     * Uses level 100, which log writes through Log.e even when the config's Playback has logging
     * turned off.
     */
    public static void logForced(String customMessage, AdConfig adConfig) {
        if (adConfig != null) {
            log(null, customMessage, adConfig.getKey(), 100);
        }
    }

    /**
     * Returns null for a null or empty key without calling ConfigFactory, so callers treat it the
     * same as a missing config.
     */
    private static AdConfig findConfig(String adConfigKey) {
        if (TextUtils.isEmpty(adConfigKey)) {
            return null;
        }
        return ConfigFactory.getConfig(adConfigKey);
    }

    /**
     * Logging is off unless both a config and its Playback exist; either being null yields false,
     * which makes log drop every level except 100.
     */
    private static boolean isEnabled(String adConfigKey) {
        AdConfig adConfig = findConfig(adConfigKey);
        if (adConfig != null) {
            Playback playback = adConfig.getPlayback();
            if (playback != null) {
                return playback.isLogEnabled();
            }
            return false;
        }
        return false;
    }

    public static void logError(String customMessage, AdConfig adConfig) {
        if (adConfig != null) {
            log(null, customMessage, adConfig.getKey(), 6);
        }
    }

    /**
     * Null here (no config, no Playback, or no tag set) makes log fall back to a fixed default tag
     * name.
     */
    private static String findTagName(String adConfigKey) {
        AdConfig adConfig = findConfig(adConfigKey);
        if (adConfig != null) {
            Playback playback = adConfig.getPlayback();
            if (playback != null) {
                return playback.getLogTag();
            }
            return null;
        }
        return null;
    }

    public static void logError(String customLabel, String customMessage, AdConfig adConfig) {
        if (adConfig != null) {
            log(customLabel, customMessage, adConfig.getKey(), 6);
        }
    }

    public static void logWarning(String customMessage, AdConfig adConfig) {
        if (adConfig != null) {
            log(null, customMessage, adConfig.getKey(), 5);
        }
    }

    public static void logInfo(String customMessage, AdConfig adConfig) {
        if (adConfig != null) {
            log(null, customMessage, adConfig.getKey(), 4);
        }
    }

    public static void logWarning(String customLabel, String customMessage, AdConfig adConfig) {
        if (adConfig != null) {
            log(customLabel, customMessage, adConfig.getKey(), 5);
        }
    }

    public static void logDebug(String customMessage, AdConfig adConfig) {
        if (adConfig != null) {
            log(null, customMessage, adConfig.getKey(), 3);
        }
    }

    public static void logInfo(String customLabel, String customMessage, AdConfig adConfig) {
        if (adConfig != null) {
            log(customLabel, customMessage, adConfig.getKey(), 4);
        }
    }

    public static void logDebug(String customLabel, String customMessage, AdConfig adConfig) {
        if (adConfig != null) {
            log(customLabel, customMessage, adConfig.getKey(), 3);
        }
    }

    /**
     * The key-based overloads do not null-check the key; findConfig turns a null or empty key into
     * a disabled logger.
     */
    public static void logDebug(String customMessage, String adConfigKey) {
        log(null, customMessage, adConfigKey, 3);
    }

    public static void logInfo(String customMessage, String adConfigKey) {
        log(null, customMessage, adConfigKey, 4);
    }

    /**
     * Unlike the two-argument key overload, this passes level 4, so the message goes out through
     * Log.i rather than Log.d.
     */
    public static void logDebug(String customLabel, String customMessage, String adConfigKey) {
        log(customLabel, customMessage, adConfigKey, 4);
    }

    /**
     * Builds the tag from the resolved tag name, then a fixed suffix, then the label when it is
     * non-empty. Levels other than 2 to 6 and 100 fall to default and write nothing. Any Exception
     * raised while resolving the config or writing is caught and printed rather than thrown to the
     * caller.
     */
    private static void log(String customLabel, String customMessage, String adConfigKey, int level) {
        try {
            // Level 100 is written even when logging is disabled for the config.
            if (!isEnabled(adConfigKey) && level != 100) {
                return;
            }
            String tagName = findTagName(adConfigKey);
            if (tagName == null) {
                tagName = decrypt_string.decrypt(new int[]{49812});
            }
            String tag = tagName + decrypt_string.decrypt(new int[]{57375, 115, 112, 120});
            if (!TextUtils.isEmpty(customLabel)) {
                tag = tag + customLabel;
            }
            switch (level) {
                case 2:
                    Log.v(tag, customMessage);
                    break;
                case 3:
                    Log.d(tag, customMessage);
                    break;
                case 4:
                    Log.i(tag, customMessage);
                    break;
                case 5:
                    Log.w(tag, customMessage);
                    break;
                case 6:
                case 100:
                    Log.e(tag, customMessage);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
