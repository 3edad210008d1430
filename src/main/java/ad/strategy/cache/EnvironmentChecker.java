package ad.strategy.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soldevel.ad.AdConfig;
import com.valtevio.netsdk.RhSdkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Checks of the device the ads run on, and the containers ad views are shown in.
 */
public class EnvironmentChecker {

    /**
     * Gravity of an ad container by the config's page size 1 to 7 (a corner, an edge centre or the
     * centre); any other page size centres it.
     */
    private static final int[] GRAVITIES = {Gravity.CENTER, Gravity.TOP | Gravity.LEFT,
            Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};

    /**
     * Seconds a session may stay in the background before the next start counts as a new session
     * (the hot-start items' interval); 0 until a strategy sets it.
     */
    public static int sessionTimeout;

    /**
     * When an activity was last paused (StrategyManager.recordShowTime); 0 before the first pause
     * and once a new session has begun.
     */
    public static long lastShowTime;

    /**
     * The container addFullScreenLayout put on screen last; null once it is closed.
     */
    public static ViewGroup fullScreenLayout;

    public static void setSessionTimeout(int seconds) {
        sessionTimeout = seconds;
    }

    /**
     * Whether the app comes back after more than the session timeout in the background, which
     * starts a new session with a hot-start ad. No timeout is set before a strategy sets one.
     */
    public static boolean isAdEnabled() {
        return sessionTimeout > 0 && lastShowTime > 0 && System.currentTimeMillis() - lastShowTime > sessionTimeout * 1000L;
    }

    /**
     * Ids whose entries are taken out of a loaded strategy. No part of the app names any, so the
     * set is empty.
     */
    public static HashSet<Integer> loadCodeSet() {
        return new HashSet<>();
    }

    public static boolean isEmulatorBrand() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || String.valueOf(Build.BRAND).startsWith("generic") || model.contains("Emulator")
                || model.contains("Android SDK built for") || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }

    /**
     * Why this device is on the black list: an emulator, a rooted system. Empty for a plain device.
     */
    public static Collection<String> getBlackListReasons() {
        List<String> reasons = new ArrayList<>();
        if (isEmulatorBrand()) {
            reasons.add("emulator");
        }
        if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
            reasons.add("root");
        }
        return reasons;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * A black-listed device, or one without a SIM card.
     */
    public static boolean isRestrictedDevice(Context context) {
        return !getBlackListReasons().isEmpty() || !hasSimCard(context);
    }

    /**
     * The ad policy for a black-listed device: it gets no ads and no channel login.
     */
    public static boolean checkAdPolicy() {
        return !getBlackListReasons().isEmpty();
    }

    /**
     * Reports (the ad network report) are sent from devices that are not black-listed.
     */
    public static boolean isReportEnabled() {
        return getBlackListReasons().isEmpty();
    }

    public static String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) RhSdkManager.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static void log(String msg) {
        AdLogger.getInstance().debug(msg);
    }

    /**
     * A black container over the whole window (a splash ad's), kept in fullScreenLayout.
     */
    public static ViewGroup addFullScreenLayout(Activity activity) {
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.BLACK);
        decor(activity).addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullScreenLayout = layout;
        return layout;
    }

    public static ViewGroup addAdLayoutToDecor(Activity activity, AdConfig config) {
        FrameLayout layout = new FrameLayout(activity);
        decor(activity).addView(layout, placed(activity, config));
        return layout;
    }

    /**
     * The ad container placed on a dimmed layer over the whole window; the layer goes with it.
     */
    public static ViewGroup addAdLayoutWithBackground(Activity activity, AdConfig config) {
        FrameLayout background = new FrameLayout(activity);
        background.setBackgroundColor(0x99000000);
        FrameLayout layout = new FrameLayout(activity);
        background.addView(layout, placed(activity, config));
        decor(activity).addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Returns the container at once; it joins the window on the window's next pass.
     */
    public static ViewGroup createAdLayoutAsync(Activity activity, AdConfig config) {
        final FrameLayout layout = new FrameLayout(activity);
        final ViewGroup decor = decor(activity);
        final FrameLayout.LayoutParams params = placed(activity, config);
        decor.post(new Runnable() {
            @Override
            public void run() {
                decor.addView(layout, params);
            }
        });
        return layout;
    }

    /**
     * A transparent container in the activity's content view.
     */
    public static ViewGroup createAdLayoutNoBackground(Activity activity, AdConfig config) {
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.TRANSPARENT);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layout, placed(activity, config));
        return layout;
    }

    private static ViewGroup decor(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Placed by the config's page size (gravity), with the config's interval and max show count as
     * the x and y margins in percent of the screen.
     */
    private static FrameLayout.LayoutParams placed(Activity activity, AdConfig config) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int x = metrics.widthPixels * config.getInterval() / 100;
        int y = metrics.heightPixels * config.getMaxShowCount() / 100;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int page = config.getPageSize();
        params.gravity = GRAVITIES[page >= 1 && page <= 7 ? page : 0];
        params.setMargins(x, y, x, y);
        return params;
    }
}
