/*
 * Saves a Java crash report in steps. onCrash makes a per-crash directory named after the crash
 * timestamp, then hands an anonymous callback to CollectorManager, which calls its two collect
 * methods with step numbers. The first collect adds one group of fields per step to the
 * CrashEntity. The second writes the entity's JSON to a numbered file in that directory unless a
 * per-step flag is set. When collection returns, the time elapsed since the crash is attached, and
 * an out-of-memory check made once up front is shared by several steps.
 */
package com.ralnevan.insight.crash;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.anr.EventSampler;
import com.ralnevan.insight.anr.EventTracker;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.files.MarkerFileCreator;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.RuntimeUtils;
import com.ralnevan.insight.runtime.collector.BaseCollector;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.runtime.collector.CrashParams;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.DataUtils;
import com.ralnevan.insight.util.ProcessInfo;
import com.ralnevan.insight.util.StackTraces;
import com.ralnevan.insight.util.StoragePaths;
import com.common.decrypt_string;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavaCrashSaver implements CrashCallback {
    /**
     * Used for the storage directory and for memory stats in steps 2 and 4; step 3 reads runtime
     * info from AppConfig's context instead.
     */
    private Context context;

    public JavaCrashSaver(Context context) {
        this.context = context;
    }

    /**
     * Returns true for any throwable, null included, without inspecting it.
     */
    @Override
    public boolean shouldHandle(Throwable th) {
        return true;
    }

    /**
     * Builds and stores the report for one crash; crashTime is subtracted from
     * System.currentTimeMillis at the end, so it must use that clock in milliseconds.
     */
    @Override
    public void onCrash(final long crashTime, final Thread thread, final Throwable th, final String crashTimeStamp, final File folder, final String dumpSuffix, final boolean fromANR) {
        // Resolved once because the same key is used twice at the end, once for milliseconds and
        // once for seconds.
        final String duration = decrypt_string.decrypt(new int[]{48442, 89, 72, 91, 73, 82, 101, 89, 85, 73, 78});
        final File crashTimeDir = new File(StoragePaths.getFilesSubFile(this.context), crashTimeStamp);
        // The flag is registered with the directory name before mkdirs runs, so it is set even if
        // the directory cannot be created.
        CrashHandler.getInstance().putFlag(crashTimeDir.getName());
        crashTimeDir.mkdirs();
        CrashFiles.touchNativeFile(crashTimeDir);
        // Computed once; it decides whether memory stats are gathered in step 2 (true) or step 4
        // (false), so exactly one of those two steps collects them.
        final boolean isOom = StackTraces.hasOutOfMemoryCause(th);
        final CrashEntity crashEntity = CollectorManager.getInstance().collectWithCallback(CrashType.JAVA, null, new BaseCollector.Callback() {
            long stepStartTime = 0;

            // Each step number adds its own group of fields to the report.
            @Override
            public CrashEntity collect(int i, CrashEntity crashEntity) {
                this.stepStartTime = SystemClock.uptimeMillis();
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i != 4) {
                                    if (i == 5) {
                                        crashEntity.put(decrypt_string.decrypt(new int[]{5796, 199, 214, 197, 215, 204, 251, 209, 209, 205, 192}), (Object) crashTimeStamp);
                                    }
                                } else if (!isOom) {
                                    // Non-OOM path of step 4; the stats are written into the
                                    // entity's JSON directly rather than through put.
                                    ProcessInfo.collectMemoryStats(JavaCrashSaver.this.context, crashEntity.getJson());
                                }
                            } else {
                                // Step 3 asks for stacks using the current thread's name, which is
                                // the thread running this collect and not necessarily the crashed
                                // thread; the field is left out when the result is null.
                                JSONObject threadStacks = StackTraces.getThreadStacks(Thread.currentThread().getName());
                                if (threadStacks != null) {
                                    crashEntity.put(decrypt_string.decrypt(new int[]{51147, 170, 167, 167, 148, 191, 163, 185, 174, 170, 175, 148, 184, 191, 170, 168, 160, 184}), threadStacks);
                                }
                                crashEntity.put(decrypt_string.decrypt(new int[]{40667, 183, 180, 188, 184, 186, 175}), RuntimeUtils.getInfo(AppConfig.getContext()));
                            }
                        } else {
                            // Step 2: OOM crashes get their memory stats here instead of in step
                            // 4.
                            if (isOom) {
                                ProcessInfo.collectMemoryStats(JavaCrashSaver.this.context, crashEntity.getJson());
                            }
                            JSONArray history = EventTracker.getInstance().getHistory();
                            // One uptime value is shared, so the tracker snapshot and the 100
                            // samples describe the same moment.
                            long uptimeMillis = SystemClock.uptimeMillis();
                            JSONObject snapshot = EventTracker.getInstance().snapshot(uptimeMillis).toJson();
                            JSONArray samples = EventSampler.sample(100, uptimeMillis);
                            crashEntity.put(decrypt_string.decrypt(new int[]{58742, 30, 31, 5, 2, 25, 4, 15, 41, 27, 19, 5, 5, 23, 17, 19}), (Object) history);
                            crashEntity.put(decrypt_string.decrypt(new int[]{41470, 157, 139, 140, 140, 155, 144, 138, 161, 147, 155, 141, 141, 159, 153, 155}), snapshot);
                            crashEntity.put(decrypt_string.decrypt(new int[]{41279, 79, 90, 81, 91, 86, 81, 88, 96, 82, 90, 76, 76, 94, 88, 90, 76}), (Object) samples);
                            crashEntity.putString(decrypt_string.decrypt(new int[]{7972, 64, 77, 87, 69, 70, 72, 65, 123, 72, 75, 75, 84, 65, 86, 123, 73, 75, 74, 77, 80, 75, 86}), String.valueOf(RuntimeChecker.getKeyInfo()));
                            crashEntity.putString(decrypt_string.decrypt(new int[]{51779, 45, 51, 55, 43, 28, 37, 44, 49, 32, 38, 28, 34, 51, 46, 28, 32, 49, 34, 48, 43}), String.valueOf(MarkerFileCreator.createMarkerOnce()));
                        }
                    } else {
                        // Step 1: a null thread is recorded with a fixed fallback name instead of
                        // failing.
                        Thread crashThread = thread;
                        crashEntity.put(decrypt_string.decrypt(new int[]{35958, 21, 4, 23, 5, 30, 41, 2, 30, 4, 19, 23, 18, 41, 24, 23, 27, 19}), (Object) (crashThread != null ? crashThread.getName() : decrypt_string.decrypt(new int[]{7729})));
                        // Process.myTid gives the id of the thread running this step, which may
                        // differ from the crashed thread named above.
                        crashEntity.put(decrypt_string.decrypt(new int[]{22995, 167, 186, 183}), (Object) Integer.valueOf(Process.myTid()));
                        // Each of these two flags is stored as one of the same two fixed strings,
                        // picked by its boolean check.
                        crashEntity.putString(decrypt_string.decrypt(new int[]{5884, 159, 142, 157, 143, 148, 163, 157, 154, 136, 153, 142, 163, 159, 142, 157, 143, 148}), Npth.hasCrashWhenJavaCrash() ? decrypt_string.decrypt(new int[]{6943, 107, 109, 106, 122}) : decrypt_string.decrypt(new int[]{65074, 84, 83, 94, 65, 87}));
                        crashEntity.putString(decrypt_string.decrypt(new int[]{18293, 22, 7, 20, 6, 29, 42, 20, 19, 1, 16, 7, 42, 27, 20, 1, 28, 3, 16}), NativeImpl.isInitialized() ? decrypt_string.decrypt(new int[]{6943, 107, 109, 106, 122}) : decrypt_string.decrypt(new int[]{65074, 84, 83, 94, 65, 87}));
                        // Registered crash callbacks are notified from inside collection and
                        // receive the partially filled entity.
                        CrashHandler.getInstance().notifyCrashCallbacks(thread, th, false, crashEntity);
                    }
                } else {
                    // Step 0: core facts, namely the stack trace text, the OOM flag, crashTime and
                    // the CrashParams count and time.
                    crashEntity.put(decrypt_string.decrypt(new int[]{65022, 154, 159, 138, 159}), (Object) StackTraces.getStackTraceString(th));
                    crashEntity.put(decrypt_string.decrypt(new int[]{50720, 73, 83, 111, 111, 109}), (Object) Boolean.valueOf(isOom));
                    crashEntity.put(decrypt_string.decrypt(new int[]{34358, 95, 69, 124, 87, 64, 87}), (Object) 1);
                    crashEntity.put(decrypt_string.decrypt(new int[]{1364, 55, 38, 53, 39, 60, 11, 32, 61, 57, 49}), (Object) Long.valueOf(crashTime));
                    crashEntity.put(decrypt_string.decrypt(new int[]{1539, 111, 98, 118, 109, 96, 107, 92, 110, 108, 103, 102}), (Object) Integer.valueOf(CrashParams.getCount()));
                    crashEntity.put(decrypt_string.decrypt(new int[]{44027, 151, 154, 142, 149, 152, 147, 164, 143, 146, 150, 158}), (Object) Long.valueOf(CrashParams.getTime()));
                    if (dumpSuffix != null) {
                        // The dump suffix is stored through both put and putString under the same
                        // key; fromANR is recorded only when a suffix exists and only when it is
                        // true.
                        crashEntity.put(decrypt_string.decrypt(new int[]{46576, 147, 130, 145, 131, 152, 175, 157, 148, 197}), (Object) dumpSuffix);
                        crashEntity.putString(decrypt_string.decrypt(new int[]{46576, 147, 130, 145, 131, 152, 175, 157, 148, 197}), dumpSuffix);
                        if (fromANR) {
                            crashEntity.putString(decrypt_string.decrypt(new int[]{59228, 52, 61, 47, 3, 53, 59, 50, 51, 46, 57}), String.valueOf(fromANR));
                        }
                    }
                }
                return crashEntity;
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public CrashEntity collect(int i, CrashEntity crashEntity, boolean z) {
                // Persists the entity after a step unless that step's flag is set. A write failure
                // is printed and swallowed so collection continues. For directory "T" and step 3,
                // the file is "T" plus a fixed separator plus "3", so each step gets its own file.
                if (!DataUtils.checkFlag(DataUtils.flagForStep(i))) {
                    try {
                        CrashFiles.writeJsonObject(new File(crashTimeDir, crashTimeDir.getName() + decrypt_string.decrypt(new int[]{1676, 162}) + i), crashEntity.getJson(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return crashEntity;
            }
        }, true);
        // Milliseconds from the crash to the end of collection. For example, 2500 ms is stored as
        // "2500" in the extra and, through integer division, as "2" under the same key as a
        // string.
        long currentTimeMillis = System.currentTimeMillis() - crashTime;
        try {
            crashEntity.putString(decrypt_string.decrypt(new int[]{44449, 194, 211, 192, 210, 201, 254, 213, 216, 209, 196}), decrypt_string.decrypt(new int[]{28676, 106, 107, 118, 105, 101, 104}));
            crashEntity.putExtra(duration, String.valueOf(currentTimeMillis));
            crashEntity.putString(duration, String.valueOf(currentTimeMillis / 1000));
        } catch (Throwable th2) {
            // A failure while adding these fields is reported and does not stop onCrash.
            Logger2.getInstance().reportError(decrypt_string.decrypt(new int[]{45981, 211, 205, 201, 213, 194, 222, 220, 201, 222, 213}), th2);
        }
        if (DataUtils.checkFlag(4)) {
            return;
        }
        DataUtils.checkFlag(2048);
    }

    public static int getType() {
        return 6;
    }
}
