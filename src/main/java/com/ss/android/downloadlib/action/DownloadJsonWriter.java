/*
 * Fills caller-supplied JSONObject instances with download, ad, device and package fields for
 * event reporting. Each field is keyed by a string from decrypt_string.decrypt. putDownloadStats
 * and putDownloadDetails first call putDownloadInfo on the same object. They then add fields from
 * the DownloadAdInfo that DownloadCache holds for that download, and putDownloadDetails also
 * chains into putAdModelInfo. Most boolean flags are written as 1 for true and 2 for false, while
 * putAdModelInfo writes its flag as 1 or 0; most methods catch and print any exception, so a
 * failing put leaves the object partly filled rather than throwing.
 */
package com.ss.android.downloadlib.action;

import com.ss.android.download.api.utils.JsonUtils;
import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadStore;
import com.ss.android.socialbase.appdownloader.AppInstallUtils;
import com.ss.android.socialbase.appdownloader.helper.PromptHelper;
import com.ss.android.socialbase.appdownloader.AppInfo;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.appdownloader.rom.RomUtils2;
import com.ss.android.socialbase.appdownloader.rom.RuleMatcher;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 封装了DownloadInfo等数据转JsonObject的put方法
 */
public class DownloadJsonWriter {

    /**
     * Writes byte counts, chunk count, title, network quality, save path, name and real status
     * from downloadInfo; when downloadInfo is null, only the three device-wide flags at the end
     * are written. putOpt skips null values, so a null title or path adds no key. The resume and
     * pause times are added only when DownloadCache has an ad record for this download id.
     */
    public static void putDownloadInfo(DownloadInfo downloadInfo, JSONObject jo) {
        try {
            if (downloadInfo != null) {
                jo.putOpt(decrypt_string.decrypt(new int[]{51897, 205, 214, 205, 216, 213, 230, 219, 192, 205, 220, 202}), downloadInfo.getTotalBytes());
                jo.putOpt(decrypt_string.decrypt(new int[]{34883, 32, 54, 49, 28, 33, 58, 55, 38, 48}), downloadInfo.getCurBytes());
                jo.putOpt(decrypt_string.decrypt(new int[]{8643, 160, 171, 182, 173, 168, 156, 160, 172, 182, 173, 183}), downloadInfo.getChunkCount());
                jo.putOpt(decrypt_string.decrypt(new int[]{25154, 35, 50, 50, 29, 44, 35, 47, 39}), downloadInfo.getTitle());
                jo.putOpt(decrypt_string.decrypt(new int[]{6592, 174, 165, 180, 183, 175, 178, 171, 159, 177, 181, 161, 172, 169, 180, 185}), downloadInfo.getNetworkQuality());
                jo.putOpt(decrypt_string.decrypt(new int[]{36176, 35, 49, 38, 53, 15, 32, 49, 36, 56}), downloadInfo.getSavePath());
                jo.putOpt(decrypt_string.decrypt(new int[]{45632, 38, 41, 44, 37, 31, 46, 33, 45, 37}), downloadInfo.getName());
                jo.putOpt(decrypt_string.decrypt(new int[]{65221, 161, 170, 178, 171, 169, 170, 164, 161, 154, 182, 177, 164, 177, 176, 182}), downloadInfo.getRealStatus());
                DownloadAdInfo adInfo = DownloadCache.getInstance().findByDownloadId(downloadInfo.getId());
                if (adInfo != null) {
                    jo.putOpt(decrypt_string.decrypt(new int[]{1400, 27, 20, 17, 27, 19, 39, 28, 23, 15, 22, 20, 23, 25, 28, 39, 12, 17, 21, 29}), adInfo.getResumeTime());
                    jo.putOpt(decrypt_string.decrypt(new int[]{39898, 185, 182, 179, 185, 177, 133, 190, 181, 173, 180, 182, 181, 187, 190, 133, 169, 179, 160, 191}), adInfo.getPauseTime());
                }
            }
            // These flags do not depend on downloadInfo: notification and unknown-sources state
            // map true to 1 and false to 2, and the install-allowed check is negated, so allowed
            // still yields 1 and not allowed yields 2.
            jo.putOpt(decrypt_string.decrypt(new int[]{25044, 164, 177, 166, 185, 189, 167, 167, 189, 187, 186, 139, 186, 187, 160, 189, 178, 189, 183, 181, 160, 189, 187, 186}), PromptHelper.isNotificationEnabled() ? 1 : 2);
            jo.putOpt(decrypt_string.decrypt(new int[]{40768, 46, 37, 52, 55, 47, 50, 43, 31, 33, 54, 33, 41, 44, 33, 34, 44, 37}), AppInstallUtils.isUnknownSourcesEnabled(DownloadGlobals.getContext()) ? 1 : 2);
            jo.putOpt(decrypt_string.decrypt(new int[]{62002, 92, 87, 70, 69, 93, 64, 89, 109, 91, 65, 109, 69, 91, 84, 91}), !AppInstallUtils.isInstallAllowed(DownloadGlobals.getContext()) ? 2 : 1);
        } catch (Exception e) {
            // Any exception stops the remaining puts; keys already written stay in jo.
            e.printStackTrace();
        }

    }

    /**
     * Writes progress statistics only when jo is non-null and DownloadCache finds an ad record for
     * downloadInfo; otherwise jo is left untouched. Each call also increments the ad record's
     * retry count and persists it through DownloadStore, so calling it twice for one event counts
     * two retries.
     */
    public static void putDownloadStats(DownloadInfo downloadInfo, JSONObject jo) {
        if (jo == null)
            return;
        DownloadAdInfo downloadAdInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (downloadAdInfo == null) {
            return;
        }
        try {
            //统计info里面的数据
            DownloadJsonWriter.putDownloadInfo(downloadInfo, jo);
            // Elapsed milliseconds since the ad record's resume time: a resume at 1,000 and now at
            // 4,500 gives 3,500, and a resume time of 0 yields the whole current epoch time.
            jo.putOpt(decrypt_string.decrypt(new int[]{48883, 135, 154, 158, 150, 172, 146, 149, 135, 150, 129, 172, 144, 159, 154, 144, 152}), (System.currentTimeMillis() - downloadAdInfo.getResumeTime()));
            //暂停时长
            jo.putOpt(decrypt_string.decrypt(new int[]{6349, 174, 161, 164, 174, 166, 146, 169, 162, 186, 163, 161, 162, 172, 169, 146, 190, 164, 183, 168}), downloadAdInfo.getPauseTime());
            jo.putOpt(decrypt_string.decrypt(new int[]{41850, 30, 21, 13, 20, 22, 21, 27, 30, 37, 22, 31, 20, 29, 14, 18}), downloadInfo.getCurBytes());
            jo.putOpt(decrypt_string.decrypt(new int[]{46654, 90, 81, 73, 80, 82, 81, 95, 90, 97, 95, 78, 85, 97, 77, 87, 68, 91}), downloadInfo.getTotalBytes());
            // Increment and save come before the put, so the reported count includes this call and
            // matches the stored record.
            downloadAdInfo.incrementRetryCount();
            DownloadStore.getInstance().save(downloadAdInfo);
            jo.put(decrypt_string.decrypt(new int[]{27215, 44, 35, 38, 44, 36, 16, 63, 46, 58, 60, 42, 16, 59, 38, 34, 42, 60}), downloadAdInfo.getRetryCount());
            long downloadSize = downloadInfo.getTotalBytes();
            long currentSize = downloadInfo.getCurBytes();
            double progress;
            // Avoids division by zero and unknown sizes: a total of 0 or less, or a negative
            // current size, reports 0. Otherwise 250 of 1,000 bytes gives 0.25. The ratio is not
            // clamped, so a current size above the total yields a value over 1.
            if (currentSize < 0 || downloadSize <= 0) {
                progress = 0;
            } else {
                progress = (double) currentSize / downloadSize;
            }
            jo.put(decrypt_string.decrypt(new int[]{37359, 139, 128, 152, 129, 131, 128, 142, 139, 176, 159, 138, 157, 140, 138, 129, 155}), progress);
            jo.put(decrypt_string.decrypt(new int[]{44902, 2, 9, 17, 8, 10, 9, 7, 2, 57, 21, 18, 7, 18, 19, 21}), downloadInfo.getRealStatus());
            //当前状态持续时长
            long now = System.currentTimeMillis();
            long startTime = downloadAdInfo.getStartTime();
            // A start time of 0 or less is treated as unset and adds no key; a start at 10,000
            // with now at 25,000 writes 15,000.
            if (startTime > 0) {
                jo.put(decrypt_string.decrypt(new int[]{62004, 64, 93, 89, 81, 107, 82, 70, 91, 89, 107, 71, 64, 85, 70, 64, 107, 80, 91, 67, 90, 88, 91, 85, 80}), now - startTime);
            }
            long lastStartTime = downloadAdInfo.getLastStartTime();
            // Same rule as the first start time: only a positive last start time produces the
            // duration.
            if (lastStartTime > 0) {
                jo.put(decrypt_string.decrypt(new int[]{54910, 10, 23, 19, 27, 33, 24, 12, 17, 19, 33, 26, 17, 9, 16, 18, 17, 31, 26, 33, 12, 27, 13, 11, 19, 27}), now - lastStartTime);
            }
            //样式类型
            jo.putOpt(decrypt_string.decrypt(new int[]{56781, 171, 172, 164, 161, 146, 190, 185, 172, 185, 184, 190}), downloadAdInfo.getProgressStyle());

            //落地页URL
            jo.putOpt(decrypt_string.decrypt(new int[]{48658, 116, 115, 123, 126, 77, 127, 97, 117}), downloadAdInfo.getLandingUrl());
            //点击次数
            jo.put(decrypt_string.decrypt(new int[]{40504, 92, 87, 79, 86, 84, 87, 89, 92, 103, 94, 89, 81, 84, 93, 92, 103, 76, 81, 85, 93, 75}), downloadAdInfo.getClickCount());
            //是否开启了通知
            jo.put(decrypt_string.decrypt(new int[]{54713, 218, 216, 215, 230, 202, 209, 214, 206, 230, 215, 214, 205, 208, 223, 208, 218, 216, 205, 208, 214, 215}), PromptHelper.isNotificationEnabled() ? 1 : 2);
            //首次获得下载速度时长
            jo.put(decrypt_string.decrypt(new int[]{2416, 22, 25, 2, 3, 4, 47, 3, 0, 21, 21, 20, 47, 4, 25, 29, 21}), downloadInfo.getFirstSpeedTime());
            //累计连接时长
            jo.put(decrypt_string.decrypt(new int[]{32693, 212, 217, 217, 234, 214, 218, 219, 219, 208, 214, 193, 234, 193, 220, 216, 208}), downloadInfo.getAllConnectTime());
            //累计下载准备时长
            jo.put(decrypt_string.decrypt(new int[]{45094, 66, 73, 81, 72, 74, 73, 71, 66, 121, 86, 84, 67, 86, 71, 84, 67, 121, 82, 79, 75, 67}), downloadInfo.getDownloadPrepareTime());
            //累计下载时长
            jo.put(decrypt_string.decrypt(new int[]{63006, 122, 113, 105, 112, 114, 113, 127, 122, 65, 106, 119, 115, 123}), (downloadInfo.getRealDownloadTime() + downloadInfo.getAllConnectTime() + downloadInfo.getDownloadPrepareTime()));
        } catch (Throwable e) {
            // Throwable is caught here, wider than the Exception caught in putDownloadInfo, so
            // errors from any of the getters are swallowed after partial output.
            e.printStackTrace();
        }
    }

    /**
     * Unlike putDownloadStats, this always writes the putDownloadInfo fields first, even when no
     * ad record exists. Only the auto-start flag (1 or 2) and putAdModelInfo's fields depend on
     * DownloadCache finding one.
     */
    public static void putDownloadDetails(DownloadInfo downloadInfo, JSONObject jo) {
        try {
            //统计info里面的数据
            DownloadJsonWriter.putDownloadInfo(downloadInfo, jo);

            // Returning early inside try keeps the base fields that were already written.
            DownloadAdInfo downloadAdInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
            if (downloadAdInfo == null) {
                return;
            }
            //是否自动下载
            jo.put(decrypt_string.decrypt(new int[]{42432, 169, 179, 159, 181, 176, 164, 161, 180, 165, 159, 164, 175, 183, 174, 172, 175, 161, 164}), downloadAdInfo.isAutoStart() ? 1 : 2);
            //AdModel的INFO数据
            DownloadJsonWriter.putAdModelInfo(downloadAdInfo, jo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the patch-apply flag as 1 or 0, unlike the 1/2 flags elsewhere in this class, and the
     * MIME type with put, which removes the key instead of storing it when the type is null.
     */
    public static void putAdModelInfo(DownloadAdInfo downloadAdInfo, JSONObject jo) {
        if (jo == null)
            return;
        if (downloadAdInfo == null) {
            return;
        }
        try {
            jo.put(decrypt_string.decrypt(new int[]{1961, 192, 218, 246, 217, 200, 221, 202, 193, 246, 200, 217, 217, 197, 208, 246, 193, 200, 199, 205, 197, 204, 205}), downloadAdInfo.isPatchApply() ? 1 : 0);
            jo.put(decrypt_string.decrypt(new int[]{64469, 186, 167, 188, 178, 188, 187, 138, 184, 188, 184, 176, 138, 161, 172, 165, 176}), downloadAdInfo.getMimeType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a JSON array of names from this download's DownloadSettings and resolves each name
     * with RuleMatcher.findRule. For each match it writes one string: the installed version code
     * and the system-app flag of that rule's package, joined by a separator. The key is the name
     * with a pattern replaced by that same separator. Names without a rule are skipped.
     */
    public static void putInstalledApps(JSONObject jo, int downloadId) {

        // The separator is reused for both the key rewrite and the join between the two values.
        String spliterator = decrypt_string.decrypt(new int[]{36694, 9});
        if (jo == null)
            return;
        // optJSONArray gives null when the setting is absent or not an array; in that case only
        // the unknown-sources flag below is written.
        JSONArray installedApps = DownloadSettings.get(downloadId).optJSONArray(decrypt_string.decrypt(new int[]{19328, 225, 232, 223, 242, 229, 240, 239, 242, 244, 223, 227, 239, 238, 230, 233, 231}));
        if (installedApps != null) {

            try {
                // getString on an element that cannot be read as a string throws and ends the
                // whole loop; earlier entries stay in jo.
                for (int i = 0; i < installedApps.length(); i++) {
                    String name = installedApps.getString(i);
                    AppInfo appInfo = RuleMatcher.findRule(name);
                    if (appInfo != null) {
                        jo.put(name.replaceAll(decrypt_string.decrypt(new int[]{48838, 154, 232}), spliterator), IntentResolver.getInstalledVersionCode(Downloader2.getAppContext(), appInfo.packageName) + spliterator + IntentResolver.isSystemApp(Downloader2.getAppContext(), appInfo.packageName));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Kept in its own try so the unknown-sources flag (1 or 2) is written even if the loop
        // above failed partway.
        try {
            jo.put(decrypt_string.decrypt(new int[]{49938, 123, 97, 77, 103, 124, 121, 124, 125, 101, 124, 77, 97, 125, 103, 96, 113, 119, 77, 119, 124, 115, 112, 126, 119, 118}), AppInstallUtils.isUnknownSourcesEnabled(Downloader2.getAppContext()) ? 1 : 2);
        } catch (Throwable ignore) {
        }


    }

    /**
     * Passes the model's log extra and a fixed fallback string to JsonUtils.firstNonEmpty and
     * stores the chosen value through IntentResolver.putValue, then returns the same eventExtras
     * for chaining. downloadModel must be non-null, since getLogExtra is called on it without a
     * check.
     */
    public static JSONObject putAdEventExtras(@NonNull JSONObject eventExtras, AdDownloadModel2 downloadModel) {
        final String logExtra = JsonUtils.firstNonEmpty(new String[]{downloadModel.getLogExtra(), decrypt_string.decrypt(new int[]{56802, 141, 146, 135, 140, 189, 151, 144, 142, 189, 140, 141, 150, 189, 135, 154, 139, 145, 150})});
        IntentResolver.putValue(eventExtras, decrypt_string.decrypt(new int[]{57577, 134, 153, 140, 135, 182, 156, 155, 133}), logExtra);
        return eventExtras;
    }

    /**
     * Adds four ROM properties from RomUtils2 and four device-state flags, each flag encoded as 1
     * for true and 2 for false; putOpt leaves out any property that comes back null.
     */
    public static void putDeviceInfo(@NonNull JSONObject deviceInfo) {
        try {
            //rom info
            deviceInfo.putOpt(decrypt_string.decrypt(new int[]{4972, 4, 13, 30, 1, 3, 2, 21, 51, 13, 28, 5, 51, 26, 9, 30, 31, 5, 3, 2}), RomUtils2.getPropertyB());

            deviceInfo.putOpt(decrypt_string.decrypt(new int[]{6152, 96, 105, 122, 101, 103, 102, 113, 87, 122, 109, 100, 109, 105, 123, 109, 87, 124, 113, 120, 109}), RomUtils2.getPropertyA());

            deviceInfo.putOpt(decrypt_string.decrypt(new int[]{21486, 134, 143, 156, 131, 129, 128, 151, 177, 140, 155, 135, 130, 138, 177, 152, 139, 156, 157, 135, 129, 128}), RomUtils2.getPropertyC());

            deviceInfo.putOpt(decrypt_string.decrypt(new int[]{32642, 242, 247, 240, 231, 221, 239, 237, 230, 231}), RomUtils2.isContextModeEnabled(DownloadGlobals.getContext()) ? 1 : 2);

            deviceInfo.putOpt(decrypt_string.decrypt(new int[]{19966, 142, 139, 140, 155, 161, 147, 145, 154, 155, 161, 155, 144, 159, 156, 146, 155}), RomUtils2.isSystemModeEnabled() ? 1 : 2);

            deviceInfo.putOpt(decrypt_string.decrypt(new int[]{42819, 43, 34, 49, 46, 44, 45, 58, 28, 53, 38, 49, 48, 42, 44, 45}), RomUtils2.getPropertyD());

            deviceInfo.putOpt(decrypt_string.decrypt(new int[]{8941, 157, 152, 159, 136, 178, 136, 131, 133, 140, 131, 142, 136, 137, 178, 128, 130, 137, 136}), RomUtils2.isSecureEnabled(DownloadGlobals.getContext()) ? 1 : 2);

            deviceInfo.putOpt(decrypt_string.decrypt(new int[]{11972, 180, 177, 182, 161, 155, 161, 170, 172, 165, 170, 167, 161, 160, 155, 169, 171, 160, 161, 155, 161, 170, 165, 166, 168, 161}), RomUtils2.isPrivileged() ? 1 : 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes two entries for the property key from RomUtils.getRomPropertyKey: an int from
     * IntentResolver.queryInt and a value from IntentResolver.queryValue. Both keys begin with
     * that property key after a pattern replacement and differ only in a fixed suffix, so the
     * second does not overwrite the first. Returns packageInfo for chaining.
     */
    public static JSONObject putPackageInfo(@NonNull JSONObject packageInfo, AdDownloadModel2 downloadModel) {
        IntentResolver.putValue(packageInfo, RomUtils.getRomPropertyKey().replaceAll(decrypt_string.decrypt(new int[]{35778, 158, 236}), decrypt_string.decrypt(new int[]{42457, 134})) + decrypt_string.decrypt(new int[]{23801, 217, 143, 156, 139, 138, 144, 150, 151, 186, 150, 157, 156}), IntentResolver.queryInt(DownloadGlobals.getContext(), RomUtils.getRomPropertyKey()));
        IntentResolver.putValue(packageInfo, RomUtils.getRomPropertyKey().replaceAll(decrypt_string.decrypt(new int[]{35778, 158, 236}), decrypt_string.decrypt(new int[]{42457, 134})) + decrypt_string.decrypt(new int[]{46160, 112, 38, 53, 34, 35, 57, 63, 62, 30, 49, 61, 53}), IntentResolver.queryValue(DownloadGlobals.getContext(), RomUtils.getRomPropertyKey()));
        return packageInfo;
    }
}
