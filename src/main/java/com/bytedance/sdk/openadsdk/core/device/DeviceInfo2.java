/*
 * Exposes device, OS, network and SDK values through stateless getters, each tagged with an
 * ATSMethod number inside a class tagged ATS. Most getters only delegate to helpers such as
 * DeviceInfo, SystemInfo, IsHelper and AppUtils. A few compute or format the value locally, such
 * as uptime, memory size and the version strings.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.ats.ATS;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.SystemInfo;
import com.bytedance.sdk.openadsdk.core.is.IsHelper;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

@ATS(single = true, value = "device_info")
public class DeviceInfo2 {

    /**
     * Subtracting elapsedRealtime from currentTimeMillis gives the wall-clock moment of the last
     * boot in seconds, not the time since boot. For example, 5,000,000 ms minus 1,000,000 ms gives
     * 4000.0.
     */
    @ATSMethod(17)
    public String getUptime() {
        double time = System.currentTimeMillis();

        double bootTime = SystemClock.elapsedRealtime();
        double uptime = (time - bootTime) / 1000.0;

        String formatTime = null;
        try {
            Formatter formatter = new Formatter();
            formatTime = formatter.format(com.common.decrypt_string.decrypt(new int[]{ 985,  252,  247,  239,  191 }), uptime).toString();
        } catch (Exception e) {
            // A Formatter failure stores a preset string; only an empty result moves on to the
            // DecimalFormat attempt, and a failure there keeps the earlier value.
            formatTime = com.common.decrypt_string.decrypt(new int[]{  31739 });
        }
        if (TextUtils.isEmpty(formatTime)) {
            try {
                DecimalFormat df = new DecimalFormat(com.common.decrypt_string.decrypt(new int[]{ 49091,  224,  243,  237,  243,  243,  243,  243,  243,  243 }));
                formatTime = df.format(uptime);
            } catch (Exception e) {
                // do nothing
            }
        }
        return formatTime;
    }

    @ATSMethod(8)
    public String getSdkInfo() {
        return DeviceInfo.getLocaleTag();
    }


    @ATSMethod(5)
    public String getDeviceSetting() {
        Context ctx = SdkContext.getContext();
        String adb = com.common.decrypt_string.decrypt(new int[]{  4146 });
        if (ctx != null) {
            // Settings.Global exists from API 17; below that, or with no context, the preset
            // default is returned. On newer devices an unset key yields null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                adb = Settings.Global.getString(ctx.getContentResolver(), com.common.decrypt_string.decrypt(new int[]{ 29306,  30,  31,  12,  19,  25,  31,  37,  20,  27,  23,  31 }));
            }
        }
        return adb;
    }


    @ATSMethod(15)
    public String getBatteryLevel() {
        // The cast truncates any fraction, so a level of 57.9 is returned as "57".
        int batteryLevel = (int) DeviceInfo.BatteryState.getBatteryLevel(SdkContext.getContext());
        return String.valueOf(batteryLevel);
    }


    @ATSMethod(31)
    public int getNetworkType() {
        return IsHelper.getNetworkType();
    }


    @ATSMethod(18)
    public String getDeviceId() {
        // Returns the value from OaidManager for the SDK context.
        return OaidManager.getInstance().getOaid(SdkContext.getContext());
    }


    @ATSMethod(3)
    public int getDeviceType() {
        // Returns the network type from NetworkUtils.
        return NetworkUtils.getNetworkType(SdkContext.getContext());
    }


    @ATSMethod(24)
    public String getSdkBuild() {
        return String.valueOf(SdkConstants.versionCode);
    }

    @ATSMethod(20)
    public String getAppVersion() {

        // Returns the IPv4 address string from DeviceInfo.
        return DeviceInfo.getIpv4Address();
    }

    @ATSMethod(27)
     public String getUserAgent() {

        return com.bytedance.sdk.openadsdk.core.DeviceInfo.getDefaultAgentInfo();
    }

    @ATSMethod(13)
     public String getTimeZoneName() {
        String timezoneName = null;
        try {
            TimeZone tz = TimeZone.getDefault();
            // Short name of the default zone, with daylight time ignored because the first
            // argument is false. Any Throwable is printed and a preset string is returned.
            timezoneName = tz.getDisplayName(false, TimeZone.SHORT);
        } catch (Throwable e) {
            e.printStackTrace();
            timezoneName = com.common.decrypt_string.decrypt(new int[]{  23694 });
        }
        return timezoneName;
    }

    @ATSMethod(10)
     public String getWifiInfo() {
        return SystemInfo.getWifiInfo();
    }

    @ATSMethod(1)
     public String getOsName() {
        return SystemInfo.getOsName();
    }

    @ATSMethod(16)
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }


    @ATSMethod(14)
    public String getMemorySize() {
        // Multiplies the AppUtils value by 1024, so "2048" becomes "2097152". A non-numeric value
        // throws NumberFormatException to the caller.
        return String.valueOf(Long.parseLong(AppUtils.getMemorySize()) * 1024);
    }

    @ATSMethod(7)
    public String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }


    @ATSMethod(30)
    public String getScreenInfo() {
        return IsHelper.getScreenInfo();
    }


    @ATSMethod(29)
     public String getStorageInfo() {
        return AppUtils.getStorageInfo();
    }

    @ATSMethod(23)
    public String getBuildInfo() {
        return com.bytedance.sdk.openadsdk.core.DeviceInfo.getBuildInfo();
    }


    @ATSMethod(9)
     public String getSdkVersion() {

        return SdkConstants.SDK_VERSION;
    }

    @ATSMethod(25)
     public String getDeviceModel() {
        return com.bytedance.sdk.openadsdk.core.DeviceInfo.getDeviceModel();
    }


    @ATSMethod(4)
     public String getCpuInfo() {
        return SystemInfo.getCpuInfo();
    }


    @ATSMethod(21)
    public String getPackageInfo() {
        // Returns the cached id from the cache DeviceInfo class.
        return com.bytedance.sdk.openadsdk.core.cache.DeviceInfo.getCachedId();
    }


    @ATSMethod(28)
    public int getNetworkStatus() {
        // Calls DeviceInfo.getDeviceType with false.
        return DeviceInfo.getDeviceType(SdkContext.getContext(), false);
    }



    @ATSMethod(19)
    public String getRegion() {
        return SystemInfo.getRegion();
    }

    @ATSMethod(22)
    public String getDeviceName() {

        return SystemInfo.getDeviceName();
    }

    @ATSMethod(26)
     public String getOsBuildTime() {
        return SystemInfo.getOsBuildTime();
    }

    @ATSMethod(32)
    public String getInstallerId() {
        // Formats the screen density dpi through IsHelper.
        return IsHelper.formatDensity(DisplayUtils.getDensityDpi(SdkContext.getContext()));
    }

    @ATSMethod(2)
     public String getSdkIntVersion() {

        // Appending the constant string turns the int API level into a String.
        return Build.VERSION.SDK_INT + com.common.decrypt_string.decrypt(new int[]{  3298 });
    }


    @ATSMethod(12)
    public String getOsRelease() {
        return Build.VERSION.RELEASE + com.common.decrypt_string.decrypt(new int[]{  10793 });
    }

    @ATSMethod(11)
    public int getSchemaVersion() {
        // Fixed value that never changes at runtime.
        return 1;
    }
}
