/*
 * Holds the crash SDK's settings for the whole process as two static snapshots, a CustomInfo and a
 * VersionInfo, and serves their fields to the rest of the package through getters. init builds its
 * own CustomInfo and VersionInfo from the caller's objects, normalizes the settings and creates
 * the log directories. Later calls to updateCustomInfo and updateVersionInfo change the held
 * snapshots, each under its own lock. setNativeInfo, setNativeState and setNativeConfig push
 * values to the native layer under numbered JNIBridge keys, and the update paths re-push a value
 * only when it changed and CrashStateManager.nativeEnabled is set. Most getters dereference
 * customInfo or versionInfo directly, so they need init or updateCustomInfo to have run first.
 */
package com.uc.crashsdk;

import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.util.CrashHandler;
import com.uc.crashsdk.util.CrashReportPolicy;
import com.uc.crashsdk.util.FileUtils;
import com.uc.crashsdk.util.LogUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

/**
 * Every member is static, so the class works as one shared configuration per process rather than
 * as objects that callers create.
 */
public class CrashSdkConfig {
    /**
     * The held settings, null until init or updateCustomInfo runs. init replaces the object, and
     * updateCustomInfo changes its fields in place one by one.
     */
    private static CustomInfo customInfo;
    private static VersionInfo versionInfo;
    /**
     * Cached result of getApkBuildCrc. It is null until the first lookup; after a failed lookup it
     * holds the fallback string, so the package is opened at most once per process.
     */
    private static String buildCrc;
    /**
     * The three path caches are built on first request and never rebuilt, so a later change to the
     * folder names in customInfo does not move these paths.
     */
    private static String tagFilesPath;
    private static String crashLogsPath;
    private static String logsBackupPath;
    /**
     * Created, not thrown, by init and updateCustomInfo when log zipping is off. The message
     * carries the flag's value, and the field stays null while zipping stays on.
     */
    public static RuntimeException zipLogException;
    /**
     * Same pattern as zipLogException, but created when log encryption is on. Turning encryption
     * off later does not clear it.
     */
    public static RuntimeException encryptLogException;

    /**
     * Held only by updateVersionInfo. init and the getters read versionInfo without it.
     */
    private static final Object versionLock;
    /**
     * Held only by updateCustomInfo, so two updates cannot interleave their field-by-field merges.
     * Getters and the native push methods do not take it.
     */
    private static final Object configLock;
    static {
        versionLock = new Object();
        configLock = new Object();
    }

    /**
     * Like most getters below, this throws NullPointerException if it runs before customInfo has
     * been set.
     */
    public static String getCrashRateUploadUrl() {
        return customInfo.mCrashRateUploadUrl;
    }

    static int getLogMaxBytesLimit() {
        return customInfo.mLogMaxBytesLimit;
    }

    static int getLogMaxUploadBytesLimit() {
        return customInfo.mLogMaxUploadBytesLimit;
    }

    /**
     * A long, unlike the neighbouring int limits, so it can hold values above Integer.MAX_VALUE.
     * Debug level 1 or higher sets it to 268435456, which is 2^28 bytes or 256 MiB.
     */
    static long getMaxUploadBytesPerDay() {
        return customInfo.mMaxUploadBytesPerDay;
    }

    static int getMaxUploadBuiltinLogCountPerDay() {
        return customInfo.mMaxUploadBuiltinLogCountPerDay;
    }

    static int getMaxUploadCustomLogCountPerDay() {
        return customInfo.mMaxUploadCustomLogCountPerDay;
    }

    static int getMaxCustomLogCountPerTypePerDay() {
        return customInfo.mMaxCustomLogCountPerTypePerDay;
    }

    static int getInfoUpdateInterval() {
        return customInfo.mInfoUpdateInterval;
    }

    static int getInfoSaveFrequency() {
        return customInfo.mInfoSaveFrequency;
    }

    static int getReservedJavaFileHandleCount() {
        return customInfo.mReservedJavaFileHandleCount;
    }

    static int getFdDumpMinLimit() {
        return customInfo.mFdDumpMinLimit;
    }

    static int getThreadsDumpMinLimit() {
        return customInfo.mThreadsDumpMinLimit;
    }

    static boolean isAutoDetectLifeCycle() {
        return customInfo.mAutoDetectLifeCycle;
    }

    static boolean isMonitorBattery() {
        return customInfo.mMonitorBattery;
    }

    static int getAnrTraceStrategy() {
        return customInfo.mAnrTraceStrategy;
    }

    public static boolean isDebug() {
        // Reads the field once into a local so the null check and the flag read use the same
        // object. With no settings loaded yet, it reports debug as on.
        CustomInfo customInfo = CrashSdkConfig.customInfo;
        return customInfo == null || customInfo.mDebug;
    }

    static boolean isPrintStackInfos() {
        // Same pattern as isDebug: before any settings exist, stack printing counts as enabled
        // rather than failing with NullPointerException.
        CustomInfo customInfo = CrashSdkConfig.customInfo;
        return customInfo == null || customInfo.mPrintStackInfos;
    }

    public static boolean isEnableStatReport() {
        return customInfo.mEnableStatReport;
    }

    public static boolean isInternational() {
        return customInfo.mIsInternational;
    }

    public static boolean isAddPvForNewDay() {
        return customInfo.mAddPvForNewDay;
    }

    public static String getVersion() {
        // A blank configured version falls back to CrashInfo's default; otherwise the value passes
        // through normalizeVersionString before it is returned.
        if (FileUtils.isBlank(versionInfo.mVersion)) {
            return CrashInfo.getDefaultVersion();
        }
        return normalizeVersionString(versionInfo.mVersion);
    }

    public static String getSubVersion() {
        if (FileUtils.isBlank(versionInfo.mSubVersion)) {
            // A blank sub-version yields a fixed constant string, which is returned as is without
            // normalization.
            return decrypt_string.decrypt(new int[]{24812, 158, 137, 128, 137, 141, 159, 137});
        }
        return versionInfo.mSubVersion;
    }

    public static String getBuildId() {
        // With no configured build id, the hex CRC read from the installed package is used. A
        // configured id is normalized like the version.
        if (FileUtils.isBlank(versionInfo.mBuildId)) {
            return getApkBuildCrc();
        }
        return normalizeVersionString(versionInfo.mBuildId);
    }

    public static String getTagFilesPath() {
        // Built once from the data directory and the tag folder name and always ends with a
        // separator. For data dir D and folder T on a system using '/', the result is "D/T/".
        if (tagFilesPath == null) {
            tagFilesPath = FileUtils.getDataDir() + File.separatorChar
                    + customInfo.mTagFilesFolderName + File.separatorChar;
        }
        return tagFilesPath;
    }

    static String getCrashLogsPath() {
        // Built the same way as the tag path but with the crash-log folder name. The two must
        // differ, which checkCustomInfo enforces, or both kinds of file would share one directory.
        if (crashLogsPath == null) {
            crashLogsPath = FileUtils.getDataDir() + File.separatorChar
                    + customInfo.mCrashLogsFolderName + File.separatorChar;
        }
        return crashLogsPath;
    }

    static String getLogsBackupPath() {
        if (logsBackupPath == null) {
            // A configured backup path wins. It is trimmed and gets a trailing separator only when
            // it lacks one, so " /x/bak " becomes "/x/bak/" and "/x/bak/" stays unchanged.
            if (!FileUtils.isBlank(customInfo.mLogsBackupPathName)) {
                logsBackupPath = customInfo.mLogsBackupPathName.trim();
                String sep = File.separator;
                if (!logsBackupPath.endsWith(sep)) {
                    logsBackupPath += sep;
                }
            } else {
                // Without a configured path, the result is the data dir, a fixed subfolder, then
                // the crash-log folder name. Because a separator is appended twice between them,
                // for D, sub S and folder F the string is "D/S//F/".
                logsBackupPath = FileUtils.getDataDir() + File.separatorChar
                        + decrypt_string.decrypt(new int[]{6164, 121, 103, 112, 118}) + File.separatorChar;
                logsBackupPath += File.separatorChar
                        + customInfo.mCrashLogsFolderName + File.separatorChar;
            }
        }
        return logsBackupPath;
    }

    public static void init(CustomInfo customInfo, VersionInfo versionInfo) {
        // The new object is built before normalizing, so normalizeCustomInfo changes the held copy
        // and not the caller's object. It may throw IllegalArgumentException for the rejected zip
        // extension, which aborts init before versionInfo is set.
        CrashSdkConfig.customInfo = new CustomInfo(customInfo);
        normalizeCustomInfo(CrashSdkConfig.customInfo);
        if (!CrashSdkConfig.customInfo.mZipLog) {
            // The message appends the caller's mZipLog, read from the parameter, which shadows the
            // field here. Normalization does not touch that flag, so both hold the same value.
            zipLogException = new RuntimeException(decrypt_string.decrypt(new int[]{14536, 161, 166, 161, 188, 161, 169, 164, 161, 178, 173, 232, 187, 173, 188, 232, 165, 146, 161, 184, 132, 167, 175, 232, 188, 167, 232, 174, 169, 164, 187, 173, 228, 232, 161, 166, 174, 167, 230, 165, 146, 161, 184, 132, 167, 175, 242, 232}) + customInfo.mZipLog);
        }
        if (CrashSdkConfig.customInfo.mEncryptLog) {
            encryptLogException = new RuntimeException(decrypt_string.decrypt(new int[]{53241, 144, 151, 144, 141, 144, 152, 149, 144, 131, 156, 217, 138, 156, 141, 217, 148, 188, 151, 154, 139, 128, 137, 141, 181, 150, 158, 217, 141, 150, 217, 141, 139, 140, 156, 213, 217, 144, 151, 159, 150, 215, 148, 188, 151, 154, 139, 128, 137, 141, 181, 150, 158, 195, 217}) + customInfo.mEncryptLog);
        }
        // Set after customInfo, but still before createLogDirs. The directory step reads only
        // customInfo, while version getters called later need this field non-null.
        CrashSdkConfig.versionInfo = new VersionInfo(versionInfo);
        // Directory creation is skipped in an isolated process. Any failure there is logged and
        // swallowed, so init still returns normally with both snapshots in place.
        if (!CrashStateManager.checkIsolatedProcess()) {
            try {
                createLogDirs();
            } catch (Throwable th) {
                FileUtils.logQuietly(th);
            }
        }
    }

    public static boolean isEnableCrpStat() {
        return customInfo.mEnableCrpStat;
    }

    public static boolean isEnableStatToWPKDirect() {
        return customInfo.mEnableStatToWPKDirect;
    }

    public static String getUserId() {
        return customInfo.mUserId;
    }

    public static String getChannel() {
        return customInfo.mChannel;
    }

    // Falls back to the CRC of an entry in the installed package when no build id is configured.
    private static String getApkBuildCrc() {
        // A cached value, including the fallback from an earlier failure, is returned without
        // touching the file system.
        if (buildCrc != null) {
            return buildCrc;
        }
        ZipFile zipFile = null;
        try {
            // Opens the installed package as a zip archive from the path FileUtils.getSourceDir
            // returns.
            zipFile = new ZipFile(FileUtils.getSourceDir());
            // If the named entry is missing, getEntry returns null and getCrc throws
            // NullPointerException, which the catch turns into the fallback. A CRC of 305419896 is
            // stored as "12345678".
            buildCrc = Long.toHexString(zipFile.getEntry(decrypt_string.decrypt(new int[]{63783, 68, 75, 70, 84, 84, 66, 84, 9, 67, 66, 95})).getCrc());
            LogUtil.info(decrypt_string.decrypt(new int[]{51184, 147, 130, 145, 131, 152, 131, 148, 155}), decrypt_string.decrypt(new int[]{38294, 224, 243, 228, 229, 255, 249, 248, 182, 227, 248, 255, 231, 227, 243, 182, 244, 227, 255, 250, 242, 182, 255, 242, 172, 182}) + buildCrc);
        } catch (Throwable th) {
            // The fallback is cached as well, so a missing or unreadable package is reported once
            // and never retried.
            buildCrc = decrypt_string.decrypt(new int[]{44517});
            FileUtils.logQuietly(th);
        } finally {
            // The archive is closed on every path, and an error while closing is ignored so it
            // cannot replace the value already chosen.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable unused) {
                }
            }
        }
        return buildCrc;
    }

    private static void applyCustomValue() {
        // Pushes CrashInfo.sCustomValue under native key 24 only once the native layer is enabled.
        // Both setNativeState and versionInfoFromBundle route through here.
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeSet(24, 1, CrashInfo.sCustomValue, null);
        }
    }

    /**
     * Sends paths, process and device details, version strings and several CustomInfo fields to
     * native code, one numbered key each. It needs customInfo and versionInfo set, and it fixes
     * the cached backup path by calling getLogsBackupPath.
     */
    public static void setNativeInfo() {
        JNIBridge.set(103, FileUtils.getDataDir());
        JNIBridge.set(104, customInfo.mTagFilesFolderName);
        JNIBridge.set(105, customInfo.mCrashLogsFolderName);
        JNIBridge.set(106, getLogsBackupPath());
        JNIBridge.set(107, CrashEnvironment.getProcessInfo());
        JNIBridge.set(108, CrashStateManager.getProcessId());
        // The three version getters may fall back to the default version or to the package CRC, so
        // this can open the installed package on first use.
        JNIBridge.set(109, getVersion());
        JNIBridge.set(110, getSubVersion());
        JNIBridge.set(111, getBuildId());
        JNIBridge.set(112, decrypt_string.decrypt(new int[]{9382, 148, 146, 150, 147, 151, 147, 151, 150, 148, 150, 146, 151}));
        JNIBridge.set(116, Build.MODEL);
        JNIBridge.set(117, Build.VERSION.RELEASE);
        JNIBridge.set(118, CrashEnvironment.getDeviceInfo());
        JNIBridge.set(5, customInfo.mCallNativeDefaultHandler);
        JNIBridge.set(6, customInfo.mDumpUserSolibBuildId);
        JNIBridge.set(7, customInfo.mReservedNativeMemoryBytes);
        JNIBridge.set(100, customInfo.mNativeCrashLogFileName);
        JNIBridge.set(101, customInfo.mUnexpCrashLogFileName);
        JNIBridge.set(35, customInfo.mEnableMemoryGroup);
        JNIBridge.set(36, customInfo.mEnableLibcMallocDetail);
        JNIBridge.set(131, customInfo.mLibcMallocDetailConfig);
        JNIBridge.set(102, customInfo.mAppId);
        JNIBridge.set(38, customInfo.mCrashRateUploadUrl);
        JNIBridge.set(39, customInfo.mCrashSDKAuthUrl);
    }

    private static void normalizeCustomInfo(CustomInfo customInfo) {
        // Changes the argument in place. A null zipped-log extension is replaced with a fixed
        // default before the next check compares it.
        if (customInfo.mZippedLogExtension == null) {
            customInfo.mZippedLogExtension = decrypt_string.decrypt(new int[]{30922});
        }
        // One specific extension value is refused, so init and updateCustomInfo both throw
        // IllegalArgumentException for it before storing anything from this object.
        if (customInfo.mZippedLogExtension.equals(decrypt_string.decrypt(new int[]{64180, 154, 192, 217, 196}))) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{32672, 205, 250, 201, 208, 208, 197, 196, 236, 207, 199, 229, 216, 212, 197, 206, 211, 201, 207, 206, 128, 195, 193, 206, 128, 206, 207, 212, 128, 194, 197, 128, 135, 142, 212, 205, 208, 135, 129}));
        }
        // Omitting Java crashes forces the Java default handler off, and omitting native crashes
        // does the same for the native handler. Whatever the caller set for those handlers is
        // overridden.
        if (customInfo.mOmitJavaCrash) {
            customInfo.mCallJavaDefaultHandler = false;
        }
        if (customInfo.mOmitNativeCrash) {
            customInfo.mCallNativeDefaultHandler = false;
        }
        // Higher debug levels raise the limits and enable more verbose behaviour.
        long debugLevel = CrashEnvironment.getDebugLevel();
        // The levels are cumulative. Level 2 gets the level-1 limits plus synchronous uploads, and
        // level 3 adds backups, stack printing and debug. Level 0 or below leaves the caller's
        // values untouched, and these overrides win over any value the caller set.
        if (debugLevel >= 1) {
            customInfo.mMaxBuiltinLogFilesCount = 200;
            customInfo.mMaxCustomLogFilesCount = 100;
            customInfo.mMaxUploadBytesPerDay = 268435456;
            customInfo.mMaxUploadBuiltinLogCountPerDay = 2000;
            customInfo.mMaxUploadCustomLogCountPerDay = 2000;
            customInfo.mMaxCustomLogCountPerTypePerDay = 100;
            customInfo.mMaxAnrLogCountPerProcess = 100;
            customInfo.mAnrTraceStrategy = 2;
            if (debugLevel >= 2) {
                customInfo.mSyncUploadSetupCrashLogs = true;
                customInfo.mSyncUploadLogs = true;
                if (debugLevel >= 3) {
                    customInfo.mBackupLogs = true;
                    customInfo.mPrintStackInfos = true;
                    customInfo.mDebug = true;
                }
            }
        }
    }

    /**
     * Pushes runtime state to native code and then triggers native command 1. The callbacks,
     * custom infos, dump files, cached infos and key 113 are all sent before that command, and the
     * remaining values are sent after it.
     */
    public static void setNativeState() {
        JNIBridge.set(23, customInfo.mIsInternational);
        // Key 34 is only ever set to true here and only once CrashStateManager reports started; it
        // is not pushed as false when not started.
        if (CrashStateManager.isStarted()) {
            JNIBridge.set(34, true);
        }
        if (CrashEnvironment.needsNativeFlag()) {
            JNIBridge.set(1, true);
        }
        JNIBridge.set(10, customInfo.mFdDumpMinLimit);
        // The reserved native file-handle count goes through nativeCmd as command 3 rather than
        // through set, unlike the other integer settings.
        JNIBridge.nativeCmd(3, customInfo.mReservedNativeFileHandleCount, null, null);
        JNIBridge.nativeSetForeground(CrashStateManager.isForegroundActive());
        JNIBridge.set(2, CrashStateManager.checkMainProcess());
        CrashInfo.syncNativeCallbacks();
        CrashInfo.syncNativeCustomInfos();
        CrashInfo.syncNativeDumpFiles();
        CrashInfo.syncNativeCachedInfos();
        JNIBridge.set(113, CrashInfo.sReportStarted);
        JNIBridge.cmd(1);
        JNIBridge.set(22, customInfo.mThreadsDumpMinLimit);
        JNIBridge.set(122, CrashInfo.getDefaultVersion());
        JNIBridge.set(33, CrashInfo.getNativeOption());
        // applyCustomValue checks nativeEnabled itself, so this step does nothing unless the
        // native layer is on.
        applyCustomValue();
        CrashStateManager.syncNativeState();
        CrashStateManager.syncProcessName();
        FileUtils.syncToNative();
    }

    public static String getAppId() {
        return customInfo.mAppId;
    }

    static boolean hasCustomCrashLogFileName() {
        // True as soon as any of the Java, native or unexpected crash file names is non-blank,
        // checked in that order; false only when all three are blank.
        if (FileUtils.isNotBlank(customInfo.mJavaCrashLogFileName)) {
            return true;
        }
        if (FileUtils.isNotBlank(customInfo.mNativeCrashLogFileName)) {
            return true;
        }
        return FileUtils.isNotBlank(customInfo.mUnexpCrashLogFileName);
    }

    static String getJavaCrashLogFileName() {
        return customInfo.mJavaCrashLogFileName;
    }

    static int getCrashRestartInterval() {
        return customInfo.mCrashRestartInterval;
    }

    static boolean isCallJavaDefaultHandler() {
        return customInfo.mCallJavaDefaultHandler;
    }

    static boolean isEnableKillProcessAfterCrash() {
        return customInfo.mEnableKillProcessAfterCrash;
    }

    static boolean isDumpHprofDataForJavaOOM() {
        return customInfo.mDumpHprofDataForJavaOOM;
    }

    static boolean isRenameFileToDefaultName() {
        return customInfo.mRenameFileToDefaultName;
    }

    static int getMaxBuiltinLogFilesCount() {
        return customInfo.mMaxBuiltinLogFilesCount;
    }

    static int getMaxCustomLogFilesCount() {
        return customInfo.mMaxCustomLogFilesCount;
    }

    static int getMaxJavaLogcatLineCount() {
        return customInfo.mMaxJavaLogcatLineCount;
    }

    static int getUnexpDelayMillSeconds() {
        return customInfo.mUnexpDelayMillSeconds;
    }

    static int getUnexpSubTypes() {
        return customInfo.mUnexpSubTypes;
    }

    static boolean isBackupLogs() {
        return customInfo.mBackupLogs;
    }

    public static boolean isSyncUploadSetupCrashLogs() {
        return customInfo.mSyncUploadSetupCrashLogs;
    }

    static boolean isSyncUploadLogs() {
        return customInfo.mSyncUploadLogs;
    }

    static boolean isOmitJavaCrash() {
        return customInfo.mOmitJavaCrash;
    }

    static boolean isAutoDeleteOldVersionStats() {
        return customInfo.mAutoDeleteOldVersionStats;
    }

    static boolean isZipLog() {
        return customInfo.mZipLog;
    }

    static String getZippedLogExtension() {
        return customInfo.mZippedLogExtension;
    }

    static boolean isEncryptLog() {
        return customInfo.mEncryptLog;
    }

    public static String getCrashLogUploadUrl() {
        return customInfo.mCrashLogUploadUrl;
    }

    public static void checkCustomInfo(CustomInfo customInfo) {
        // These asserts run only when the VM has assertions enabled. Without them, a null tag
        // folder name fails in equals with NullPointerException, while a null crash folder name
        // makes equals return false.
        assert customInfo.mTagFilesFolderName != null;
        assert customInfo.mCrashLogsFolderName != null;
        // Both folders sit under the same data directory, as getTagFilesPath and getCrashLogsPath
        // show, so equal names would put tag files and crash logs in one directory. The comparison
        // is case-sensitive.
        if (customInfo.mTagFilesFolderName.equals(customInfo.mCrashLogsFolderName)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{35873, 76, 117, 64, 70, 103, 72, 77, 68, 82, 103, 78, 77, 69, 68, 83, 111, 64, 76, 68, 1, 64, 79, 69, 1, 76, 98, 83, 64, 82, 73, 109, 78, 70, 82, 103, 78, 77, 69, 68, 83, 111, 64, 76, 68, 1, 66, 64, 79, 1, 79, 78, 85, 1, 67, 68, 1, 82, 68, 85, 1, 85, 78, 1, 85, 73, 68, 1, 82, 64, 76, 68, 0}));
        }
    }

    public static void updateVersionInfo(VersionInfo versionInfo) {
        // Replaces the whole version snapshot instead of merging fields, so any field blank in the
        // new object falls back to its default in the getters.
        synchronized (versionLock) {
            CrashSdkConfig.versionInfo = new VersionInfo(versionInfo);
            // Runs after the new snapshot is stored, so anything it reads from the version getters
            // already sees the new values.
            CrashEnvironment.refreshLogFileNames();
            if (CrashStateManager.nativeEnabled) {
                JNIBridge.set(109, getVersion());
                JNIBridge.set(110, getSubVersion());
                // getBuildId may open the installed package on first use, and that happens while
                // versionLock is held.
                JNIBridge.set(111, getBuildId());
                JNIBridge.set(112, decrypt_string.decrypt(new int[]{48520, 186, 188, 184, 189, 185, 189, 185, 184, 186, 184, 188, 185}));
                // Native command 2 follows the new version keys, matching how updateCustomInfo
                // sends it after file names change.
                JNIBridge.cmd(2);
            }
        }
    }

    static void createLogDirs() {
        // The data and crash directories are ensured first, and the backup directory only when
        // backups are enabled. The boolean from mkdirs is not checked, so a directory that could
        // not be created causes no error here.
        CrashStateManager.ensureDataDir();
        CrashStateManager.ensureCrashDir();
        if (customInfo.mBackupLogs) {
            // Calling getLogsBackupPath here also fixes the cached backup path for the rest of the
            // process.
            File file = new File(getLogsBackupPath());
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static void setNativeConfig() {
        // isPrintStackInfos and isDebug are used instead of the raw fields, but both return the
        // field value once customInfo is set, which the lines below already require.
        JNIBridge.set(11, isPrintStackInfos());
        JNIBridge.set(12, customInfo.mBackupLogs);
        JNIBridge.set(13, customInfo.mCrashRestartInterval);
        JNIBridge.set(14, customInfo.mMaxBuiltinLogFilesCount);
        JNIBridge.set(15, customInfo.mMaxNativeLogcatLineCount);
        JNIBridge.set(16, customInfo.mMaxUnexpLogcatLineCount);
        JNIBridge.set(31, customInfo.mMaxAnrLogcatLineCount);
        JNIBridge.set(18, isDebug());
        JNIBridge.set(20, Build.VERSION.SDK_INT);
        JNIBridge.set(21, customInfo.mOmitNativeCrash);
        JNIBridge.set(32, customInfo.mMaxAnrLogCountPerProcess);
        JNIBridge.set(8, customInfo.mDisableSignals);
        JNIBridge.set(9, customInfo.mDisableBackgroundSignals);
        CustomInfo customInfo = CrashSdkConfig.customInfo;
        // The zip flag becomes 1 or 0 and travels together with the extension in one nativeSet
        // call under key 3. updateCustomInfo repeats this exact form when either value changes.
        JNIBridge.nativeSet(3, customInfo.mZipLog ? 1 : 0, customInfo.mZippedLogExtension, null);
        JNIBridge.set(4, customInfo.mLogMaxBytesLimit);
        JNIBridge.set(119, Build.FINGERPRINT);
    }

    private static String normalizeVersionString(String str) {
        // A null value passes through unchanged. Otherwise every occurrence of one fixed substring
        // is replaced by another fixed string, and replaceAll reads the first as a regular
        // expression.
        if (str != null) {
            String decrypt = decrypt_string.decrypt(new int[]{741, 186});
            if (str.contains(decrypt)) {
                return str.replaceAll(decrypt, decrypt_string.decrypt(new int[]{63817, 100}));
            }
        }
        return str;
    }

    // Merges the given settings into the current ones and returns how many fields changed.
    public static int updateCustomInfo(CustomInfo customInfo) {
        synchronized (configLock) {
            int count = 0;
            // A null argument changes nothing and returns 0.
            if (customInfo != null) {
                // Normalizes the caller's object in place, so debug-level overrides and handler
                // rules apply before comparison. The rejected zip extension throws here, before
                // any held field changes.
                normalizeCustomInfo(customInfo);
                // With no prior settings, a default CustomInfo is the baseline, so each incoming
                // field that differs from the defaults is copied and counted.
                if (CrashSdkConfig.customInfo == null) {
                    CrashSdkConfig.customInfo = new CustomInfo();
                }
                CustomInfo current = CrashSdkConfig.customInfo;
                // Set by changes to the app id and the native or unexpected crash file names, but
                // not by the Java crash file name. The refresh and native command 2 then run once,
                // however many of the three changed.
                boolean fileNameChanged = false;
                if (!isEqual(customInfo.mAppId, current.mAppId)) {
                    current.mAppId = customInfo.mAppId;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(102, current.mAppId);
                    }
                    count++;
                    fileNameChanged = true;
                }
                if (!isEqual(customInfo.mJavaCrashLogFileName, current.mJavaCrashLogFileName)) {
                    current.mJavaCrashLogFileName = customInfo.mJavaCrashLogFileName;
                    count++;
                }
                if (!isEqual(customInfo.mNativeCrashLogFileName, current.mNativeCrashLogFileName)) {
                    current.mNativeCrashLogFileName = customInfo.mNativeCrashLogFileName;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(100, current.mNativeCrashLogFileName);
                    }
                    count++;
                    fileNameChanged = true;
                }
                if (!isEqual(customInfo.mUnexpCrashLogFileName, current.mUnexpCrashLogFileName)) {
                    current.mUnexpCrashLogFileName = customInfo.mUnexpCrashLogFileName;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(101, current.mUnexpCrashLogFileName);
                    }
                    count++;
                    fileNameChanged = true;
                }
                if (fileNameChanged) {
                    CrashEnvironment.refreshLogFileNames();
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.cmd(2);
                    }
                }
                // Every block from here repeats one step pattern: compare the old and new value,
                // store the new one, push it under its native key when nativeEnabled, and count
                // it. If only mDebug and mBackupLogs differ, the method returns 2 after setting
                // keys 18 and 12.
                boolean oldPrintStackInfos = current.mPrintStackInfos;
                boolean newPrintStackInfos = customInfo.mPrintStackInfos;
                if (oldPrintStackInfos != newPrintStackInfos) {
                    current.mPrintStackInfos = newPrintStackInfos;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(11, newPrintStackInfos);
                    }
                    count++;
                }
                boolean oldDebug = current.mDebug;
                boolean newDebug = customInfo.mDebug;
                if (oldDebug != newDebug) {
                    current.mDebug = newDebug;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(18, newDebug);
                    }
                    count++;
                }
                boolean oldBackupLogs = current.mBackupLogs;
                boolean newBackupLogs = customInfo.mBackupLogs;
                if (oldBackupLogs != newBackupLogs) {
                    current.mBackupLogs = newBackupLogs;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(12, newBackupLogs);
                    }
                    count++;
                }
                boolean oldOmitNativeCrash = current.mOmitNativeCrash;
                boolean newOmitNativeCrash = customInfo.mOmitNativeCrash;
                if (oldOmitNativeCrash != newOmitNativeCrash) {
                    current.mOmitNativeCrash = newOmitNativeCrash;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(21, newOmitNativeCrash);
                    }
                    count++;
                }
                int oldCrashRestartInterval = current.mCrashRestartInterval;
                int newCrashRestartInterval = customInfo.mCrashRestartInterval;
                if (oldCrashRestartInterval != newCrashRestartInterval) {
                    current.mCrashRestartInterval = newCrashRestartInterval;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(13, newCrashRestartInterval);
                    }
                    // Only a non-negative interval prepares the restart intent. Changing to a
                    // negative value just stores and pushes it.
                    if (current.mCrashRestartInterval >= 0) {
                        CrashStateManager.prepareRestartIntent();
                    }
                    count++;
                }
                int oldMaxBuiltinLogFilesCount = current.mMaxBuiltinLogFilesCount;
                int newMaxBuiltinLogFilesCount = customInfo.mMaxBuiltinLogFilesCount;
                if (oldMaxBuiltinLogFilesCount != newMaxBuiltinLogFilesCount) {
                    current.mMaxBuiltinLogFilesCount = newMaxBuiltinLogFilesCount;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(14, newMaxBuiltinLogFilesCount);
                    }
                    count++;
                }
                int oldMaxNativeLogcatLineCount = current.mMaxNativeLogcatLineCount;
                int newMaxNativeLogcatLineCount = customInfo.mMaxNativeLogcatLineCount;
                if (oldMaxNativeLogcatLineCount != newMaxNativeLogcatLineCount) {
                    current.mMaxNativeLogcatLineCount = newMaxNativeLogcatLineCount;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(15, newMaxNativeLogcatLineCount);
                    }
                    count++;
                }
                int oldMaxJavaLogcatLineCount = current.mMaxJavaLogcatLineCount;
                int newMaxJavaLogcatLineCount = customInfo.mMaxJavaLogcatLineCount;
                if (oldMaxJavaLogcatLineCount != newMaxJavaLogcatLineCount) {
                    current.mMaxJavaLogcatLineCount = newMaxJavaLogcatLineCount;
                    count++;
                }
                int oldMaxUnexpLogcatLineCount = current.mMaxUnexpLogcatLineCount;
                int newMaxUnexpLogcatLineCount = customInfo.mMaxUnexpLogcatLineCount;
                if (oldMaxUnexpLogcatLineCount != newMaxUnexpLogcatLineCount) {
                    current.mMaxUnexpLogcatLineCount = newMaxUnexpLogcatLineCount;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(16, newMaxUnexpLogcatLineCount);
                    }
                    count++;
                }
                int oldMaxAnrLogcatLineCount = current.mMaxAnrLogcatLineCount;
                int newMaxAnrLogcatLineCount = customInfo.mMaxAnrLogcatLineCount;
                if (oldMaxAnrLogcatLineCount != newMaxAnrLogcatLineCount) {
                    current.mMaxAnrLogcatLineCount = newMaxAnrLogcatLineCount;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(31, newMaxAnrLogcatLineCount);
                    }
                    count++;
                }
                // Tracks the zip flag and extension together so native code gets one combined
                // update even when both change.
                boolean zipSettingsChanged = false;
                boolean oldZipLog = current.mZipLog;
                boolean newZipLog = customInfo.mZipLog;
                if (oldZipLog != newZipLog) {
                    current.mZipLog = newZipLog;
                    // Only turning zipping off logs and replaces zipLogException. Turning it on
                    // leaves any earlier exception object in place.
                    if (!newZipLog) {
                        LogUtil.nativeError(decrypt_string.decrypt(new int[]{62823, 35, 34, 37, 50, 32}), decrypt_string.decrypt(new int[]{15354, 143, 138, 158, 155, 142, 159, 185, 143, 137, 142, 149, 151, 179, 148, 156, 149, 179, 151, 138, 150, 218, 137, 159, 142, 218, 151, 160, 147, 138, 182, 149, 157, 218, 142, 149, 218, 156, 155, 150, 137, 159}));
                        zipLogException = new RuntimeException(decrypt_string.decrypt(new int[]{22409, 252, 249, 237, 232, 253, 236, 202, 252, 250, 253, 230, 228, 192, 231, 239, 230, 192, 228, 249, 229, 169, 250, 236, 253, 169, 228, 211, 224, 249, 197, 230, 238, 169, 253, 230, 169, 239, 232, 229, 250, 236}));
                    }
                    count++;
                    zipSettingsChanged = true;
                }
                if (!isEqual(customInfo.mZippedLogExtension, current.mZippedLogExtension)) {
                    current.mZippedLogExtension = customInfo.mZippedLogExtension;
                    count++;
                    zipSettingsChanged = true;
                }
                if (zipSettingsChanged && CrashStateManager.nativeEnabled) {
                    JNIBridge.nativeSet(3, current.mZipLog ? 1 : 0, current.mZippedLogExtension, null);
                }
                int oldLogMaxBytesLimit = current.mLogMaxBytesLimit;
                int newLogMaxBytesLimit = customInfo.mLogMaxBytesLimit;
                if (oldLogMaxBytesLimit != newLogMaxBytesLimit) {
                    current.mLogMaxBytesLimit = newLogMaxBytesLimit;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(4, newLogMaxBytesLimit);
                    }
                    count++;
                }
                boolean oldEncryptLog = current.mEncryptLog;
                boolean newEncryptLog = customInfo.mEncryptLog;
                if (oldEncryptLog != newEncryptLog) {
                    current.mEncryptLog = newEncryptLog;
                    // Mirrors the zip case: only turning encryption on logs and replaces
                    // encryptLogException, and turning it off leaves the field as it was.
                    if (newEncryptLog) {
                        LogUtil.nativeError(decrypt_string.decrypt(new int[]{23625, 13, 12, 11, 28, 14}), decrypt_string.decrypt(new int[]{5553, 196, 193, 213, 208, 197, 212, 242, 196, 194, 197, 222, 220, 248, 223, 215, 222, 248, 220, 193, 221, 145, 194, 212, 197, 145, 220, 244, 223, 210, 195, 200, 193, 197, 253, 222, 214, 145, 197, 222, 145, 197, 195, 196, 212}));
                        encryptLogException = new RuntimeException(decrypt_string.decrypt(new int[]{31449, 172, 169, 189, 184, 173, 188, 154, 172, 170, 173, 182, 180, 144, 183, 191, 182, 144, 180, 169, 181, 249, 170, 188, 173, 249, 180, 156, 183, 186, 171, 160, 169, 173, 149, 182, 190, 249, 173, 182, 249, 173, 171, 172, 188}));
                    }
                    count++;
                }
                boolean oldSyncUploadSetupCrashLogs = current.mSyncUploadSetupCrashLogs;
                boolean newSyncUploadSetupCrashLogs = customInfo.mSyncUploadSetupCrashLogs;
                if (oldSyncUploadSetupCrashLogs != newSyncUploadSetupCrashLogs) {
                    current.mSyncUploadSetupCrashLogs = newSyncUploadSetupCrashLogs;
                    count++;
                }
                boolean oldSyncUploadLogs = current.mSyncUploadLogs;
                boolean newSyncUploadLogs = customInfo.mSyncUploadLogs;
                if (oldSyncUploadLogs != newSyncUploadLogs) {
                    current.mSyncUploadLogs = newSyncUploadLogs;
                    count++;
                }
                int oldMaxCustomLogFilesCount = current.mMaxCustomLogFilesCount;
                int newMaxCustomLogFilesCount = customInfo.mMaxCustomLogFilesCount;
                if (oldMaxCustomLogFilesCount != newMaxCustomLogFilesCount) {
                    current.mMaxCustomLogFilesCount = newMaxCustomLogFilesCount;
                    count++;
                }
                boolean oldOmitJavaCrash = current.mOmitJavaCrash;
                boolean newOmitJavaCrash = customInfo.mOmitJavaCrash;
                if (oldOmitJavaCrash != newOmitJavaCrash) {
                    current.mOmitJavaCrash = newOmitJavaCrash;
                    count++;
                }
                int oldLogMaxUploadBytesLimit = current.mLogMaxUploadBytesLimit;
                int newLogMaxUploadBytesLimit = customInfo.mLogMaxUploadBytesLimit;
                if (oldLogMaxUploadBytesLimit != newLogMaxUploadBytesLimit) {
                    current.mLogMaxUploadBytesLimit = newLogMaxUploadBytesLimit;
                    count++;
                }
                long oldMaxUploadBytesPerDay = current.mMaxUploadBytesPerDay;
                long newMaxUploadBytesPerDay = customInfo.mMaxUploadBytesPerDay;
                if (oldMaxUploadBytesPerDay != newMaxUploadBytesPerDay) {
                    current.mMaxUploadBytesPerDay = newMaxUploadBytesPerDay;
                    count++;
                }
                int oldMaxUploadBuiltinLogCountPerDay = current.mMaxUploadBuiltinLogCountPerDay;
                int newMaxUploadBuiltinLogCountPerDay = customInfo.mMaxUploadBuiltinLogCountPerDay;
                if (oldMaxUploadBuiltinLogCountPerDay != newMaxUploadBuiltinLogCountPerDay) {
                    current.mMaxUploadBuiltinLogCountPerDay = newMaxUploadBuiltinLogCountPerDay;
                    count++;
                }
                int oldMaxUploadCustomLogCountPerDay = current.mMaxUploadCustomLogCountPerDay;
                int newMaxUploadCustomLogCountPerDay = customInfo.mMaxUploadCustomLogCountPerDay;
                if (oldMaxUploadCustomLogCountPerDay != newMaxUploadCustomLogCountPerDay) {
                    current.mMaxUploadCustomLogCountPerDay = newMaxUploadCustomLogCountPerDay;
                    count++;
                }
                int oldMaxCustomLogCountPerTypePerDay = current.mMaxCustomLogCountPerTypePerDay;
                int newMaxCustomLogCountPerTypePerDay = customInfo.mMaxCustomLogCountPerTypePerDay;
                if (oldMaxCustomLogCountPerTypePerDay != newMaxCustomLogCountPerTypePerDay) {
                    current.mMaxCustomLogCountPerTypePerDay = newMaxCustomLogCountPerTypePerDay;
                    count++;
                }
                int oldMaxAnrLogCountPerProcess = current.mMaxAnrLogCountPerProcess;
                int newMaxAnrLogCountPerProcess = customInfo.mMaxAnrLogCountPerProcess;
                if (oldMaxAnrLogCountPerProcess != newMaxAnrLogCountPerProcess) {
                    current.mMaxAnrLogCountPerProcess = newMaxAnrLogCountPerProcess;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(32, current.mMaxAnrLogCountPerProcess);
                    }
                    count++;
                }
                boolean oldCallJavaDefaultHandler = current.mCallJavaDefaultHandler;
                boolean newCallJavaDefaultHandler = customInfo.mCallJavaDefaultHandler;
                if (oldCallJavaDefaultHandler != newCallJavaDefaultHandler) {
                    current.mCallJavaDefaultHandler = newCallJavaDefaultHandler;
                    count++;
                }
                boolean oldEnableKillProcessAfterCrash = current.mEnableKillProcessAfterCrash;
                boolean newEnableKillProcessAfterCrash = customInfo.mEnableKillProcessAfterCrash;
                if (oldEnableKillProcessAfterCrash != newEnableKillProcessAfterCrash) {
                    current.mEnableKillProcessAfterCrash = newEnableKillProcessAfterCrash;
                    count++;
                }
                boolean oldCallNativeDefaultHandler = current.mCallNativeDefaultHandler;
                boolean newCallNativeDefaultHandler = customInfo.mCallNativeDefaultHandler;
                if (oldCallNativeDefaultHandler != newCallNativeDefaultHandler) {
                    current.mCallNativeDefaultHandler = newCallNativeDefaultHandler;
                    count++;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(5, current.mCallNativeDefaultHandler);
                    }
                }
                boolean oldDumpUserSolibBuildId = current.mDumpUserSolibBuildId;
                boolean newDumpUserSolibBuildId = customInfo.mDumpUserSolibBuildId;
                if (oldDumpUserSolibBuildId != newDumpUserSolibBuildId) {
                    current.mDumpUserSolibBuildId = newDumpUserSolibBuildId;
                    count++;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(6, current.mDumpUserSolibBuildId);
                    }
                }
                boolean oldDumpHprofDataForJavaOOM = current.mDumpHprofDataForJavaOOM;
                boolean newDumpHprofDataForJavaOOM = customInfo.mDumpHprofDataForJavaOOM;
                if (oldDumpHprofDataForJavaOOM != newDumpHprofDataForJavaOOM) {
                    current.mDumpHprofDataForJavaOOM = newDumpHprofDataForJavaOOM;
                    count++;
                }
                boolean oldRenameFileToDefaultName = current.mRenameFileToDefaultName;
                boolean newRenameFileToDefaultName = customInfo.mRenameFileToDefaultName;
                if (oldRenameFileToDefaultName != newRenameFileToDefaultName) {
                    current.mRenameFileToDefaultName = newRenameFileToDefaultName;
                    count++;
                }
                boolean oldAutoDeleteOldVersionStats = current.mAutoDeleteOldVersionStats;
                boolean newAutoDeleteOldVersionStats = customInfo.mAutoDeleteOldVersionStats;
                if (oldAutoDeleteOldVersionStats != newAutoDeleteOldVersionStats) {
                    current.mAutoDeleteOldVersionStats = newAutoDeleteOldVersionStats;
                    count++;
                }
                int oldFdDumpMinLimit = current.mFdDumpMinLimit;
                int newFdDumpMinLimit = customInfo.mFdDumpMinLimit;
                if (oldFdDumpMinLimit != newFdDumpMinLimit) {
                    current.mFdDumpMinLimit = newFdDumpMinLimit;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(10, newFdDumpMinLimit);
                    }
                    count++;
                }
                int oldThreadsDumpMinLimit = current.mThreadsDumpMinLimit;
                int newThreadsDumpMinLimit = customInfo.mThreadsDumpMinLimit;
                if (oldThreadsDumpMinLimit != newThreadsDumpMinLimit) {
                    current.mThreadsDumpMinLimit = newThreadsDumpMinLimit;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(22, newThreadsDumpMinLimit);
                    }
                    count++;
                }
                int oldInfoUpdateInterval = current.mInfoUpdateInterval;
                int newInfoUpdateInterval = customInfo.mInfoUpdateInterval;
                if (oldInfoUpdateInterval != newInfoUpdateInterval) {
                    // Scheduling happens only on a move from a non-positive to a positive
                    // interval. For example 0 to 30 schedules an update, while 30 to 60 just
                    // stores the value.
                    if (oldInfoUpdateInterval <= 0 && newInfoUpdateInterval > 0) {
                        CrashInfo.scheduleInfoUpdate(false);
                    }
                    current.mInfoUpdateInterval = customInfo.mInfoUpdateInterval;
                    count++;
                }
                int oldInfoSaveFrequency = current.mInfoSaveFrequency;
                int newInfoSaveFrequency = customInfo.mInfoSaveFrequency;
                if (oldInfoSaveFrequency != newInfoSaveFrequency) {
                    current.mInfoSaveFrequency = newInfoSaveFrequency;
                    count++;
                }
                long oldDisableBackgroundSignals = current.mDisableBackgroundSignals;
                long newDisableBackgroundSignals = customInfo.mDisableBackgroundSignals;
                if (oldDisableBackgroundSignals != newDisableBackgroundSignals) {
                    current.mDisableBackgroundSignals = newDisableBackgroundSignals;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(9, newDisableBackgroundSignals);
                    }
                    count++;
                }
                boolean oldEnableStatReport = current.mEnableStatReport;
                boolean newEnableStatReport = customInfo.mEnableStatReport;
                if (oldEnableStatReport != newEnableStatReport) {
                    current.mEnableStatReport = newEnableStatReport;
                    // Enabling stat reports notifies CrashEnvironment, and disabling only stores
                    // the flag.
                    if (current.mEnableStatReport) {
                        CrashEnvironment.onStatReportEnabled();
                    }
                    count++;
                }
                boolean oldEnableCrpStat = current.mEnableCrpStat;
                boolean newEnableCrpStat = customInfo.mEnableCrpStat;
                if (oldEnableCrpStat != newEnableCrpStat) {
                    current.mEnableCrpStat = newEnableCrpStat;
                    count++;
                }
                boolean oldEnableStatToWPKDirect = current.mEnableStatToWPKDirect;
                boolean newEnableStatToWPKDirect = customInfo.mEnableStatToWPKDirect;
                if (oldEnableStatToWPKDirect != newEnableStatToWPKDirect) {
                    current.mEnableStatToWPKDirect = newEnableStatToWPKDirect;
                    count++;
                }
                boolean oldIsInternational = current.mIsInternational;
                boolean newIsInternational = customInfo.mIsInternational;
                // A region change is pushed to native code first and then passed to
                // CrashEnvironment, CrashReportPolicy's cached value and CrashHandler, in that
                // order.
                if (oldIsInternational != newIsInternational) {
                    current.mIsInternational = newIsInternational;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(23, current.mIsInternational);
                    }
                    CrashEnvironment.onInternationalChanged();
                    CrashReportPolicy.clearCachedValue();
                    CrashHandler.onRegionChanged();
                    count++;
                }
                boolean oldAutoDetectLifeCycle = current.mAutoDetectLifeCycle;
                boolean newAutoDetectLifeCycle = customInfo.mAutoDetectLifeCycle;
                if (oldAutoDetectLifeCycle != newAutoDetectLifeCycle) {
                    current.mAutoDetectLifeCycle = newAutoDetectLifeCycle;
                    // Enabling lifecycle detection schedules a report at once, and disabling just
                    // stores the flag.
                    if (current.mAutoDetectLifeCycle) {
                        CrashStateManager.scheduleReport();
                    }
                    count++;
                }
                boolean oldMonitorBattery = current.mMonitorBattery;
                boolean newMonitorBattery = customInfo.mMonitorBattery;
                if (oldMonitorBattery != newMonitorBattery) {
                    // Unlike most toggles, the battery monitor is updated in both directions and
                    // is given the current foreground state.
                    current.mMonitorBattery = newMonitorBattery;
                    CrashEnvironment.updateBatteryMonitor(CrashStateManager.isForegroundActive());
                    count++;
                }
                int oldUnexpSubTypes = current.mUnexpSubTypes;
                int newUnexpSubTypes = customInfo.mUnexpSubTypes;
                if (oldUnexpSubTypes != newUnexpSubTypes) {
                    current.mUnexpSubTypes = newUnexpSubTypes;
                    count++;
                }
                boolean oldEnableMemoryGroup = current.mEnableMemoryGroup;
                boolean newEnableMemoryGroup = customInfo.mEnableMemoryGroup;
                if (oldEnableMemoryGroup != newEnableMemoryGroup) {
                    current.mEnableMemoryGroup = newEnableMemoryGroup;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(35, newEnableMemoryGroup);
                    }
                    count++;
                }
                boolean oldEnableLibcMallocDetail = current.mEnableLibcMallocDetail;
                boolean newEnableLibcMallocDetail = customInfo.mEnableLibcMallocDetail;
                if (oldEnableLibcMallocDetail != newEnableLibcMallocDetail) {
                    current.mEnableLibcMallocDetail = newEnableLibcMallocDetail;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(36, newEnableLibcMallocDetail);
                    }
                    count++;
                }
                String oldLibcMallocDetailConfig = current.mLibcMallocDetailConfig;
                String newLibcMallocDetailConfig = customInfo.mLibcMallocDetailConfig;
                if (oldLibcMallocDetailConfig != newLibcMallocDetailConfig) {
                    current.mLibcMallocDetailConfig = newLibcMallocDetailConfig;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(131, newLibcMallocDetailConfig);
                    }
                    count++;
                }
                // The remaining string fields use isEqual, so a change between null and a value
                // counts. Fields that are never compared, such as the tag and crash-log folder
                // names, are not merged from the incoming object.
                if (!isEqual(customInfo.mUserId, current.mUserId)) {
                    current.mUserId = customInfo.mUserId;
                    count++;
                }
                if (!isEqual(customInfo.mChannel, current.mChannel)) {
                    current.mChannel = customInfo.mChannel;
                    count++;
                }
                if (!isEqual(current.mCrashLogUploadUrl, customInfo.mCrashLogUploadUrl)) {
                    current.mCrashLogUploadUrl = customInfo.mCrashLogUploadUrl;
                    count++;
                }
                if (!isEqual(current.mCrashRateUploadUrl, customInfo.mCrashRateUploadUrl)) {
                    current.mCrashRateUploadUrl = customInfo.mCrashRateUploadUrl;
                    count++;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(38, current.mCrashRateUploadUrl);
                    }
                }
                if (!isEqual(current.mCrashSDKAuthUrl, customInfo.mCrashSDKAuthUrl)) {
                    current.mCrashSDKAuthUrl = customInfo.mCrashSDKAuthUrl;
                    count++;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(39, current.mCrashSDKAuthUrl);
                    }
                }
            }
            return count;
        }
    }

    public static CustomInfo customInfoFromBundle(CustomInfo customInfo, Bundle bundle) {
        // With no object passed in, a new CustomInfo is built from the held settings, or a default
        // one if there are none. The held settings are therefore not modified through the returned
        // object. A passed-in object is changed in place and returned.
        if (customInfo == null) {
            customInfo = CrashSdkConfig.customInfo;
            if (customInfo == null) {
                customInfo = new CustomInfo();
            } else {
                customInfo = new CustomInfo(customInfo);
            }
        }
        // getFields returns only public fields, including inherited ones. Each bundle key is
        // matched against them by exact name, and keys with no matching field are ignored without
        // error.
        Field[] fields = customInfo.getClass().getFields();
        for (String str : bundle.keySet()) {
            for (Field field : fields) {
                if (field.getName().equals(str)) {
                    Object obj = bundle.get(str);
                    try {
                        // Reflection unboxes wrapper values, so a Boolean sets a boolean field. A
                        // value of the wrong type, or null for a primitive field, throws and
                        // becomes an IllegalArgumentException naming the key, the field type and
                        // the value's class or a null marker.
                        field.set(customInfo, obj);
                    } catch (Exception e) {
                        FileUtils.logQuietly(e);
                        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{12984, 254, 209, 221, 212, 220, 152}) + str + decrypt_string.decrypt(new int[]{44336, 16, 93, 69, 67, 68, 16, 82, 85, 16, 81, 16}) + field.getType().getName() + decrypt_string.decrypt(new int[]{25681, 125, 113, 51, 36, 37, 113, 54, 56, 39, 52, 113, 48, 113}) + (obj != null ? obj.getClass().getName() : decrypt_string.decrypt(new int[]{29960, 32, 102, 125, 100, 100, 33})));
                    }
                }
            }
        }
        // No normalization happens here; it happens when the result is passed to init or
        // updateCustomInfo.
        return customInfo;
    }

    public static VersionInfo versionInfoFromBundle(Bundle bundle) {
        VersionInfo versionInfo;
        // Starts from a new VersionInfo built from the held one, or a default one, so the held
        // version snapshot is not changed. The result is only stored if the caller passes it to
        // init or updateVersionInfo.
        VersionInfo currentVersionInfo = CrashSdkConfig.versionInfo;
        if (currentVersionInfo == null) {
            versionInfo = new VersionInfo();
        } else {
            versionInfo = new VersionInfo(currentVersionInfo);
        }
        // Bundle.getString returns null for a missing key or a value that is not a String, and
        // isBlank then leaves the copied field unchanged.
        String version = bundle.getString(decrypt_string.decrypt(new int[]{45077, 120, 67, 112, 103, 102, 124, 122, 123}));
        if (!FileUtils.isBlank(version)) {
            versionInfo.mVersion = version;
        }
        String subVersion = bundle.getString(decrypt_string.decrypt(new int[]{44933, 232, 214, 240, 231, 211, 224, 247, 246, 236, 234, 235}));
        if (!FileUtils.isBlank(subVersion)) {
            versionInfo.mSubVersion = subVersion;
        }
        String buildId = bundle.getString(decrypt_string.decrypt(new int[]{41921, 172, 131, 180, 168, 173, 165, 136, 165}));
        if (!FileUtils.isBlank(buildId)) {
            versionInfo.mBuildId = buildId;
        }
        String customValue = bundle.getString(decrypt_string.decrypt(new int[]{4548, 167, 182, 178, 161, 182}));
        // Unlike the version fields, a non-blank custom value takes effect at once: it is stored
        // in CrashInfo and pushed to native code whether or not the returned VersionInfo is ever
        // used.
        if (!FileUtils.isBlank(customValue)) {
            CrashInfo.sCustomValue = customValue;
            applyCustomValue();
        }
        return versionInfo;
    }

    private static boolean isEqual(String str, String str2) {
        // The same reference, including both being null, counts as equal. If exactly one side is
        // null, the result is false, so isEqual(null, "") returns false and a null-to-empty change
        // is counted by updateCustomInfo.
        if (str == str2) {
            return true;
        }
        if (str == null || str2 == null || !str.equals(str2)) {
            return false;
        }
        return true;
    }
}
