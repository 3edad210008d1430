/*
 * Collects process-level data for crash and not-responding reports. It finds this process's
 * not-responding error state and resolves and caches the process name. It also tests for
 * main-process and foreground status and reads static fields by reflection from a class named
 * after the package. collectMemoryStats writes three nested JSON objects into the caller's object
 * and sets two string flags in a header group through ReportFields.putNested. Static fields keep
 * the process name, the reflected class, and its fields across calls.
 */
package com.ralnevan.insight.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.anr.Environment2;
import com.ralnevan.insight.entity.ReportFields;
import com.ralnevan.insight.runtime.collector.CrashParams;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProcessInfo {

    /**
     * Set by setProcessName, by a successful lookup in getProcessName, or to readProcessCmdline's
     * result, which may be null.
     */
    private static String processName;
    private static Class<?> mainProcessClass;
    private static Field processNameField;
    private static Field processIdField;
    /**
     * Records that the class lookup was attempted, so a failed Class.forName is not repeated.
     */
    private static boolean classLookupDone;

    /**
     * Negative input maps to 0. Widening before multiplying avoids int overflow: 3,000,000 KB
     * gives 3,072,000,000 bytes, which is above Integer.MAX_VALUE.
     */
    private static long kbToBytes(int kb) {
        return kb >= 0 ? (long) kb * 1024L : 0L;
    }

    /**
     * Polls up to waitCount times for an error-state entry with this pid and the NOT_RESPONDING
     * condition, returning the first match. A waitCount of 0 or less performs no poll and returns
     * null. With waitCount 5 the worst case is 5 polls and 4 sleeps of 200 ms, since there is no
     * sleep after the last poll.
     */
    public static ActivityManager.ProcessErrorStateInfo findCrashState(final Context context, int waitCount) {
        final ActivityManager am = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{58181, 36, 38, 49, 44, 51, 44, 49, 60}));
        if (am == null) {
            return null;
        }
        int waitedCount = 0;
        int pid = android.os.Process.myPid();
        while (waitedCount < waitCount) {
            List<ActivityManager.ProcessErrorStateInfo> procs = am.getProcessesInErrorState();

            if (procs != null) {
                for (ActivityManager.ProcessErrorStateInfo proc : procs) {
                    if (proc.pid == pid
                            && proc.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        return proc;
                    }
                }
            }

            waitedCount++;
            // The wait stops early when Environment2 reports its special state; otherwise the loop
            // sleeps 200 ms before the next poll.
            if (waitCount != waitedCount && !Environment2.isInSpecialState()) {
                SystemClock.sleep(200);
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * The path is built from a fixed prefix, the current pid, and a fixed suffix, and the text is
     * decoded with a named charset. Reading stops at end of stream (-1) or at the first NUL
     * character (0), so only text before the first NUL is returned. Any error returns null.
     */
    private static String readProcessCmdline() {
        FileInputStream fis = null;
        BufferedReader reader = null;

        try {
            StringBuilder builder = new StringBuilder();
            builder.append(decrypt_string.decrypt(new int[]{6596, 235, 180, 182, 171, 167, 235})).append(android.os.Process.myPid()).append(decrypt_string.decrypt(new int[]{7945, 38, 106, 100, 109, 101, 96, 103, 108}));
            fis = new FileInputStream(builder.toString());
            reader = new BufferedReader(new InputStreamReader(fis, decrypt_string.decrypt(new int[]{59822, 199, 221, 193, 131, 150, 150, 155, 151, 131, 159})));
            StringBuilder result = new StringBuilder();
            for (int ch; (ch = reader.read()) > 0; ) {
                result.append((char) ch);
            }
            return result.toString();
        } catch (Throwable ignore) {
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }

    /**
     * Adds debug memory first, then system memory only when the ActivityManager is non-null.
     * Native and runtime figures come last, and that method handles a null manager itself. A
     * throwable at any step is swallowed, leaving whatever was already written to packer.
     */
    public static void collectMemoryStats(final Context ctx, final JSONObject packer) {
        try {
            putDebugMemoryInfo(packer);
            final ActivityManager am = (ActivityManager) ctx.getSystemService(decrypt_string.decrypt(new int[]{59852, 173, 175, 184, 165, 186, 165, 184, 181}));

            if (am != null) {
                putSystemMemoryInfo(packer, am);
            }
            putNativeAndRuntimeMemory(packer, am);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Only a non-empty name takes effect, because getProcessName ignores an empty cached value and
     * looks the name up again.
     */
    public static void setProcessName(String name) {
        processName = name;
    }

    /**
     * memoryStatKey serves both as the query passed to getMemoryStat and as the JSON key for its
     * result. The finished object is stored under a single key in packer, replacing any earlier
     * value there.
     */
    private static void putDebugMemoryInfo(final JSONObject packer) throws JSONException {
        String memoryStatKey = decrypt_string.decrypt(new int[]{25479, 244, 242, 234, 234, 230, 245, 254, 169, 224, 245, 230, 247, 239, 238, 228, 244});
        final Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);

        final JSONObject memory = new JSONObject();
        memory.put(decrypt_string.decrypt(new int[]{4505, 253, 248, 245, 239, 240, 242, 201, 235, 240, 239, 248, 237, 252, 221, 240, 235, 237, 224}), kbToBytes(info.dalvikPrivateDirty));
        memory.put(decrypt_string.decrypt(new int[]{29561, 29, 24, 21, 15, 16, 18, 41, 10, 10}), kbToBytes(info.dalvikPss));
        memory.put(decrypt_string.decrypt(new int[]{2728, 204, 201, 196, 222, 193, 195, 251, 192, 201, 218, 205, 204, 236, 193, 218, 220, 209}), kbToBytes(info.dalvikSharedDirty));
        memory.put(decrypt_string.decrypt(new int[]{55664, 30, 17, 4, 25, 6, 21, 32, 2, 25, 6, 17, 4, 21, 52, 25, 2, 4, 9}), kbToBytes(info.nativePrivateDirty));
        memory.put(decrypt_string.decrypt(new int[]{1309, 115, 124, 105, 116, 107, 120, 77, 110, 110}), kbToBytes(info.nativePss));
        memory.put(decrypt_string.decrypt(new int[]{24220, 242, 253, 232, 245, 234, 249, 207, 244, 253, 238, 249, 248, 216, 245, 238, 232, 229}), kbToBytes(info.nativeSharedDirty));
        memory.put(decrypt_string.decrypt(new int[]{39996, 83, 72, 84, 89, 78, 108, 78, 85, 74, 93, 72, 89, 120, 85, 78, 72, 69}), kbToBytes(info.otherPrivateDirty));
        memory.put(decrypt_string.decrypt(new int[]{14596, 107, 112, 108, 97, 118, 84, 119, 119}), kbToBytes(info.otherPss));
        memory.put(decrypt_string.decrypt(new int[]{1703, 200, 211, 207, 194, 213, 244, 207, 198, 213, 194, 195, 227, 206, 213, 211, 222}), info.otherSharedDirty);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Requires API 23 or higher. The stat string is parsed as kilobytes and converted;
                // a parse failure is swallowed, so the key is simply absent.
                final String memoryStat = info.getMemoryStat(memoryStatKey);

                if (!TextUtils.isEmpty(memoryStat)) {
                    memory.put(memoryStatKey, kbToBytes(Integer.parseInt(memoryStat)));
                }
            } catch (Throwable ignore) {
            }
        }

        memory.put(decrypt_string.decrypt(new int[]{60039, 243, 232, 243, 230, 235, 215, 245, 238, 241, 230, 243, 226, 196, 235, 226, 230, 233}), DebugMemoryUtils.getGraphicsKb(info));
        memory.put(decrypt_string.decrypt(new int[]{60436, 96, 123, 96, 117, 120, 68, 102, 125, 98, 117, 96, 113, 80, 125, 102, 96, 109}), info.getTotalPrivateDirty());
        memory.put(decrypt_string.decrypt(new int[]{10635, 255, 228, 255, 234, 231, 219, 248, 248}), kbToBytes(info.getTotalPss()));
        memory.put(decrypt_string.decrypt(new int[]{40034, 22, 13, 22, 3, 14, 49, 10, 3, 16, 7, 6, 33, 14, 7, 3, 12}), DebugMemoryUtils.getJavaHeapKb(info));
        memory.put(decrypt_string.decrypt(new int[]{36933, 49, 42, 49, 36, 41, 22, 45, 36, 55, 32, 33, 1, 44, 55, 49, 60}), kbToBytes(info.getTotalSharedDirty()));
        memory.put(decrypt_string.decrypt(new int[]{58449, 37, 62, 37, 48, 61, 2, 38, 48, 33, 33, 48, 51, 61, 52, 1, 34, 34}), kbToBytes(DebugMemoryUtils.getSwapKb(info)));

        packer.put(decrypt_string.decrypt(new int[]{1792, 109, 101, 109, 111, 114, 121, 95, 105, 110, 102, 111}), memory);
    }

    /**
     * Writes native heap sizes, Java runtime sizes, and, when the manager is present, memory
     * classes into one object. Two flags are stored as the strings "true" or "false" in the header
     * group.
     */
    private static void putNativeAndRuntimeMemory(final JSONObject packer, final ActivityManager am) throws JSONException {
        final JSONObject info = new JSONObject();
        final String headerGroup = decrypt_string.decrypt(new int[]{19068, 26, 21, 16, 8, 25, 14, 15});
        {
            long nativeAlloc = Debug.getNativeHeapAllocatedSize();

            // 200 << 20 is 209,715,200 bytes (200 MiB); the flag is true when the native allocated
            // size exceeds it.
            ReportFields.putNested(packer, headerGroup, decrypt_string.decrypt(new int[]{19443, 157, 146, 135, 154, 133, 150, 172, 155, 150, 146, 131, 172, 159, 150, 146, 152}), String.valueOf(nativeAlloc > 200 << 20));
            info.put(decrypt_string.decrypt(new int[]{6001, 31, 16, 5, 24, 7, 20, 46, 25, 20, 16, 1, 46, 2, 24, 11, 20}), Debug.getNativeHeapSize());
            info.put(decrypt_string.decrypt(new int[]{48286, 240, 255, 234, 247, 232, 251, 193, 246, 251, 255, 238, 193, 255, 242, 242, 241, 253, 193, 237, 247, 228, 251}), Debug.getNativeHeapAllocatedSize());
            info.put(decrypt_string.decrypt(new int[]{9626, 244, 251, 238, 243, 236, 255, 197, 242, 255, 251, 234, 197, 252, 232, 255, 255, 197, 233, 243, 224, 255}), Debug.getNativeHeapFreeSize());
        }

        {
            final Runtime rt = Runtime.getRuntime();
            long maxMemory = rt.maxMemory();
            long freeMemory = rt.freeMemory();
            long totalMemory = rt.totalMemory();

            info.put(decrypt_string.decrypt(new int[]{29846, 251, 247, 238, 201, 251, 243, 251, 249, 228, 239}), maxMemory);
            info.put(decrypt_string.decrypt(new int[]{55575, 113, 101, 114, 114, 72, 122, 114, 122, 120, 101, 110}), freeMemory);
            info.put(decrypt_string.decrypt(new int[]{46187, 31, 4, 31, 10, 7, 52, 6, 14, 6, 4, 25, 18}), totalMemory);
            // True when the used runtime heap (total minus free) exceeds 95% of the maximum. For
            // example, with a maximum of 256 MiB the threshold is about 243.2 MiB.
            ReportFields.putNested(packer, headerGroup, decrypt_string.decrypt(new int[]{53868, 6, 13, 26, 13, 51, 4, 9, 13, 28, 51, 0, 9, 13, 7}), String.valueOf((float) (totalMemory - freeMemory) > 0.95F * (float) maxMemory));
        }

        if (am != null) {
            info.put(decrypt_string.decrypt(new int[]{20933, 168, 160, 168, 170, 183, 188, 154, 166, 169, 164, 182, 182}), am.getMemoryClass());
            info.put(decrypt_string.decrypt(new int[]{56994, 206, 195, 208, 197, 199, 253, 207, 199, 207, 205, 208, 219, 253, 193, 206, 195, 209, 209}), am.getLargeMemoryClass());
        }

        packer.put(decrypt_string.decrypt(new int[]{21263, 110, 127, 127, 80, 98, 106, 98, 96, 125, 118, 80, 102, 97, 105, 96}), info);
    }

    /**
     * With a null context only the CrashParams flag decides. Otherwise that flag or isTopActivity
     * can make the result true.
     */
    public static boolean isAppForeground(final Context ctx) {
        return ctx == null ? CrashParams.getInstance().isForeground() :
                (CrashParams.getInstance().isForeground() || isTopActivity(ctx));
    }

    /**
     * MemoryUtils derives the usage value from the same MemoryInfo snapshot that fills the other
     * keys.
     */
    private static void putSystemMemoryInfo(final JSONObject packer, final ActivityManager am) throws JSONException {
        final JSONObject sys = new JSONObject();
        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        sys.put(decrypt_string.decrypt(new int[]{45988, 197, 210, 197, 205, 200, 233, 193, 201}), info.availMem);
        sys.put(decrypt_string.decrypt(new int[]{62828, 0, 3, 27, 33, 9, 1, 3, 30, 21}), info.lowMemory);
        sys.put(decrypt_string.decrypt(new int[]{19644, 200, 212, 206, 217, 207, 212, 211, 208, 216}), info.threshold);
        sys.put(decrypt_string.decrypt(new int[]{46643, 71, 92, 71, 82, 95, 126, 86, 94}), MemoryUtils.getMemoryUsage(info));
        packer.put(decrypt_string.decrypt(new int[]{51779, 48, 58, 48, 28, 46, 38, 46, 44, 49, 58, 28, 42, 45, 37, 44}), sys);
    }

    /**
     * A name containing the fixed marker is rejected before any comparison. Otherwise the name
     * must equal either the package name or the application's declared process name.
     */
    public static boolean isMainProcess(final Context ctx) {
        final String process = getProcessName(ctx);

        if (process != null && process.contains(decrypt_string.decrypt(new int[]{31775, 37}))) {
            return false;
        }

        if (process != null && process.equals(ctx.getPackageName())) {
            return true;
        }

        return process != null && process.equals(ctx.getApplicationInfo().processName);
    }

    /**
     * Lookup order is: the cached non-empty name, then the running-process entry whose pid
     * matches, then readProcessCmdline. If getRunningAppProcesses returns null, the loop throws,
     * the catch absorbs it, and the file read runs instead. The file result is stored in the field
     * even when it is null.
     */
    public static String getProcessName(Context ctx) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            final int pid = android.os.Process.myPid();
            final ActivityManager mActivityManager
                    = (ActivityManager) ctx.getSystemService(decrypt_string.decrypt(new int[]{6405, 100, 102, 113, 108, 115, 108, 113, 124}));

            if (mActivityManager != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                        return processName;
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        processName = readProcessCmdline();

        // The fallback value is returned but not cached
        return processName == null ? decrypt_string.decrypt(new int[]{30241}) : processName;
    }


    /**
     * The field lookup is cached once found. String.valueOf turns a null field value into "null".
     * Failure to find or read the field returns a fixed fallback string. get(null) works only for
     * a static field.
     */
    public static String readProcessNameField(Context ctx) {
        final Class clazz = loadProcessClass(ctx);

        if (processNameField == null && clazz != null) {
            try {
                processNameField = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{6247, 49, 34, 53, 52, 46, 40, 41, 56, 41, 38, 42, 34}));
            } catch (NoSuchFieldException ignore) {
            }
        }


        if (processNameField != null) {
            try {
                return String.valueOf(processNameField.get(null));
            } catch (Throwable ignore) {
            }
        }

        return decrypt_string.decrypt(new int[]{26933});
    }

    /**
     * The value is unboxed from the cast Integer. A null or non-Integer value throws inside the
     * try, so the method returns -1.
     */
    public static int readProcessIdField(Context ctx) {
        final Class clazz = loadProcessClass(ctx);

        if (processIdField == null && clazz != null) {
            try {
                processIdField = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{42953, 159, 140, 155, 154, 128, 134, 135, 150, 138, 134, 141, 140}));
            } catch (NoSuchFieldException ignore) {
            }
        }

        if (processIdField != null) {
            try {
                return (Integer) processIdField.get(null);
            } catch (Throwable ignore) {
            }
        }
        return -1;
    }

    /**
     * Before Lollipop, the top activity of the single most recent task is compared with this
     * package. From Lollipop on, the first process with IMPORTANCE_FOREGROUND decides the result
     * alone. Any throwable gives false.
     */
    private static boolean isTopActivity(final Context ctx) {
        final String pkgName = ctx.getPackageName();

        try {
            final ActivityManager activityManager
                    = (ActivityManager) ctx.getSystemService(decrypt_string.decrypt(new int[]{19777, 32, 34, 53, 40, 55, 40, 53, 56}));

            if (activityManager == null) {
                return false;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                final List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(1);

                if (appTasks != null && !appTasks.isEmpty()) {
                    final ComponentName topTask = appTasks.get(0).topActivity;

                    if (topTask != null && pkgName.equals(topTask.getPackageName())) {
                        return true;
                    }
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

                if (appProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            // Only the first foreground entry and the first name in its package
                            // list are compared; later foreground entries are never reached.
                            return pkgName.equals(appProcess.pkgList[0]);
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * The class name is the package name plus a fixed suffix. After one failed attempt,
     * classLookupDone makes every later call return null without retrying.
     */
    private static Class<?> loadProcessClass(final Context context) {

        if (mainProcessClass == null && !classLookupDone) {
            try {
                mainProcessClass = Class.forName(context.getPackageName() + decrypt_string.decrypt(new int[]{23971, 141, 225, 214, 202, 207, 199, 224, 204, 205, 197, 202, 196}));
            } catch (ClassNotFoundException ignore) {
            }
            classLookupDone = true;
        }
        return mainProcessClass;
    }
}
