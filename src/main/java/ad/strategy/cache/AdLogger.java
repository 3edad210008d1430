package ad.strategy.cache;

import android.util.Log;

/**
 * The ad layer's log. Nothing is written until enabled is set (initAds sets it when the channel
 * config turns logging on).
 */
public class AdLogger {
    private static final String TAG = "AdLogger";
    private static final AdLogger instance = new AdLogger();

    public static boolean enabled;

    private AdLogger() {
    }

    public static AdLogger getInstance() {
        return instance;
    }

    public void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public void warn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }

    public void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }
}
