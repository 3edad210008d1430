/*
 * Builds an occasional report about the host app's own package: APK details from ApkInspector,
 * file names in the app's private directories, its declared components and permissions, and timing
 * data. Reporting is rate-limited. A stage counter in shared preferences allows at most two
 * sampling attempts, one after 6 hours and one after 2 days, counted from a time read from
 * SoftDecTool.fr(). Each attempt reports with a one-in-ten chance. collect() is the only public
 * entry point, and it returns null whenever the APK path is unusable or sampling says no.
 */
package com.bytedance.sdk.component.panglearmor.appinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.panglearmor.SoftDecTool;
import com.bytedance.sdk.component.panglearmor.apkinfo.ApkInspector;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoCollector {

    private static AppInfoCollector instance;

    /**
     * Lazily creates the shared instance, checking null again inside the class lock so two racing
     * threads build only one.
     */
    public static AppInfoCollector getInstance() {
        if (instance == null) {
            synchronized (AppInfoCollector.class) {
                if (instance == null) {
                    instance = new AppInfoCollector();
                    instance.elapsedSeconds = 0;
                }
            }
        }
        return instance;
    }

    /**
     * Seconds since the SoftDecTool.fr() time, set by shouldReport() and later written into the
     * report by buildReport().
     */
    private long elapsedSeconds = 0;

    /**
     * 判断是否要上报：超过6小时与超过2天各判断一次，每次随机抽样
     */
    @DungeonFlag
    private boolean shouldReport() {
        boolean result = false;
        SharedPreferences preferences = SoftDecTool.getSharedPreferences(decrypt_string.decrypt(new int[]{46807,164,184,177,163,179,178,180}));
        if (preferences == null) {
            return result;
        }
        long fr = SoftDecTool.fr();
        // fr() is subtracted from the current epoch seconds, so both values are in seconds.
        elapsedSeconds = System.currentTimeMillis() / 1000 - fr;
        Logger2.debug(decrypt_string.decrypt(new int[]{64229,151,144,139,139,140,139,130,177,140,136,128,197,216,197}) + elapsedSeconds);
        // Stage 0 means no attempt yet, 1 means the 6-hour attempt was used, and 2 means both are
        // done and no further report is made.
        int status = preferences.getInt(decrypt_string.decrypt(new int[]{31515,115,114,111,68,111,114,118,126,104}), 0);
        // 172800 = 2 × 86400 seconds. The 2-day check comes first, so an app first seen at 200000
        // seconds with stage 0 jumps straight to 2 and uses one attempt, not two.
        if (status < 2 && elapsedSeconds >= 172800) {//2天
            preferences.edit().putInt(decrypt_string.decrypt(new int[]{31515,115,114,111,68,111,114,118,126,104}), 2).apply();
            return randomSample();
        } else if (status == 0 && elapsedSeconds >= 21600) {//6小时
            // The stage is stored before sampling, so a losing draw is not retried for that stage.
            preferences.edit().putInt(decrypt_string.decrypt(new int[]{31515,115,114,111,68,111,114,118,126,104}), 1).apply();
            return randomSample();
        }
        return result;
    }

    private boolean randomSample() {
        //随机是否本次上报 10%的概率
        int i = new SecureRandom().nextInt(10);
        Logger2.debug(decrypt_string.decrypt(new int[]{34034,70269,123848,123266,123613,118996,118927,117471,210,207,210}) + (i == 1));
        // nextInt(10) yields 0 to 9 evenly, so matching exactly 1 passes one time in ten.
        return i == 1;
    }

    /**
     * Returns the installed package path only if that file exists and is readable, otherwise null.
     */
    private String getApkPath(Context context) {
        if (context == null) return null;
        String path = context.getPackageCodePath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            return null;
        }
        return path;
    }

    public synchronized JSONObject collect(Context context, String processName) {
        JSONObject data = new JSONObject();
        try {
            String path = getApkPath(context);
            // The path is checked first, so shouldReport() only runs, and only uses up a stage,
            // when the APK can be read.
            if (TextUtils.isEmpty(path) || !shouldReport()) {
                return null;
            }
            File file = new File(path);
            if (file.exists()) {
                // If the file has disappeared since the check, an empty JSONObject is returned
                // instead of null.
                data = buildReport(file, context, processName);
            }
        } catch (Throwable ignored) {
        }

        return data;
    }

    @DungeonFlag
    private JSONObject buildReport(File file, Context context, String processName) {
        JSONObject data;
        // The APK inspection result is the base object; every later field is added to it.
        data = ApkInspector.inspectApk(file);
        //获取文件列表数据
        File dirFiles = context.getFilesDir();
        if (dirFiles != null) {
            // With a non-empty process name, the listing starts one directory above the files
            // directory.
            List<String> list = listFileNames(!TextUtils.isEmpty(processName) ? context.getFilesDir().getParent() : context.getFilesDir().getPath());
            ApkInspector.putList(data, decrypt_string.decrypt(new int[]{25572,130,141,136,129,151}), list, false);

            File dirApp = dirFiles.getParentFile();
            if (dirApp != null) {
                // Both subdirectory paths are built from the app data directory, or from its
                // parent when a process name is given, plus a fixed relative suffix.
                List<String> firstSubDirFiles = listFileNames((!TextUtils.isEmpty(processName) ? dirApp.getParent() : dirApp.getPath()) + decrypt_string.decrypt(new int[]{57956,75,23,12,5,22,1,0,59,20,22,1,2,23}));
                List<String> secondSubDirFiles = listFileNames((!TextUtils.isEmpty(processName) ? dirApp.getParent() : dirApp.getPath()) + decrypt_string.decrypt(new int[]{26094,193,138,143,154,143,140,143,157,139,157}));
                ApkInspector.putList(data, decrypt_string.decrypt(new int[]{52150,198,196,211,208,197}), firstSubDirFiles, false);
                ApkInspector.putList(data, decrypt_string.decrypt(new int[]{3197,25,28,9,28,31,28,14,24,14}), secondSubDirFiles, false);
            }
        }

        try {
            JSONObject appInfo = getAppInfo(context);
            // An app info object that is null because of a failure, or empty, is left out of the
            // report.
            if (appInfo != null && appInfo.length() > 0) {
                data.put(decrypt_string.decrypt(new int[]{38026,231,235,228,227,236,239,249,254}), appInfo);
            }
            data.put(decrypt_string.decrypt(new int[]{23882,56,62}), elapsedSeconds);
            data.put(decrypt_string.decrypt(new int[]{64467,163,178,167,187}), processName);
        } catch (JSONException ignored) {
        }
        return data;
    }

    /**
     * Lists only the names of regular files directly in dir, without recursion. A missing or
     * non-directory path gives null, and an unlistable directory gives an empty list.
     */
    private List<String> listFileNames(String dir) {
        if (TextUtils.isEmpty(dir)) return null;
        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) return null;
        List<String> result = new ArrayList<>();
        File[] files = file.listFiles();
        if (files == null) return result;
        for (File fileItem : files) {
            if (fileItem.isFile() && fileItem.exists()) {
                result.add(fileItem.getName());
            }
        }
        return result;
    }

    private JSONObject getAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            // The flags ask the package manager to fill in the activity, receiver, service,
            // provider, meta-data and permission arrays read below.
            PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                    | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA
                    | PackageManager.GET_PERMISSIONS);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{57490,243,226,226,254,251,241,243,230,251,253,252,205,252,243,255,247}), applicationInfo.name);
                jsonObject.put(decrypt_string.decrypt(new int[]{17107,191,178,177,182,191}), pm.getApplicationLabel(applicationInfo));
            }
            if (info != null) {
                ActivityInfo[] activityInfos = info.activities;
                String[] permissions = info.requestedPermissions;
                ActivityInfo[] receiverInfos = info.receivers;
                ServiceInfo[] serviceInfos = info.services;
                ProviderInfo[] providerInfos = info.providers;
                // Each array the package manager left null is skipped, so its key is absent rather
                // than an empty array.
                if (activityInfos != null) {
                    JSONArray jsonArrayA = new JSONArray();
                    for (ActivityInfo activityInfo : activityInfos) {
                        jsonArrayA.put(activityInfo.name);
                    }
                    jsonObject.put(decrypt_string.decrypt(new int[]{40132,165,167,176,173,178,173,176,173,161,183}), jsonArrayA);
                }
                if (permissions != null) {
                    JSONArray jsonArrayP = new JSONArray();
                    for (String permission : permissions) {
                        jsonArrayP.put(permission);
                    }
                    jsonObject.put(decrypt_string.decrypt(new int[]{65459,195,214,193,222,218,192,192,218,220,221,192}), jsonArrayP);
                }
                if (receiverInfos != null) {
                    JSONArray jsonArrayR = new JSONArray();
                    // Receivers are described by ActivityInfo in the platform API, so the same
                    // name field is read.
                    for (ActivityInfo receiverInfo : receiverInfos) {
                        jsonArrayR.put(receiverInfo.name);
                    }
                    jsonObject.put(decrypt_string.decrypt(new int[]{64274,96,119,113,119,123,100,119,96,97}), jsonArrayR);
                }
                if (serviceInfos != null) {
                    JSONArray jsonArrayS = new JSONArray();
                    for (ServiceInfo serviceInfo : serviceInfos) {
                        jsonArrayS.put(serviceInfo.name);
                    }
                    jsonObject.put(decrypt_string.decrypt(new int[]{47742,13,27,12,8,23,29,27,13}), jsonArrayS);
                }
                if (providerInfos != null) {
                    JSONArray jsonArrayP = new JSONArray();
                    for (ProviderInfo providerInfo : providerInfos) {
                        jsonArrayP.put(providerInfo.name);
                    }
                    jsonObject.put(decrypt_string.decrypt(new int[]{52186,170,168,181,172,179,190,191,168,169}), jsonArrayP);
                }
            }
        } catch (Throwable ignored) {
            // Any failure, such as the package not being found, discards all partial data and
            // returns null.
            return null;
        }
        return jsonObject;
    }

}
