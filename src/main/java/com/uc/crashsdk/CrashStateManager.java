/*
 * Tracks how each process of the app is running and saves that state to small marker files under
 * the tag-files directory, so the next launch can tell how the previous run ended. The first query
 * runs loadStateFiles, which reads the head of the state file and checks which pending, backup and
 * native files exist, caching the answers in static flags that getProcessType, getCrashType and
 * the has*Flag methods read. Foreground changes are either pushed by callers or derived by
 * dispatchTask case 100, which reads activity records through reflection. Each change updates
 * in-memory flags, mirrors them to JNIBridge when nativeEnabled is set, and rewrites the state
 * file through writeState, either directly or through the reusable task-101 runnable. Separate
 * locks guard the one-time load, state writes, the isolated-uid check and the activity map.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.decrypt_string;
import com.uc.crashsdk.util.CrashHandler;
import com.uc.crashsdk.util.FileUtils;
import com.uc.crashsdk.util.LogUtil;
import com.uc.crashsdk.util.TaskRunnable;
import com.uc.crashsdk.util.ThreadDispatcher;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class CrashStateManager {
   /**
    * The six flags below are filled once by loadStateFiles from the previous run's files and are
    * cleared by resetState.
    */
   private static boolean isPrimaryProcess;
   private static boolean isSecondaryProcess;
   private static boolean hasPendingState;
   private static boolean hasStateFile;
   private static boolean hasBackupFile;
   private static boolean hasNativeState;

   /**
    * Built once by getProcessId and reused by every per-process path, so all of them share one
    * prefix.
    */
   private static String cachedProcessId;
   /**
    * Bit mask tested by setModuleMask and pushed to native code by syncNativeState.
    */
   private static int moduleMask;
   /**
    * Caches the answer of isNativeStateFilePresent, so the file or the native call is checked only
    * once.
    */
   private static boolean nativeFlagKnown;
   private static boolean nativeFlagValue;
   private static boolean nativeLogEnabled;
   /**
    * Used only when native code is off: the state file stays open between writes and is reopened
    * only when it is null or the file was found missing.
    */
   private static RandomAccessFile stateAccessFile;
   /**
    * Set by task 101 when the state file is gone; it makes writeState reopen or recreate the file
    * and stops onForegroundChanged from scheduling the state task.
    */
   private static boolean stateFileMissing;
   /**
    * Value of the last successful writeState, compared in cleanupStaleFiles to skip a synchronous
    * write that would change nothing.
    */
   private static String lastState;
   private static boolean needsStateRefresh;
   /**
    * Snapshot currently being written; it is set before writeState takes stateLock, so other
    * callers can see a write in flight.
    */
   private static volatile Object[] pendingState;

   public static boolean crashEnabled;
   public static boolean debugEnabled;
   public static boolean reportEnabled;
   public static boolean nativeEnabled;
   public static boolean fileLogEnabled;
   public static boolean anrEnabled;
   public static boolean dumpEnabled;

   private static String statePath;
   private static String pendingPath;
   private static String backupPath;
   private static String nativeStatePath;
   private static String crashFlagPath;
   private static String nativeLogPath;
   private static String timestampPath;
   private static String dataPath;
   private static String reportDirPath;
   private static String tmpDirPath;
   private static String stateDirPath;
   private static String uploadDirPath;
   private static String logPath;
   private static String markerPath;
   /**
    * Set by shutdown and cleared when the app returns to the foreground; it selects the closed
    * state value in buildStateSnapshot.
    */
   private static boolean closed;
   /**
    * Once set by resetState, loadStateFiles never reads the previous run's files again.
    */
   private static boolean resetDone;
   /**
    * Volatile so the unlocked first check in loadStateFiles sees a load finished on another
    * thread.
    */
   private static volatile boolean loaded;
   public static final Object sharedLock;
   private static final Object loadLock;
   private static final Object stateLock;
   /**
    * A single instance is reused so that ThreadDispatcher.isPending and cancel in
    * scheduleStateTask can find the queued copy.
    */
   private static Runnable stateTask;
   private static boolean cleanupDone;
   /**
    * Highest snapshot counter written so far; writeState drops any snapshot whose counter is
    * lower.
    */
   private static long lastStateTime;
   private static final Object stateWriteLock;
   /**
    * Rises on every buildStateSnapshot call under stateWriteLock and orders snapshots across
    * threads.
    */
   private static long stateCounter;
   private static boolean hasBeenForeground;
   private static boolean inForeground;
   private static boolean firstForegroundDone;
   private static long lastForegroundTime;
   /**
    * Weak keys let finished activities be collected; values are 1 for running and 2 for paused or
    * stopped, as set in dispatchTask case 100.
    */
   static final WeakHashMap<Activity, Integer> activityStates;
   static boolean activityTracked;
   static String processName;
   private static boolean mainProcessChecked;
   private static boolean isMainProcess;
   private static boolean sdkStarted;
   private static boolean isIsolatedProcess;
   private static boolean isolatedChecked;
   private static final Object isolatedLock;
   /**
    * Built once by prepareRestartIntent and fired by scheduleRestart; while null, no restart can
    * be scheduled.
    */
   private static PendingIntent restartIntent;

   /**
    * Because this is true, every assertion branch in the class is skipped and never throws.
    */
   private static final boolean assertionsOff = true;

   static {
      nativeLogEnabled = true;
      anrEnabled = true;
      sharedLock = new Object();
      loadLock = new Object();
      stateLock = new Object();
      stateTask = new TaskRunnable(101);
      cleanupDone = false;
      lastStateTime = 0L;
      stateWriteLock = new Object();
      stateCounter = 0L;
      hasBeenForeground = false;
      inForeground = false;
      firstForegroundDone = false;
      lastForegroundTime = 0L;
      activityStates = new WeakHashMap();
      activityTracked = false;
      processName = null;
      mainProcessChecked = false;
      isMainProcess = false;
      sdkStarted = false;
      isIsolatedProcess = false;
      isolatedChecked = false;
      isolatedLock = new Object();
      restartIntent = null;
   }

   /**
    * While the app is not in the foreground, each call reads a file through isNonInteractive.
    */
   public static boolean canReport() {
      return inForeground || !isNonInteractive();
   }

   static boolean isForegroundActive() {
      return inForeground && !closed;
   }

   /**
    * Posts a TaskRunnable with id 100 to queue 2; case 100 of dispatchTask is the activity-record
    * scan.
    */
   static void scheduleReport() {
      ThreadDispatcher.post(2, new TaskRunnable(100));
   }

   /**
    * Sends nothing until processName has been set and native code is on.
    */
   static void syncProcessName() {
      if (nativeEnabled && processName != null) {
         JNIBridge.set(129, processName);
      }
   }

   static String getProcessName() {
      return processName == null ? decrypt_string.decrypt(new int[]{6039}) : processName;
   }

   /**
    * Computed once: the process counts as main only if the package name is non-blank and equals
    * the current process name. The native flag is pushed only in that case, and later calls return
    * the cached answer.
    */
   public static boolean checkMainProcess() {
      if (!mainProcessChecked) {
         boolean isMain = false;
         if (!FileUtils.isBlank(CrashInfo.packageName) && CrashInfo.packageName.equals(CrashEnvironment.getCurrentProcessName())) {
            isMain = true;
         }

         if (isMain) {
            isMainProcess = true;
            if (nativeEnabled) {
               JNIBridge.set(2, true);
            }
         }

         mainProcessChecked = true;
      }

      return isMainProcess;
   }

   static void markStarted() {
      sdkStarted = true;
      if (nativeEnabled) {
         JNIBridge.set(34, true);
      }

   }

   public static boolean isStarted() {
      return sdkStarted;
   }

   /**
    * The previous run's marker picks the row and leftover files pick the column. For example,
    * secondary with a pending file gives 3, and neither marker with no files gives 1.
    */
   public static int getProcessType() {
      boolean isPending = hasPendingState();
      if (isSecondaryProcess()) {
         return isPending ? 3 : 6;
      } else if (isPrimaryProcess()) {
         return isPending ? 2 : 5;
      } else {
         return isPending ? 4 : 1;
      }
   }

   /**
    * Checks are ordered pending file, then backup, then native state; the first one found wins.
    * For example, primary with only a backup gives 13 and primary with nothing gives 97. Without
    * either marker the answer is 1, whatever files exist.
    */
   public static int getCrashType() {
      boolean hasState = hasStateFile();
      boolean hasBackup = hasBackupFile();
      boolean hasNative = hasNativeState();
      if (isSecondaryProcess()) {
         if (hasState) {
            return 12;
         } else if (hasBackup) {
            return 14;
         } else {
            return hasNative ? 16 : 98;
         }
      } else if (isPrimaryProcess()) {
         if (hasState) {
            return 11;
         } else if (hasBackup) {
            return 13;
         } else {
            return hasNative ? 15 : 97;
         }
      } else {
         return 1;
      }
   }

   /**
    * Does nothing while native code is off, so values set earlier must be resent once it is turned
    * on.
    */
   static void syncNativeState() {
      if (nativeEnabled) {
         JNIBridge.nativeSet(27, moduleMask, decrypt_string.decrypt(new int[]{55563, 58, 57}), null);
         JNIBridge.set(30, nativeLogEnabled);
      }

   }

   /**
    * Double-checked under isolatedLock, so isIsolatedUid and its reflection run at most once in
    * normal use.
    */
   public static boolean checkIsolatedProcess() {
      if (!isolatedChecked) {
         synchronized(isolatedLock) {
            if (!isolatedChecked) {
               isIsolatedProcess = isIsolatedUid();
               isolatedChecked = true;
            }
         }
      }

      return isIsolatedProcess;
   }

   /**
    * Runs only outside restricted and isolated processes, and only if the restart interval is not
    * negative. A failed launch-intent lookup is logged and leaves the intent null, so a later call
    * tries again.
    */
   public static void prepareRestartIntent() {
      if (!CrashEnvironment.isRestrictedProcess() && !checkIsolatedProcess()) {
         if (restartIntent == null) {
            int interval = CrashSdkConfig.getCrashRestartInterval();
            if (interval >= 0) {
               try {
                  Context ctx = FileUtils.getAppContext();
                  Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
                  // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
                  // reuses an existing instance of the launch activity.
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
                  restartIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
               } catch (Throwable e) {
                  FileUtils.logQuietly(e);
               }

            }
         }
      }
   }

   /**
    * Returns false when no intent was prepared or when setting the alarm throws.
    */
   static boolean scheduleRestart() {
      if (restartIntent == null) {
         LogUtil.warn(decrypt_string.decrypt(new int[]{50725, 119, 64, 86, 81, 68, 87, 81, 5, 76, 75, 81, 64, 75, 81, 5, 76, 86, 5, 75, 80, 73, 73, 4}));
         return false;
      } else {
         try {
            LogUtil.info(decrypt_string.decrypt(new int[]{18748, 95, 78, 93, 79, 84, 79, 88, 87}), decrypt_string.decrypt(new int[]{263, 117, 98, 116, 115, 102, 117, 115, 110, 105, 96, 39, 41, 41, 41}));
            Context ctx = FileUtils.getAppContext();
            // Alarm type 1 is AlarmManager.RTC: the trigger time is wall-clock time, matching
            // currentTimeMillis, and the alarm does not wake a sleeping device.
            AlarmManager alarm = (AlarmManager)ctx.getSystemService(decrypt_string.decrypt(new int[]{3911, 38, 43, 38, 53, 42}));
            // relaunch the app 200 ms from now
            alarm.set(1, System.currentTimeMillis() + 200L, restartIntent);
            return true;
         } catch (Throwable e) {
            FileUtils.logQuietly(e);
            return false;
         }
      }
   }

   /**
    * The assignment expression makes this return true every time.
    */
   static boolean markActivityTracked() {
      return activityTracked = true;
   }

   /**
    * This and the next two getters build per-process file names once through buildPath and cache
    * them.
    */
   private static String getStatePath() {
      if (statePath == null) {
         statePath = buildPath(decrypt_string.decrypt(new int[]{6869, 166, 166}));
      }

      return statePath;
   }

   private static String getBackupPath() {
      if (backupPath == null) {
         backupPath = buildPath(decrypt_string.decrypt(new int[]{59265, 226, 245, 239}));
      }

      return backupPath;
   }

   private static String getNativeStatePath() {
      if (nativeStatePath == null) {
         nativeStatePath = buildPath(decrypt_string.decrypt(new int[]{59166, 125, 106, 127}));
      }

      return nativeStatePath;
   }

   /**
    * The unlocked check skips the lock on later calls, and the check inside the lock stops two
    * threads from loading twice. Flags are captured before cleanupStaleFiles deletes the files, so
    * they describe the previous run.
    */
   static void loadStateFiles() {
      if (!loaded && !resetDone) {
         synchronized(loadLock) {
            if (!loaded) {
               ensureDir(CrashSdkConfig.getTagFilesPath());
               String digest = readStateDigest();
               File pendingFile = new File(getPendingPath());
               File backupFile = new File(getBackupPath());
               // The state file head must exactly equal one of two markers; empty, missing or
               // other content leaves both flags false.
               isPrimaryProcess = decrypt_string.decrypt(new int[]{8723, 117}).equals(digest);
               isSecondaryProcess = decrypt_string.decrypt(new int[]{61067, 233}).equals(digest);
               // hasStateFile is taken from the pending file, not from the state file whose head
               // was just read.
               hasStateFile = pendingFile.exists();
               hasBackupFile = backupFile.exists();
               hasPendingState = hasStateFile || hasBackupFile;
               // The native state is checked only when no Java-side file was found but the
               // previous run left a live marker.
               if (!hasPendingState && (isPrimaryProcess || isSecondaryProcess)) {
                  hasNativeState = isNativeStateFilePresent();
                  hasPendingState = hasNativeState;
               }

               // A failed cleanup is logged and loading still completes, so later calls do not
               // retry.
               try {
                  if (shouldLoadState()) {
                     cleanupStaleFiles();
                  }
               } catch (Throwable e) {
                  FileUtils.logQuietly(e);
               }

               loaded = true;
            }

         }
      }
   }

   /**
    * Each of these getters triggers the one-time load, so callers never see flags before loading.
    */
   private static boolean hasPendingState() {
      loadStateFiles();
      return hasPendingState;
   }

   private static boolean hasStateFile() {
      loadStateFiles();
      return hasStateFile;
   }

   private static boolean hasBackupFile() {
      loadStateFiles();
      return hasBackupFile;
   }

   private static boolean hasNativeState() {
      loadStateFiles();
      return hasNativeState;
   }

   private static void syncClosedFlag() {
      if (nativeEnabled) {
         JNIBridge.set(26, closed);
      }

   }

   /**
    * Deletes the previous run's pending, backup and native files only on the first call. Every
    * call then builds a snapshot, which bumps stateCounter, and either writes it now or defers it
    * to task 101.
    */
   private static void cleanupStaleFiles() {
      if (!cleanupDone) {
         cleanupDone = true;

         try {
            new File(getPendingPath()).delete();
         } catch (Throwable e) {
            FileUtils.logQuietly(e);
         }

         try {
            new File(getBackupPath()).delete();
         } catch (Throwable e) {
            FileUtils.logQuietly(e);
         }

         try {
            // With native code on, command 16 clears the native state instead of deleting the file
            // from Java.
            if (nativeEnabled) {
               JNIBridge.cmd(16);
            } else {
               new File(getNativeStatePath()).delete();
            }
         } catch (Throwable e) {
            FileUtils.logQuietly(e);
         }
      }

      Object[] snapshot = buildStateSnapshot();
      // A direct write happens only when the value changed and no write is in flight; otherwise
      // the refresh flag makes task 101 write on its next run.
      if (!((String)snapshot[0]).equals(lastState) && pendingState == null) {
         writeState(snapshot);
      } else {
         needsStateRefresh = true;
         scheduleStateTask();
      }

   }

   // Encodes the current process name (reversed, at most 48 chars) into a file-name-safe id.
   static String getProcessId() {
      if (cachedProcessId != null) {
         return cachedProcessId;
      } else {
         String name = CrashEnvironment.getCurrentProcessName();
         // A blank name maps to a fixed id, which is cached like any other.
         if (FileUtils.isBlank(name)) {
            cachedProcessId = decrypt_string.decrypt(new int[]{56320, 76, 76, 85, 78});
            return cachedProcessId;
         } else {
            int extra = 0;
            // Names longer than 48 characters keep their first 48, and the count of dropped
            // characters is appended at the end.
            if (name.length() > 48) {
               extra = name.length() - 48;
               name = name.substring(0, 48);
            }

            StringBuilder sb = new StringBuilder();
            byte[] chars = name.getBytes();

            // Walks bytes from last to first. For example, "com.app:x" gives X, 1 for the colon,
            // PPA, 0 for the dot, then MOC, so the id is X1PPA0MOC. Bytes of non-ASCII characters
            // are negative and map to 2.
            for(int i = chars.length - 1; i >= 0; --i) {
               int ch = chars[i];
               if (ch == 46) {
                  sb.append('0');
               } else if (ch == 58) {
                  sb.append('1');
               } else if (ch >= 97 && ch <= 122) {
                  sb.append((char)(ch + 65 - 97));
               } else if (ch >= 65 && ch <= 90) {
                  sb.append((char)ch);
               } else if (ch >= 48 && ch <= 57) {
                  sb.append((char)ch);
               } else {
                  sb.append('2');
               }
            }

            if (extra > 0) {
               sb.append(String.valueOf(extra));
            }

            cachedProcessId = sb.toString();
            return cachedProcessId;
         }
      }
   }

   /**
    * If the task is not queued, it is posted. If it is queued, it is re-posted only when no write
    * is in flight or a fresh snapshot's value differs from the one in flight.
    */
   private static void scheduleStateTask() {
      if (!ThreadDispatcher.isPending(stateTask)) {
         ThreadDispatcher.post(1, stateTask);
      } else {
         Object[] snapshot = pendingState;
         if (snapshot == null || !buildStateSnapshot()[0].equals(snapshot[0])) {
            ThreadDispatcher.cancel(stateTask);
            ThreadDispatcher.post(1, stateTask);
         }

      }
   }

   /**
    * Returns the value and the counter; the value depends on closed first, then on
    * isForegroundActive, so closed wins over foreground.
    */
   private static Object[] buildStateSnapshot() {
      synchronized(stateWriteLock) {
         ++stateCounter;
         if (closed) {
            return new Object[]{decrypt_string.decrypt(new int[]{32541, 120}), stateCounter};
         } else {
            return isForegroundActive()
                    ? new Object[]{decrypt_string.decrypt(new int[]{27208, 46}), stateCounter}
                    : new Object[]{decrypt_string.decrypt(new int[]{25614, 108}), stateCounter};
         }
      }

   }

   /**
    * Reads an Application field and then a field of that object. If either is null, it calls a
    * static method on a class looked up by name. Any reflection failure is logged and gives null.
    */
   private static Object getActivityThread() {
      Application app = (Application)FileUtils.getAppContext();
      Object thread = getFieldValue(app, Application.class, decrypt_string.decrypt(new int[]{16139, 102, 71, 100, 106, 111, 110, 111, 74, 123, 96}));
      if (thread != null) {
         Object obj = getFieldValue(thread, (Class)null, decrypt_string.decrypt(new int[]{12662, 27, 55, 21, 2, 31, 0, 31, 2, 15, 34, 30, 4, 19, 23, 18}));
         if (obj != null) {
            return obj;
         }
      }

      String className = decrypt_string.decrypt(new int[]{41566, 63, 48, 58, 44, 49, 55, 58, 112, 63, 46, 46, 112, 31, 61, 42, 55, 40, 55, 42, 39, 10, 54, 44, 59, 63, 58});

      try {
         Class cls = Class.forName(className);
         if (cls == null) {
            return null;
         } else {
            String methodName = decrypt_string.decrypt(new int[]{19057, 18, 4, 3, 3, 20, 31, 5, 48, 18, 5, 24, 7, 24, 5, 8, 37, 25, 3, 20, 16, 21});
            Method method = cls.getDeclaredMethod(methodName);
            if (method != null) {
               method.setAccessible(true);
               return method.invoke((Object)null);
            } else {
               return null;
            }
         }
      } catch (Throwable e) {
         FileUtils.logQuietly(e);
         return null;
      }
   }

   /**
    * Reads at most 512 characters of a fixed file and looks for either of two markers; an
    * unreadable or blank file counts as interactive.
    */
   private static boolean isNonInteractive() {
      File buildFile = new File(decrypt_string.decrypt(new int[]{61968, 63, 96, 98, 127, 115, 63, 99, 117, 124, 118, 63, 115, 119, 98, 127, 101, 96}));
      String content = FileUtils.readPrefix(buildFile, 512, false);
      if (FileUtils.isBlank(content)) {
         return false;
      } else {
         return content.contains(decrypt_string.decrypt(new int[]{36096, 47, 98, 103, 95, 110, 111, 110, 95, 105, 110, 116, 101, 114, 97, 99, 116, 105, 118, 101}))
                 || content.contains(decrypt_string.decrypt(new int[]{62074, 85, 24, 27, 25, 17, 29, 8, 21, 15, 20, 30}));
      }
   }

   /**
    * Asks Process through reflection first; a non-Boolean or failed result falls through to the
    * uid test.
    */
   private static boolean isIsolatedUid() {
      try {
         String methodName = decrypt_string.decrypt(new int[]{12388, 13, 23, 45, 23, 11, 8, 5, 16, 1, 0});
         Method method = android.os.Process.class.getDeclaredMethod(methodName);
         if (method != null) {
            method.setAccessible(true);
            Object result = method.invoke((Object)null);
            if (result != null && result instanceof Boolean) {
               return (Boolean)result;
            }
         }
      } catch (Throwable e) {
         FileUtils.logQuietly(e);
      }

      // fall back to the isolated app id range
      int uid = android.os.Process.myUid() % 100000;
      // For example, uid 1099005 in user 10 gives 99005, inside 99000..99999, so the answer is
      // true; uid 10123 gives 10123, which is false.
      return uid >= 99000 && uid <= 99999;
   }

   static String getPendingPath() {
      if (pendingPath == null) {
         pendingPath = buildPath(decrypt_string.decrypt(new int[]{43558, 69, 82, 76}));
      }

      return pendingPath;
   }

   /**
    * Joins the tag directory, the process id, a fixed separator and the suffix with nothing
    * between the first two parts, so the tag path must end with its own separator.
    */
   private static String buildPath(String suffix) {
      return CrashSdkConfig.getTagFilesPath() + getProcessId() + decrypt_string.decrypt(new int[]{36206, 64}) + suffix;
   }

   /**
    * Matches the suffix against the full path. Returns null when the directory cannot be listed
    * and an empty array when nothing matches.
    */
   private static File[] listFilesEndingWith(String suffix) {
      if (!assertionsOff && suffix.length() <= 0) {
         throw new AssertionError();
      } else {
         File[] files = (new File(CrashSdkConfig.getTagFilesPath())).listFiles();
         if (files != null) {
            ArrayList result = new ArrayList();

            for (File f : files) {
               if (f.getPath().endsWith(suffix)) {
                  result.add(f);
               }
            }

            return (File[])result.toArray(new File[result.size()]);
         } else {
            return null;
         }
      }
   }

   static File[] listDumpFiles() {
      return listFilesEndingWith(decrypt_string.decrypt(new int[]{24594, 60, 97, 102, 113, 112}));
   }

   static String getLogPath() {
      if (logPath == null) {
         logPath = buildPath(decrypt_string.decrypt(new int[]{4672, 34, 33, 52, 41}));
      }

      return logPath;
   }

   static String getMarkerPath() {
      if (markerPath == null) {
         markerPath = buildPath(decrypt_string.decrypt(new int[]{33201, 217, 213, 195}));
      }

      return markerPath;
   }

   /**
    * This getter and the next ones build names without the process id, so all processes share
    * them.
    */
   static String getDataPath() {
      if (dataPath == null) {
         dataPath = CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{24235, 222, 219});
      }

      return dataPath;
   }

   public static String getReportDirPath() {
      if (reportDirPath == null) {
         reportDirPath = CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{49202, 83, 71, 70, 90, 71});
      }

      return reportDirPath;
   }

   public static String getTmpDirPath() {
      if (tmpDirPath == null) {
         tmpDirPath = CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{35859, 96, 103, 114, 103, 102});
      }

      return tmpDirPath;
   }

   static String getStateDirPath() {
      if (stateDirPath == null) {
         stateDirPath = CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{19369, 217, 198, 197, 192});
      }

      return stateDirPath;
   }

   static String getUploadDirPath() {
      if (uploadDirPath == null) {
         uploadDirPath = CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{54584, 78, 93, 74});
      }

      return uploadDirPath;
   }

   /**
    * Unlike the cached getters, this one and getNativeDirPath rebuild the string on every call.
    */
   public static String getHistoryPath() {
      return CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{873, 11, 31, 28});
   }

   static String getNativeDirPath() {
      return CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{8688, 150, 148, 131});
   }

   /**
    * Reads at most 8 characters, which is enough to compare against the short markers in
    * loadStateFiles.
    */
   static String readStateDigest() {
      File stateFile = new File(getStatePath());
      return FileUtils.readPrefix(stateFile, 8, false);
   }

   static boolean isReset() {
      return resetDone;
   }

   /**
    * With native code on, command 15 returning 1 means present; otherwise the native state file's
    * existence decides. Either answer is cached for the rest of the process.
    */
   static boolean isNativeStateFilePresent() {
      if (!nativeFlagKnown) {
         if (nativeEnabled) {
            nativeFlagValue = JNIBridge.cmd(15) == 1L;
         } else {
            nativeFlagValue = (new File(getNativeStatePath())).exists();
         }

         nativeFlagKnown = true;
      }

      return nativeFlagValue;
   }

   static boolean isPrimaryProcess() {
      loadStateFiles();
      return isPrimaryProcess;
   }

   static boolean isSecondaryProcess() {
      loadStateFiles();
      return isSecondaryProcess;
   }

   static boolean isClosed() {
      return closed;
   }

   /**
    * The last run left a crash file behind: the pending, backup or native state file.
    */
   static boolean hasCrashFlag() {
      return hasPendingState();
   }

   /**
    * The last run's state file held the primary marker, taken here as the foreground one.
    */
   static boolean hasForegroundFlag() {
      return isPrimaryProcess();
   }

   /**
    * The last run's state file still held a live marker but no crash file was left: the process
    * ended without a crash log (the 97 and 98 cases of getCrashType).
    */
   static boolean hasExitFlag() {
      return (isPrimaryProcess() || isSecondaryProcess()) && !hasPendingState();
   }

   /**
    * No setting of this process skips the authorization check: it stays in force.
    */
   public static boolean skipsReportPolicy() {
      return false;
   }

   /**
    * resetDone is set before anything else, so concurrent or later loadStateFiles calls never
    * reload the previous run's files. Matching files are then deleted, and cleanupStaleFiles
    * writes a fresh state.
    */
   public static void resetState() {
      ensureDir(CrashSdkConfig.getTagFilesPath());
      resetDone = true;
      isPrimaryProcess = false;
      isSecondaryProcess = false;
      hasPendingState = false;
      hasStateFile = false;
      hasBackupFile = false;
      hasNativeState = false;

      String[] matchSuffixes = new String[]{decrypt_string.decrypt(new int[]{30715, 213, 136, 143}), decrypt_string.decrypt(new int[]{22252, 194, 155, 141}), decrypt_string.decrypt(new int[]{30243, 13, 64, 66, 79, 79, 65, 66, 64, 72}), decrypt_string.decrypt(new int[]{36054, 248, 181, 162, 184}), decrypt_string.decrypt(new int[]{43321, 23, 90, 77, 83}), decrypt_string.decrypt(new int[]{36758, 184, 245, 226, 247}), decrypt_string.decrypt(new int[]{33366, 120, 37, 63, 49, 56, 55, 58})};
      String[] matchExactNames = new String[]{decrypt_string.decrypt(new int[]{30085, 240, 245}), decrypt_string.decrypt(new int[]{32659, 242, 230, 231, 251, 230}), decrypt_string.decrypt(new int[]{38499, 16, 23, 2, 23, 22}), decrypt_string.decrypt(new int[]{6566, 214, 201, 202, 207})};
      File[] files = (new File(CrashSdkConfig.getTagFilesPath())).listFiles();
      if (files != null) {
         for (File file : files) {
            String fileName = file.getName();
            boolean matched = false;

            // Suffixes are tried first; exact names are compared only if no suffix matched.
            for (int i = 0; i < matchSuffixes.length; ++i) {
               if (fileName.endsWith(matchSuffixes[i])) {
                  matched = true;
                  break;
               }
            }

            if (!matched) {
               for (int j = 0; j < matchExactNames.length; ++j) {
                  if (fileName.equals(matchExactNames[j])) {
                     matched = true;
                     break;
                  }
               }
            }

            if (matched) {
               String msg = new StringBuilder(decrypt_string.decrypt(new int[]{54912, 228, 229, 236, 229, 244, 229, 160, 230, 233, 236, 229, 186, 160})).append(file.getPath()).toString();
               LogUtil.info(decrypt_string.decrypt(new int[]{3000, 219, 202, 217, 203, 208, 203, 220, 211}), msg);
               FileUtils.deleteFile(file);
            }
         }
      }

      cleanupStaleFiles();
   }

   /**
    * closed is set before the early returns, so an isolated or exiting process stays closed
    * without telling native code or rewriting state. A second call does nothing.
    */
   public static void shutdown() {
      if (!closed) {
         closed = true;
         if (checkIsolatedProcess()) {
            return;
         } else if (CrashEnvironment.isExiting()) {
            return;
         } else {
            ensureDir(CrashSdkConfig.getTagFilesPath());
            // The native flag is synced before cleanupStaleFiles so the state it writes matches
            // the closed value.
            syncClosedFlag();
            cleanupStaleFiles();
         }
      }
   }

   static boolean ensureCrashDir() {
      return ensureDir(CrashSdkConfig.getTagFilesPath());
   }

   static boolean ensureDataDir() {
      return ensureDir(CrashSdkConfig.getLogsBackupPath());
   }

   static boolean shouldLoadState() {
      return hasBeenForeground || !isNonInteractive();
   }

   static String getCrashFlagPath() {
      if (crashFlagPath == null) {
         crashFlagPath = buildPath(decrypt_string.decrypt(new int[]{63805, 78, 73}));
      }

      return crashFlagPath;
   }

   static File[] listCrashFiles() {
      return listFilesEndingWith(decrypt_string.decrypt(new int[]{14617, 55, 106, 109}));
   }

   /**
    * Creates the directory if absent. If the path is an ordinary file, it is deleted and recreated
    * as a directory. Returns false only when a non-directory cannot be deleted or the path cannot
    * be created.
    */
   private static boolean ensureDir(String path) {
      File dir = new File(path);
      if (!dir.exists()) {
         dir.mkdirs();
      }

      if (dir.isDirectory()) {
         return true;
      } else {
         LogUtil.logError(decrypt_string.decrypt(new int[]{38015, 28, 13, 30, 12, 23, 12, 27, 20}), decrypt_string.decrypt(new int[]{19072, 195, 242, 225, 243, 232, 160, 236, 239, 231, 160, 228, 233, 242, 229, 227, 244, 239, 242, 249, 160, 247, 225, 243, 160, 240, 236, 225, 227, 229, 228, 160, 226, 249, 160, 225, 160, 230, 233, 236, 229, 161}), null);
         if (dir.delete()) {
            dir.mkdirs();
            return true;
         } else {
            return false;
         }
      }
   }

   public static String withPrefix(String s) {
      return new StringBuilder(decrypt_string.decrypt(new int[]{13267, 183, 182, 177, 166, 180, 253, 176, 161, 160, 253})).append(s).toString();
   }

   /**
    * Returning to the foreground reopens a closed manager. Timing, flags and the native mirror are
    * updated on every call, but state files are touched only when not closed and not in a
    * restricted or isolated process.
    */
   public static void onForegroundChanged(boolean newForeground) {
      if (!CrashEnvironment.isExiting()) {
         if (newForeground && closed) {
            if (CrashSdkConfig.isDebug()) {
               Log.v(decrypt_string.decrypt(new int[]{51092, 247, 230, 245, 231, 252, 231, 240, 255}), decrypt_string.decrypt(new int[]{6180, 87, 65, 80, 98, 75, 86, 65, 67, 86, 75, 81, 74, 64, 8, 4, 86, 65, 87, 65, 80, 4, 87, 97, 92, 77, 80, 65, 64, 4, 80, 75, 4, 66, 69, 72, 87, 65, 5, 5, 5}));
            }

            closed = false;
            syncClosedFlag();
         }

         boolean isNicheOrIsolated = CrashEnvironment.isRestrictedProcess() || checkIsolatedProcess();
         long now = System.currentTimeMillis();
         long fgWatchThresh = 1800000L;
         // back in foreground after more than 30 minutes in background
         if (hasBeenForeground && !inForeground && newForeground && lastForegroundTime != 0L && !isNicheOrIsolated && now - lastForegroundTime > fgWatchThresh) {
            ThreadDispatcher.postDelayed(1, new TaskRunnable(104), 1000L);
         }

         lastForegroundTime = now;
         inForeground = newForeground;
         if (inForeground) {
            hasBeenForeground = true;
         }

         if (nativeEnabled) {
            JNIBridge.nativeSetForeground(newForeground);
         }

         if (!closed) {
            if (!isNicheOrIsolated) {
               loadStateFiles();
               cleanupStaleFiles();
               if (newForeground) {
                  CrashInfo.updateState(false);
                  // The first-foreground hook runs once per process, on the first foreground call
                  // that reaches this branch.
                  if (!firstForegroundDone) {
                     CrashEnvironment.onFirstForeground();
                     firstForegroundDone = true;
                  }
               }

               // Skipped while the last task-101 run found the state file missing.
               if (!stateFileMissing) {
                  scheduleStateTask();
               }

               CrashEnvironment.onForegroundChanged(newForeground);
            }
         }
      }
   }

   /**
    * Sets nothing: it tests whether any bit of mask overlaps moduleMask. For example, 4 against 6
    * is true and 1 against 6 is false.
    */
   public static boolean setModuleMask(int mask) {
      return (mask & moduleMask) != 0;
   }

   /**
    * Cached in nativeLogPath and built through buildPath like the other per-process paths.
    */
   static String getCrashFlagPathOrNative() {
      if (nativeLogPath == null) {
         nativeLogPath = buildPath(decrypt_string.decrypt(new int[]{20285, 78, 73, 94, 95}));
      }

      return nativeLogPath;
   }

   /**
    * Swaps one fixed suffix for another. Null, empty input, a missing suffix or nothing before the
    * suffix all give null.
    */
   static String renameSuffix(String src) {
      if (src == null) {
         return null;
      } else if (src.length() <= 0) {
         return null;
      } else {
         String dotBackup = decrypt_string.decrypt(new int[]{32455, 233, 180, 179});
         if (!src.endsWith(dotBackup)) {
            return null;
         } else {
            int idx = src.lastIndexOf(dotBackup);
            if (!assertionsOff && idx < 0) {
               throw new AssertionError();
            } else {
               String base = src.substring(0, idx);
               if (base.length() <= 0) {
                  return null;
               } else {
                  return base + decrypt_string.decrypt(new int[]{50475, 5, 88, 95, 72, 73});
               }
            }
         }
      }
   }

   /**
    * Stored even while native code is off, so syncNativeState can send it later.
    */
   public static void setNativeLogEnabled(boolean enable) {
      nativeLogEnabled = enable;
      if (nativeEnabled) {
         JNIBridge.set(30, enable);
      }

   }

   public static void setModuleMaskValue(int mask) {
      moduleMask = mask;
      syncNativeState();
   }

   /**
    * pendingState is published before waiting on stateLock so that scheduleStateTask sees a write
    * in flight. A counter equal to lastStateTime is still written, but a lower one is dropped.
    */
   private static void writeState(Object[] snapshot) {
      pendingState = snapshot;
      synchronized(stateLock) {
         String value = (String)snapshot[0];
         Long version = (Long)snapshot[1];
         if (version < lastStateTime) {
            LogUtil.nativeWarn(decrypt_string.decrypt(new int[]{23413, 22, 7, 20, 6, 29, 6, 17, 30}), String.format(Locale.US, decrypt_string.decrypt(new int[]{43920, 197, 224, 244, 241, 228, 245, 176, 227, 228, 241, 228, 245, 176, 247, 245, 254, 245, 226, 241, 228, 249, 255, 254, 176, 181, 244, 188, 176, 252, 241, 227, 228, 176, 249, 227, 170, 176, 181, 244}), version, lastStateTime));
            return;
         } else {
            lastStateTime = version;
            String statePath = getStatePath();
            // In native mode, the Java handle is closed so only native code writes the file, and
            // the missing flag tells native code to recreate it.
            if (nativeEnabled) {
               if (stateAccessFile != null) {
                  FileUtils.closeQuietly(stateAccessFile);
                  stateAccessFile = null;
               }

               boolean success = JNIBridge.nativeChangeState(statePath, value, stateFileMissing);
               stateFileMissing = false;
               if (!success) {
                  LogUtil.warn(new StringBuilder(decrypt_string.decrypt(new int[]{21994, 157, 152, 131, 158, 143, 202, 153, 158, 139, 158, 143, 202, 140, 139, 131, 134, 143, 142, 208, 202})).append(value).toString());
               }
            } else {
               if (stateAccessFile == null || stateFileMissing) {
                  if (stateAccessFile != null) {
                     FileUtils.closeQuietly(stateAccessFile);
                     stateAccessFile = null;
                  }

                  try {
                     stateAccessFile = new RandomAccessFile(statePath, decrypt_string.decrypt(new int[]{3857, 99, 102}));
                     stateAccessFile.seek(0L);
                     stateFileMissing = false;
                  } catch (Exception e) {
                     FileUtils.logQuietly(e);
                  }
               }

               try {
                  // Writes from offset 0 and seeks back to 0, so the next write again starts at
                  // the beginning of the file.
                  stateAccessFile.write(value.getBytes());
                  stateAccessFile.seek(0L);
               } catch (Exception e) {
                  FileUtils.logQuietly(e);
               }
            }

            lastState = value;
         }
      }

      pendingState = null;
   }

   /**
    * The timestamp file holds seconds since the epoch; a missing or unparseable value leaves -1,
    * which counts as no previous run. A restart is scheduled at most once per interval: with an
    * interval of 60, last 1000 and now 1100, 100 exceeds 60, so the time is rewritten and a
    * restart is scheduled.
    */
   static void registerLifecycle(Context ctx) {
      LogUtil.debug(decrypt_string.decrypt(new int[]{1615, 29, 42, 60, 59, 46, 61, 59, 111, 14, 31, 31}));
      if (ctx != null) {
         if (timestampPath == null) {
            timestampPath = buildPath(decrypt_string.decrypt(new int[]{58832, 162, 164}));
         }

         long lastTime = -1L;
         File ts = new File(timestampPath);

         try {
            lastTime = Long.parseLong(FileUtils.readHead(ts));
         } catch (Throwable e) {
            FileUtils.logQuietly(e);
         }

         long nowSec = System.currentTimeMillis() / 1000L;
         boolean shouldRestart = false;
         if (CrashSdkConfig.getCrashRestartInterval() >= 0 && (lastTime <= 0L || nowSec - lastTime > (long)CrashSdkConfig.getCrashRestartInterval())) {
            ensureDir(CrashSdkConfig.getTagFilesPath());
            FileUtils.writeString(ts, String.valueOf(nowSec));
            shouldRestart = true;
         }

         LogUtil.debug(new StringBuilder(decrypt_string.decrypt(new int[]{19315, 31, 18, 0, 7, 39, 26, 30, 22, 73, 83})).append(lastTime).append(decrypt_string.decrypt(new int[]{55564, 32, 44, 111, 121, 126, 126, 105, 98, 120, 88, 101, 97, 105, 54, 44})).append(nowSec).append(decrypt_string.decrypt(new int[]{35699, 95, 83, 29, 22, 22, 23, 33, 22, 0, 7, 18, 1, 7, 73, 83})).append(shouldRestart).toString());
         if (shouldRestart) {
            try {
               CrashCallbacks.notifyCrashRestarting(true);
            } catch (Throwable e) {
               FileUtils.logQuietly(e);
            }

            scheduleRestart();
         }

      }
   }

   /**
    * ctx must be the Application instance, because the cast is outside the try. With auto-detect
    * on, an activity scan is posted right away so the first state does not wait for a callback.
    */
   public static boolean registerActivityCallbacks(Context ctx) {
      Application app = (Application)ctx;
      try {
         app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
      } catch (Throwable e) {
         FileUtils.logQuietly(e);
         return false;
      }

      if (CrashSdkConfig.isAutoDetectLifeCycle()) {
         scheduleReport();
      }

      return true;
   }

   public static void dispatchTask(int taskId) {
      switch (taskId) {
         case 100:
            // read the activity records of the current ActivityThread to find the foreground state
            Object thread = getActivityThread();
            if (thread != null) {
               // Each value in this map is an activity record; its activity and its paused and
               // stopped fields decide whether the record counts as foreground.
               Object activities = getFieldValue(thread, (Class)null, decrypt_string.decrypt(new int[]{13752, 213, 249, 219, 204, 209, 206, 209, 204, 209, 221, 203}));
               if (activities != null) {
                  boolean anyForeground = false;
                  boolean iterated = false;

                  try {
                     Iterator it = ((Map)activities).entrySet().iterator();

                     while(it.hasNext()) {
                        Object entry = ((Map.Entry)it.next()).getValue();
                        if (entry != null) {
                           String activityKey = decrypt_string.decrypt(new int[]{37896, 105, 107, 124, 97, 126, 97, 124, 113});
                           Activity activity = (Activity)getFieldValue(entry, (Class)null, activityKey);
                           if (activity != null) {
                              String pausedKey = decrypt_string.decrypt(new int[]{47061, 165, 180, 160, 166, 176, 177});
                              boolean paused = (Boolean)getFieldValue(entry, (Class)null, pausedKey);
                              String stoppedKey = decrypt_string.decrypt(new int[]{59748, 23, 16, 11, 20, 20, 1, 0});
                              boolean stopped = (Boolean)getFieldValue(entry, (Class)null, stoppedKey);
                              synchronized(activityStates) {
                                 int state;
                                 // An activity that is neither paused nor stopped counts as
                                 // foreground, and one such activity makes the whole app
                                 // foreground.
                                 if (!paused && !stopped) {
                                    state = 1;
                                    anyForeground = true;
                                 } else {
                                    state = 2;
                                 }

                                 activityStates.put(activity, state);
                              }
                           }
                        }

                        // Set for every entry, including null ones, so any non-empty map leads to
                        // a foreground update.
                        iterated = true;
                     }

                     if (iterated) {
                        onForegroundChanged(anyForeground);
                     }

                     return;
                  } catch (Throwable e) {
                     // Any reflection or cast failure while scanning is logged and skips the
                     // foreground update.
                     FileUtils.logQuietly(e);
                  }
               }
            }

            return;
         case 101:
            try {
               File stateFile = new File(getStatePath());
               // The write happens when the file vanished or a refresh was deferred; the refresh
               // flag is cleared only after a write that did not throw.
               stateFileMissing = !stateFile.exists();
               if (stateFileMissing || needsStateRefresh) {
                  writeState(buildStateSnapshot());
                  needsStateRefresh = false;
               }
            } catch (Throwable e) {
               FileUtils.logQuietly(e);
            }

            return;
         case 102:
            // Moves the native-file deletion of task 103 onto queue 1.
            ThreadDispatcher.post(1, new TaskRunnable(103));
            return;
         case 103:
            try {
               FileUtils.deleteFile(new File(getNativeStatePath()));
            } catch (Throwable e) {
               FileUtils.logQuietly(e);
            }

            return;
         case 104:
            // Runs after a long background gap, as scheduled by onForegroundChanged; the
            // main-process hook fires only in the main process.
            CrashHandler.refreshState();
            SdkTaskHandler.handleTask(102);
            if (checkMainProcess()) {
               CrashEnvironment.onMainProcessResumed();
            }
            break;
         default:
            if (!assertionsOff) {
               throw new AssertionError();
            }
      }

   }

   /**
    * Looks only at fields declared on cls itself, not on superclasses. A null object or any
    * failure gives null.
    */
   private static Object getFieldValue(Object obj, Class cls, String fieldName) {
      if (obj == null) {
         return null;
      } else {
         if (cls == null) {
            cls = obj.getClass();
         }

         try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
         } catch (Throwable e) {
            FileUtils.logQuietly(e);
            return null;
         }
      }
   }

   // Runs the task while holding an exclusive lock on the given file (native lock when available).
   public static boolean withFileLock(Object lock, String path, TaskRunnable task) {
      // The monitor serializes callers in this process; the file lock is meant to serialize other
      // processes using the same path.
      synchronized(lock) {
         if (nativeEnabled) {
            int fd = JNIBridge.nativeOpenFile(path);
            // If the native open fails, the task is not run and the method returns false.
            if (fd < 0) {
               LogUtil.logError(decrypt_string.decrypt(new int[]{16908, 111, 126, 109, 127, 100, 127, 104, 103}), new StringBuilder(decrypt_string.decrypt(new int[]{64842, 9, 43, 36, 106, 36, 37, 62, 106, 37, 58, 47, 36, 106, 44, 35, 38, 47, 112, 106})).append(path).toString(), (Throwable)null);
               return false;
            }

            boolean result;
            boolean locked;
            try {
               // The task runs even if locking fails; unlock is attempted only after a successful
               // lock, and the descriptor is always closed.
               locked = JNIBridge.nativeLockFile(fd, true);

               try {
                  result = task.execute();
               } finally {
                  if (locked) {
                     JNIBridge.nativeLockFile(fd, false);
                  }

               }
            } finally {
               JNIBridge.nativeCloseFile(fd);
            }

            return result;
         }

         // The file is created first so that opening it for locking does not fail on a missing
         // path.
         File file = new File(path);
         if (!file.exists()) {
            try {
               file.createNewFile();
            } catch (Exception e) {
               FileUtils.logQuietly(e);
            }
         }

         FileChannel channel = null;

         try {
            channel = (new RandomAccessFile(file, decrypt_string.decrypt(new int[]{20855, 5, 0}))).getChannel();
         } catch (Exception e) {
            FileUtils.logQuietly(e);
         }

         boolean result = false;

         try {
            FileLock fileLock = null;
            // Without a channel or a lock, the task still runs unlocked. An exception from the
            // task is logged, and the method returns false.
            if (channel != null) {
               try {
                  fileLock = channel.lock();
               } catch (Exception e) {
                  FileUtils.logQuietly(e);
               }
            }

            try {
               result = task.execute();
            } finally {
               if (fileLock != null) {
                  try {
                     fileLock.release();
                  } catch (Exception e) {
                     FileUtils.logQuietly(e);
                  }
               }

            }
         } catch (Exception e) {
            FileUtils.logQuietly(e);
         } finally {
            FileUtils.closeQuietly(channel);
         }

         return result;
      }
   }
}
