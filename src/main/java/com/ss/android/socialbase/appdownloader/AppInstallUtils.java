/*
 * Decides whether to launch an APK install for a download, and how, using JSON config entries read
 * from DownloadSettings. checkPackageStatus, resolveIntentStatus and computeInstallStatusCode only
 * probe whether some handler for an entry could run. installFromConfigList walks the entry list
 * and passes each eligible entry to tryInstallEntry. tryInstallEntry picks a branch from the
 * entry's type value, tries to start an intent, stores the outcome in an AppDownloadRecord, caches
 * it in the download's temp data and notifies resultCallback. When installs from unknown sources
 * are not allowed, tryInstallWithThrottle and installWithPermissionGuard open a settings screen
 * and register an InstallListener with ForegroundMonitor. That listener drives
 * DelayedCheckHandler, which polls the permission through PermissionPollTask and finally starts
 * the install and reports the outcome; scheduleCheck keeps at most one such listener registered
 * through the shared static activeListener.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.handler.AppSettingsHandler;
import com.ss.android.socialbase.appdownloader.handler.BareIntent;
import com.ss.android.socialbase.appdownloader.handler.HandlerFactory;
import com.ss.android.socialbase.appdownloader.handler.IntentProvider;
import com.ss.android.socialbase.appdownloader.rom.PackageNameResolver;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.appdownloader.rom.RuleMatcher;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.thread.MessageHandler;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInstallUtils {
    private static final String logTag = "yp";
    /**
     * Set by setResultCallback. When non-null, tryInstallEntry hands it every record it builds,
     * whether the attempt succeeded or not.
     */
    private static ResultCallback resultCallback;
    /**
     * The InstallListener currently registered with ForegroundMonitor. scheduleCheck replaces it
     * and onForeground clears it.
     */
    private static InstallListener activeListener;

    /**
     * Receives the download and its outcome record after each tryInstallEntry attempt that got
     * past that method's null and empty-package checks.
     */
    public interface ResultCallback {
        void onResult(DownloadInfo downloadInfo, AppDownloadRecord record);
    }

    /**
     * Abstracts the permission test that PermissionPollTask repeats, so the same polling works for
     * the secure-setting check and for the API 26 per-app check.
     */
    public interface PermissionChecker {
        boolean isAllowed(@NonNull Context context);
    }

    /**
     * Builds a record saying whether a handler named by the entry can run: status 0 on the first
     * tag HandlerFactory can handle, otherwise digit 3 appended for each tag that fails.
     */
    @NonNull
    public static AppDownloadRecord checkPackageStatus(JSONObject root, DownloadSettings settings) {
        AppDownloadRecord record = new AppDownloadRecord();
        // A null root returns the fresh record untouched, with no package name or tag set.
        if (root == null) return record;
        String pkg = root.optString(decrypt_string.decrypt(new int[]{7544, 12, 1, 8, 29}));
        record.packageName = pkg;
        // One specific package value bypasses the tag list and is tested against a single fixed
        // tag only.
        if (decrypt_string.decrypt(new int[]{3628, 92, 64, 77, 66, 115, 78}).equals(pkg)) {
            String tag2 = decrypt_string.decrypt(new int[]{18783, 60, 42, 44, 43, 48, 50});
            record.tag = tag2;
            if (HandlerFactory.canHandle(Downloader2.getAppContext(), tag2, root, settings)) {
                record.status = 0;
                return record;
            }
            // Code 3 is the digit this class appends wherever HandlerFactory cannot supply a
            // usable handler.
            appendStatusCode(record, 3);
            return record;
        }

        String tags = root.optString(decrypt_string.decrypt(new int[]{23349, 81, 80, 67, 92, 86, 80, 106, 69, 89,
                84, 91, 70}));
        record.tag = tags;
        // With no tags the record keeps its default status, which callers compare against 0.
        if (TextUtils.isEmpty(tags)) {
            return record;
        }
        // Tags are tried in list order and the first success returns at once. Example: three
        // failing tags on a record starting at -1 give status 3, then 33, then 333.
        for (String tag : tags.split(decrypt_string.decrypt(new int[]{55736, 148}))) {
            if (HandlerFactory.canHandle(Downloader2.getAppContext(), tag, root, settings)) {
                record.status = 0;
                return record;
            }
            appendStatusCode(record, 3);
        }
        return record;
    }

    /**
     * Returns 0 as soon as any eligible entry is supported, 5 when the config object or its
     * required field is missing, 4 when a global switch is off, and otherwise the status of the
     * last probed entry, or -1 if no entry reached a probing branch.
     */
    public static int computeInstallStatusCode(@NonNull DownloadSettings download) {
        JSONObject config = download.getJsonObject(decrypt_string.decrypt(new int[]{2750, 218, 209, 201, 208, 210,
                209, 223, 218, 225, 218, 215, 204}));
        // The per-download config is checked first, so a missing config reports 5 even when the
        // global switch is also off.
        if (config == null || TextUtils.isEmpty(config.optString(decrypt_string.decrypt(new int[]{15220, 16, 29, 6,
                43, 26, 21, 25, 17})))) {
            return 5;
        }

        if (!DownloadSettings.getGlobalSettings().isEnabled(decrypt_string.decrypt(new int[]{27641, 158, 156, 141,
                166, 157, 150, 142, 151, 149, 150, 152, 157, 166, 144, 151, 159, 150, 166, 155, 128, 166, 149, 144, 138,
                141}))) {
            return 4;
        }
        JSONArray entries = download.getJsonArray(decrypt_string.decrypt(new int[]{59643, 154, 147, 164, 139, 151,
                154, 149, 136}));
        // Stays -1 only if no entry matches one of the probing type values below.
        int lastStatus = -1;
        if (entries != null) {
            int cnt = entries.length();
            for (int i = 0; i < cnt; i++) {
                JSONObject entry = entries.optJSONObject(i);
                // Entries rejected by RuleMatcher are skipped and leave lastStatus unchanged.
                if (!RuleMatcher.isEligible(entry)) {
                    continue;
                }
                String tag = entry.optString(decrypt_string.decrypt(new int[]{20752, 100, 105, 96, 117}));
                // These four type values are probed through checkPackageStatus. A non-zero result
                // is kept, but the loop continues so that a later entry can still return 0.
                if (decrypt_string.decrypt(new int[]{31584, 16, 12, 1, 14, 63, 1}).equals(tag) ||
                        decrypt_string.decrypt(new int[]{18121, 185, 165, 168, 167, 150, 171}).equals(tag) ||
                        decrypt_string.decrypt(new int[]{31750, 118, 106, 103, 104, 89, 99}).equals(tag) ||
                        decrypt_string.decrypt(new int[]{20854, 6, 26, 23, 24, 41, 16}).equals(tag)) {
                    lastStatus = checkPackageStatus(entry, download).status;
                    if (lastStatus == 0) {
                        return 0;
                    }
                } else if (decrypt_string.decrypt(new int[]{36558, 190, 162, 175, 160, 145, 170}).equalsIgnoreCase(tag) ||
                            decrypt_string.decrypt(new int[]{12079, 95, 67, 78, 65, 112, 71}).equalsIgnoreCase(tag)) {
                    return 0;
                } else if (decrypt_string.decrypt(new int[]{43865, 41, 53, 56, 55, 6, 62}).equalsIgnoreCase(tag)) {
                    lastStatus = resolveIntentStatus(entry, download).status;
                    if (lastStatus == 0) {
                        return 0;
                    }
                }
            }
        }
        return lastStatus;
    }

    /**
     * Walks the download's entry list in order and stops at the first entry that tryInstallEntry
     * reports as launched. Returns false when the list is absent or empty, or when every entry
     * fails.
     */
    public static boolean installFromConfigList(Context context, DownloadInfo info,
                                                            Intent baseIntent, boolean autoContinue) {
        DownloadSettings settings = DownloadSettings.getInstance(info.getId());
        JSONArray entries = settings.getJsonArray(decrypt_string.decrypt(new int[]{24777, 168, 161, 150, 185, 165,
                168, 167, 186}));
        if (entries != null) {
            int cnt = entries.length();
            for (int i = 0; i < cnt; i++) {
                JSONObject jsonObject = entries.optJSONObject(i);
                if (!RuleMatcher.isEligible(jsonObject)) continue;
                if (tryInstallEntry(context, info, baseIntent, jsonObject, autoContinue)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries one config entry. Its package field selects one of eight branches, and unknown values
     * fall to default, which does nothing. Each branch fills the record with a status code and may
     * start an intent. The record is cached only on success, while the callback, when one is set,
     * runs on failure too.
     */
    private static boolean tryInstallEntry(Context context, DownloadInfo downloadInfo,
                                                       Intent baseIntent, JSONObject jsonObject, boolean autoContinue) {
        boolean result = false;
        // Returning here skips both the temp cache and the callback, so such inputs are never
        // reported.
        if (jsonObject == null || downloadInfo == null) {
            return false;
        }

        AppDownloadRecord record = new AppDownloadRecord();
        String pkg = jsonObject.optString(decrypt_string.decrypt(new int[]{57155, 55, 58, 51, 38}));
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        // These per-download settings are passed to every probe and handler below.
        DownloadSettings settings = DownloadSettings.getInstance(downloadInfo);
        record.packageName = pkg;
        // These two type values are referenced again inside the switch, so they are kept in
        // locals.
        String typeWithDbCheck = decrypt_string.decrypt(new int[]{8135, 183, 171, 166, 169, 152, 161});
        String directLaunchType = decrypt_string.decrypt(new int[]{32074, 58, 38, 43, 36, 21, 46});

        // Map the entry type to the branch that handles it.
        int branch;
        if (pkg.equals(decrypt_string.decrypt(new int[]{41893, 213, 201, 196, 203, 250, 196}))) {
            branch = 0;
        } else if (pkg.equals(decrypt_string.decrypt(new int[]{31725, 157, 129, 140, 131, 178, 143}))) {
            branch = 1;
        } else if (pkg.equals(decrypt_string.decrypt(new int[]{32032, 80, 76, 65, 78, 127, 67}))) {
            branch = 2;
        } else if (pkg.equals(directLaunchType)) {
            branch = 3;
        } else if (pkg.equals(decrypt_string.decrypt(new int[]{13792, 144, 140, 129, 142, 191, 133}))) {
            branch = 4;
        } else if (pkg.equals(typeWithDbCheck)) {
            branch = 5;
        } else if (pkg.equals(decrypt_string.decrypt(new int[]{49121, 145, 141, 128, 143, 190, 134}))) {
            branch = 6;
        } else if (pkg.equals(decrypt_string.decrypt(new int[]{36991, 15, 19, 30, 17, 32, 23}))) {
            branch = 7;
        } else {
            branch = -1;
        }

        AppDownloadRecord tmp;
        switch (branch) {
            case 0:
            case 4:
            case 5:
                // Branches 0 and 4 need a redirected save path; without one the status comes from
                // getAntiHijackErrorCode(-1). Branch 5 skips this requirement but checks a stored
                // DB JSON value later.
                if (branch != 5 && !downloadInfo.isSavePathRedirected()) {
                    record.status = downloadInfo.getAntiHijackErrorCode(-1);
                    break;
                }
                tmp = checkPackageStatus(jsonObject, settings);
                if (tmp.status == 0) {
                    // Branch 5 only: an empty stored DB JSON string yields
                    // getAntiHijackErrorCode(10) instead of a launch.
                    if (pkg.equals(typeWithDbCheck) && TextUtils.isEmpty(downloadInfo.getDBJsonString(
                            decrypt_string.decrypt(new int[]{43836, 90, 85, 80, 89, 99, 95, 83, 82, 72, 89, 82, 72, 99,
                                    73, 78, 85})))) {
                        record.status = downloadInfo.getAntiHijackErrorCode(10);
                    } else {
                        result = tryInstallFromPaths(context, downloadInfo, jsonObject, record);
                    }
                } else {
                    // A failed probe replaces the record wholesale, so the callback sees the
                    // probe's tag and appended digits.
                    record = tmp;
                }
                break;
            case 1:
                tmp = checkPackageStatus(jsonObject, settings);
                if (tmp.status == 0) {
                    // Branch 1 probes first, then needs a redirected save path before it launches
                    // from that path.
                    if (downloadInfo.isSavePathRedirected()) {
                        result = tryInstallFromSavePath(context, downloadInfo, jsonObject, record);
                    } else {
                        record.status = downloadInfo.getAntiHijackErrorCode(-1);
                    }
                } else {
                    record = tmp;
                }
                break;
            case 2:
                // Branch 2 runs only on API 26+ or on ROMs matched by isRomMarkerFour, only when a
                // config flag equals 1 or the caller passed autoContinue, and only when a second
                // config flag is not 1. Otherwise result stays false and the record keeps its
                // default status.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || RomUtils.isRomMarkerFour())
                        && (jsonObject.optInt(decrypt_string.decrypt(new int[]{32488, 141, 134, 137, 138, 132, 141,
                        183, 142, 135, 154, 183, 137, 132, 132}), 0) == 1 || autoContinue)
                        && jsonObject.optInt(decrypt_string.decrypt(new int[]{53253, 118, 109, 106, 114, 90, 112, 107,
                        110, 107, 106, 114, 107, 90, 118, 106, 112, 119, 102, 96, 90, 106, 107, 90, 118, 113, 100, 119,
                        113, 112, 117})) != 1) {
                    result = tryInstallWithThrottle(context, baseIntent, jsonObject, downloadInfo.getId(), record);
                }
                break;
            case 3:
                // Branch 3 starts the base intent directly, but only on ROMs matched by
                // isRomMarkerTwo. On other ROMs the status is 2, and a thrown exception gives
                // status 4 with its text in path.
                if (RomUtils.isRomMarkerTwo()) {
                    try {
                        AppInstallHelper.launchIntent(context, baseIntent);
                        record.status = 0;
                        result = true;
                    } catch (Throwable throwable) {
                        record.status = 4;
                        record.path = throwable.toString();
                    }
                } else {
                    record.status = 2;
                }
                break;
            case 6:
                tmp = resolveIntentStatus(jsonObject, settings);
                if (tmp.status == 0) {
                    result = tryInstallWithIntent(context, downloadInfo, jsonObject, record, settings);
                } else {
                    record = tmp;
                }
                break;
            case 7: {
                // Branch 7 resolves a package name from two settings strings, then gates the
                // launch on checkInstallSupport.
                String packageName = PackageNameResolver.resolvePackageName(
                        settings.getString(decrypt_string.decrypt(new int[]{27489, 3, 9})),
                        settings.getString(decrypt_string.decrypt(new int[]{63558, 53})));
                AppDownloadRecord broadcastRecord = checkInstallSupport(jsonObject, packageName, context, settings);
                if (broadcastRecord.status != 0) {
                    record = broadcastRecord;
                    break;
                }
                String selfPackage = context.getPackageName();
                // RuleMatcher.setContextField receives the resolved package before the launch, and
                // the finally block sets it back to the app's own package whether or not the
                // launch throws. If this first call returns false, nothing is launched and the
                // status is 11.
                if (RuleMatcher.setContextField(DownloadSettings.getRootConfig(), context, packageName)) {
                    try {
                        AppInstallHelper.launchIntent(context, baseIntent);
                        record.status = 0;
                        result = true;
                    } catch (Throwable th) {
                        record.status = 1;
                        record.path = th.toString();
                    } finally {
                        RuleMatcher.setContextField(DownloadSettings.getRootConfig(), context, selfPackage);
                    }
                } else {
                    record.status = 11;
                }
                break;
            }
            default:
                break;
        }

        // Only a launched entry stores its serialized record in the temp cache.
        if (result) {
            downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{221, 188, 181, 130, 188, 169, 169,
                    184, 176, 173, 169}), record.toJsonString());
        }
        // The base intent is put into the temp cache under its own key before onResult runs, so
        // the callback can reach it.
        if (resultCallback != null) {
            downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{47414, 95, 88, 66, 83, 88, 66}),
                    baseIntent);
            resultCallback.onResult(downloadInfo, record);
        }
        return result;
    }

    /**
     * Works only on ROMs matched by isRomMarkerFour; elsewhere, or with a null entry, the default
     * record comes back. The status is 0 when a settings int equals 1, 2 when installs are already
     * allowed, 0 when RuleMatcher has a rule for the package, and 9 otherwise, tested in that
     * order.
     */
    public static AppDownloadRecord checkInstallSupport(
            JSONObject jsonObject, String packageName, Context context, DownloadSettings settings) {
        AppDownloadRecord record = new AppDownloadRecord();
        if (jsonObject == null || !RomUtils.isRomMarkerFour()) return record;
        record.packageName = jsonObject.optString(decrypt_string.decrypt(new int[]{47470, 26, 23, 30, 11}));
        if (settings.getInt(decrypt_string.decrypt(new int[]{33862, 36, 47}), 0) == 1) {
            record.status = 0;
        } else if (isInstallAllowed(context)) {
            record.status = 2;
        } else if (RuleMatcher.findRule(packageName) != null) {
            record.status = 0;
        } else {
            record.status = 9;
        }
        return record;
    }

    /**
     * Prompts for the unknown-sources permission at most once per configured number of minutes,
     * using a timestamp kept in private SharedPreferences. Once the permission is missing and the
     * interval has passed, it records the time and then opens either JumpUnknownSourceActivity or
     * installWithPermissionGuard's settings screen.
     */
    public static boolean tryInstallWithThrottle(Context context, @Nullable Intent baseIntent,
                                                               JSONObject configObject, int downloadId, @Nullable AppDownloadRecord record) {
        if (context == null || configObject == null) {
            return false;
        }
        // Minimum number of minutes between prompts. A value of 0 or below makes the method return
        // false without prompting.
        long callLimit = configObject.optLong(decrypt_string.decrypt(new int[]{44969, 195, 220, 196, 217, 246, 192,
                199, 221, 204, 219, 223, 200, 197}), 0);
        if (callLimit > 0) {
            SharedPreferences prefs = context.getSharedPreferences(decrypt_string.decrypt(new int[]{59286, 229, 230,
                    201, 247, 254, 201, 245, 249, 248, 240, 255, 241}), Context.MODE_PRIVATE);
            String key = decrypt_string.decrypt(new int[]{23567, 99, 110, 124, 123, 80, 101, 122, 98, 127, 80, 122, 97,
                    100, 97, 96, 120, 97, 80, 124, 96, 122, 125, 108, 106, 80, 123, 102, 98, 106});
            long lastCheck = prefs.getLong(key, 0);
            // Counts whole minutes since the stored time. Example: a limit of 30 with the last
            // prompt 29 min 59 s ago gives 29, so the call is refused. On the first call the
            // stored value is 0, which gives a very large interval.
            long interval = (System.currentTimeMillis() - lastCheck) / (60 * 1000);
            if (interval < callLimit) {
                return false;
            }
            // With the permission already granted, nothing is prompted and the method returns
            // false.
            if (!isInstallAllowed(context)) {
                // The timestamp is written only when a prompt is about to happen, so the throttle
                // counts prompts and not calls.
                prefs.edit().putLong(key, System.currentTimeMillis()).apply();
                // A config flag equal to 1 chooses the in-app jump screen; any other value goes
                // straight to the system settings path.
                boolean shouldJump = configObject.optInt(decrypt_string.decrypt(new int[]{58599, 148, 143, 136, 144,
                        184, 146, 137, 140, 137, 136, 144, 137, 184, 148, 136, 146, 149, 132, 130, 184, 131, 142, 134,
                        139, 136, 128}), 0) == 1;
                if (shouldJump) {
                    Intent intent = new Intent(context, JumpUnknownSourceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(decrypt_string.decrypt(new int[]{45199, 230, 225, 251, 234, 225, 251}), baseIntent);
                    intent.putExtra(decrypt_string.decrypt(new int[]{44835, 64, 76, 77, 69, 74, 68}),
                            configObject.toString());
                    intent.putExtra(decrypt_string.decrypt(new int[]{40522, 35, 46}), downloadId);
                    try {
                        // Called without error catching so that a failure reaches the catch below.
                        // The event is reported only when launchIntent returns true.
                        if (launchIntent(context, intent, false)) {
                            reportUnknownSourceEvent(downloadId, configObject);
                        }
                        return true;
                    } catch (Throwable th) {
                        // record may be null, so the status and error text are written only when a
                        // record was passed.
                        if (record != null) {
                            record.status = 1;
                            record.path = decrypt_string.decrypt(new int[]{8902, 178, 180, 191, 149, 174, 169, 177,
                                    147, 168, 173, 168, 169, 177, 168, 149, 169, 179, 180, 165, 163, 130, 175, 167, 170,
                                    169, 161}) + formatErrorMessage(th);
                        }
                        return false;
                    }
                } else {
                    // The install event is reported only when the guard opened a settings screen,
                    // but true is returned either way.
                    if (installWithPermissionGuard(context, baseIntent, downloadId, configObject)) {
                        reportInstallEvent(downloadId, configObject);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the system screen for enabling installs from unknown sources when they are off, and
     * arms a foreground watch that retries the install later. ROMs matched by isRomMarkerFour
     * below API 26 use the secure setting and BareIntent. API 26+ apps that also target 26+ use
     * canRequestPackageInstalls and AppSettingsHandler. Any throwable leaves the result false.
     */
    public static boolean installWithPermissionGuard(Context context, @Nullable Intent baseIntent, int downloadId, JSONObject jsonObject) {
        boolean supported = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            if (RomUtils.isRomMarkerFour() && sdkVersion < 26) {
                if (!isUnknownSourcesEnabled(context)) {
                    BareIntent fallback = new BareIntent(context);
                    if (fallback.canHandle()) {
                        // The watch is armed before the settings screen starts, so the app's move
                        // to background caused by that screen reaches the listener.
                        scheduleCheck(context, baseIntent, downloadId, jsonObject, new PermissionChecker() {
                            @Override
                            public boolean isAllowed(@NonNull Context context) {
                                return isUnknownSourcesEnabled(context);
                            }
                        });
                        // The result is whatever startInstallActivity returns, so a start failure
                        // gives false while the watch stays registered.
                        supported = startInstallActivity(context, fallback.createIntent());
                    }
                }
            } else if (sdkVersion >= 26 && context.getApplicationInfo().targetSdkVersion >= 26) {
                if (!canInstallFromUnknownSourcesApi26(context)) {
                    AppSettingsHandler settingsIntent = new AppSettingsHandler(context);
                    if (settingsIntent.canHandle()) {
                        scheduleCheck(context, baseIntent, downloadId, jsonObject, new PermissionChecker() {
                            @Override
                            public boolean isAllowed(@NonNull Context context) {
                                return canInstallFromUnknownSourcesApi26(context);
                            }
                        });
                        supported = startInstallActivity(context, settingsIntent.createIntent());
                    }
                }
            }
        } catch (Throwable throwable) {
        }
        return supported;
    }

    /**
     * Mirrors the two permission paths of installWithPermissionGuard. Every case it cannot test
     * counts as allowed: a null context, other ROMs below 26, apps targeting below 26, or a
     * throwable.
     */
    public static boolean isInstallAllowed(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (context == null) return true;
        try {
            if (RomUtils.isRomMarkerFour() && sdkVersion < 26) {
                return isUnknownSourcesEnabled(context);
            }
            if (sdkVersion >= 26 && context.getApplicationInfo().targetSdkVersion >= 26) {
                return canInstallFromUnknownSourcesApi26(context);
            }
        } catch (Throwable th) {
        }
        return true;
    }

    /**
     * Replaces the active foreground listener with a new one that watches the permission for this download.
     */
    private static void scheduleCheck(final Context context, final Intent intent, int downloadId, JSONObject jsonObject,
                                                  PermissionChecker permissionChecker) {
        // Removing the old listener first keeps ForegroundMonitor from driving checks for two
        // downloads at once.
        if (activeListener != null) {
            ForegroundMonitor.getInstance().removeListener(activeListener);
            activeListener = null;
        }
        activeListener = new InstallListener(context, intent, downloadId, jsonObject, permissionChecker);
        ForegroundMonitor.getInstance().addListener(activeListener);
    }

    /**
     * Splits the entry's handler list and tries each handler in order; the first whose intent
     * starts wins, its name goes into sourceUrl and the status becomes 0. A failing handler
     * appends a digit and a message: 1 for a launch exception, 6 when the marker file fails, 3
     * when no intent is produced. Example: handlers a,b on a record starting at -1, where a gives
     * no intent and b throws, end with status 31.
     */
    private static boolean tryInstallFromPaths(
            Context context, DownloadInfo info, JSONObject jsonObject, AppDownloadRecord record) {
        if (context == null || jsonObject == null) {
            return false;
        }

        String handlerContent = jsonObject.optString(decrypt_string.decrypt(new int[]{52886, 242, 243, 224, 255, 245,
                243, 201, 230, 250, 247, 248, 229}));
        // The raw list is stored as the tag before validation, so even an empty value is reported.
        record.tag = handlerContent;
        if (TextUtils.isEmpty(handlerContent)) return false;

        String[] contents = handlerContent.split(decrypt_string.decrypt(new int[]{4936, 100}));
        String savePath = info.getSavePath();
        // Without a save path no handler is tried and the record keeps its default status.
        if (TextUtils.isEmpty(savePath)) return false;
        File file = new File(savePath);
        StringBuilder intentErrMessage = new StringBuilder();
        String executor = null;
        boolean isSuccess = false;
        for (String content : contents) {
            IntentProvider handleResult = HandlerFactory.createHandler(context, content, jsonObject, info);
            // A handler that HandlerFactory returns as null adds only the separator below and no
            // status digit.
            if (handleResult != null) {
                Intent intent = handleResult.createIntent();
                if (intent != null) {
                    // createMarkerFile also returns true when no marker name is configured, so
                    // this gate blocks only on an I/O failure.
                    if (createMarkerFile(file, info, jsonObject)) {
                        try {
                            // Called without error catching so that a failure reaches the catch
                            // below with its exception text.
                            launchIntent(context, intent, false);
                            executor = content;
                            isSuccess = true;
                            break;
                        } catch (Throwable thr) {
                            intentErrMessage.append(content).append(decrypt_string.decrypt(new int[]{25851, 219, 136,
                                    143, 154, 137, 143, 186, 152, 143, 146, 141, 146, 143, 130, 219, 157, 154, 146, 151,
                                    158, 159, 219, 193, 219})).append(formatErrorMessage(thr));
                            appendStatusCode(record, 1);
                        }
                    } else {
                        appendStatusCode(record, 6);
                        intentErrMessage.append(content).append(decrypt_string.decrypt(new int[]{57394, 18, 81, 64, 87,
                                83, 70, 87, 118, 87, 65, 81, 116, 91, 94, 87, 18, 84, 83, 91, 94, 87, 86, 19, 18}));
                    }
                } else {
                    appendStatusCode(record, 3);
                    intentErrMessage.append(content).append(decrypt_string.decrypt(new int[]{54634, 74, 24, 15, 25, 5,
                            6, 28, 15, 43, 9, 30, 3, 28, 3, 30, 19, 74, 12, 11, 3, 6, 15, 14, 75, 74}));
                }
            }
            // This separator follows every handler that did not succeed, because a success breaks
            // out before reaching it.
            intentErrMessage.append(decrypt_string.decrypt(new int[]{29019, 123, 123}));
        }
        if (isSuccess) {
            record.sourceUrl = executor;
            record.status = 0;
        } else {
            record.path = intentErrMessage.toString();
        }
        return isSuccess;
    }

    /**
     * Uses one fixed handler name for the save path. The status is 3 when the handler is missing
     * or cannot handle, 6 when the marker file fails, 1 when the activity does not start, and 0 on
     * launch. A null intent returns false with only sourceUrl set.
     */
    private static boolean tryInstallFromSavePath(
            Context context, @NonNull DownloadInfo info,
            JSONObject jsonObject, @NonNull AppDownloadRecord record) {
        if (context == null || jsonObject == null) {
            return false;
        }
        String savePath = info.getSavePath();
        if (TextUtils.isEmpty(savePath)) return false;
        String content = decrypt_string.decrypt(new int[]{28223, 92, 74, 76, 75, 80, 82});
        record.sourceUrl = content;
        IntentProvider handler = HandlerFactory.createHandler(context, content, jsonObject, info);
        if (handler != null && handler.canHandle()) {
            Intent intent = handler.createIntent();
            if (intent == null) return false;
            // The marker file is created before the install screen starts, and a failure aborts
            // the launch.
            if (!createMarkerFile(new File(savePath), info, jsonObject)) {
                record.status = 6;
                return false;
            }
            if (startInstallActivity(context, intent)) {
                record.status = 0;
            } else {
                record.status = 1;
                return false;
            }
            return true;
        } else {
            record.status = 3;
            return false;
        }
    }

    /**
     * Creates a file, named by a settings value, directly under the given path and schedules it
     * for deletion when the VM exits. It returns true when no name is configured, when creation
     * succeeds or when the file already exists; only an IOException gives false.
     */
    private static boolean createMarkerFile(File file, DownloadInfo info, @NonNull JSONObject jsonObject) {
        if (file == null) return false;
        String parentPath = file.getPath();
        DownloadSettings settings = DownloadSettings.getInstance(info.getId());
        JSONObject config = settings.getJsonObject(decrypt_string.decrypt(new int[]{21897, 237, 230, 254, 231, 229,
                230, 232, 237, 214, 237, 224, 251}));
        String nomedia = null;
        if (config != null) {
            // The name comes from the same settings object that computeInstallStatusCode reads its
            // required field from.
            nomedia = config.optString(decrypt_string.decrypt(new int[]{992, 137, 142, 147, 191, 132, 133, 147, 131}));
        }
        File markerFile = null;
        if (!TextUtils.isEmpty(nomedia) && !TextUtils.isEmpty(nomedia)) {
            markerFile = new File(parentPath + File.separator + nomedia);
        }
        try {
            if (markerFile != null && markerFile.createNewFile()) {
                markerFile.deleteOnExit();
            }
            return true;
        } catch (IOException unused) {
            return false;
        }
    }

    /**
     * Starts the intent from one fixed handler and records the package name. The status becomes 0
     * after a successful start; otherwise path receives the collected error text.
     */
    private static boolean tryInstallWithIntent(Context context, @NonNull DownloadInfo info,
                                                            JSONObject jsonObject, @NonNull AppDownloadRecord record, DownloadSettings settings) {
        String pkg = jsonObject.optString(decrypt_string.decrypt(new int[]{46717, 9, 4, 13, 24}));
        record.packageName = pkg;
        IntentProvider handler = HandlerFactory.createHandler(context,
                decrypt_string.decrypt(new int[]{35424, 22, 2, 9}), jsonObject, info);

        Intent intent = handler.createIntent();

        StringBuilder intentErrMessage = new StringBuilder();

        boolean isSuccess = false;
        try {
            isSuccess = startInstallActivity(context, intent);
        } catch (Throwable th) {
            isSuccess = false;
            intentErrMessage.append(pkg).append(decrypt_string.decrypt(new int[]{24588, 44, 127, 120, 109, 126, 120,
                    77, 111, 120, 101, 122, 101, 120, 117, 44, 106, 109, 101, 96, 105, 104, 44, 54, 44}))
                    .append(formatErrorMessage(th));
            appendStatusCode(record, 1);
        }
        if (!isSuccess) {
            record.path = intentErrMessage.toString();
        } else {
            record.status = 0;
        }
        return true;
    }

    /**
     * Catching variant of launchIntent: failures give false instead of throwing.
     */
    private static boolean startInstallActivity(Context context, Intent intent) {
        return launchIntent(context, intent, true);
    }

    /**
     * Like checkPackageStatus, but for a non-null entry it probes one fixed tag: status 0 if
     * HandlerFactory can handle it, otherwise digit 3 is appended.
     */
    public static AppDownloadRecord resolveIntentStatus(JSONObject jsonObject, DownloadSettings settings) {
        AppDownloadRecord record = new AppDownloadRecord();
        if (jsonObject == null) {
            return record;
        }
        String pkg = jsonObject.optString(decrypt_string.decrypt(new int[]{41105, 229, 232, 225, 244}));
        record.packageName = pkg;
        String tag = decrypt_string.decrypt(new int[]{38608, 166, 178, 185});
        record.tag = tag;
        if (HandlerFactory.canHandle(Downloader2.getAppContext(), tag, jsonObject, settings)) {
            record.status = 0;
            return record;
        }
        appendStatusCode(record, 3);
        return record;
    }

    /**
     * True after a MSG_PERMISSION_CHECK has started polling and before the next MSG_REPORT_RESULT
     * sets state to STATUS_CHECKED.
     */
    public static boolean isHandlerActive() {
        return DelayedCheckHandler.state == DelayedCheckHandler.STATUS_READY;
    }

    /**
     * Bridges foreground changes to a DelayedCheckHandler built for one download. Going to
     * background starts permission polling and may schedule a report after a delay. Coming back to
     * the foreground forces the report if no install has started yet, then unregisters the
     * listener.
     */
    public static class InstallListener implements ForegroundMonitor.ForegroundListener {
        private final int timeoutSeconds;
        private final DelayedCheckHandler checkerHandler;
        private JSONObject config;

        public InstallListener(Context context, Intent intent, int downloadId, JSONObject config, PermissionChecker permissionChecker) {
            this.config = config;
            // Poll interval read from config, default 1000. DelayedCheckHandler and
            // PermissionPollTask pass it to sendMessageDelayed, so it is in milliseconds and polls
            // only within 1..10000.
            this.timeoutSeconds = config.optInt(decrypt_string.decrypt(new int[]{14332, 141, 137, 153, 142, 133, 163,
                    149, 146, 136, 153, 142, 138, 157, 144}), 1000);
            this.checkerHandler = new DelayedCheckHandler(context, intent, downloadId, permissionChecker, timeoutSeconds);
        }

        @Override
        public void onBackground() {

            // Delay in seconds before a forced report, default 20. Only values from 1 to 59
            // schedule it; for example, 20 posts MSG_REPORT_RESULT after 20000 ms.
            int checkDelay = config.optInt(decrypt_string.decrypt(new int[]{5471, 43, 54, 50, 58, 0, 48, 42, 43, 0, 44,
                    58, 60, 48, 49, 59}), 20);

            Message msg1 = Message.obtain();
            msg1.what = DelayedCheckHandler.MSG_PERMISSION_CHECK;
            // The first permission check is posted at once to the main looper.
            checkerHandler.handler.sendMessage(msg1);

            if (checkDelay > 0 && checkDelay < 60) {
                Message msg = Message.obtain();
                msg.what = DelayedCheckHandler.MSG_REPORT_RESULT;
                checkerHandler.handler.sendMessageDelayed(msg, checkDelay * 1000);
            }
        }

        @Override
        public void onForeground() {
            // handled becomes true only after the handler has started an install, so this avoids a
            // second start.
            if (!checkerHandler.handled) {
                Message msg = Message.obtain();
                msg.what = DelayedCheckHandler.MSG_REPORT_RESULT;
                checkerHandler.handler.sendMessage(msg);
            }
            // Unregistering makes each listener single use, so a later move to background does not
            // restart polling.
            ForegroundMonitor.getInstance().removeListener(this);
            activeListener = null;
        }
    }

    /**
     * Runs on the main looper and handles two messages. MSG_PERMISSION_CHECK submits a
     * PermissionPollTask, which posts MSG_PERMISSION_CHECK again after the interval while the
     * permission is missing and posts MSG_REPORT_RESULT once it is granted. MSG_REPORT_RESULT
     * stops the polling, starts the install at most once and reports the outcome.
     */
    public static class DelayedCheckHandler implements MessageHandler.MessageCallback {
        private static final int MSG_PERMISSION_CHECK = 1;
        private static final int MSG_REPORT_RESULT = 2;
        /**
         * Static, so the constructor overwrites it and every instance reports and installs with
         * the most recently set download id.
         */
        private static int downloadId;
        /**
         * Shared across instances and read by isHandlerActive.
         */
        public static int state;
        private static int STATUS_CHECKED = 2;
        private static int STATUS_READY = 1;
        private final Handler handler;
        private final PermissionChecker permissionChecker;
        private final Context context;
        private final Intent intent;
        private final long timeoutMillis;
        private boolean handled = false;
        private Future<Boolean> pendingTask;

        public DelayedCheckHandler(Context context, Intent intent, int downloadId,
                                   PermissionChecker permissionChecker, long timeoutMillis) {
            this.context = context;
            this.intent = intent;
            DelayedCheckHandler.downloadId = downloadId;
            this.permissionChecker = permissionChecker;
            this.handler = new MessageHandler(Looper.getMainLooper(), this);
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void handleMsg(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == MSG_PERMISSION_CHECK) {
                // Intervals outside 1..10000 disable polling; the report can then come only from
                // the delayed message or from onForeground.
                if (this.timeoutMillis <= 0 || this.timeoutMillis > 10 * 1000) return;
                state = STATUS_READY;
                // The permission test runs off the main thread, and its result comes back as a
                // message to this handler.
                pendingTask = Downloader2.getCpuExecutor()
                        .submit(new PermissionPollTask(handler, context, permissionChecker, timeoutMillis));
            } else if (msg.what == MSG_REPORT_RESULT) {
                boolean needStartActivity = false;
                state = STATUS_CHECKED;
                // Clearing both queued message types and cancelling the running poll stops any
                // further checks after this report.
                handler.removeMessages(MSG_REPORT_RESULT);
                handler.removeMessages(MSG_PERMISSION_CHECK);
                if (pendingTask != null) {
                    pendingTask.cancel(true);
                }
                // Android Q and later restrict starting activities from the background, so from Q
                // on the start happens only while the app is in the foreground.
                if (!handled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ForegroundMonitor.getInstance().isForeground())) {
                    needStartActivity = true;
                }
                if (needStartActivity) {
                    // A stored intent is started again. Otherwise the download's APK is installed,
                    // but only if that download has finished.
                    if (this.intent != null) {
                        startInstallActivity(context, intent);
                    } else {
                        DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
                        if (downloadInfo != null && downloadInfo.isDownloadOverStatus()) {
                            AppInstallHelper.installDownloadedApk(context, downloadId, false);
                        }
                    }
                    handled = true;
                }
                // The reported flag is 1 when no intent was stored and 2 otherwise, sent along
                // with whether installs are allowed now.
                boolean isSuccess = (this.intent == null);
                reportInstallOutcome(downloadId, isSuccess, isInstallAllowed(context));
            }
        }

    }

    /**
     * One poll step: runs the checker once and posts the next message instead of looping, so each
     * step is a separate executor task. It returns FALSE on every path, and the outcome reaches
     * the handler only as a message.
     */
    public static class PermissionPollTask implements Callable<Boolean> {
        private final Context context;
        private final PermissionChecker checker;
        private final long delayMillis;
        private final Handler handler;

        public PermissionPollTask(Handler handler, Context context, PermissionChecker checker,
                                  long delayMills) {
            this.context = context;
            this.checker = checker;
            this.handler = handler;
            this.delayMillis = delayMills;
        }

        @Override
        public Boolean call() throws Exception {
            boolean isAllowed = false;
            try {
                // The same 1..10000 interval guard as in the handler, so an out-of-range value
                // ends polling here too.
                if (checker == null || this.delayMillis <= 0 || this.delayMillis > 10 * 1000) {
                    return Boolean.FALSE;
                }
                // With a null context the check counts as not allowed and the poll is rescheduled.
                if (context != null) {
                    isAllowed = checker.isAllowed(context);
                }
                Message msg = Message.obtain();
                if (isAllowed) {
                    msg.what = DelayedCheckHandler.MSG_REPORT_RESULT;
                    handler.sendMessage(msg);
                } else {
                    msg.what = DelayedCheckHandler.MSG_PERMISSION_CHECK;
                    handler.sendMessageDelayed(msg, delayMillis);
                }
            } catch (Throwable e) {
            }
            return Boolean.FALSE;
        }
    }
    /**
     * Turns a throwable into its toString text for a record's path, shortening long messages.
     */
    public static String formatErrorMessage(Throwable thr) {
        String message = thr.toString();
        return message.length() > 800 ? message.substring(0, 500) : message;
    }
    /**
     * Replaces any previous callback; passing null stops tryInstallEntry from reporting.
     */
    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }
    // Appends the new code as a further decimal digit so earlier failures stay visible.
    private static void appendStatusCode(AppDownloadRecord record, int status) {
        // Example: -1 followed by 3 gives 3; 3 followed by 6 gives 36.
        if (record.status != -1) {
            record.status = record.status * 10 + status;
        } else {
            record.status = status;
        }
    }
    /**
     * Adds a boolean extra to the intent before starting it. With catchErrors, any throwable
     * becomes false; without it, exceptions reach the caller, which lets tryInstallFromPaths and
     * tryInstallWithThrottle record their error text. A null context or intent gives false in both
     * modes.
     */
    public static boolean launchIntent(Context context, Intent intent, boolean catchErrors) {
        if (context == null || intent == null) {
            return false;
        }
        String paramName = decrypt_string.decrypt(new int[]{1024, 115, 116, 97, 114, 116, 95, 111, 110, 108, 121, 95,
                102, 111, 114, 95, 97, 110, 100, 114, 111, 105, 100});
        if (catchErrors) {
            try {
                intent.putExtra(paramName, true);
                context.startActivity(intent);
                return true;
            } catch (Throwable th) {
                return false;
            }
        } else {
            intent.putExtra(paramName, true);
            context.startActivity(intent);
            return true;
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean canInstallFromUnknownSourcesApi26(Context context) {
        // A null context or any failure counts as allowed, matching the defaults in
        // isInstallAllowed.
        if (context == null) return true;
        try {
            return context.getPackageManager().canRequestPackageInstalls();
        } catch (Throwable th) {
            return true;
        }
    }
    /**
     * Reads a secure system setting with a default of 1 when it is missing, and treats any
     * throwable as enabled, so only an explicit value of 0 or below reports the setting as off.
     */
    public static boolean isUnknownSourcesEnabled(Context context) {
        if (context == null) return true;
        try {
            ContentResolver cr = context.getContentResolver();
            String setting = decrypt_string.decrypt(new int[]{17126, 143, 136, 149, 146, 135, 138, 138, 185, 136, 137,
                    136, 185, 139, 135, 148, 141, 131, 146, 185, 135, 150, 150, 149});
            return Settings.Secure.getInt(cr, setting, 1) > 0;
        } catch (Throwable th) {
        }
        return true;
    }
    /**
     * Sends one download event whose single field is 1 when a config flag equals 1 and 2
     * otherwise.
     */
    public static void reportInstallEvent(int id, JSONObject config) {
        String value = decrypt_string.decrypt(new int[]{2270, 173, 182, 177, 169, 129, 171, 176, 181, 176, 177, 169,
                176, 129, 173, 177, 171, 172, 189, 187, 129, 177, 176, 129, 173, 170, 191, 172, 170, 171, 174});
        boolean isSuccess = (config.optInt(value) == 1);

        JSONObject data = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{4558, 189, 173, 171, 160, 171});
        int statusCode = isSuccess ? 1 : 2;
        try {
            data.put(key, statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Downloader2.getDownloadMonitorListener().onDownloadEvent(id, decrypt_string.decrypt(new int[]{58183, 32, 50, 46, 35, 34, 24,
                38, 50, 51, 47, 24, 40, 55, 34, 41, 24, 52, 34, 51, 51, 46, 41, 32}), data);
    }
    /**
     * Same shape as reportInstallEvent with its own flag key, field key and event name; it is
     * called after the jump screen starts.
     */
    private static void reportUnknownSourceEvent(int id, JSONObject config) {
        boolean flag = (config.optInt(decrypt_string.decrypt(new int[]{62455, 132, 159, 152, 128, 168, 130, 153, 156,
                153, 152, 128, 153, 168, 132, 152, 130, 133, 148, 146, 168, 152, 153, 168, 132, 131, 150, 133, 131, 130,
                135}))==1);

        JSONObject data = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{26960, 35, 51, 53, 62, 53});
        int statusRet = flag ? 1 : 2;
        try {
            data.put(key, statusRet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Downloader2.getDownloadMonitorListener().onDownloadEvent(id, decrypt_string.decrypt(new int[]{20705, 134, 148, 136, 133, 132,
                190, 128, 148, 149, 137, 190, 133, 136, 128, 141, 142, 134, 190, 146, 137, 142, 150}), data);
    }
    /**
     * Same 1-or-2 event shape as reportInstallEvent, with its own flag key and event name.
     */
    public static void reportPackageEvent(int id, JSONObject config) {
        boolean flag = (config.optInt(decrypt_string.decrypt(new int[]{26133, 102, 125, 122, 98, 74, 96, 123, 126,
                123, 122, 98, 123, 74, 102, 122, 96, 103, 118, 112, 74, 122, 123, 74, 102, 97, 116, 103, 97, 96,
                101}))==1);
        JSONObject data = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{16149, 102, 118, 112, 123, 112});
        int statusRet = flag ? 1 : 2;
        try {
            data.put(key, statusRet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Downloader2.getDownloadMonitorListener().onDownloadEvent(id, decrypt_string.decrypt(new int[]{58917, 66, 80, 76, 65, 64, 122,
                68, 80, 81, 77, 122, 65, 76, 68, 73, 74, 66, 122, 70, 68, 75, 70, 64, 73}), data);

    }
    /**
     * Same 1-or-2 event shape as reportInstallEvent, with its own flag key and event name.
     */
    public static void reportInstallStatus(int id, JSONObject config) {
        boolean flag = (config.optInt(decrypt_string.decrypt(new int[]{37588, 167, 188, 187, 163, 139, 161, 186, 191,
                186, 187, 163, 186, 139, 167, 187, 161, 166, 183, 177, 139, 187, 186, 139, 167, 160, 181, 166, 160, 161,
                164}))==1);
        JSONObject data = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{25883, 104, 120, 126, 117, 126});
        int statusRet = flag ? 1 : 2;
        try {
            data.put(key, statusRet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Downloader2.getDownloadMonitorListener().onDownloadEvent(id, decrypt_string.decrypt(new int[]{43858, 53, 39, 59, 54, 55, 13,
                51, 39, 38, 58, 13, 54, 59, 51, 62, 61, 53, 13, 49, 61, 60, 52, 59, 32, 63}), data);

    }
    /**
     * Takes the flag directly instead of reading config, and adds a second field that is 1 or 2
     * for whether installs are allowed.
     */
    private static void reportInstallOutcome(int id, boolean flag, boolean installAllowed) {
        JSONObject data = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{61059, 240, 224, 230, 237, 230});
        int status = flag ? 1 : 2;
        try {
            data.put(key, status);
            data.put(decrypt_string.decrypt(new int[]{41899, 217, 206, 216, 222, 199, 223, 244, 200, 196, 207, 206}),
                    installAllowed ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Downloader2.getDownloadMonitorListener().onDownloadEvent(id, decrypt_string.decrypt(new int[]{7461, 66, 80, 76, 65, 64, 122,
                68, 80, 81, 77, 122, 87, 64, 86, 80, 73, 81}), data);
    }

}
