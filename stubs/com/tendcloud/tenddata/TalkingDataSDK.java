// Stand-in for the TalkingData analytics SDK (not served by any registry): it sends nothing and
// keeps what it is given (init values, config, started activity, events, global key-values,
// registrations) where a test can read them.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkingDataSDK {

    /** One tracked event. */
    public static class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params == null ? null : new HashMap<>(params);
        }
    }

    /** One registration: account id, its profile and the invitation code. */
    public static class Registration {
        public final String accountId;
        public final TalkingDataProfile profile;
        public final String invitationCode;

        Registration(String accountId, TalkingDataProfile profile, String invitationCode) {
            this.accountId = accountId;
            this.profile = profile;
            this.invitationCode = invitationCode;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Object> globalKVs = Collections.synchronizedMap(new HashMap<>());
    private static final List<Registration> registrations = Collections.synchronizedList(new ArrayList<>());
    private static TalkingDataSDKConfig config;
    private static String appId;
    private static String channel;
    private static Activity startedActivity;
    private static boolean reportUncaughtExceptions;

    public static void setConfig(TalkingDataSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    /**
     * The context and custom value are ignored and nothing is started; only the app id and channel
     * are kept, where the real SDK starts its collection with this context.
     */
    public static void initSDK(Context context, String appId, String channel, String custom) {
        TalkingDataSDK.appId = appId;
        TalkingDataSDK.channel = channel;
    }

    public static void startA(Activity activity) {
        startedActivity = activity;
    }

    /**
     * Only the flag is kept: no uncaught-exception handler is installed, so crashes are not
     * reported, unlike the real SDK with this enabled.
     */
    public static void setReportUncaughtExceptions(boolean enabled) {
        reportUncaughtExceptions = enabled;
    }

    /** The stand-in writes no log. */
    public static void setVerboseLogDisable() {
    }

    public static void onEvent(Context context, String name, Map<String, Object> params) {
        events.add(new Event(name, params));
    }

    public static void setGlobalKV(String key, Object value) {
        globalKVs.put(key, value);
    }

    public static void removeGlobalKV(String key) {
        globalKVs.remove(key);
    }

    /** The SDK's own device id: made once and kept in its preferences. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tenddata", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** No OAID provider on this host. */
    public static String getOAID(Context context) {
        return null;
    }

    public static void onRegister(String accountId, TalkingDataProfile profile, String invitationCode) {
        registrations.add(new Registration(accountId, profile, invitationCode));
    }

    public static List<Event> getEvents() {
        return events;
    }

    public static Map<String, Object> getGlobalKVs() {
        return globalKVs;
    }

    public static List<Registration> getRegistrations() {
        return registrations;
    }

    public static TalkingDataSDKConfig getConfig() {
        return config;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static Activity getStartedActivity() {
        return startedActivity;
    }

    public static boolean isReportUncaughtExceptions() {
        return reportUncaughtExceptions;
    }
}
