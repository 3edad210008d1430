/*
 * Supplies the crash monitor with identifying data for each report. getCommonParams builds a new
 * map on every call from SDK config, device info and display metrics read through the given
 * context. av builds a smaller map with app id, SDK name and version. Values that may be empty are
 * either skipped or replaced, depending on the key. The serial in getCommonParams and sharedValue
 * in av are each stored under two keys.
 */
package com.bytedance.sdk.openadsdk.monitor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.diagnostics.NetUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DeviceRomInfo;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;
import com.ralnevan.insight.ICommonParams;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds report parameters. getPluginInfo, getPatchInfo and ut always return null.
 */
public final class ReportParamsProvider implements ICommonParams {
    /**
     * Used for the network type, the app name and the screen metrics, and kept for the provider's
     * lifetime.
     */
    final Context context;

    ReportParamsProvider(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, Integer> getPluginInfo() {
        return null;
    }

    public String e() {
        // App key from AdConfig, read again on each call.
        return AdConfig.getInstance().getAppKey();
    }

    @Override
    public List<String> getPatchInfo() {
        return null;
    }

    public String ut() {
        return null;
    }

    @Override
    public String getDeviceId() {
        String deviceId = AppInfoUtils.getDeviceId();
        // Never returns empty: a missing device id becomes a fixed constant string.
        return TextUtils.isEmpty(deviceId) ? decrypt_string.decrypt(new int[]{21306, 10}) : deviceId;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        String versionCodeKey = decrypt_string.decrypt(new int[]{11456, 181, 176, 164, 161, 180, 165, 159, 182, 165, 178, 179, 169, 175, 174, 159, 163, 175, 164, 165});
        Map<String, Object> data = new HashMap<>();
        String oaid = AdConfig.getInstance().getOaid();
        // Prefers the config oaid and falls back to the device id; the key is left out only when
        // both are empty.
        if (TextUtils.isEmpty(oaid)) {
            oaid = AppInfoUtils.getDeviceId();
        }
        if (!TextUtils.isEmpty(oaid)) {
            String oaidKey = decrypt_string.decrypt(new int[]{30912, 164, 165, 182, 169, 163, 165, 159, 169, 164});
            data.put(oaidKey, oaid);
        }
        String netType = NetUtils.getNetworkName(this.context);
        // Network type, app id and channel are put even when null, which HashMap accepts.
        data.put(decrypt_string.decrypt(new int[]{24220, 253, 255}), netType);
        String appId = AdConfig.getInstance().getAppId();
        data.put(decrypt_string.decrypt(new int[]{12441, 248, 240, 253}), appId);
        String channel = AdConfig.getInstance().getChannel();
        data.put(decrypt_string.decrypt(new int[]{9484, 109, 124, 124, 83, 98, 109, 97, 105}), channel);
        String appName = AppInfoUtils.getAppName(this.context);
        // App name is added only when non-empty.
        if (!TextUtils.isEmpty(appName)) {
            data.put(decrypt_string.decrypt(new int[]{15596, 141, 156, 156, 179, 154, 137, 158, 159, 133, 131, 130}), appName);
        }
        String appVersionCode = AppUtils.getVersionCode();
        if (!TextUtils.isEmpty(appVersionCode)) {
            // Stored both as the raw string here and as an int under versionCodeKey.
            data.put(decrypt_string.decrypt(new int[]{52041, 63, 44, 59, 58, 32, 38, 39, 22, 42, 38, 45, 44}), appVersionCode);
            try {
                int versionCode = Integer.valueOf(appVersionCode).intValue();
                data.put(versionCodeKey, versionCode);
            } catch (Exception e) {
                // A code that is not a plain integer, such as "1.2", stores 0 and logs the parse
                // message instead of failing the whole map.
                data.put(versionCodeKey, 0);
                String message = e.getMessage();
                Logger2.log(decrypt_string.decrypt(new int[]{58287, 225, 255, 251, 231, 250, 219, 198, 195, 220}), message);
            }
        }
        data.put(decrypt_string.decrypt(new int[]{69, 51, 32, 55, 54, 44, 42, 43, 26, 43, 36, 40, 32}), decrypt_string.decrypt(new int[]{45450, 188, 164, 190, 164, 185, 164, 186}));
        data.put(decrypt_string.decrypt(new int[]{17019, 8, 31, 16, 36, 26, 11, 18, 36, 13, 30, 9, 8, 18, 20, 21}), SdkConstants.SDK_VERSION);
        data.put(decrypt_string.decrypt(new int[]{44315, 127, 126, 109, 114, 120, 126, 68, 107, 119, 122, 111, 125, 116, 105, 118}), decrypt_string.decrypt(new int[]{49659, 154, 149, 159, 137, 148, 146, 159}));
        data.put(decrypt_string.decrypt(new int[]{36786, 221, 193}), decrypt_string.decrypt(new int[]{6225, 16, 63, 53, 35, 62, 56, 53}));
        String serial = DeviceInfo.getSerial();
        // The same serial goes under two keys.
        data.put(decrypt_string.decrypt(new int[]{56758, 210, 211, 192, 223, 213, 211, 233, 194, 207, 198, 211}), serial);
        data.put(decrypt_string.decrypt(new int[]{38365, 185, 184, 171, 180, 190, 184, 130, 176, 178, 185, 184}), serial);
        String fingerprint = DeviceRomInfo.getCachedFingerprint();
        data.put(decrypt_string.decrypt(new int[]{30376, 218, 199, 197}), fingerprint);
        String cpuAbi = Build.CPU_ABI;
        data.put(decrypt_string.decrypt(new int[]{24211, 240, 227, 230, 204, 242, 241, 250}), cpuAbi);
        String brand = Build.BRAND;
        data.put(decrypt_string.decrypt(new int[]{12592, 84, 85, 70, 89, 83, 85, 111, 82, 66, 81, 94, 84}), brand);
        String sdkName = SdkConstants.getSdkName();
        data.put(decrypt_string.decrypt(new int[]{27336, 171, 160, 169, 166, 166, 173, 164}), sdkName);
        String language = Locale.getDefault().getLanguage();
        data.put(decrypt_string.decrypt(new int[]{18021, 9, 4, 11, 2, 16, 4, 2, 0}), language);
        String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        data.put(decrypt_string.decrypt(new int[]{33340, 83, 79, 99, 93, 76, 85}), apiLevel);
        try {
            String androidVersion = Build.VERSION.RELEASE;
            if (androidVersion != null) {
                if (androidVersion.length() > 10) {
                    androidVersion = androidVersion.substring(0, 10);
                }
            }
            String androidVersionKey = decrypt_string.decrypt(new int[]{48237, 2, 30, 50, 27, 8, 31, 30, 4, 2, 3});
            data.put(androidVersionKey, androidVersion);
        } catch (Exception e2) {
        }
        String romVersion = DeviceRomInfo.getCachedRomVersion();
        data.put(decrypt_string.decrypt(new int[]{29871, 192, 223, 202, 193, 218, 203, 198, 203}), romVersion);
        String densityDpi = String.valueOf(DisplayUtils.getDensityDpi(this.context));
        data.put(decrypt_string.decrypt(new int[]{35390, 90, 78, 87}), densityDpi);
        // Width, then a constant separator, then height; e.g. 1080 and 2400 give "1080", the
        // separator and "2400" joined into one string.
        String resolution = DisplayUtils.getScreenWidth(this.context) + decrypt_string.decrypt(new int[]{38749, 119}) + DisplayUtils.getScreenHeight(this.context);
        data.put(decrypt_string.decrypt(new int[]{28856, 202, 221, 203, 215, 212, 205, 204, 209, 215, 214}), resolution);
        return data;
    }

    /**
     * Smaller map for the monitor: app id, sharedValue under two keys, SDK name and SDK version.
     */
    public Map<String, Object> av() {
        Map<String, Object> extraData = new HashMap<>();
        String ssAppId = AdConfig.getInstance().getAppId();
        String appIdKey = decrypt_string.decrypt(new int[]{18121, 161, 166, 186, 189, 150, 168, 185, 185, 160, 173});
        if (TextUtils.isEmpty(ssAppId)) {
            ssAppId = String.valueOf(AdConfig.getInstance().getAppId());
        }
        extraData.put(appIdKey, ssAppId);
        String sharedKey = decrypt_string.decrypt(new int[]{60987, 72, 95, 80, 100, 77, 94, 73, 72, 82, 84, 85});
        String sharedValue = decrypt_string.decrypt(new int[]{42642, 164, 188, 166, 188, 161, 188, 162});
        extraData.put(sharedKey, sharedValue);
        String mirroredKey = decrypt_string.decrypt(new int[]{8285, 45, 49, 40, 58, 52, 51, 2, 43, 56, 47, 46, 52, 50, 51});
        extraData.put(mirroredKey, sharedValue);
        String sdkNameKey = decrypt_string.decrypt(new int[]{40676, 135, 140, 133, 138, 138, 129, 136});
        String sdkName = SdkConstants.getSdkName();
        extraData.put(sdkNameKey, sdkName);
        String versionNameKey = decrypt_string.decrypt(new int[]{57952, 19, 4, 11, 63, 1, 16, 9, 63, 22, 5, 18, 19, 9, 15, 14});
        String versionName = SdkConstants.SDK_VERSION;
        extraData.put(versionNameKey, versionName);
        return extraData;
    }
}
