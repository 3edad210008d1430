/*
 * Collects app and device details for the SDK. Most methods forward to other helpers, while the
 * device ID, app name and metadata JSON are kept in static fields after the first successful
 * lookup. getDeviceId tries the memory copy, then a stored copy with a 30-day limit, then reads a
 * fresh ID, which it accepts only if isValidId passes, uppercases and stores. getMetaDataJson and
 * getAppName query PackageManager once and reuse the result, and their failures are swallowed or
 * logged, so callers can receive null.
 */
package com.bytedance.sdk.openadsdk.core.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.HungeonFlag;
import com.bytedance.sdk.component.utils.DeviceIdUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class AppInfoUtils {

    /**
     * Memory copy for getDeviceId. An empty value counts as unset, so after a failed lookup the
     * next call tries again.
     */
    private static String cachedDeviceId;
    /**
     * Stays null until a label is read. This class never clears it.
     */
    private static volatile String cachedAppName;
    /**
     * Stays null until the first successful metadata read. It is not cleared afterwards.
     */
    private static volatile String cachedMetaData;

    public static String getAdvertisingId() {
        return DeviceInfo.getAdvertisingId();
    }

    public static String getHardwareId() {
        return AdSettingsManager.getInstance().getHardwareId();
    }

    /**
     * 优先读取内存及本地缓存，否则重新获取并校验后缓存
     */
    @HungeonFlag
    public static String getDeviceId() {
        String key = decrypt_string.decrypt(new int[]{54613, 52, 37, 37, 10, 38, 61, 52, 100});
        String defaultValue = decrypt_string.decrypt(new int[]{46789});

        try {
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                return cachedDeviceId;
            }
            // 2592000000 ms is 30 days (30 × 24 × 3600 × 1000). If this returns empty, the code
            // falls through to a fresh read.
            cachedDeviceId = AdSettingsManager.getInstance().readFreshString(key, 2592000000L);
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                return cachedDeviceId;
            }

            // Only an ID that passes isValidId is cached and saved. Otherwise defaultValue is
            // returned and nothing is remembered, so the next call repeats the lookup.
            String freshId = DeviceIdUtils.getDeviceId(SdkContext.getContext());
            if (isValidId(freshId)) {
                // Uppercased before it is cached and saved, so the memory copy and the stored copy
                // match.
                cachedDeviceId = freshId.toUpperCase(Locale.getDefault());
                AdSettingsManager.getInstance().saveTimedString(key, cachedDeviceId);
                return cachedDeviceId;
            }
        } catch (Exception e) {

        }
        // Reached when the fresh ID is rejected or when any step throws.
        return defaultValue;
    }

    public static String getAppVersionInfo() {
        return AppUtils.getVersionName();
    }

    public static String getNetworkTypeName() {
        return NetworkUtils.getNetworkTypeName(SdkContext.getContext());
    }

    public static String getSdkFlavor() {
        return decrypt_string.decrypt(new int[]{21303, 88, 71, 82, 89, 104, 89, 82, 64, 68});
    }

    public static String getPlatformTag() {
        return decrypt_string.decrypt(new int[]{25899, 29, 5, 31, 5, 24, 5, 27});
    }

    public static String getMetaDataJson(Context applicationContext) {
        if (cachedMetaData != null) {
            return cachedMetaData;
        }

        try {
            String keyflag = decrypt_string.decrypt(new int[]{5191, 36, 47, 38, 41, 41, 34, 43});
            ApplicationInfo metaInfo = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            String EMPTY = decrypt_string.decrypt(new int[]{46086});
            // Returns without caching, so a later call queries PackageManager again.
            if (metaInfo == null) {
                return EMPTY;
            }

            JSONObject json = new JSONObject();
            Bundle metaData = metaInfo.metaData;
            if (metaData != null && metaData.keySet() != null) {
                for (String key : metaData.keySet()) {
                    if (key == null) {
                        continue;
                    }
                    String lowerKey = key.toLowerCase();
                    // The key is lowercased before the check, so only keys whose lowercase form
                    // contains keyflag are copied. Each value is stored as its string form, and a
                    // null value becomes EMPTY.
                    if (lowerKey.contains(keyflag)) {
                        Object value = metaData.get(key);
                        json.putOpt(key, value != null ? value.toString() : EMPTY);
                    }
                }
            }
            // Cached even when no key matched, so a JSON object with no entries is reused from
            // then on.
            cachedMetaData = json.toString();
        } catch (Throwable th) {
            Object[] objArr = {th};
            String tag = decrypt_string.decrypt(new int[]{21575, 32, 34, 51, 6, 55, 55, 43, 46, 36, 38, 51, 46, 40, 41, 9, 38, 42, 34, 125});
            Logger2.error(tag, objArr);
        }
        // After a failure this is still null, unless another thread stored a value meanwhile.
        return cachedMetaData;
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        if (cachedAppName != null) {
            return cachedAppName;
        }

        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If anything throws, cachedAppName stays null and the next call retries.
            cachedAppName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }

        return cachedAppName;
    }

    public static String getSdkCode() {
        return decrypt_string.decrypt(new int[]{16680, 25, 27, 31, 25});
    }

    /**
     * Splits the ID on a separator and requires at least 20 parts. At least one part must also
     * differ from a fixed filler string. For example, 25 parts that all equal the filler return
     * false, while 20 parts with one different part return true.
     */
    private static boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        String[] split = id.split(decrypt_string.decrypt(new int[]{25996, 182}));
        if (split == null || split.length < 20) {
            return false;
        }

        boolean isValid = false;
        for (String str : split) {
            if (!decrypt_string.decrypt(new int[]{37157, 21, 21}).equals(str)) {
                isValid = true;
                break;
            }
        }
        return isValid;
    }

    /**
     * 获取应用的 target sdk 版本
     */
    public static int getTargetSdkVersion(Context context) {
        // Stays 0 when the package lookup fails.
        int targetSdkVersion = 0;
        try {
            targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

}
