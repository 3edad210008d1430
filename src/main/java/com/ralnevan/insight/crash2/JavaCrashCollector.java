/*
 * Records a Java crash as a CrashEntity that is built in numbered steps and saved to disk as it
 * grows. onCrash hands off to collectJavaCrash, which creates a per-type crash directory and
 * registers it with CrashHandler. It then has CollectorManager drive an anonymous callback. The
 * callback's two-argument collect adds a different group of fields for each step number it
 * receives, and its three-argument collect writes the model after a step to a file in that
 * directory. Afterwards the time elapsed since the crash timestamp is added to the finished
 * entity.
 */
package com.ralnevan.insight.crash2;

import android.content.Context;
import android.os.SystemClock;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.crash.CrashCallback;
import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.util.StoragePaths;
import com.ralnevan.insight.util.DataUtils;
import com.ralnevan.insight.util.StackTraces;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.crash.CrashHandler;
import com.ralnevan.insight.util.ProcessInfo;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.RuntimeUtils;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.collector.BaseCollector;
import com.ralnevan.insight.runtime.collector.CrashParams;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.anr.EventTracker;
import com.ralnevan.insight.anr.EventSampler;
import com.ralnevan.insight.files.MarkerFileCreator;
import com.common.decrypt_string;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavaCrashCollector implements CrashCallback {

    /**
     * The application context used for storage paths, process checks, memory stats and the device
     * id; step 3 uses AppConfig's context instead.
     */
    private Context context;

    public JavaCrashCollector(Context context) {
        this.context = context;
    }


    @Override
    public void onCrash(long timestamp, Thread thread, Throwable throwable, String type,
                        File crashFile, String processName, boolean background) {
        collectJavaCrash(timestamp, thread, throwable, type, crashFile, processName, background);
    }

    /**
     * Accepts every throwable, so this collector filters out no crash.
     */
    @Override
    public boolean shouldHandle(Throwable throwable) {
        return true;
    }


    private void collectJavaCrash(final long timestamp, final Thread thread, final Throwable throwable,
                                  final String type,
                                  final File crashFile, final String processInfo,
                                  final boolean background) {
        // Holding this collector's monitor makes crashes on different threads collect one at a
        // time, so their writes into a shared per-type directory do not interleave.
        synchronized (this) {
            // The crash type string serves as the directory name and as the start of every step
            // file name, and step 5 stores it again as a field.
            final File crashDir = new File(StoragePaths.getFilesSubFile(context), type);
            // The directory name is registered before any step runs, so it is in place even if
            // collection stops partway.
            CrashHandler.getInstance().putFlag(crashDir.getName());
            crashDir.mkdirs();
            CrashFiles.touchNativeFile(crashDir);
            // Computed once up front because it decides which step gathers memory statistics: step
            // 2 for an out-of-memory cause, step 4 otherwise.
            final boolean oomCrash = StackTraces.hasOutOfMemoryCause(throwable);
            CrashEntity exceptionModel = CollectorManager.getInstance()
                    .collectWithCallback(CrashType.LAUNCH, null, new BaseCollector.Callback() {

                        long startUptime = 0;

                        // 按采集阶段向 model 写入不同字段
                        @Override
                        public CrashEntity collect(int step, CrashEntity model) {
                            startUptime = SystemClock.uptimeMillis();
                            switch (step) {
                                // Step 0 records the stack trace, a fixed label, the OOM flag, the
                                // crash timestamp and two values from CrashParams, then adds
                                // process and background fields only when they apply.
                                case 0:
                                    String stackTrace = StackTraces.getStackTraceString(throwable);

                                    model.put(decrypt_string.decrypt(new int[]{2044, 143, 136, 157, 159, 151}), (Object) stackTrace);
                                    model.put(decrypt_string.decrypt(new int[]{22985, 172, 191, 172, 167, 189, 150, 189, 176, 185, 172}),
                                            (Object) decrypt_string.decrypt(new int[]{7006, 45, 42, 63, 44, 42, 1, 61, 44, 63, 45,
                                                    54}));
                                    model.put(decrypt_string.decrypt(new int[]{15886, 103, 125, 65, 65, 67}), (Boolean) oomCrash);
                                    model.put(decrypt_string.decrypt(new int[]{33997, 174, 191, 172, 190, 165, 146, 185, 164, 160, 168}),
                                            (Long) timestamp);
                                    Integer crashAppVersion = CrashParams.getAppVersion();
                                    model.put(decrypt_string.decrypt(new int[]{47324, 176, 189, 169, 178, 191, 180, 131, 177, 179, 184,
                                            185}), crashAppVersion);
                                    Long freeV = CrashParams.getFreeValue();
                                    model.put(decrypt_string.decrypt(new int[]{60789, 25, 20, 0, 27, 22, 29, 42, 1, 28, 24, 16}), freeV);
                                    // With no process info the step ends here, so neither the
                                    // process field nor the background field is written, even for
                                    // a background crash.
                                    if (processInfo == null) {
                                        break;
                                    }
                                    String processKey = decrypt_string.decrypt(new int[]{40816, 19, 2, 17, 3, 24, 47, 29, 20, 69});
                                    model.put(processKey, (Object) processInfo);
                                    model.put(processKey, processInfo);
                                    // Only a background crash gets the background field, stored as
                                    // the string "true"; a foreground crash leaves the field out
                                    // rather than storing false.
                                    if (!background) {
                                        break;
                                    }
                                    model.put(decrypt_string.decrypt(new int[]{52904, 192, 201, 219, 247, 193, 207, 198, 199, 218, 205}),
                                            String.valueOf(background));
                                    break;

                                case 1:
                                    model.put(decrypt_string.decrypt(new int[]{61112, 204, 209, 213, 221, 203, 204, 217, 213, 200}),
                                            (Long) timestamp);
                                    Boolean mainProcess = ProcessInfo.isMainProcess(context);
                                    model.put(decrypt_string.decrypt(new int[]{55744, 173, 161, 169, 174, 159, 176, 178, 175, 163,
                                            165, 179, 179}), mainProcess);
                                    model.put(decrypt_string.decrypt(new int[]{62245, 70, 87, 68, 86, 77, 122, 81, 92, 85, 64}),
                                            CrashType.JAVA);
                                    // A null thread gets a fixed fallback name instead of failing.
                                    String threadName = thread != null ? thread.getName() : decrypt_string.decrypt(new int[]{18153});
                                    model.put(decrypt_string.decrypt(new int[]{16077, 174, 191, 172, 190, 165, 146, 185, 165, 191,
                                            168, 172, 169, 146, 163, 172, 160, 168}), (Object) threadName);
                                    // myTid reports the thread running this step, which need not
                                    // be the crashed thread.
                                    Integer tid = android.os.Process.myTid();
                                    model.put(decrypt_string.decrypt(new int[]{61860, 208, 205, 192}), tid);
                                    boolean hasCrashWhenJavaCrash = Npth.hasCrashWhenJavaCrash();
                                    String offValue = decrypt_string.decrypt(new int[]{15410, 84, 83, 94, 65, 87});
                                    String onValue = decrypt_string.decrypt(new int[]{30064, 4, 2, 5, 21});
                                    // Both crash-state fields hold one of the same two fixed
                                    // strings, chosen by Npth.hasCrashWhenJavaCrash and
                                    // NativeImpl.hasNativeCrash respectively.
                                    String javaFlag = hasCrashWhenJavaCrash ? onValue : offValue;
                                    model.put(decrypt_string.decrypt(new int[]{17422, 109, 124, 111, 125, 102, 81, 111, 104, 122,
                                            107, 124, 81, 109, 124, 111, 125, 102}), javaFlag);
                                    String nativeFlag = NativeImpl.hasNativeCrash() ? onValue : offValue;
                                    model.put(decrypt_string.decrypt(new int[]{23581, 126, 111, 124, 110, 117, 66, 124, 123, 105,
                                            120, 111, 66, 115, 124, 105, 116, 107, 120}), nativeFlag);
                                    // Crash callbacks are notified with the model as it stands at
                                    // this point, including the thread and crash-state fields just
                                    // added.
                                    CrashHandler.getInstance().notifyCrashCallbacks(thread, throwable, true, model);
                                    break;

                                case 2:
                                    // OOM crashes read memory stats here and non-OOM crashes read
                                    // them in step 4, so each crash gathers them in only one of
                                    // the two steps. collectMemoryStats writes into the model's
                                    // JSON directly rather than through put.
                                    if (oomCrash) {
                                        ProcessInfo.collectMemoryStats(context, model.getJson());
                                    }
                                    String deviceId = DeviceIdProvider.getDeviceId(context);
                                    model.put(decrypt_string.decrypt(new int[]{14891, 71, 74, 94, 69, 72, 67, 116, 79, 66, 79}),
                                            (Object) deviceId);
                                    JSONArray events = EventTracker.getInstance().getHistory();
                                    // One uptime reading is shared by the snapshot and the sample,
                                    // so both describe the same instant.
                                    long currentUptime = SystemClock.uptimeMillis();
                                    JSONObject statsResult = EventTracker.getInstance().snapshot(currentUptime).toJson();
                                    JSONArray samples = EventSampler.sample(100, currentUptime);

                                    model.put(decrypt_string.decrypt(new int[]{62774, 94, 95, 69, 66, 89, 68, 79, 105, 91, 83, 69, 69,
                                            87, 81, 83}), (Object) events);
                                    model.put(decrypt_string.decrypt(new int[]{32944, 211, 197, 194, 194, 213, 222, 196, 239, 221, 213,
                                            195, 195, 209, 215, 213}), statsResult);
                                    model.put(decrypt_string.decrypt(new int[]{5078, 166, 179, 184, 178, 191, 184, 177, 137, 187, 179,
                                            165, 165, 183, 177, 179, 165}), (Object) samples);
                                    String runtimeKeyInfo = String.valueOf(RuntimeChecker.getKeyInfo());
                                    model.put(decrypt_string.decrypt(new int[]{14295, 179, 190, 164, 182, 181, 187, 178, 136, 187, 184,
                                            184, 167, 178, 165, 136, 186, 184, 185, 190, 163, 184, 165}), runtimeKeyInfo);
                                    // Both values pass through String.valueOf, so a null result
                                    // becomes the text "null" rather than a missing field.
                                    String marker = String.valueOf(MarkerFileCreator.createMarkerOnce());
                                    model.put(decrypt_string.decrypt(new int[]{16233, 7, 25, 29, 1, 54, 15, 6, 27, 10, 12, 54, 8, 25, 4,
                                            54, 10, 27, 8, 26, 1}), marker);
                                    break;

                                case 3:
                                    // The current thread's name is passed to getThreadStacks; a
                                    // null result leaves the field out.
                                    JSONObject stacks = StackTraces.getThreadStacks(Thread.currentThread().getName());
                                    if (stacks != null) {
                                        model.put(decrypt_string.decrypt(new int[]{1748, 181, 184, 184, 139, 160, 188, 166, 177,
                                                181, 176, 139, 167, 160, 181, 183, 191, 167}), stacks);
                                    }
                                    // Uses the context from AppConfig, not this collector's own
                                    // context field.
                                    Object body = RuntimeUtils.getInfo(AppConfig.getContext());
                                    model.put(decrypt_string.decrypt(new int[]{1737, 165, 166, 174, 170, 168, 189}), body);
                                    break;

                                case 4:
                                    if (!oomCrash) {
                                        ProcessInfo.collectMemoryStats(context, model.getJson());
                                    }
                                    break;

                                case 5:
                                    model.put(decrypt_string.decrypt(new int[]{13912, 59, 42, 57, 43, 48, 7, 45, 45, 49, 60}),
                                            (Object) type);
                                    break;

                                default:
                                    break;
                            }
                            return model;
                        }

                        // 每个阶段的结果写入崩溃目录
                        @Override
                        public CrashEntity collect(int step, CrashEntity model, boolean allDone) {
                            // When the flag mapped to this step is not set, the whole model so far
                            // is written to a per-step file. Its name is the directory name, a
                            // fixed separator and the step number. A failed write is printed and
                            // collection carries on.
                            if (!DataUtils.checkFlag(DataUtils.flagForStep(step))) {
                                try {
                                    CrashFiles.writeJsonObject(new File(crashDir, crashDir.getName() + decrypt_string.decrypt(new int[]{1676, 162}) + step), model.getJson(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return model;
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    }, true);
            // Cost is measured in wall-clock milliseconds from the crash timestamp, so that
            // timestamp must come from System.currentTimeMillis. For example, a cost of 2500 is
            // stored as the extra "2500", and cost / 1000 truncates to "2" for the other field.
            long endCollectTime = System.currentTimeMillis();
            long cost = endCollectTime - timestamp;
            try {
                exceptionModel.put(decrypt_string.decrypt(new int[]{25101, 110, 127, 108, 126, 101, 82, 121, 116,
                        125, 104}), decrypt_string.decrypt(new int[]{15418, 84, 85, 72, 87, 91, 86}));
                exceptionModel.putExtra(decrypt_string.decrypt(new int[]{47397, 70, 87, 68, 86, 77, 122, 70, 74, 86, 81}), String.valueOf(cost));
                exceptionModel.put(decrypt_string.decrypt(new int[]{45209, 250, 235, 248, 234, 241, 198, 250, 246,
                        234, 237}), String.valueOf(cost / 1000));
            } catch (Throwable t) {
                // A failure while adding these fields is reported through Logger2 instead of
                // propagating, so onCrash still returns normally.
                Logger2.getReporter().report(decrypt_string.decrypt(new int[]{60047, 193, 223, 219, 199, 208, 204, 206, 219, 204, 199}), t);
            }

            if (DataUtils.checkFlag(4)) {
                return;
            }
            if (!Npth.isStopUpload()) {
                if (!DataUtils.checkFlag(2048)) {
                    return;
                }
            }
        }
    }

}
