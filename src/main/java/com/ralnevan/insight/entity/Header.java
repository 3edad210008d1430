package com.ralnevan.insight.entity;

import android.content.Context;
import android.os.Build;

import com.common.decrypt_string;
import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.crash2.DeviceIdProvider;
import com.ralnevan.insight.runtime.ConfigStore;
import com.ralnevan.insight.util.NetworkUtils;
import com.ralnevan.insight.util.ProcessInfo;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A report's header: the app and device (static), the network and foreground state (dynamic),
 * the times, and the host's common fields. It is the JSON object itself.
 */
public class Header extends JSONObject {
    /**
     * The section that holds the app's values (CrashFiles reads a stored header's app values there).
     */
    static final String APP = decrypt_string.decrypt(new int[]{50045, 21, 24, 28, 25, 24, 15});
    private final Context context;
    private final long time;

    Header(JSONObject json) {
        this(AppConfig.getContext(), json.optLong("crash_time", System.currentTimeMillis()));
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            set(key, json.opt(key));
        }
    }

    private Header(Context context, long time) {
        this.context = context;
        this.time = time;
    }

    public static Header create(Context context) {
        return new Header(context, System.currentTimeMillis());
    }

    public static Header create(Context context, long time) {
        return new Header(context, time);
    }

    /**
     * A header made from app info read back from a stored report, with its time.
     */
    public static Header create(JSONObject appInfo, long time) {
        Header header = new Header(AppConfig.getContext(), time);
        header.set(APP, appInfo);
        return header;
    }

    private void set(String key, Object value) {
        try {
            put(key, value);
        } catch (Throwable ignored) {
        }
    }

    public void fillStatic() {
        set(APP, AppConfig.getAppInfo());
        set("os", getPlatform());
        set("os_version", Build.VERSION.RELEASE);
        set("sdk_int", Build.VERSION.SDK_INT);
        set("model", Build.MODEL);
        set("brand", Build.BRAND);
        set("manufacturer", Build.MANUFACTURER);
        set("process", ProcessInfo.getProcessName(context));
        set("session_id", AppConfig.getSessionId());
        set("device_id", DeviceIdProvider.getDeviceId(context));
    }

    public void fillDynamic() {
        set("network", NetworkUtils.getNetworkName(context));
        set("foreground", ProcessInfo.isAppForeground(context));
    }

    public void fillTiming() {
        set("crash_time", time);
        set("since_init", time - AppConfig.getInitTime());
    }

    /**
     * Adds the host's common fields.
     */
    public static void prepareHeader(Header header) {
        JSONObject common = new JSONObject();
        for (Map.Entry<String, Object> entry : AppConfig.getCommonInfo().entrySet()) {
            try {
                common.put(entry.getKey(), entry.getValue());
            } catch (Throwable ignored) {
            }
        }
        header.set("common", common);
    }

    public static void finishHeader(Header header) {
        header.set("report_time", System.currentTimeMillis());
    }

    /**
     * True when the header lacks the app id or the device id.
     */
    public static boolean isMissingFields(JSONObject header) {
        JSONObject app = header == null ? null : header.optJSONObject(APP);
        return app == null || app.optString("aid").isEmpty() || header.optString("device_id").isEmpty();
    }

    /**
     * Whether this install has made its own device id.
     */
    public static boolean getPrimaryState() {
        return ConfigStore.getInstance().getDeviceId(null) != null;
    }

    /**
     * Whether the host's server has given this install a device id.
     */
    public static boolean getSecondaryState() {
        return ConfigStore.getInstance().hasDeviceId();
    }

    /**
     * The system the report comes from, as the header's "os" field names it.
     */
    public static String getPlatform() {
        return "Android";
    }

    /**
     * The device's preferred ABI.
     */
    public static String getAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public JSONObject getJson() {
        return this;
    }

    public JSONObject toJson() {
        return this;
    }

    public Header build() {
        return this;
    }
}
