/*
 * Installs itself as the process-wide default uncaught exception handler and records each Java
 * crash in its own directory before passing it to the handler that was installed before it.
 * uncaughtException calls handleCrash in a loop. handleCrash writes a crash file, runs the
 * registered interceptors, builds crash info, records a tombstone, calls the launch or Java
 * callback, then waits and delegates. For an ignored crash, handleCrash instead returns a
 * Throwable from the interceptors or from re-entering the main looper, and the loop handles that
 * Throwable as a new crash. Static helpers post caught throwables and custom error types to a
 * worker thread, where they are collected and saved. The counters crashCount and pendingCount are
 * shared by threads that crash at the same time.
 */
package com.ralnevan.insight.crash;

import android.os.Looper;
import android.os.SystemClock;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.CrashCallbackWithExtra;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.ICrashFilter;
import com.ralnevan.insight.IOOMCallback;
import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.HeaderBuilder;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.CallbackCenter;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.tombstone.TombstoneManager;
import com.ralnevan.insight.crashstore.CrashUploader;
import com.ralnevan.insight.crashstore.LogStore;
import com.ralnevan.insight.upload.UploadState;
import com.ralnevan.insight.util.DebugSwitch;
import com.ralnevan.insight.util.IoUtils;
import com.ralnevan.insight.util.LogFlusher;
import com.ralnevan.insight.util.DebugLog;
import com.ralnevan.insight.util.ProcessInfo;
import com.ralnevan.insight.util.StackTraces;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.StoragePaths;
import com.ralnevan.insight.util.DigestPrintWriter.DigestConfig;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Set to true by the first handled crash. A later crash that finds it true marks its own
     * thread through crashThreadFlag.
     */
    private static volatile boolean handlingCrash = false;
    /**
     * A per-thread marker read by isCrashThread; it is only set on threads that crash while
     * another crash is being handled.
     */
    private static volatile ThreadLocal<Boolean> crashThreadFlag = new ThreadLocal<>();
    /**
     * Created on the first getInstance call, and creating it installs this handler.
     */
    private static CrashHandler instance;
    /**
     * Walked by index in runInterceptors and runInterceptorsAfterCrash; if reading an element
     * throws, the walk stops.
     */
    private static ArrayList<ComplianceInfo> interceptors =
            new ArrayList<>();

    /**
     * Holds the result of HeaderBuilder.buildCrashInfo for the latest crash (possibly null) and is
     * handed to CrashCallbackWithExtra callbacks.
     */
    private JSONArray crashInfo;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Only the keys matter here; putFlag stores a fresh placeholder Object as the value, and
     * hasFlag checks the key.
     */
    private ConcurrentHashMap<String, Object> flags = new ConcurrentHashMap<>();
    /**
     * Maps a crash file's name to its File, registered before the file is created. It is cleared
     * when DebugSwitch.isOn(1) is true.
     */
    private ConcurrentHashMap<String, Object> cachedFiles =
            new ConcurrentHashMap<>();
    /**
     * Caps the number of handled crashes at three. An ignored crash takes its increment back, so
     * it does not count toward the cap.
     */
    private volatile int crashCount = 0;
    /**
     * Counts crashes still in progress. Each one gives back its share in waitForPendingCrashes or
     * when it is ignored, and waitForPendingCrashes polls until the count reaches zero.
     */
    private volatile int pendingCount = 0;
    private CrashCallback launchCallback, javaCallback;

    /**
     * Hooking happens at construction, so the first getInstance call is what makes this the
     * default handler.
     */
    private CrashHandler() {
        installHandler();
    }

    /**
     * Combines all intercept results with bitwise OR, so any one interceptor can set a bit. For
     * example, results 0 and 1 give 1, and handleCrash treats bit 1 as "ignore this crash". An
     * interceptor that throws is reported through Logger2 and the loop moves on to the next one.
     */
    private static int runInterceptors(Throwable th, Thread t) {
        int result = 0;
        for (int i = 0; i < interceptors.size(); i++) {
            ComplianceInfo interceptor;
            try {
                interceptor = interceptors.get(i);
            } catch (Throwable ignore) {
                break;
            }
            try {
                int r = interceptor.intercept(th, t);
                result |= r;
            } catch (Throwable throwable) {
                Logger2.getInstance().reportException(decrypt_string.decrypt(new int[]{24907, 5, 27, 31, 3, 20, 8, 10, 31, 8, 3}), throwable);
            }
        }
        return result;
    }


    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Writes the process name, message, exception and thread name, then the stack. It has two
     * routes: a native descriptor route when inCrashContext is true, and a FileOutputStream route
     * otherwise. Only the stream route can return a digest, and only when digestStackTrace
     * succeeds; every other outcome returns null. handleCrash passes lowMemoryFull as
     * inCrashContext.
     */
    private String writeCrashFile(File crashFile, boolean isLowMemory, Throwable crash, String crashTime,
                                  Thread crashThread, boolean inCrashContext) {
        String path = crashFile.getAbsolutePath();
        cachedFiles.put(crashFile.getName(), crashFile);
        // Failures while creating the directory or file are swallowed, so the writing below is
        // still attempted.
        try {
            crashFile.getParentFile().mkdirs();
            crashFile.createNewFile();
            NativeImpl.c(path);
        } catch (Throwable e) {
        }
        String digest = null;

        // Written between every field in both routes.
        String separator = decrypt_string.decrypt(new int[]{20369, 155});

        if (inCrashContext) {
            // Written through a native file descriptor.
            int fd = NativeImpl.h(path);
            // Writes nothing unless the descriptor is positive, and in that case returns null with
            // an empty or missing file.
            if (fd > 0) {
                try {
                    NativeImpl.a(fd, ProcessInfo.getProcessName(AppConfig.getContext()));

                    NativeImpl.a(fd, separator);

                    NativeImpl.a(fd, crash.getMessage());
                    NativeImpl.a(fd, separator);

                    NativeImpl.a(fd, crash.getClass().getName());

                    // The label and the message again are added only when getMessage is non-null.
                    if (crash.getMessage() != null) {
                        String messageLabel = decrypt_string.decrypt(new int[]{33191, 157, 135});
                        NativeImpl.a(fd, messageLabel);
                        NativeImpl.a(fd, crash.getMessage());
                    }

                    NativeImpl.a(fd, separator);

                    NativeImpl.a(fd, crashThread.getName());
                    NativeImpl.a(fd, separator);
                } catch (Throwable ignore) {
                }

                String stackLabel = decrypt_string.decrypt(new int[]{37692, 79, 72, 93, 95, 87, 6});

                // Kept in its own try block, so a failure while writing the header cannot stop the
                // stack from being written below.
                try {
                    NativeImpl.a(fd, stackLabel);
                    NativeImpl.a(fd, separator);
                } catch (Throwable ignore) {
                }

                StackTraces.writeThrowableToNative(crash, fd);

                NativeImpl.b(fd);
            }
        } else {
            FileOutputStream fout;
            try {
                // Opened in append mode, so earlier content is kept. If it cannot be opened, the
                // method returns null and writes nothing.
                fout = new FileOutputStream(crashFile, true);
            } catch (Throwable e) {
                return digest;
            }

            try {
                // Each DebugSwitch bit in this route turns a write step into a thrown exception.
                // Here the catch swallows it, so the header is skipped but the stack label and
                // stack are still written.
                if (!DebugSwitch.isOn(32768)) {
                    String process = ProcessInfo.getProcessName(AppConfig.getContext());

                    fout.write((process + separator).getBytes());

                    // Adding a null message to a String writes the text "null" rather than
                    // failing.
                    fout.write((crash.getMessage() + separator).getBytes());

                    // Throwable.toString gives the class name, followed by the message when there
                    // is one.
                    fout.write((crash + separator).getBytes());

                    fout.write((crashThread.getName() + separator).getBytes());
                } else {
                    String forceErrorMsg = decrypt_string.decrypt(new int[]{56086, 98, 115, 101, 98, 54, 115, 110, 117, 115, 102, 98, 127, 121, 120, 54, 116, 115, 112, 121, 100, 115, 54, 97, 100, 127, 98, 115, 54, 101, 98, 119, 117, 125});
                    throw new RuntimeException(forceErrorMsg);
                }
            } catch (Throwable e) {
            }

            String stackLabel = decrypt_string.decrypt(new int[]{60805, 246, 241, 228, 230, 238, 191, 143});
            try {
                fout.write(stackLabel.getBytes());
            } catch (Throwable throwable) {
            }

            try {
                // The main route produces a digest. If it throws, the catch below falls back to a
                // plain printStackTrace into the same stream, and the digest stays null.
                if (!DebugSwitch.isOn(8192)) {
                    PrintStream stream = new PrintStream(fout);
                    DigestConfig config;
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        // On the main thread, lines are kept until the first matching one.
                        config = new DigestConfig() {
                            // Each config instance has its own flag. Once a line contains the
                            // marker, that line and every later line are rejected, so the marker
                            // line itself is left out of the digest.
                            boolean found = false;

                            @Override
                            public boolean accept(String s) {
                                if (!found && s.contains(decrypt_string.decrypt(new int[]{37633, 96, 111, 101, 115, 110, 104, 101, 47, 110, 114, 47, 77, 110, 110, 113, 100, 115, 47, 109, 110, 110, 113}))) {
                                    found = true;
                                }
                                return !found;
                            }
                        };
                    } else {
                        // Off the main thread the default config is used, with no cut-off.
                        config = new DigestConfig();
                    }
                    digest = StackTraces.digestStackTrace(crash, crashThread, stream, config);
                    IoUtils.closeQuietly(fout);
                } else {
                    String forceErrorMsg = decrypt_string.decrypt(new int[]{11590, 50, 35, 53, 50, 102, 35, 62, 37, 35, 54, 50, 47, 41, 40, 102, 40, 54, 50, 46, 102, 49, 52, 47, 50, 35, 102, 53, 50, 39, 37, 45});
                    throw new RuntimeException(forceErrorMsg);
                }
            } catch (Throwable e) {
                try {
                    if (!DebugSwitch.isOn(16384)) {
                        // Writes into the same appending stream after whatever the main route
                        // managed to write.
                        crash.printStackTrace(new PrintStream(fout));
                    } else {
                        String forceErrorMsg = decrypt_string.decrypt(new int[]{36857, 141, 156, 138, 141, 217, 156, 129, 154, 156, 137, 141, 144, 150, 151, 217, 138, 128, 138, 141, 156, 148, 217, 142, 139, 144, 141, 156, 217, 138, 141, 152, 154, 146});
                        throw new RuntimeException(forceErrorMsg);
                    }
                } catch (Throwable throwable) {
                    // Both ways of writing the stack failed; record the two errors instead.
                    String failureLabel = decrypt_string.decrypt(new int[]{48589, 168, 191, 191, 247, 199});
                    try {
                        fout.write(failureLabel.getBytes());
                        fout.write((e + separator).getBytes());
                        fout.write((throwable + separator).getBytes());
                    } catch (Throwable ignore) {
                    }
                }
            }
            IoUtils.closeQuietly(fout);
        }
        return digest;
    }

    /**
     * The returned Throwable is handled next by uncaughtException's loop; null ends that loop.
     * Ignored crashes return the result of runInterceptorsAfterCrash. Crashes that are handled
     * fully return null after delegating to the previous handler.
     */
    private Throwable handleCrash(final Thread crashThread, final Throwable crash) {
        // For example, a fourth crash arrives while crashCount is 3. It returns at once without
        // writing or delegating, unless DebugSwitch.isOn(65536) lifts the cap.
        if (crashCount >= 3 && !DebugSwitch.isOn(65536)) {
            return null;
        }

        ++crashCount;
        ++pendingCount;

        // A crash while another one is being handled marks the current thread.
        if (handlingCrash) {
            crashThreadFlag.set(true);
        }

        handlingCrash = true;
        final long crashTime = System.currentTimeMillis();
        // LaunchChecker decides whether this counts as a launch crash. That choice picks the
        // CrashType, the directory name and which callback runs.
        boolean isLaunchCrash = CrashHandler.isCrashFrequent(crashTime);

        boolean lowMemory = false, lowMemoryFull = false;
        try {
            // lowMemoryFull is computed only when an out-of-memory cause is found. It chooses the
            // native write route and the OOM callbacks.
            lowMemory = StackTraces.hasOutOfMemoryCause(crash);
            if (lowMemory) {
                lowMemoryFull = StackTraces.isMemoryError(crash);
            }
        } catch (Throwable ee) {
        }

        boolean stored = false;
        boolean crashIgnored = false;

        try {
            CrashType crashType = isLaunchCrash ? CrashType.LAUNCH : CrashType.JAVA;
            // The last argument is false here; true gives the alternative name used when the
            // directory is moved below.
            String crashValue = AppConfig.getCrashDirName(crashTime, crashType, lowMemory, false);
            File crashFile = new File(StoragePaths.getFilesSubFile(AppConfig.getContext()), crashValue);

            String fileString = decrypt_string.decrypt(new int[]{19867, 247, 244, 252, 222, 237, 254, 245, 239, 200, 239, 250, 248, 240});
            File target = new File(crashFile, fileString);
            String digest = writeCrashFile(target, lowMemory, crash, crashValue, crashThread, lowMemoryFull);

            int interceptorRet = runInterceptors(crash, crashThread);
            // && binds tighter than ||. So a crash is ignored when interceptor bit 1 is set, or
            // when a non-null digest is on the config's ignore list. A null digest from the native
            // or fallback route skips the list check.
            if ((interceptorRet & 1) != 0 || null != digest && AppConfig.getCrashConfig().isCrashIgnored(digest)) {
                crashIgnored = true;
            }

            // Without crash info, or for an ignored crash, the directory is moved to the alternative name.
            if ((crashInfo = HeaderBuilder.buildCrashInfo(crash, crashThread, crashFile)) == null || crashIgnored) {
                crashValue = AppConfig.getCrashDirName(crashTime, isLaunchCrash ? CrashType.LAUNCH : CrashType.JAVA, lowMemory, true);
                File renamedFile = new File(StoragePaths.getFilesSubFile(AppConfig.getContext()), crashValue);
                crashFile.renameTo(renamedFile);
                fileString = decrypt_string.decrypt(new int[]{23962, 246, 245, 253, 223, 236, 255, 244, 238, 201, 238, 251, 249, 241});
                target = new File(renamedFile, fileString);
            }
            LogFlusher.flush();
            CrashUploader.getInstance().scheduleDeferred();
            // stored is true only when RuntimeChecker.check returns exactly 1 for the two names.
            stored = checkCrashEnvironment();

            // The later OOM calls all test !stored, so for a memory error the OOM callbacks run at
            // most once per crash.
            if (lowMemoryFull && stored) {
                notifyOomCallbacks(crashThread, crash, isLaunchCrash, crashTime);
            }

            if (DebugSwitch.isOn(1)) {
                cachedFiles.clear();
            }

            CrashType crashCrashType = (isLaunchCrash ? CrashType.LAUNCH : CrashType.JAVA);
            String debugMsg = decrypt_string.decrypt(new int[]{49325, 246, 216, 195, 206, 204, 216, 202, 197, 217, 232, 213, 206, 200, 221, 217, 196, 194, 195, 240, 141, 196, 222, 225, 204, 216, 195, 206, 197, 238, 223, 204, 222, 197, 144});
            DebugLog.logInfo((Object) (debugMsg + isLaunchCrash));
            // Records the directory name, which may be the alternative one set above.
            TombstoneManager.getInstance().record(crashCrashType, crashTime, crashValue);

            boolean passed = passesCrashFilter(crashThread, crash);
            // The launch callback is tried first, only for launch crashes. If it is absent or
            // declines, the Java callback is still tried, and the crash filter gates both.
            if (passed && null != launchCallback && isLaunchCrash && launchCallback.shouldHandle(crash)) {
                launchCallback.onCrash(crashTime, crashThread, crash, crashValue, target, digest, crashIgnored);
                debugMsg = decrypt_string.decrypt(new int[]{48440, 99, 77, 86, 91, 89, 77, 95, 80, 76, 125, 64, 91, 93, 72, 76, 81, 87, 86, 101, 24, 85, 116, 89, 77, 86, 91, 80, 123, 74, 89, 75, 80, 124, 81, 75, 72, 87, 75, 93, 74, 24});
                DebugLog.logInfo((Object) (debugMsg + crash.toString()));
            } else if (passed && null != javaCallback && javaCallback.shouldHandle(crash)) {
                javaCallback.onCrash(crashTime, crashThread, crash, crashValue, target, digest, crashIgnored);
                debugMsg = decrypt_string.decrypt(new int[]{21448, 147, 189, 166, 171, 169, 189, 175, 160, 188, 141, 176, 171, 173, 184, 188, 161, 167, 166, 149, 232, 165, 132, 169, 189, 166, 171, 160, 139, 186, 169, 187, 160, 140, 161, 187, 184, 167, 187, 173, 186, 232});
                DebugLog.logInfo((Object) (debugMsg + crash.toString()));
            }
        } catch (Throwable ei) {
            try {
                if (!StackTraces.hasOutOfMemoryCause(ei)) {
                    DebugLog.logInfo(ei);
                }
            } catch (Throwable logError) {
                // For a crash that is not ignored, the logging error is rethrown after the usual
                // waits and delegation, leaving uncaughtException.
                if (!crashIgnored) {
                    try {
                        if (lowMemoryFull && !stored) {
                            notifyOomCallbacks(crashThread, crash, isLaunchCrash, crashTime);
                        }
                        waitForDirectories();
                        waitForPendingCrashes();
                        callDefaultHandler(crashThread, crash);
                    } catch (Throwable ignore) {
                    }
                    throw logError;
                }
                // Undoing both counters lets an ignored crash avoid both the cap and the pending
                // wait of other crashing threads.
                synchronized (this) {
                    pendingCount--;
                    crashCount--;
                }
                return runInterceptorsAfterCrash(crash, crashThread);
            }
        }

        // An ignored crash never reaches the previous handler. The app keeps running, and whatever
        // afterCrash or the main looper throws comes back as the next crash.
        if (crashIgnored) {
            synchronized (this) {
                pendingCount--;
                crashCount--;
            }
            return runInterceptorsAfterCrash(crash, crashThread);
        }

        try {
            if (lowMemoryFull && !stored) {
                notifyOomCallbacks(crashThread, crash, isLaunchCrash, crashTime);
            }
        } catch (Throwable ignore) {
            // notifyOomCallbacks guards each callback on its own, so this catch sees only failures
            // around it. The method then returns without delegating.
            return null;
        }

        // The waits come before delegation because the previous handler may end the process. They
        // give uploads and other crashing threads up to ten seconds each.
        try {
            waitForDirectories();
            waitForPendingCrashes();
            callDefaultHandler(crashThread, crash);
        } catch (Throwable ignore) {

        }

        return null;
    }


    /**
     * Each callback is guarded on its own, so one failure is logged and the rest still run. The
     * extra variant also receives crashInfo from the latest crash.
     */
    private void notifyOomCallbacks(final Thread crashThread, final Throwable crash, final boolean isLaunchCrash, long ts) {
        List<IOOMCallback> oomCallbacks = CallbackCenter.getInstance().getOomCallbacks();
        CrashType crashType = isLaunchCrash ? CrashType.LAUNCH : CrashType.JAVA;
        for (IOOMCallback cb : oomCallbacks) {
            try {
                if (cb instanceof CrashCallbackWithExtra) {
                    ((CrashCallbackWithExtra) cb).onCrashWithInfo(crashType, crash, crashThread, ts, crashInfo);
                } else {
                    cb.onCrash(crashType, crash, crashThread, ts);
                }
            } catch (Throwable t) {
                DebugLog.logWarningStack(t);
            }
        }
    }

    /**
     * 上报一个主动 catch 的 Throwable
     */
    public static void reportThrowable(final Throwable throwable) {
        // A null throwable is dropped before anything is posted.
        if (throwable == null) {
            return;
        }
        try {
            // Posted to the worker so the caller is not blocked. A failure to post is swallowed.
            TaskExecutor.getWorker().post(new Runnable() {

                @Override
                public void run() {
                    CrashEntity crashEntity = null;
                    try {
                        crashEntity = CrashEntity.create(System.currentTimeMillis(),
                                AppConfig.getContext(), null, throwable);
                    } catch (Throwable ignore) {
                        return;
                    }

                    String flagKey = decrypt_string.decrypt(new int[]{49056, 213, 211, 197, 210, 196, 197, 198, 201, 206, 197});
                    try {
                        crashEntity.put(flagKey, 1);
                        // The flagged entity goes through the collectors as CUSTOM_JAVA. A null
                        // result means nothing is saved.
                        crashEntity = CollectorManager.getInstance().collect(CrashType.CUSTOM_JAVA, crashEntity);
                        if (crashEntity != null) {
                            LogStore.getInstance().saveLog(crashEntity.getJson());
                        }
                    } catch (Throwable ignore) {
                    }
                }
            });
        } catch (Throwable throwable1) {
        }

    }

    public static boolean isCrashFrequent(long now) {
        return LaunchChecker.isLaunchCrash(now);
    }

    /**
     * The first exception thrown by an afterCrash is returned at once, so later interceptors are
     * skipped. If reading an interceptor fails, the loop stops instead.
     */
    private static Throwable runInterceptorsAfterCrash(Throwable th, Thread t) {
        for (int i = 0; i < interceptors.size(); i++) {
            try {
                ComplianceInfo interceptor = interceptors.get(i);
                try {
                    interceptor.afterCrash(th, t);
                } catch (Throwable throwable) {
                    return throwable;
                }
            } catch (Throwable ignore) {
                break;
            }
        }

        // On the main thread, Looper.loop is re-entered so the app keeps processing messages after
        // an ignored crash. The next exception that escapes the loop is returned and handled as a
        // new crash.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                Looper.loop();
                return null;
            } catch (Throwable throwable) {
                return throwable;
            }
        }
        return null;
    }

    public static boolean isHandlingCrash() {
        return handlingCrash;
    }

    /**
     * Only an explicit false from the filter rejects the crash. A missing filter or a filter that
     * throws lets it pass.
     */
    private boolean passesCrashFilter(Thread crashThread, Throwable crash) {
        ICrashFilter filter = AppConfig.getFilterHolder().getCrashFilter();

        if (filter != null) {
            try {
                if (!filter.onJavaCrashFilter(crash, crashThread)) {
                    return false;
                }
            } catch (Throwable ignore) {
            }

        }

        return true;
    }

    /**
     * Java custom error 上报
     */
    public static void reportCustomError(final String type) {
        // A null type is dropped; otherwise the work runs on the worker thread, as in
        // reportThrowable.
        if (type == null) {
            return;
        }
        try {
            TaskExecutor.getWorker().post(new Runnable() {
                @Override
                public void run() {
                    CrashEntity crashEntity = null;
                    try {
                        // Starts from an empty entity rather than one built from a throwable, and
                        // stores only the type and the flag.
                        crashEntity = new CrashEntity();
                    } catch (Throwable ignore) {
                        return;
                    }

                    String type1 = decrypt_string.decrypt(new int[]{44873, 45, 40, 61, 40});
                    try {
                        crashEntity.put(type1, (Object) type);
                    } catch (Throwable throwable) {
                        return;
                    }

                    String flagKey = decrypt_string.decrypt(new int[]{38953, 92, 90, 76, 91, 77, 76,
                            79, 64, 71, 76});
                    try {
                        crashEntity.put(flagKey, 1);
                        // Collected under the same CUSTOM_JAVA type as reportThrowable; a null
                        // result is not saved.
                        crashEntity = CollectorManager.getInstance().collect(CrashType.CUSTOM_JAVA,
                                crashEntity);
                        if (crashEntity != null) {
                            LogStore.getInstance().saveLog(crashEntity.getJson());
                        }
                    } catch (Throwable throwable) {

                    }
                }
            });
        } catch (Throwable throwable1) {
        }
    }

    private void callDefaultHandler(Thread crashThread, Throwable crash) {
        // Delegation is skipped when there is no previous handler, when that handler is this one
        // (which prevents recursion), or when DebugSwitch.isOn(512) is true.
        boolean pass = null == defaultHandler || defaultHandler == this || DebugSwitch.isOn(512);
        if (!pass) {
            defaultHandler.uncaughtException(crashThread, crash);
        }
    }

    public static boolean isCrashThread() {
        Boolean value = crashThreadFlag.get();
        // An unset flag, which is null, counts as false.
        if (value != null && ((boolean) value)) {
            return true;
        }
        return false;
    }

    private void installHandler() {
        Thread.UncaughtExceptionHandler orig = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps the current default as the delegate only when it is another handler, so the
        // handler never wraps itself. If this is already the default, defaultHandler stays null.
        if (orig != this) {
            defaultHandler = orig;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * First gives back this crash's own share, then waits for the others. For example, with two
     * concurrent crashes pendingCount is 2. The first waiter lowers it to 1 and polls every 50 ms
     * until the other thread finishes or ten seconds pass.
     */
    private void waitForPendingCrashes() {
        synchronized (this) {
            --pendingCount;
        }
        long ts = SystemClock.uptimeMillis();
        while (pendingCount != 0) {
            long elapsed = SystemClock.uptimeMillis() - ts;
            if (elapsed >= 10000) {
                break;
            }
            SystemClock.sleep(50);
        }
    }

    private void waitForDirectories() {
        File base = StoragePaths.getFilesSubFile(AppConfig.getContext());
        File alt = StoragePaths.getRootDir();
        // If both crash locations are empty there is nothing to upload, so it returns without
        // waiting.
        if (CrashFiles.isDirEmpty(base) && CrashFiles.isDirEmpty(alt)) {
            return;
        }
        // Wait up to 10 seconds for the upload state to settle.
        long ts = SystemClock.uptimeMillis();
        while (!UploadState.isDone()) {
            long elapsed = SystemClock.uptimeMillis() - ts;
            if (elapsed >= 10000) {
                break;
            }
            try {
                // Polls every 500 ms, so the ten-second limit gives about twenty checks.
                SystemClock.sleep(500);
            } catch (Throwable ignore) {
            }
        }
    }

    private boolean checkCrashEnvironment() {
        String[] names = new String[]{decrypt_string.decrypt(new int[]{62576, 21, 8, 19, 21, 0, 4, 25, 31, 30, 47, 29, 31, 20, 5, 28, 21, 3}), decrypt_string.decrypt(new int[]{30058, 5, 5, 7, 53, 9, 11, 6, 6, 8, 11, 9, 1})};
        return RuntimeChecker.check(names) == 1;
    }

    public void setLaunchCallback(CrashCallback callback) {
        launchCallback = callback;
    }

    public void putFlag(String flag) {
        flags.put(flag, new Object());
    }

    /**
     * Picks the launch or Java callback list from CallbackCenter and times each callback with
     * uptimeMillis. The elapsed time goes into the entity under a key made from a prefix plus the
     * callback's class name. A callback that throws is logged and its time is stored under a
     * different prefix.
     */
    public void notifyCrashCallbacks(Thread crashThread, Throwable crash, boolean isLaunchCrash,
                                     final CrashEntity entity) {
        List<ICrashCallback> crashCallbacks;
        CrashType crashType;
        if (isLaunchCrash) {
            crashCallbacks = CallbackCenter.getInstance().getLaunchCrashCallbacks();
            crashType = CrashType.LAUNCH;
        } else {
            crashCallbacks = CallbackCenter.getInstance().getJavaCrashCallbacks();
            crashType = CrashType.JAVA;
        }

        for (ICrashCallback cb : crashCallbacks) {
            long time = SystemClock.uptimeMillis();
            try {
                if (cb instanceof CrashCallbackWithExtra) {
                    ((CrashCallbackWithExtra) cb).onCrashWithInfo(crashType, StackTraces.getStackTraceString(crash), crashThread, crashInfo);
                } else {
                    cb.onCrash(crashType, StackTraces.getStackTraceString(crash), crashThread);
                }
                String name = decrypt_string.decrypt(new int[]{49523, 16, 18, 31, 31, 17, 18, 16, 24, 44, 16, 28, 0, 7, 44});
                entity.putCustom(name + cb.getClass().getName(), String.valueOf(SystemClock.uptimeMillis() - time));
            } catch (Throwable t) {
                DebugLog.logWarningStack(t);
                String name = decrypt_string.decrypt(new int[]{27906, 97, 99, 110, 110, 96, 99, 97, 105, 93, 103, 112, 112, 93});
                entity.putCustom(name + cb.getClass().getName(),
                        String.valueOf(SystemClock.uptimeMillis() - time));
            }
        }
    }

    public void setJavaCallback(CrashCallback javaCallback) {
        this.javaCallback = javaCallback;
    }

    public boolean hasFlag(String flag) {
        return flags.containsKey(flag);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Throwable crash = e;
        do {
            crash = handleCrash(t, crash);
        } while (crash != null);

    }
}
