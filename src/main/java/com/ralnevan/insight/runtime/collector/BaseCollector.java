/*
 * Fills a CrashEntity with report data in six numbered steps. collectAll drives the loop. It lets
 * an optional Callback act before and after each step's collect, and it passes any Throwable from
 * either to Callback.onError so later steps still run. It also times every step into the entity.
 * collect maps step numbers to the fill methods, and subclasses override it and the boolean hooks
 * to add data for their crash type.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.AttachUserData;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICommonParams;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.util.ArrayUtils;
import com.ralnevan.insight.util.PidFileCounter;
import com.ralnevan.insight.util.ProcessInfo;
import com.ralnevan.insight.util.StackTraces;
import com.common.decrypt_string;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseCollector {

    protected Context context;
    protected CrashParams provider;
    protected CrashType crashType;
    protected BatteryMonitor batteryMonitor;
    protected ICommonParams commonParams;

    BaseCollector(CrashType crashType, Context context, CrashParams provider, BatteryMonitor batteryMonitor) {
        this.crashType = crashType;
        this.context = context;
        this.provider = provider;
        this.batteryMonitor = batteryMonitor;
        // Read once, so every collection by this instance uses this same params object.
        this.commonParams = AppConfig.getConfigManager().getCommonParams();
    }

    /**
     * Empty hook; JavaCollector calls it during its step 0, before building its header.
     */
    void onPrepare(CrashEntity crashEntity) {

    }

    /**
     * A null entity is replaced by a new one. Timings go into crashEntity and finish receives it,
     * so without saveStepData any data put into an entity other than the one passed in does not
     * reach the result.
     */
    public CrashEntity collectAll(CrashEntity crashEntity, Callback callback, boolean saveStepData) {
        if (crashEntity == null) {
            crashEntity = new CrashEntity();
        }

        CrashEntity cachedEntity = crashEntity;

        for (int i = 0; i < getStepCount(); i++) {
            long begin = SystemClock.uptimeMillis();

            if (callback != null) {
                try {
                    cachedEntity = callback.collect(i, cachedEntity);
                } catch (Throwable e) {
                    callback.onError(e);
                }
            }

            try {
                cachedEntity = collect(i, cachedEntity);
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            if (callback != null) {
                try {
                    cachedEntity = callback.collect(i, cachedEntity, i == getStepCount() - 1);
                } catch (Throwable e) {
                    callback.onError(e);
                }
                // With saveStepData, each step fills its own entity. If step 0 returns entity A,
                // crashEntity becomes A; step 1 then fills a new entity B whose JSON is merged
                // into A, and step 2 starts on another new entity. This only happens when a
                // callback is set.
                if (saveStepData) {
                    if (i != 0) {
                        crashEntity.merge(cachedEntity.getJson());
                    } else {
                        crashEntity = cachedEntity;
                    }
                    cachedEntity = new CrashEntity();
                }
            }
            // The key is a fixed prefix plus the step index, and the value is the elapsed
            // milliseconds as a string, callback time included. For example, a step 3 taking 2 ms
            // is stored under the prefix plus 3 with value 2. It is written even when the step
            // failed.
            crashEntity.putString(decrypt_string.decrypt(new int[]{53388, 255, 248, 233, 252, 211, 239, 227, 255, 248, 211}) + i, String.valueOf(SystemClock.uptimeMillis() - begin));
        }
        return finish(crashEntity);
    }

    public int getStepCount() {
        return 6;
    }

    /**
     * Dispatches by step number, not case order: 0 basic info, 1 extra info and user data, 2
     * battery, 4 header, 5 device info; other numbers leave the entity as it is.
     */
    public CrashEntity collect(int step, CrashEntity crashEntity) {
        if (crashEntity == null) {
            crashEntity = new CrashEntity();
        }

        // step 3 has no base work
        switch (step) {
            case 0:
                fillBasicInfo(crashEntity);
                break;
            case 4:
                fillHeader(crashEntity);
                break;
            case 2:
                fillBatteryInfo(crashEntity);
                break;
            case 1:
                fillExtraInfo(crashEntity);
                attachUserData(crashEntity);
                break;
            case 5:
                fillDeviceInfo(crashEntity);
                break;
        }
        return crashEntity;
    }

    public CrashEntity finish(CrashEntity crashEntity) {
        return crashEntity;
    }

    /**
     * Defaults to false, so fillHeader skips onFillHeader unless a subclass overrides this.
     */
    protected boolean shouldInjectHeader() {
        return false;
    }

    protected boolean shouldAttachCallback() {
        return true;
    }

    protected boolean shouldFillDeviceInfo() {
        return true;
    }

    protected void onFillHeader(CrashEntity crashEntity) {

    }

    /**
     * Adds the meta key and value, a flag set to 1 only in test mode, plugin info, extra params
     * and the app context's process name.
     */
    public CrashEntity fillBasicInfo(CrashEntity crashEntity) {
        crashEntity.put(AppConfig.getMetaKey(), AppConfig.getMetaValue());

        if (AppConfig.isTestMode()) {
            crashEntity.put(decrypt_string.decrypt(new int[]{1029, 108, 118, 90, 104, 117}), 1);
        }

        try {
            // If reading plugin info throws, one map entry is stored instead, keyed by a fixed
            // message followed by the stack trace, with value 0, so the failure shows in the
            // report. If that too fails, nothing is added.
            crashEntity.put(commonParams.getPluginInfo());
        } catch (Throwable e) {
            try {
                Map<String, Integer> map = new HashMap<>();
                map.put(decrypt_string.decrypt(new int[]{22649, 61, 24, 13, 24, 89, 31, 28, 13, 26, 17, 89, 31, 24, 16, 21, 28, 29, 89, 10, 16, 23, 26, 28, 89, 10, 22, 12, 11, 26, 28, 89, 20, 16, 10, 10, 13, 24, 18, 28, 67, 115}) + StackTraces.getStackTraceString(e), 0);
                crashEntity.put(map);
            } catch (Throwable e2) {
                // ignored
            }
        }
        crashEntity.putExtra(AppConfig.getExtraParams());

        String processName = ProcessInfo.getProcessName(AppConfig.getContext());
        crashEntity.put(decrypt_string.decrypt(new int[]{44944, 224, 226, 255, 243, 245, 227, 227, 207, 254, 241, 253, 245}), (Object) processName);

        return crashEntity;
    }

    /**
     * Adds a flag set to 1 only outside the main process, the pid, common info, the provider,
     * patch info, the update version when present and a background flag.
     */
    public CrashEntity fillExtraInfo(CrashEntity crashEntity) {
        if (!ProcessInfo.isMainProcess(AppConfig.getContext())) {
            crashEntity.put(decrypt_string.decrypt(new int[]{13611, 89, 78, 70, 68, 95, 78, 116, 91, 89, 68, 72, 78, 88, 88}), 1);
        }

        int pid = Process.myPid();
        crashEntity.put(decrypt_string.decrypt(new int[]{64235, 155, 130, 143}), pid);
        crashEntity.put(AppConfig.getCommonInfo());


        // The provider is null when CollectorManager failed to create it, and the entry is then
        // skipped.
        if (shouldAttachCallback() && provider != null) {
            crashEntity.put(provider);
        }

        try {
            crashEntity.put(commonParams.getPatchInfo());
        } catch (Throwable e) {
            try {
                // Same fallback as for plugin info, here as a one-element list of message plus
                // stack trace.
                List<String> patchInfo = Arrays.asList(decrypt_string.decrypt(new int[]{59496, 44, 9, 28, 9, 72, 14, 13, 28, 11, 0, 72, 14, 9, 1, 4, 13, 12, 72, 27, 1, 6, 11, 13, 72, 27, 7, 29, 26, 11, 13, 72, 5, 1, 27, 27, 28, 9, 3, 13, 82, 98}) + StackTraces.getStackTraceString(e));
                crashEntity.put(patchInfo);
            } catch (Throwable e2) {
                // ignored
            }
        }

        String updateVersion = AppConfig.getUpdateVersion();
        if (updateVersion != null) {
            crashEntity.put(decrypt_string.decrypt(new int[]{14875, 121, 110, 104, 114, 117, 126, 104, 104}), (Object) updateVersion);
        }

        // Uses this collector's context, while the process checks above use AppConfig's context;
        // the flag is true when the foreground check is false.
        Boolean isBackground = !ProcessInfo.isAppForeground(context);

        crashEntity.put(decrypt_string.decrypt(new int[]{64847, 38, 60, 16, 45, 46, 44, 36, 40, 61, 32, 58, 33, 43}), isBackground);

        return crashEntity;
    }

    public CrashEntity fillBatteryInfo(CrashEntity crashEntity) {
        // 0 with no monitor; the monitor itself reports 0 until its first battery broadcast.
        int percent = batteryMonitor == null ? 0 : batteryMonitor.getPercent();
        crashEntity.put(decrypt_string.decrypt(new int[]{48669, 127, 124, 105, 105, 120, 111, 100}), percent);
        crashEntity.merge(AppConfig.getCallbackCenter().getCustomData());
        return crashEntity;
    }

    public CrashEntity fillHeader(CrashEntity crashEntity) {
        if (shouldInjectHeader()) {
            onFillHeader(crashEntity);
        }
        return crashEntity;
    }

    public CrashEntity fillDeviceInfo(CrashEntity crashEntity) {
        if (shouldFillDeviceInfo()) {
            crashEntity.putExtra(ArrayUtils.getDeviceInfo(context));
        }
        return crashEntity;
    }

    /**
     * Runs the attached user-data callbacks for this crash type into a nested object under a fixed
     * key, and the extra callbacks into a second nested object. A callback that throws has its
     * error recorded in its target object instead. The open file descriptor count also goes into
     * the first object.
     */
    private void attachUserData(CrashEntity crashEntity) {
        List<AttachUserData> userData = AppConfig.getCallbackCenter().getAttachUserData(crashType);
        Map<String, Object> cost = new HashMap<>();
        JSONObject header = crashEntity.getJson();
        JSONObject userDataJson = header.optJSONObject(decrypt_string.decrypt(new int[]{28367, 172, 186, 188, 187, 160, 162}));
        if (userDataJson == null) {
            userDataJson = new JSONObject();
            crashEntity.put(decrypt_string.decrypt(new int[]{28367, 172, 186, 188, 187, 160, 162}), userDataJson);
        }
        String separator = decrypt_string.decrypt(new int[]{26258, 205});
        String costPrefix = decrypt_string.decrypt(new int[]{9527, 84, 66, 68, 67, 88, 90, 104, 84, 88, 68, 67, 104});
        if (userData != null) {
            AttachUserData data = null;
            for (int i = 0; i < userData.size(); i++) {
                try {
                    data = userData.get(i);
                    long t = SystemClock.uptimeMillis();
                    CrashEntity.putAll(userDataJson, data.getUserData(crashType));
                    // The timing key is the prefix, the class name, the separator and the map's
                    // current size. Two callbacks of class A therefore get suffixes 0 and 1 and
                    // never collide, and a failed callback gets no timing.
                    cost.put(costPrefix + data.getClass().getName() + separator + cost.size(), SystemClock.uptimeMillis() - t);
                } catch (Throwable e) {
                    CrashEntity.putError(userDataJson, e);
                }
            }
        }
        try {
            userDataJson.put(decrypt_string.decrypt(new int[]{53259, 109, 111, 84, 104, 100, 126, 101, 127}), PidFileCounter.countOpenFds());
        } catch (Throwable ignored) {
        }

        userData = AppConfig.getCallbackCenter().getExtraAttachUserData(crashType);
        if (userData != null) {
            header = crashEntity.getJson();
            JSONObject extraUserDataJson = header.optJSONObject(decrypt_string.decrypt(new int[]{62380, 207, 217, 223, 216, 195, 193, 243, 192, 195, 194, 203}));
            if (extraUserDataJson == null) {
                extraUserDataJson = new JSONObject();
                crashEntity.put(decrypt_string.decrypt(new int[]{62380, 207, 217, 223, 216, 195, 193, 243, 192, 195, 194, 203}), extraUserDataJson);
            }

            for (int i = 0; i < userData.size(); i++) {
                try {
                    AttachUserData data = userData.get(i);
                    long t = SystemClock.uptimeMillis();
                    CrashEntity.putAll(extraUserDataJson, data.getUserData(crashType));
                    // Numbering continues from the shared map: after two timed callbacks above,
                    // the first extra one gets suffix 2.
                    cost.put(costPrefix + data.getClass().getName() + separator + cost.size(), SystemClock.uptimeMillis() - t);
                } catch (Throwable e) {
                    CrashEntity.putError(extraUserDataJson, e);
                }
            }
        }

        // timings of all user data callbacks go to the first object
        for (Map.Entry<String, Object> entry : cost.entrySet()) {
            // HashMap order, so timings are put in no set order; a failing put drops only that
            // entry.
            try {
                userDataJson.put(entry.getKey(), entry.getValue());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Hooks around each collectAll step. The two-argument collect runs before the step and the
     * three-argument one after it, each returning the entity to go on with. onError gets any
     * Throwable from either hook or from the step.
     */
    public interface Callback {
        CrashEntity collect(int stepFlag, CrashEntity entity);

        void onError(Throwable e);

        CrashEntity collect(int stepFlag, CrashEntity entity, boolean lastStep);
    }


}
