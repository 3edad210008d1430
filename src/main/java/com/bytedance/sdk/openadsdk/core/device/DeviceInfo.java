/*
 * Collects device and network traits (volume, IP addresses, connection type, screen state,
 * brightness, signal strength, device type, sensors, emulator flags) and hands them to callers as
 * plain values or JSON. Most getters follow one pattern: return a static volatile cache while it
 * is fresh, otherwise query the platform, store the value with a timestamp and sometimes persist
 * it through AdSettingsManager. Two broadcast receivers and a network listener push changes into
 * the same statics. The listener raises refresh flags that the IP and connection-type getters
 * consume, so those reads pick up a network switch. init warms the caches, and the register
 * methods must run before the receiver-fed fields move.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.app.ActivityManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.system.OsConstants;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.ss.android.downloadlib.action.IntentResolver;
import com.bytedance.sdk.component.panglearmor.cache.StatsCache;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkStateWatcher;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.battery.monitor.BatteryMonitor;
import com.bytedance.sdk.openadsdk.config.model.signal.SignalConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.click.handler2.AppOpener;
import com.bytedance.sdk.openadsdk.core.net.NetworkSpeedMonitor;
import com.bytedance.sdk.openadsdk.monitor.ReportHelper;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Raised by NetworkChangeListener on a network type change and consumed with getAndSet(false)
     * by resolveCachedIps and fetchIpAddresses, so one change forces at most one live IP lookup.
     */
    private static AtomicBoolean ipRefreshNeeded = new AtomicBoolean(false);
    /**
     * Raised with ipRefreshNeeded; only getConnectionType consumes it, so getCachedConnectionType
     * keeps its 60 s timer regardless.
     */
    private static AtomicBoolean signalRefreshNeeded = new AtomicBoolean(false);
    /**
     * Starts at -1 until init stores the current type; NetworkChangeListener compares against it
     * to drop callbacks that report an unchanged type.
     */
    private static AtomicInteger networkType = new AtomicInteger(-1);
    private static volatile BatteryReceiver networkReceiver;
    private static volatile ScreenReceiver screenReceiver;
    private static volatile boolean screenReceiverRegistered;
    private static volatile boolean receiverRegistered;
    /**
     * Starts true so isScreenOn answers without a system call until the screen receiver or a poll
     * reports the screen off.
     */
    private static volatile boolean screenOn = true;
    /**
     * Elapsed-realtime stamp of the last PowerManager poll in isScreenOn; it limits polling to
     * once per 10 s while the screen is off.
     */
    private static long powerCheckTime = 0;
    /**
     * Uses SystemClock.elapsedRealtime, unlike the other timestamps here, so the 60 s window in
     * getCachedConnectionType is unaffected by wall-clock changes.
     */
    private static volatile long signalTime = 0;
    private static volatile String ipv4Address;
    private static volatile String ipv6Address;
    /**
     * Wall-clock time the IP pair was last cached; hasCachedIp treats it as stale after 30
     * minutes. At 0 it is always stale.
     */
    private static volatile long ipTime;
    private static volatile int connectionType = -1;
    /**
     * -1 means not yet computed; getDeviceType fills it with 1, 2 or 3 and then returns it for the
     * process lifetime.
     */
    private static volatile int deviceType = -1;
    private static volatile long userAgentTime;
    private static volatile String userAgent;
    private static volatile String wifiSignal = null;
    private static volatile String cellSignal = null;
    private static volatile long wifiSignalTime;
    private static volatile long cellSignalTime;
    /**
     * -2 marks "never read" and is distinct from -1, which getBrightness stores when the setting
     * could not be read.
     */
    private static volatile float brightness = -2f;
    private static volatile long brightnessTime;
    /**
     * -1 until first read; otherwise 1 or 0 from AccessibilityManager.isEnabled.
     */
    private static volatile int accessibilityEnabled = -1;
    private static volatile long accessibilityTime;
    /**
     * -1 means no in-memory id; getSessionId then falls back to the persisted value.
     */
    private static volatile long sessionId = -1;
    /**
     * Set when the class loads and reset by ScreenReceiver on its third action; getStartTime
     * exposes it.
     */
    private static volatile long startTime = System.currentTimeMillis();
    /**
     * Stays -1 until read; getVolume fills it once and BatteryReceiver re-reads it in the
     * background on the watched audio action.
     */
    private static volatile int streamVolume = -1;

    public static int getVolume() {
        // Any non-negative value is returned as is, with no expiry; only BatteryReceiver updates
        // it afterwards.
        if (streamVolume >= 0) {
            return streamVolume;
        }
        try {
            Context context = SdkContext.getContext();
            AudioManager audio = (AudioManager)context.getSystemService(decrypt_string.decrypt(new int[]{42301, 92, 72, 89, 84, 82}));
            if (audio == null) {
                // A missing AudioManager or any exception returns 0 without caching, so the next
                // call tries again.
                return 0;
            }
            streamVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            return 0;
        }
        return streamVolume;
    }

    public static String[] getIpAddresses() {
        // Fresh in-memory pair first; otherwise resolveCachedIps reads persisted values or does a
        // live lookup.
        if (hasCachedIp()) {
            return new String[]{ipv4Address, ipv6Address};
        }
        return resolveCachedIps();
    }

    public static int getConnectionType() {
        // Short-circuit order matters: while connectionType is -1 the getAndSet is skipped, so a
        // pending refresh flag stays set for the next call.
        if (connectionType == -1 || signalRefreshNeeded.getAndSet(false)) {
            connectionType = NetworkUtils.getConnectionType(SdkContext.getContext());
        }
        return connectionType;
    }

    public static void reportDeviceInfo() {
        Context context = SdkContext.getContext();
        // Without a context nothing is computed or written.
        if (context != null) {
            // Each value below is written to AdSettingsManager under its own key and mirrored into
            // a static field of AppUtils, so later readers can use either copy.
            int primaryValue = AppUtils.getCpuCoreCount();
            AdSettingsManager.getInstance().writeInt(decrypt_string.decrypt(new int[]{58768, 243, 224, 229, 207, 243, 254, 228}), primaryValue);
            AppUtils.sCachedIntTwo = primaryValue;

            // The core count is passed to findMaxLogValue and findMinLogValue; the results are
            // stored as separate values.
            int secondaryValue = AppUtils.findMaxLogValue(AppUtils.getCpuCoreCount());
            AdSettingsManager.getInstance().writeInt(decrypt_string.decrypt(new int[]{305, 82, 65, 68, 110, 92, 80, 73, 110, 87, 67, 84, 64}), secondaryValue);
            AppUtils.sCachedIntThree = secondaryValue;
            int tertiaryValue = AppUtils.findMinLogValue(AppUtils.getCpuCoreCount());
            AdSettingsManager.getInstance().writeInt(decrypt_string.decrypt(new int[]{6658, 97, 114, 119, 93, 111, 107, 108, 93, 100, 112, 103, 115}), tertiaryValue);
            AppUtils.sCachedInt = tertiaryValue;
            String stringValue = AppUtils.readMatchingLine(context, decrypt_string.decrypt(new int[]{25587, 190, 150, 158, 167, 156, 135, 146, 159}));
            // A null line result leaves both the stored value and the AppUtils field untouched.
            if (stringValue != null) {
                AdSettingsManager.getInstance().writeString(decrypt_string.decrypt(new int[]{22117, 17, 10, 17, 4, 9, 58, 8, 0, 8, 10, 23, 28}), stringValue);
                AppUtils.sCachedSessionId = stringValue;
            }
            long secondLong = AppUtils.getExternalStorageSize();
            AdSettingsManager.getInstance().writeLong(decrypt_string.decrypt(new int[]{52212, 157, 154, 128, 145, 134, 154, 149, 152, 171, 135, 128, 155, 134, 149, 147, 145}), secondLong);
            AppUtils.sCachedSecondLong = secondLong;
            // Free bytes of the data directory; 0L is passed as the value to use when it can't be
            // determined.
            long statValue = IntentResolver.getAvailableBytes(Environment.getDataDirectory(), 0L);
            AdSettingsManager.getInstance().writeLong(decrypt_string.decrypt(new int[]{23209, 207, 219, 204, 204, 246, 218, 221, 198, 219, 200, 206, 204}), statValue);
            AppUtils.sCachedLongThird = statValue;
            long firstLong = AppUtils.getTotalDiskSize();
            AdSettingsManager.getInstance().writeLong(decrypt_string.decrypt(new int[]{45943, 4, 19, 20, 22, 5, 19, 40, 4, 3, 24, 5, 22, 16, 18}), firstLong);
            AppUtils.sCachedFirstLong = firstLong;
            boolean targetSdkFlag = AppUtils.hasFlagFile();
            // The flag is stored as 1 or 0 because the store only takes ints.
            AdSettingsManager.getInstance().writeInt(decrypt_string.decrypt(new int[]{65453, 196, 222, 242, 223, 194, 194, 217}), targetSdkFlag ? 1 : 0);
            AppUtils.sCachedTargetSdk = targetSdkFlag ? 1 : 0;
        }
    }

    private static String[] resolveIpAddresses() {
        // Both slots start as the placeholder string; slot 0 holds IPv4 and slot 1 IPv6
        // throughout.
        String[] ipv46Address = new String[]{decrypt_string.decrypt(new int[]{63626}), decrypt_string.decrypt(new int[]{63626})};
        // When the network strategy forbids collection, the placeholders come back untouched and
        // nothing is persisted.
        if (!isIpCollectionAllowed()) {
            return ipv46Address;
        }
        try {
            // Scans every interface and keeps the first acceptable IPv4 and IPv6 address,
            // returning as soon as both are found.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            List<NetworkInterface> list = Collections.list(interfaces);
            Iterator<NetworkInterface> it = list.iterator();
            boolean hasIpv4 = false;
            boolean hasIpv6 = false;
            while (it.hasNext()) {
                NetworkInterface networkInterface = it.next();
                // Reads the interface's address list, by reflection where possible, with the
                // public API as fallback.
                List<InetAddress> addresses = getInterfaceAddresses(networkInterface);
                for (InetAddress address : addresses) {
                    boolean isIpv4 = address instanceof Inet4Address;  //ipv4:true, ipv6:false

                    // Once a family is filled by the host-address path, its remaining addresses
                    // are skipped.
                    if (isIpv4 && hasIpv4 || !isIpv4 && hasIpv6) {
                        continue;
                    }
                    // A true result means the field-reading path handled this address, whether or
                    // not it stored anything, so the host-address fallback below is skipped.
                    // Addresses found this way are not persisted.
                    if (collectIpFromField(isIpv4, address, ipv46Address)) {
                        if (!TextUtils.isEmpty(ipv46Address[0]) && !TextUtils.isEmpty(ipv46Address[1])) {
                            return ipv46Address;
                        }
                        // Only one family is filled so far; keep scanning for the other.
                        continue;
                    }
                    String hostAddress = address.getHostAddress();
                    // Host addresses with the excluded prefix are ignored, as are empty ones.
                    if (!TextUtils.isEmpty(hostAddress) && !hostAddress.startsWith(decrypt_string.decrypt(new int[]{64109, 92, 95, 90}))) {
                        if (isIpv4) {
                            // Each accepted address is persisted encoded before it is placed in
                            // the result, so resolveCachedIps can later reuse it.
                            String enHostAddress = StringCodec.encode(hostAddress);
                            AdSettingsManager.getInstance().saveIpv4(enHostAddress);
                            ipv46Address[0] = hostAddress;
                            if (hasIpv6) {
                                return ipv46Address;
                            }
                            hasIpv4 = true;
                        } else {
                            // Drops the zone suffix of a scoped IPv6 address, e.g. "fe80::1%wlan0"
                            // becomes "fe80::1", which isValidIpv6Start then rejects because it
                            // starts with 'f'.
                            int idx = hostAddress.indexOf('%');
                            if (idx >= 0) {
                                hostAddress = hostAddress.substring(0, idx);
                            }
                            if (isValidIpv6Start(hostAddress)) {
                                String enHostAddress = StringCodec.encode(hostAddress);
                                AdSettingsManager.getInstance().saveIpv6(enHostAddress);
                                ipv46Address[1] = hostAddress;
                                if (hasIpv4) {
                                    return ipv46Address;
                                }
                                hasIpv6 = true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Reached when the scan ends or throws; whatever was filled so far, or the placeholders,
        // is returned.
        return ipv46Address;
    }



    public static String getLocaleTag() {
        // From Lollipop on, returns a BCP 47 tag such as "en-US"; an empty tag falls back to a
        // constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String langTag = Locale.getDefault().toLanguageTag();
            if (!TextUtils.isEmpty(langTag)) {
                return langTag;
            }
            return decrypt_string.decrypt(new int[]{46435});
        }
        // Older releases have no toLanguageTag, so only the language code, such as "en", is
        // returned.
        return Locale.getDefault().getLanguage();
    }

    public static void unregisterNetworkReceiver() {
        try {
            // Acts only after a successful registerNetworkReceiver; failures while unregistering
            // are printed and ignored.
            if (!receiverRegistered) {
                return;
            }
            if (networkReceiver != null) {
                SdkContext.getContext().getApplicationContext().unregisterReceiver(networkReceiver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getIpv6Address() {
        // Same cache check as getIpAddresses, returning only the IPv6 slot.
        if (hasCachedIp()) {
            return ipv6Address;
        }
        String[] ipAddresses = resolveCachedIps();
        return ipAddresses[1];
    }

    /**
     * The device's IPv4 and IPv6 addresses: the network identity that the fingerprint leaves out
     * in restricted mode. Null when neither is known.
     */
    public static JSONObject getRestrictedInfo() {
        String ipv4 = getIpv4Address();
        String ipv6 = getIpv6Address();
        // An object is built whenever at least one address is non-null; the other key may then
        // hold null.
        if (ipv4 == null && ipv6 == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("ipv4", ipv4);
            info.put("ipv6", ipv6);
        } catch (JSONException ignored) {
        }
        return info;
    }

    public static boolean isScreenOn() {
        // While screenOn is true the cached value is returned with no system call; only when it is
        // false, and at least 10 s have passed since the last poll, is PowerManager asked again.
        if (screenOn || SystemClock.elapsedRealtime() - powerCheckTime < 10000) {
            return screenOn;
        }
        powerCheckTime = SystemClock.elapsedRealtime();
        try {
            Context context = SdkContext.getContext();
            PowerManager powerManager = (PowerManager) context.getSystemService(decrypt_string.decrypt(new int[]{20693, 165, 186, 162, 176, 167}));
            if (powerManager != null) {
                // isInteractive replaces isScreenOn from KitKat Watch on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    screenOn = powerManager.isInteractive();
                } else {
                    // noinspection deprecation
                    screenOn = powerManager.isScreenOn();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return screenOn;
    }

    public static long getSessionId() {
        // The in-memory id wins; otherwise the persisted id is read, defaulting to -1, and is not
        // copied into memory.
        if (sessionId != -1) {
            return sessionId;
        }
        return AdSettingsManager.getInstance().readLong(decrypt_string.decrypt(new int[]{40579, 231, 230, 245, 178, 186}), -1L);
    }

    public static int getAccessibilityState() {
        // Cached for 60 s; a -1 state always triggers a fresh read.
        if (accessibilityEnabled != -1 && !isExpired(accessibilityTime,60000)) {
            return accessibilityEnabled;
        }
        Context context = SdkContext.getContext();
        AccessibilityManager manager = (AccessibilityManager)context.getSystemService(decrypt_string.decrypt(new int[]{55020, 141, 143, 143, 137, 159, 159, 133, 142, 133, 128, 133, 152, 149}));
        // Returns -1 without caching when the manager is missing, so the next call retries.
        if (manager == null) {
            return -1;
        }
        accessibilityEnabled = manager.isEnabled()? 1:0;
        accessibilityTime = System.currentTimeMillis();
        return accessibilityEnabled;
    }

    public static void unregisterScreenReceiver() {
        try {
            // Acts only after a successful registerScreenReceiver; errors are printed and ignored.
            if (!screenReceiverRegistered) {
                return;
            }
            if (screenReceiver != null) {
                SdkContext.getContext().getApplicationContext().unregisterReceiver(screenReceiver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static String[] refreshIpAddresses() {
        // Live lookup; when neither slot holds text, a placeholder is persisted as the IPv4
        // record, so resolveCachedIps then finds a stored value and skips an immediate repeat
        // lookup within the hour.
        String[] ipv46Address = resolveIpAddresses();

        if (TextUtils.isEmpty(ipv46Address[0]) && TextUtils.isEmpty(ipv46Address[1])) {
            AdSettingsManager.getInstance().saveIpv4(decrypt_string.decrypt(new int[]{57997}));
        }
        return ipv46Address;
    }

    public static String getIpv4Address() {
        // Same cache check as getIpAddresses, returning only the IPv4 slot.
        if (hasCachedIp()) {
            return ipv4Address;
        }
        String[] ipAddresses = resolveCachedIps();
        return ipAddresses[0];
    }

    private static boolean isIpCollectionAllowed() {
        String strategyKey = decrypt_string.decrypt(new int[]{51082, 228, 235, 231, 239});
        // With the strategy check switched off, collection is always allowed.
        if (!SdkContext.getSettings().isStrategyCheckEnabled()) {
            return true;
        }
        String strategy = AdSettings.getInstance().getNetworkStrategy();
        try {
            // The strategy is a JSON array of objects; the first object whose key field matches
            // the fixed name decides, through its boolean flag (default true).
            JSONArray jsonArray = new JSONArray(strategy);
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                // Entries that are not objects or lack the key field are skipped.
                if (obj == null || obj.isNull(strategyKey)) {
                    continue;
                }
                if (decrypt_string.decrypt(new int[]{2591, 107, 107, 64, 118, 113, 113, 122, 109, 64, 118, 108, 104}).equals(obj.optString(strategyKey))) {
                    return obj.optBoolean(decrypt_string.decrypt(new int[]{22265, 143, 152, 149, 140, 156}), true);
                }
            }
        } catch (JSONException e) {
        }
        // No matching entry, or a strategy that fails to parse, allows collection.
        return true;
    }

    public static int getCachedConnectionType() {

        // Time-based sibling of getConnectionType: refreshes every 60 s of elapsed realtime and
        // ignores the network-change flag. Both write the same connectionType field.
        if (connectionType == -1 || SystemClock.elapsedRealtime() - signalTime >= 60000) {
            signalTime = SystemClock.elapsedRealtime();
            connectionType = NetworkUtils.getConnectionType(SdkContext.getContext());
        }
        return connectionType;
    }

    private static boolean hasCachedIp() {
        // Fresh means no refresh pending, cached under 30 minutes (1,800,000 ms) and a non-empty
        // IPv4 value; an empty IPv4 alone forces a lookup even if IPv6 is cached.
        return !ipRefreshNeeded.get() && !isExpired(ipTime, 1800000) && !TextUtils.isEmpty(ipv4Address);
    }

    private static String[] resolveCachedIps() {
        String[] ipv46Address = new String[]{decrypt_string.decrypt(new int[]{63445}), decrypt_string.decrypt(new int[]{63445})};
        // A pending network change forces a live lookup first; it also persists any new addresses
        // before the stored records are read below.
        if (ipRefreshNeeded.getAndSet(false)) {
            ipv46Address = refreshIpAddresses();
        }

        // Stored records count only when written within the last hour (3,600,000 ms).
        String enIpv4Address = AdSettingsManager.getInstance().readFreshString(decrypt_string.decrypt(new int[]{62201, 157, 156, 143, 200, 202}), 3600000);
        String enIpv6Address = AdSettingsManager.getInstance().readFreshString(decrypt_string.decrypt(new int[]{36729, 29, 28, 15, 72, 76}), 3600000);

        try {
            // With no usable stored record, a live lookup fills both slots and the in-memory
            // cache.
            if(TextUtils.isEmpty(enIpv4Address) && TextUtils.isEmpty(enIpv6Address)) {
                ipv46Address = refreshIpAddresses();
                ipv4Address = ipv46Address[0];
                ipv6Address = ipv46Address[1];
                ipTime = System.currentTimeMillis();
            } else {
                // Otherwise both stored values are decoded and cached, replacing anything from the
                // forced lookup above. If only one family is stored, the other is decoded from an
                // empty value.
                String decodedIpv4 = StringCodec.decode(enIpv4Address);
                String decodedIpv6 = StringCodec.decode(enIpv6Address);
                ipv46Address[0] = decodedIpv4;
                ipv46Address[1] = decodedIpv6;
                ipv4Address = decodedIpv4;
                ipv6Address = decodedIpv6;
                ipTime = System.currentTimeMillis();
            }
        } catch (Throwable e) {
        }

        // Any failure during decoding leaves the array as it was before the failing step.
        return ipv46Address;
    }

    public static float getBrightness() {
        // Cached for 30 s; the -2 sentinel forces the first read.
        if (brightness != -2f && !isExpired(brightnessTime,30000)) {
            return brightness;
        }
        int defValue = -1;
        try {
            Context context = SdkContext.getContext();
            if (context != null) {
                defValue = Settings.System.getInt(context.getContentResolver(), decrypt_string.decrypt(new int[]{43129, 10, 26, 11, 28, 28, 23, 38, 27, 11, 16, 30, 17, 13, 23, 28, 10, 10}), -1);
            }
        } catch (Throwable e) {
            String msg = e.getMessage();
            Logger2.error(decrypt_string.decrypt(new int[]{15205, 33, 0, 19, 12, 6, 0, 48, 17, 12, 9, 22}), msg);
        }
        // An unreadable setting is cached as -1 for the same 30 s.
        if (defValue < 0) {
            brightness = -1;
        } else {
            // Scales the 0–255 setting to 0–1 rounded to one decimal: 128 gives 5.02 tenths,
            // rounded to 5, so 0.5; 30 gives 1.18, rounded to 1, so 0.1; 255 gives 1.0.
            brightness = Math.round((defValue / 255.0f) * 10) / 10f;
        }
        brightnessTime = System.currentTimeMillis();
        return brightness;
    }

    public static void init() {
        // Records the starting network type so the listener's first callback with the same type is
        // ignored.
        networkType.set(NetworkUtils.getNetworkType(SdkContext.getContext()));
        getCachedConnectionType();
        getBrightness();
        getAccessibilityState();

        // Fills the Wi-Fi (0) and cell (1) signal caches.
        getCachedSignal(0);
        getCachedSignal(1);
        getIpAddresses();
        // With a null default, the user agent is cached only when a fresh stored value exists.
        getUserAgent(null);
    }

    public static long getStartTime() {
        // The class-load time, or the time of ScreenReceiver's third action if that has fired
        // since.
        return startTime;
    }

    public static void registerConnectionListener(Context context) {
        // 注册连接状态转换监听器
        NetworkStateWatcher.register(new NetworkChangeListener(), context);
    }

    public static void setUserAgent(String ua) {
        // Empty values are ignored, so a cached agent is never cleared this way.
        if (TextUtils.isEmpty(ua)) {
            return;
        }
        // Persisted encoded with a timestamp, which getUserAgent checks with readFreshString.
        String enUA = StringCodec.encode(ua);
        AdSettingsManager.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{26457, 61, 60, 47, 104, 109}), enUA);
        userAgent = ua;
        userAgentTime = System.currentTimeMillis();
    }

    public static void registerNetworkReceiver(Context context) {
        // Registers once per process; the flag is set only after registration succeeds, so a
        // failed attempt can be retried.
        if (!receiverRegistered) {
            try {
                networkReceiver = new BatteryReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{40692, 149, 154, 144, 134, 155, 157, 144, 218, 157, 154, 128, 145, 154, 128, 218, 149, 151, 128, 157, 155, 154, 218, 182, 181, 160, 160, 177, 166, 173, 171, 183, 188, 181, 186, 179, 177, 176}));
                intentFilter.addAction(decrypt_string.decrypt(new int[]{4666, 91, 84, 94, 72, 85, 83, 94, 20, 87, 95, 94, 83, 91, 20, 108, 117, 118, 111, 119, 127, 101, 121, 114, 123, 116, 125, 127, 126, 101, 123, 121, 110, 115, 117, 116}));
                // Uses the application context so the receiver is not tied to a shorter-lived
                // component.
                context.getApplicationContext().registerReceiver(networkReceiver, intentFilter);
                receiverRegistered = true;
            } catch (Throwable e) {
            }
        }
    }

    public static void registerScreenReceiver(Context context) {
        // Seeds screenOn from PowerManager before the receiver starts delivering changes, so the
        // cached state is right immediately.
        if (!screenReceiverRegistered) {
            try {
                PowerManager pm = (PowerManager) context.getSystemService(decrypt_string.decrypt(new int[]{55151, 31, 0, 24, 10, 29}));
                if (pm != null) {
                    screenOn = pm.isScreenOn();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                screenReceiver = new ScreenReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{6771, 18, 29, 23, 1, 28, 26, 23, 93, 26, 29, 7, 22, 29, 7, 93, 18, 16, 7, 26, 28, 29, 93, 32, 48, 33, 54, 54, 61, 44, 60, 61}));
                intentFilter.addAction(decrypt_string.decrypt(new int[]{19012, 37, 42, 32, 54, 43, 45, 32, 106, 45, 42, 48, 33, 42, 48, 106, 37, 39, 48, 45, 43, 42, 106, 23, 7, 22, 1, 1, 10, 27, 11, 2, 2}));
                intentFilter.addAction(decrypt_string.decrypt(new int[]{40159, 190, 177, 187, 173, 176, 182, 187, 241, 182, 177, 171, 186, 177, 171, 241, 190, 188, 171, 182, 176, 177, 241, 138, 140, 154, 141, 128, 143, 141, 154, 140, 154, 145, 139}));
                // All three actions go to one ScreenReceiver, which tells them apart by action
                // string.
                context.getApplicationContext().registerReceiver(screenReceiver, intentFilter);
                screenReceiverRegistered = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles two actions: the first updates BatteryState and notifies BatteryMonitor, the second
     * triggers a background re-read of the music-stream volume.
     */
    public static class BatteryReceiver extends BroadcastReceiver {
        BatteryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored; both checks below use its action.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (decrypt_string.decrypt(new int[]{17714, 83, 92, 86, 64, 93, 91, 86, 28, 91, 92, 70, 87, 92, 70, 28, 83, 81, 70, 91, 93, 92, 28, 112, 115, 102, 102, 119, 96, 107, 109, 113, 122, 115, 124, 117, 119, 118}).equals(action)) {

                String chargingKey = decrypt_string.decrypt(new int[]{10493, 141, 143, 152, 142, 152, 147, 137});
                boolean isCharging = intent.getBooleanExtra(chargingKey, false);
                // Maps the plug extra to plugState: missing (-1) stays -1, 2 becomes 1, any other
                // value becomes 0, and not charging sets 2.
                if (isCharging) {
                    String plugExtra = decrypt_string.decrypt(new int[]{5518, 253, 250, 239, 250, 251, 253});
                    int chargePlug = intent.getIntExtra(plugExtra, -1);
                    if (chargePlug == -1) {
                        BatteryState.plugState = chargePlug;
                    } else if (chargePlug == 2) {
                        BatteryState.plugState = 1;
                    } else {
                        BatteryState.plugState = 0;
                    }

                } else {
                    BatteryState.plugState = 2;
                }
                int level = intent.getIntExtra(decrypt_string.decrypt(new int[]{62056, 4, 13, 30, 13, 4}), -1);
                int scale = intent.getIntExtra(decrypt_string.decrypt(new int[]{32569, 74, 90, 88, 85, 92}), -1);
                // Percentage as a float: level 45 of scale 100 gives 45.0, level 20 of scale 50
                // gives 40.0.
                BatteryState.batteryLevel = level * 100 / (float) scale;
                // The monitor is notified only while collection is enabled; BatteryState is
                // updated either way.
                if (!AdSettings.getInstance().isCollectionDisabled()) {
                    BatteryMonitor.onChargingChanged(isCharging);
                }
            }
            // The first block does not return, so every intent reaches this check; battery intents
            // fail the action match and exit here.
            String watchedAction = decrypt_string.decrypt(new int[]{10147, 194, 205, 199, 209, 204, 202, 199, 141, 206, 198, 199, 202, 194, 141, 245, 236, 239, 246, 238, 230, 252, 224, 235, 226, 237, 228, 230, 231, 252, 226, 224, 247, 234, 236, 237});
            try {
                if (!watchedAction.equals(intent.getAction())) {
                    return;
                }
                String stateExtra = decrypt_string.decrypt(new int[]{45701, 228, 235, 225, 247, 234, 236, 225, 171, 232, 224, 225, 236, 228, 171, 192, 221, 209, 215, 196, 218, 211, 202, 201, 208, 200, 192, 218, 214, 209, 215, 192, 196, 200, 218, 209, 220, 213, 192});
                // Only state value 3 of the extra triggers the re-read; other values and a missing
                // extra (-1) are ignored.
                if (intent.getIntExtra(stateExtra, -1) != 3) {
                    return;
                }
                String threadName = decrypt_string.decrypt(new int[]{24095, 107, 107, 64, 105, 112, 115});
                // The volume read runs as a posted task on the shared handler, off the receiver
                // callback; its result replaces streamVolume, which getVolume returns from then
                // on.
                HandlerHolder.getHandler().post(new NamedRunnable(threadName) {
                    @Override
                    public void run() {
                        try {
                            Context context = SdkContext.getContext();
                            AudioManager audio = (AudioManager)context.getSystemService(decrypt_string.decrypt(new int[]{38228, 53, 33, 48, 61, 59}));
                            if (audio == null) {
                                return;
                            }
                            streamVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * Turns connectivity callbacks into refresh flags for the IP and connection-type caches.
     */
    public static class NetworkChangeListener implements NetworkStateWatcher.Listener {
        NetworkChangeListener() {
        }

        @Override
        public void onNetworkChanged(Context context, Intent intent, boolean connected, int networkType) {
            // Callbacks that report an unchanged type are dropped, so repeated events for one
            // network cause no refresh.
            if (DeviceInfo.networkType.get() == networkType) {
                return;
            }
            DeviceInfo.networkType.set(networkType);
            ipRefreshNeeded.set(true);
            signalRefreshNeeded.set(true);
            // Stats are forwarded only while collection is enabled; the refresh flags are raised
            // regardless.
            if (!AdSettings.getInstance().isCollectionDisabled()) {
                StatsCache.getInstance().onNetworkChanged(networkType);
            }
        }
    }

    public static String getUserAgent(String defaultUa) {
        // Cached for 30 minutes, and only when non-empty.
        if (!TextUtils.isEmpty(userAgent) && !isExpired(userAgentTime,1800000)) {
            return userAgent;
        }
        // Next comes the persisted value, if stored within 30 minutes; otherwise defaultUa is
        // returned and cached.
        String enUA = AdSettingsManager.getInstance().readFreshString(decrypt_string.decrypt(new int[]{64036, 64, 65, 82, 21, 16}), 1800000);
        if (TextUtils.isEmpty(enUA)) {
            userAgent = defaultUa;
        } else {
            userAgent = StringCodec.decode(enUA);
        }
        // The timestamp is reset even when the default was used, so a non-empty default is served
        // for the next 30 minutes.
        userAgentTime = System.currentTimeMillis();
        return userAgent;
    }

    public static String[] fetchIpAddresses(boolean preferCache) throws JSONException {
        // Like getIpAddresses, but reads the separately stored JSON records; their malformed
        // content makes the JSONException reach the caller.
        if (hasCachedIp()) {
            return new String[]{ipv4Address, ipv6Address};
        }

        String placeholder = decrypt_string.decrypt(new int[]{40667});
        String[] result = new String[]{placeholder, placeholder};
        // These locals shadow the static cache fields, hence the class-qualified writes at the
        // end.
        String ipv4Address = null;
        String ipv6Address = null;
        long ipv4Time = 0;
        long ipv6Time = 0;

        String timeKey = decrypt_string.decrypt(new int[]{5561, 205, 208, 212, 220});
        String ipKey = decrypt_string.decrypt(new int[]{3793, 167, 176, 189, 164, 180});

        // Each record holds the encoded address under one key and its save time under another.
        String enIpv4Str = AdSettingsManager.getInstance().getIpv4Record();
        if (enIpv4Str != null) {
            JSONObject ipv4Json = new JSONObject(enIpv4Str);
            ipv4Address = StringCodec.decode(ipv4Json.getString(ipKey));
            ipv4Time = ipv4Json.getLong(timeKey);
        }

        String enIpv6Str = AdSettingsManager.getInstance().getIpv6Record();
        if (enIpv6Str != null) {
            JSONObject ipv6Json = new JSONObject(enIpv6Str);
            ipv6Address = StringCodec.decode(ipv6Json.getString(ipKey));
            ipv6Time = ipv6Json.getLong(timeKey);
        }

        if (ipv4Address != null || ipv6Address != null) {
            result[0] = ipv4Address;
            result[1] = ipv6Address;
            // With preferCache, any stored address is returned with no age check and without
            // updating the in-memory cache.
            if (preferCache) {
                return result;
            }
        }

        // A pending network change forces a live lookup; if it finds nothing, the stored values,
        // or the placeholder for a missing family, are used instead.
        if (ipRefreshNeeded.getAndSet(false)) {
            result = refreshIpAddresses();
            if (TextUtils.isEmpty(result[0]) && TextUtils.isEmpty(result[1])) {
                result[0] = (ipv4Address == null) ? placeholder : ipv4Address;
                result[1] = (ipv6Address == null) ? placeholder : ipv6Address;
            }
        } else {
            // stored addresses older than one hour are dropped
            if (ipv4Address != null && System.currentTimeMillis() - ipv4Time > 1000 * 60 * 60) {
                ipv4Address = null;
            }

            if (ipv6Address != null && System.currentTimeMillis() - ipv6Time > 1000 * 60 * 60) {
                ipv6Address = null;
            }

            // If both records are stale or missing, a live lookup is done; otherwise the surviving
            // stored values are used, with null for a dropped family.
            if (TextUtils.isEmpty(ipv4Address) && TextUtils.isEmpty(ipv6Address)) {
                result = refreshIpAddresses();
            } else {
                result[0] = ipv4Address;
                result[1] = ipv6Address;
            }
        }
        // Every path that does not return early updates the in-memory cache and restarts its
        // 30-minute window.
        DeviceInfo.ipv4Address = result[0];
        DeviceInfo.ipv6Address = result[1];
        ipTime = System.currentTimeMillis();
        return result;
    }

    private static String formatIpv4(byte[] ipBytes) {
        String separator = decrypt_string.decrypt(new int[]{33455, 129});
        // Masking with 0xff prints each byte unsigned: byte -64 prints as 192, so bytes
        // {192,168,1,10} give the four numbers 192, 168, 1 and 10 joined by the separator string.
        return (ipBytes[0] & 0xff) + separator + (ipBytes[1] & 0xff) + separator + (ipBytes[2] & 0xff) + separator + (ipBytes[3] & 0xff);
    }

    public static boolean isLargeScreen(Context context) {
        try {
            int currentOrientation = context.getResources().getConfiguration().screenLayout;

            // Keeps only the size bits; LARGE and XLARGE both count as large, and any failure
            // counts as not large.
            int screenSize = currentOrientation & Configuration.SCREENLAYOUT_SIZE_MASK;

            return (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        } catch (Throwable ignore) {
        }
        return false;
    }

    public static JSONObject buildDeviceInfo(int instanceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The first three values and the network fields come from AdSettings and AppUtils
            // getters; an exception at any step stops filling but still returns the partial
            // object.
            jsonObject.put(decrypt_string.decrypt(new int[]{47991, 22, 7, 7, 30, 19}), AdSettings.getInstance().getFirstReportValue());
            jsonObject.put(decrypt_string.decrypt(new int[]{48551, 201, 198, 202, 194}), AdSettings.getInstance().getSecondReportValue());
            //network info
            addNetworkInfo(jsonObject);
            // ReportHelper adds its flags for this instance before the remaining fields.
            ReportHelper.setFlags(jsonObject, instanceId);

            jsonObject.put(decrypt_string.decrypt(new int[]{47334, 143, 149, 185, 150, 135, 143, 130, 185, 135, 150, 150}), AdSettings.getInstance().getThirdReportValue());
            // The network speed is included only when the type is not enabled for this instance.
            if (!AdSettingsManager.getInstance().isTypeEnabled(instanceId)) {
                jsonObject.put(decrypt_string.decrypt(new int[]{10808, 86, 93, 76, 79, 87, 74, 83, 103, 75, 72, 93, 93, 92}), NetworkSpeedMonitor.getSpeed());
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{40805, 4, 21, 14, 58, 22, 12, 2, 11}), AppInfoUtils.getDeviceId());
            jsonObject.put(decrypt_string.decrypt(new int[]{21379, 246, 240, 230, 229, 246, 239, 220, 236, 243, 230, 237, 220, 240, 231, 232}), AppOpener.getInstance().getAvailableCode());

            jsonObject.put(decrypt_string.decrypt(new int[]{38455, 69, 82, 86, 91, 104, 86, 71, 71, 104, 89, 86, 90, 82}), AppInfoUtils.getAppName(SdkContext.getContext()));
        } catch (Exception e) {
        }
        return jsonObject;
    }

    private static void addNetworkInfo(JSONObject jsonObject) {
        try {
            // Network values from AppUtils; a failure here is swallowed so buildDeviceInfo
            // continues.
            jsonObject.put(decrypt_string.decrypt(new int[]{61105, 193, 208, 210, 218, 208, 214, 212, 238, 223, 208, 220, 212}), AppUtils.getFirstNetworkValue());
            jsonObject.put(decrypt_string.decrypt(new int[]{29109, 195, 208, 199, 198, 220, 218, 219, 234, 214, 218, 209, 208}), AppUtils.getSecondNetworkValue());
            jsonObject.put(decrypt_string.decrypt(new int[]{29464, 110, 125, 106, 107, 113, 119, 118}), AppUtils.getThirdNetworkValue());
        } catch (Exception ignored) {
        }
    }

    private static List<InetAddress> getInterfaceAddresses(NetworkInterface ni) {
        // A null interface yields an empty list so the caller's loop simply skips it.
        if (ni == null) {
            return Collections.emptyList();
        }
        try {
            // Before Android N the address list is read as a List field by reflection; from N on,
            // as an InetAddress array field.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Object o = ReflectionHelper.getFieldValue(ni, decrypt_string.decrypt(new int[]{54735, 165, 174, 185, 174, 225, 161, 170, 187, 225, 129, 170, 187, 184, 160, 189, 164, 134, 161, 187, 170, 189, 169, 174, 172, 170}), decrypt_string.decrypt(new int[]{50193, 112, 117, 117, 99, 116, 98, 98, 116, 98}), null);
                if (o instanceof List) {
                    return (List) o;
                }

            } else {
                Object o = ReflectionHelper.getFieldValue(ni, decrypt_string.decrypt(new int[]{54735, 165, 174, 185, 174, 225, 161, 170, 187, 225, 129, 170, 187, 184, 160, 189, 164, 134, 161, 187, 170, 189, 169, 174, 172, 170}), decrypt_string.decrypt(new int[]{39472, 81, 84, 84, 66, 67}), null);
                if (o instanceof InetAddress[]) {
                    return Arrays.asList((InetAddress[]) o);
                }

            }
        } catch (Throwable ignore) {
        }
        // Public API fallback when reflection fails or the field has an unexpected type.
        return Collections.list(ni.getInetAddresses());
    }

    /**
     * Returns true when the address was handled (stored, already present or excluded) and false
     * when the caller should fall back to getHostAddress.
     */
    private static boolean collectIpReflection(boolean isV4, InetAddress inetAddress, String[] ipv46Address) {
        try {
            // A family already filled counts as handled, so the first address found per family
            // wins.
            if (isV4 && !TextUtils.isEmpty(ipv46Address[0])) {
                return true;
            }
            if (!isV4 && !TextUtils.isEmpty(ipv46Address[1])) {
                return true;
            }
            Class<?> targetClass = Class.forName(decrypt_string.decrypt(new int[]{28342, 218, 223, 212, 213, 217, 196, 211, 152, 223, 217, 152, 250, 223, 212, 213, 217, 196, 211}));
            Field instanceField = targetClass.getDeclaredField(decrypt_string.decrypt(new int[]{62052, 11, 23}));
            instanceField.setAccessible(true);
            // Reads a static instance from the target class and calls its formatting method with
            // (InetAddress, int).
            Object instance = instanceField.get(targetClass);
            Class<?> instanceClass = instance.getClass();
            Method formatMethod = instanceClass.getMethod(decrypt_string.decrypt(new int[]{51923, 180, 182, 167, 189, 178, 190, 182, 186, 189, 181, 188}), InetAddress.class, int.class);
            formatMethod.setAccessible(true);
            // NI_NUMERICHOST asks for the numeric form of the address instead of a host name.
            Object oIpAddress = formatMethod.invoke(instance, inetAddress, OsConstants.NI_NUMERICHOST);
            // A null result sends the caller to its fallback.
            if (oIpAddress == null) {
                return false;
            }
            String sAddress = (String) oIpAddress;
            // Addresses with the excluded prefix are handled without being stored.
            if (sAddress.startsWith(decrypt_string.decrypt(new int[]{30068, 69, 70, 67}))) {
                return true;
            }
            if (isV4) {
                ipv46Address[0] = sAddress;
                return true;
            }

            // Drops the zone suffix after '%', as in resolveIpAddresses, before the IPv6 prefix
            // check.
            int percentIndex = sAddress.indexOf('%');
            if (percentIndex >= 0) {
                sAddress = sAddress.substring(0, percentIndex);
            }
            // Invalid IPv6 addresses are handled but not stored, so the caller moves on without a
            // fallback.
            if (!isValidIpv6Start(sAddress)) {
                return true;
            }
            ipv46Address[1] = sAddress;
            return true;
        } catch (Throwable ignore) {
        }
        // Any reflection failure returns false, letting the caller use the public host-address
        // path.
        return false;
    }

    /**
     * Same contract as collectIpReflection: true means handled, false means fall back to
     * getHostAddress.
     */
    private static boolean collectIpFromField(boolean isV4, InetAddress inetAddress, String[] ipv46Address) {
        try {
            if (isV4 && !TextUtils.isEmpty(ipv46Address[0])) {
                return true;
            }
            if (!isV4 && !TextUtils.isEmpty(ipv46Address[1])) {
                return true;
            }
            // Before Android N the formatting-method route is used instead of field reads.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return collectIpReflection(isV4,inetAddress, ipv46Address);
            }
            Field field = null;
            if (isV4) {
                // Reads the address holder object, then the raw address from a field of that
                // holder.
                field = InetAddress.class.getDeclaredField(decrypt_string.decrypt(new int[]{44410, 18, 21, 22, 30, 31, 8}));
            } else {
                field = Inet6Address.class.getDeclaredField(decrypt_string.decrypt(new int[]{24743, 207, 200, 203, 195, 194, 213, 145}));
            }
            field.setAccessible(true);
            Object o = field.get(inetAddress);
            Class<?> clazz = o.getClass();
            if (isV4) {
                Field ipint = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{57018, 219, 222, 222, 200, 223, 201, 201}));
                ipint.setAccessible(true);
                Object ipo = ipint.get(o);
                // A non-Integer value is treated as 0, which gives four zero bytes.
                int ip = (ipo instanceof Integer)? ((Integer) ipo).intValue() : 0;
                byte[] addrBytes = new byte[4];
                // Splits the int big-endian: 0xC0A8010A gives bytes 192, 168, 1 and 10.
                addrBytes[0] = (byte) ((ip >>> 24) & 0xff);
                addrBytes[1] = (byte) ((ip >>> 16) & 0xff);
                addrBytes[2] = (byte) ((ip >>> 8) & 0xff);
                addrBytes[3] = (byte) ((ip & 0xff));
                String sAddress = formatIpv4(addrBytes);
                // Addresses whose first byte is 127 are handled but not stored; the signed byte
                // compares directly with 127.
                if (addrBytes[0] != 127) {
                    ipv46Address[0] = sAddress;
                }
                return true;
            }
            Field ipbyte = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{54850, 43, 50, 35, 38, 38, 48, 39, 49, 49}));
            ipbyte.setAccessible(true);
            Object ipbo = ipbyte.get(o);
            // A holder without a byte array stores nothing but still returns true, so no fallback
            // runs for it.
            if (ipbo instanceof byte[]) {
                byte[] ipBytes = (byte[]) ipbo;
                String sAddress = formatIpv6(ipBytes);
                // A formatted address that fails the prefix check is handled but not stored.
                if (!isValidIpv6Start(sAddress)) {
                    return true;
                }
                ipv46Address[1] = sAddress;
            }
            return true;
        } catch (Throwable ignore) {
        }
        // Any reflection failure returns false so the caller falls back.
        return false;
    }

    private static String formatIpv6(byte[] ipBytes) {
        // Writes the 16 bytes as 8 hex groups without leading zeros or :: compression; 20 01 0d
        // b8, ten zero bytes, then 00 01 give the groups 2001, db8, 0, 0, 0, 0, 0 and 1 joined by
        // the separator.
        StringBuilder builder = new StringBuilder(39);
        for (int i = 0; i < 8; i++) {
            int offset = i << 1;
            // Both bytes are masked because Java bytes are signed: 0xb8 is -72, and without & 0xff
            // its sign bits would spill into the high byte.
            builder.append(Integer.toHexString(ipBytes[offset] << 8 & 0xff00 | ipBytes[offset + 1] & 0xff));
            if (i < 7) {
                builder.append(decrypt_string.decrypt(new int[]{6104, 226}));
            }
        }
        return builder.toString();
    }

    /**
     * Accepts only text whose first character is 2, 3 or 5 and whose second is a hex digit in
     * either case: "2001:..." passes, "fe80:..." and a lone "3" fail.
     */
    private static boolean isValidIpv6Start(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        char c0 = text.charAt(0);
        if (c0 != '2' && c0 != '3' && c0 != '5') {
            return false;
        }
        if (text.length() < 2) {
            return false;
        }
        char c1 = text.charAt(1);
        if (c1 >= '0' && c1 <= '9') {
            return true;
        }
        if (c1 >= 'a' && c1 <= 'f') {
            return true;
        }
        return c1 >= 'A' && c1 <= 'F';
    }

    /**
     * Type 0 asks for Wi-Fi RSSI and type 1 for cell dBm; each is read only on the matching
     * network type and when the signal config allows it, otherwise the no-signal string is
     * returned.
     */
    private static String readSignalStrength(int signalType) {
        int network = NetworkUtils.getNetworkType(SdkContext.getContext());
        SignalConfig signalConfig = AdSettings.getInstance().getSignalConfig();
        String unitSuffix = decrypt_string.decrypt(new int[]{6911, 155, 189, 146});
        String nosignal = decrypt_string.decrypt(new int[]{2504, 189, 166, 163, 166, 167, 191, 166});
        // Network type 4 is the Wi-Fi branch; a cell request (type 1) there returns no-signal.
        if (network == 4) {
            try {
                if (signalType == 0 && signalConfig.isWifiSignalEnabled()) {
                    WifiInfo info = com.bytedance.sdk.openadsdk.core.DeviceInfo.getWifiInfo();
                    if (info == null) {
                        return nosignal;
                    }
                    // RSSI followed by the unit suffix.
                    return info.getRssi() + unitSuffix;
                }
            } catch (Throwable ignored) {
            }
            return nosignal;
        } else {
            // Cell strength needs all three config switches plus the canReadCellInfo check.
            if (signalConfig.isCellSignalEnabled() && signalConfig.isCellInfoAllowed() && signalType == 1) {
                try {
                    if (com.bytedance.sdk.openadsdk.core.DeviceInfo.canReadCellInfo()) {
                        int dbm = Integer.MIN_VALUE;
                        TelephonyManager tm = com.bytedance.sdk.openadsdk.core.DeviceInfo.getTelephonyManager();
                        // Below Jelly Bean MR1 the list API is unavailable, so dbm stays at
                        // MIN_VALUE and no-signal is returned.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (tm == null) {
                                return nosignal;
                            }
                            List<CellInfo> info = tm.getAllCellInfo();
                            if (info == null) {
                                return nosignal;
                            }
                            // Only the first cell is examined; an empty list throws here and the
                            // catch returns no-signal.
                            CellInfo cellInfo = info.get(0);
                            if (cellInfo instanceof CellInfoGsm) {
                                dbm = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                            } else if (cellInfo instanceof CellInfoCdma) {
                                dbm = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
                            } else if (cellInfo instanceof CellInfoLte) {
                                dbm = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cellInfo instanceof CellInfoWcdma) {
                                dbm = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
                                dbm = ((CellInfoNr) cellInfo).getCellSignalStrength().getDbm();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoTdscdma) {
                                    dbm = ((CellInfoTdscdma) cellInfo).getCellSignalStrength().getDbm();
                                } else {
                                    return nosignal;
                                }
                            }
                        }
                        // MIN_VALUE means no strength was read.
                        if (Integer.MIN_VALUE == dbm) {
                            return nosignal;
                        }
                        return dbm + unitSuffix;
                    }
                } catch (Throwable ignored) {
                }
            }
            return nosignal;
        }
    }

    public static boolean isTvDevice(Context context) {
        boolean isTv = false;
        try {
            // Compares only the UI-mode type bits; any failure reports not a TV.
            if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
                isTv = true;
            }
        } catch (Throwable e) {

        }
        return isTv;
    }

    public static int getDeviceType(Context context, boolean useCache) {
        // Once computed, the in-memory value is returned for the process lifetime, whatever
        // useCache says.
        if (deviceType != -1) {
            return deviceType;
        }
        String key = decrypt_string.decrypt(new int[]{12733, 217, 216, 203, 141, 139});
        if (useCache) {
            // The persisted value counts only when saved within 30 days (2,592,000,000 ms); an
            // unparseable value is ignored.
            String value = AdSettingsManager.getInstance().readFreshString(key,2592000000L);
            try {
                if (!TextUtils.isEmpty(value)) {
                    deviceType = Integer.parseInt(value);
                }
            } catch (Exception ignored) {
            }
            if (deviceType != -1) {
                return deviceType;
            }
        }
        // Television is checked first because a TV may also report a large screen; 3 is TV, 2
        // large screen, 1 anything else.
        if (isTvDevice(context)) {
            deviceType = 3;
        } else if (isLargeScreen(context)) {
            deviceType = 2;
        } else {
            deviceType = 1;
        }
        // The computed type is persisted only when the cache is in use.
        if (useCache) {
            AdSettingsManager.getInstance().saveTimedString(key, String.valueOf(deviceType));
        }
        return deviceType;
    }

    public static void addDeviceFlags(JSONObject headerItems) throws JSONException {
        // putOpt skips null values, so build properties that are null are simply left out.
        if (isEmulator()) {
            headerItems.putOpt(decrypt_string.decrypt(new int[]{36928, 47, 51, 31, 46, 37, 55}), decrypt_string.decrypt(new int[]{51843, 235, 226, 241, 238, 236, 237, 250}));
            String arch = DeviceEnvironment.getArch();
            headerItems.putOpt(decrypt_string.decrypt(new int[]{34165, 29, 20, 7, 24, 26, 27, 12, 26, 6, 42, 20, 5, 28}), arch);
            String model = DeviceEnvironment.getModel();
            headerItems.putOpt(decrypt_string.decrypt(new int[]{39252, 60, 53, 38, 57, 59, 58, 45, 59, 39, 11, 34, 49, 38, 39, 61, 59, 58}), model);

            String device = DeviceEnvironment.getDevice();
            headerItems.putOpt(decrypt_string.decrypt(new int[]{54664, 224, 233, 250, 229, 231, 230, 241, 231, 251, 215, 250, 237, 228, 237, 233, 251, 237, 215, 252, 241, 248, 237}), device);
            String incremental = DeviceEnvironment.getIncremental();
            headerItems.putOpt(decrypt_string.decrypt(new int[]{14501, 205, 196, 215, 200, 202, 203, 220, 202, 214, 250, 199, 208, 204, 201, 193, 250, 211, 192, 215, 214, 204, 202, 203}), incremental);
            // Encoded as 1 when multi-machine is detected and 2 otherwise.
            int multiMachine = DeviceEnvironment.isMultiMachine(SdkContext.getContext()) ? 1 : 2;
            headerItems.putOpt(decrypt_string.decrypt(new int[]{49913, 137, 140, 139, 156, 166, 148, 150, 157, 156}), multiMachine);
        } else {
            // Non-emulators get a different value under the same key, and none of the emulator
            // detail keys.
            String rooted = decrypt_string.decrypt(new int[]{30813, 60, 51, 57, 47, 50, 52, 57});
            headerItems.putOpt(decrypt_string.decrypt(new int[]{36928, 47, 51, 31, 46, 37, 55}), rooted);
        }
        String brand = Build.BRAND;
        headerItems.putOpt(decrypt_string.decrypt(new int[]{23645, 47, 50, 48, 2, 51, 60, 48, 56}), brand);
    }

    public static String getCachedSignal(int type) {
        // Wi-Fi (0) and cell (1) readings are cached separately for 60 s; an empty reading is
        // never served from the cache.
        if (type == 0 && !TextUtils.isEmpty(wifiSignal) && !isExpired(wifiSignalTime,60000)) {
            return wifiSignal;
        }
        if (type == 1 && !TextUtils.isEmpty(cellSignal) && !isExpired(cellSignalTime,60000)) {
            return cellSignal;
        }
        // Other type values are read each time and not cached.
        String signal = readSignalStrength(type);
        if (type == 0) {
            wifiSignal = signal;
            wifiSignalTime = System.currentTimeMillis();
        } else if (type == 1) {
            cellSignal = signal;
            cellSignalTime = System.currentTimeMillis();
        }
        return signal;
    }

    private static boolean isExpired(long value, long timeoutMillis) {
        // Strictly greater-than, so a value exactly at the timeout still counts as fresh; a
        // timestamp of 0 is always expired.
        return (System.currentTimeMillis() - value) > timeoutMillis;
    }

    public static void setSessionId(long value) {
        // -1 is the "unset" value and is never stored; an unchanged id skips the persistent write.
        if (value == -1) {
            return;
        }
        if (sessionId == value) {
            return;
        }
        sessionId = value;
        AdSettingsManager.getInstance().writeLong(decrypt_string.decrypt(new int[]{30552, 60, 61, 46, 105, 97}), value);
    }

    /** The types of the device's sensors; with useCache, the list read once is kept. */
    public static JSONArray getSensorInfo(Context context, boolean useCache) {
        // Any call, cached or not, replaces the stored list, so a later cached call returns the
        // most recent read.
        if (useCache && sensorTypes != null) {
            return sensorTypes;
        }
        JSONArray types = new JSONArray();
        try {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (manager != null) {
                for (Sensor sensor : manager.getSensorList(Sensor.TYPE_ALL)) {
                    types.put(sensor.getType());
                }
            }
        } catch (Throwable e) {
        }
        // A failed read stores and returns an empty array, which later cached calls then return
        // too.
        sensorTypes = types;
        return types;
    }

    /**
     * Written by getSensorInfo; null until its first call.
     */
    private static volatile JSONArray sensorTypes;

    /** The device's total memory in bytes, -1 when it can't be read. */
    public static long getMemoryInfo() {
        try {
            // totalMem is reported in bytes; a missing service or context throws and is reported
            // as -1.
            ActivityManager manager = (ActivityManager) SdkContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            return info.totalMem;
        } catch (Throwable e) {
            return -1;
        }
    }

    /** The screen brightness mode (Settings.System: 0 manual, 1 automatic), -1 when it can't be read. */
    public static int getBrightnessMode() {
        try {
            // Without a default, getInt throws when the setting is absent; that is caught and
            // reported as -1.
            return Settings.System.getInt(SdkContext.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Throwable e) {
            return -1;
        }
    }

    /** Whether the build is an emulator's: a generic fingerprint, the emulator's hardware names or an SDK model. */
    public static boolean isEmulator() {
        // String.valueOf turns a null build field into "null", so the checks below never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String hardware = String.valueOf(Build.HARDWARE);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") || hardware.contains("goldfish")
                || hardware.contains("ranchu") || model.contains("google_sdk") || model.contains("Android SDK built for");
    }

    /** The boot time in epoch seconds, from the btime line of /proc/stat; -1 when it can't be read. */
    public static long getBootTime() {
        // try-with-resources closes the reader on every path, including the early return.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("btime ")) {
                    // Skips the six-character "btime " prefix: "btime 12345" gives 12345; a parse
                    // failure is caught and gives -1.
                    return Long.parseLong(line.substring(6).trim());
                }
            }
        } catch (Throwable e) {
        }
        return -1;
    }

    /**
     * Holds the last values BatteryReceiver stored: plugState -1 unknown, 0 or 1 while charging, 2
     * not charging, and batteryLevel as a percentage.
     */
    public static class BatteryState {
        static int plugState = -1;
        static float batteryLevel;

        public static int getPlugState(Context context) {
            // Asks BatteryMonitor to refresh first, then returns whatever the field holds.
            BatteryMonitor.refreshPlugState(context);
            return plugState;
        }

        public static float getBatteryLevel(Context context) {
            // Same refresh-then-read order as getPlugState.
            BatteryMonitor.refreshBatteryLevel(context);
            return batteryLevel;
        }

    }


    /**
     * Keeps screenOn current between isScreenOn polls and resets startTime on its third action.
     */
    public static class ScreenReceiver extends BroadcastReceiver {
        ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String tag = decrypt_string.decrypt(new int[]{20305, 21, 52, 39, 56, 50, 52, 4, 37, 56, 61, 34});
            // The first action sets screenOn to true.
            if (decrypt_string.decrypt(new int[]{58873, 152, 151, 157, 139, 150, 144, 157, 215, 144, 151, 141, 156, 151, 141, 215, 152, 154, 141, 144, 150, 151, 215, 170, 186, 171, 188, 188, 183, 166, 182, 183}).equals(action)) {
                screenOn = true;
                Logger2.debug(tag, decrypt_string.decrypt(new int[]{33902, 29, 13, 28, 11, 11, 0, 49, 1, 0}));
            } else if (decrypt_string.decrypt(new int[]{59412, 117, 122, 112, 102, 123, 125, 112, 58, 125, 122, 96, 113, 122, 96, 58, 117, 119, 96, 125, 123, 122, 58, 71, 87, 70, 81, 81, 90, 75, 91, 82, 82}).equals(intent.getAction())) {
                screenOn = false;
                Logger2.debug(tag, decrypt_string.decrypt(new int[]{30246, 85, 69, 84, 67, 67, 72, 121, 73, 64, 64}));
                if (!AdSettings.getInstance().isCollectionDisabled()) {
                    StatsCache.getInstance().onScreenAction(intent.getAction());
                }
            } else if (decrypt_string.decrypt(new int[]{12185, 248, 247, 253, 235, 246, 240, 253, 183, 240, 247, 237, 252, 247, 237, 183, 248, 250, 237, 240, 246, 247, 183, 204, 202, 220, 203, 198, 201, 203, 220, 202, 220, 215, 205}).equals(intent.getAction())) {
                // The third action restarts the start time returned by getStartTime.
                startTime = System.currentTimeMillis();
            }
        }
    }
}
