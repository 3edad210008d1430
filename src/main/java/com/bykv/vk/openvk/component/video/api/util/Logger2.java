/*
 * Wraps android.util.Log with a global switch and a level threshold. Every logging method returns
 * at once until enable() is called, and enable() also lowers the threshold to 3. After that, each
 * call logs only when the stored level is at or below the method's fixed priority: 3 for debug, 4
 * for info, 5 for warn and 6 for error, matching Log's priority numbers. tagOf picks the tag for
 * each call, and joinArgs builds the message for the varargs variants. All state lives in plain
 * static fields with no locking.
 */
package com.bykv.vk.openvk.component.video.api.util;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

/**
 * 日志类
 */
public class Logger2 {

    /**
     * 日志前缀标记
     */
    private static String tag = "";
    /**
     * Threshold compared against each method's priority. The default 4 drops debug output until
     * enable() resets it to 3.
     */
    private static int level = 4;
    /**
     * Checked first in every logging method. Nothing in this class sets it back to false.
     */
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enable() {
        enabled = true;
        Logger2.setLevel(3);
    }

    /**
     * When the prefix field is empty, the caller's tag is used unchanged. Otherwise the result
     * comes from joinArgs called with no arguments, which returns a decoded constant.
     */
    private static String tagOf(String tag) {
        if (TextUtils.isEmpty(Logger2.tag)) {
            return tag;
        }
        return joinArgs();
    }

    /**
     * Any int is accepted. A value above 6 silences every method, even after enable().
     */
    public static void setLevel(int level) {
        Logger2.level = level;
    }

    /**
     * 信息
     */
    public static void infoDefault(String logStr) {
        if (!enabled) {
            return;
        }
        // Logs under a decoded default tag; debugDefault and errorDefault work the same way.
        info(decrypt_string.decrypt(new int[]{}), logStr);
    }

    /**
     * 调试输出
     */
    public static void debugDefault(String logStr) {
        if (!enabled) {
            return;
        }
        debug(decrypt_string.decrypt(new int[]{}), logStr);
    }

    /**
     * 错误输出
     */
    public static void errorDefault(String logStr) {
        if (!enabled) {
            return;
        }
        error(decrypt_string.decrypt(new int[]{}), logStr);
    }

    /**
     * 拼装字符串
     */
    private static String joinArgs(Object... args) {
        // A null or empty array maps to a decoded constant. Otherwise each argument, or a decoded
        // placeholder when the argument is null, is appended followed by a decoded separator, so
        // the separator also follows the last item.
        if (args != null && args.length != 0) {
            StringBuilder result = new StringBuilder();
            for (Object arg : args) {
                if (arg != null) {
                    result.append(arg.toString());
                } else {
                    result.append(decrypt_string.decrypt(new int[]{}));
                }
                result.append(decrypt_string.decrypt(new int[]{}));
            }
            return result.toString();
        } else {
            return decrypt_string.decrypt(new int[]{});
        }
    }

    /**
     * 调试输出
     */
    public static void debug(String tag, String logStr) {
        if (!enabled) {
            return;
        }
        // A null message is dropped rather than passed to Log.
        if (logStr == null) {
            return;
        }
        if (level <= 3) {
            Log.d(tagOf(tag), logStr);
        }
    }

    /**
     * 信息
     */
    public static void info(String tag, String logStr) {
        if (!enabled) {
            return;
        }
        if (logStr == null) {
            return;
        }
        if (level <= 4) {
            Log.i(tagOf(tag), logStr);
        }
    }

    public static void warn(String tag, String logStr) {
        if (!enabled) {
            return;
        }
        if (logStr == null) {
            return;
        }
        if (level <= 5) {
            Log.w(tagOf(tag), logStr);
        }
    }

    public static void error(String tag, String logStr) {
        if (!enabled) {
            return;
        }
        if (logStr == null) {
            return;
        }
        if (level <= 6) {
            Log.e(tagOf(tag), logStr);
        }
    }

    /**
     * 错误
     */
    public static void error(String tag, String logStr, Throwable throwable) {
        if (!enabled) {
            return;
        }
        // The call is skipped only when both the message and the throwable are null; either one
        // alone is enough to log.
        if (logStr == null && throwable == null) {
            return;
        }
        if (level <= 6) {
            Log.e(tagOf(tag), logStr, throwable);
        }
    }

    public static void infoWithThrowable(String tag, String logStr, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (logStr == null && throwable == null) {
            return;
        }
        if (level <= 4) {
            Log.i(tagOf(tag), logStr, throwable);
        }
    }

    /**
     * 调试输出
     */
    public static void debugWithThrowable(String tag, String logStr, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (logStr == null && throwable == null) {
            return;
        }
        if (level <= 3) {
            Log.d(tagOf(tag), logStr, throwable);
        }
    }

    public static void infoArgs(String tag, Object... args) {
        if (!enabled) {
            return;
        }
        if (args == null) {
            return;
        }
        // Gated by the info threshold but written at verbose priority through Log.v.
        if (level <= 4) {
            Log.v(tagOf(tag), joinArgs(args));
        }
    }

    public static void debugArgs(String tag, Object... args) {
        if (!enabled) {
            return;
        }
        if (args == null) {
            return;
        }
        // Same as infoArgs, but gated by the debug threshold.
        if (level <= 3) {
            Log.v(tagOf(tag), joinArgs(args));
        }
    }
}
