/*
 * Holds the crash SDK's settings as mutable public fields, with defaults set by their
 * initializers: folder names, switches, logcat and upload limits, intervals and signal masks. The
 * no-argument constructor gives those defaults. The copy constructor duplicates every public
 * instance field by reflection, so a newly added public field is copied without any change to the
 * constructor.
 */
package com.uc.crashsdk.export;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The crash SDK's settings, handed to CrashSdkConfig.init and updateCustomInfo by the host.
 * Every setting is a public field, so that CrashSdkConfig.customInfoFromBundle can set one by its
 * field name. A negative mCrashRestartInterval turns the restart after a crash off.
 */
public class CustomInfo {
    public String mAppId;
    public String mUserId;
    public String mChannel;
    public String mCrashLogUploadUrl;
    public String mCrashRateUploadUrl;
    public String mCrashSDKAuthUrl;
    public String mTagFilesFolderName = "crashsdk_tags";
    public String mCrashLogsFolderName = "crashsdk_logs";
    public String mLogsBackupPathName;
    public String mJavaCrashLogFileName;
    public String mNativeCrashLogFileName;
    public String mUnexpCrashLogFileName;
    public String mZippedLogExtension;
    public String mLibcMallocDetailConfig;

    public boolean mDebug;
    public boolean mPrintStackInfos;
    public boolean mBackupLogs;
    public boolean mZipLog;
    public boolean mEncryptLog;
    public boolean mSyncUploadSetupCrashLogs;
    public boolean mSyncUploadLogs;
    public boolean mOmitJavaCrash;
    public boolean mOmitNativeCrash;
    /**
     * Both default-handler switches start true, while most other switches start false.
     */
    public boolean mCallJavaDefaultHandler = true;
    public boolean mCallNativeDefaultHandler = true;
    public boolean mEnableKillProcessAfterCrash;
    public boolean mDumpHprofDataForJavaOOM;
    public boolean mDumpUserSolibBuildId;
    public boolean mRenameFileToDefaultName;
    public boolean mAutoDeleteOldVersionStats = true;
    public boolean mAutoDetectLifeCycle = true;
    public boolean mMonitorBattery;
    public boolean mEnableStatReport = true;
    public boolean mEnableCrpStat;
    public boolean mEnableStatToWPKDirect;
    public boolean mIsInternational;
    public boolean mAddPvForNewDay;
    public boolean mEnableMemoryGroup;
    public boolean mEnableLibcMallocDetail;

    /**
     * A fresh CustomInfo has the restart off until the host sets a value that is not negative.
     */
    public int mCrashRestartInterval = -1;
    public int mMaxBuiltinLogFilesCount = 20;
    public int mMaxCustomLogFilesCount = 10;
    public int mMaxJavaLogcatLineCount = 500;
    public int mMaxNativeLogcatLineCount = 500;
    public int mMaxUnexpLogcatLineCount = 500;
    public int mMaxAnrLogcatLineCount = 500;
    public int mMaxAnrLogCountPerProcess = 10;
    /**
     * 1048576 bytes is 1 MiB, and mLogMaxUploadBytesLimit has the same default.
     */
    public int mLogMaxBytesLimit = 1048576;
    public int mLogMaxUploadBytesLimit = 1048576;
    /**
     * 8388608 bytes is 8 MiB. This field is a long, unlike the per-log byte limits above.
     */
    public long mMaxUploadBytesPerDay = 8388608;
    public int mMaxUploadBuiltinLogCountPerDay = 50;
    public int mMaxUploadCustomLogCountPerDay = 50;
    public int mMaxCustomLogCountPerTypePerDay = 10;
    public int mInfoUpdateInterval;
    public int mInfoSaveFrequency;
    public int mReservedJavaFileHandleCount;
    public int mReservedNativeFileHandleCount;
    public long mReservedNativeMemoryBytes;
    public int mFdDumpMinLimit;
    public int mThreadsDumpMinLimit;
    public int mAnrTraceStrategy;
    public int mUnexpDelayMillSeconds;
    public int mUnexpSubTypes;
    public long mDisableSignals;
    public long mDisableBackgroundSignals;

    public CustomInfo() {
    }

    /**
     * Copies every setting of the given one.
     */
    public CustomInfo(CustomInfo other) {
        // getFields returns only public fields. Static fields are skipped, so only per-instance
        // settings are copied. A null other makes field.get throw a NullPointerException.
        for (Field field : CustomInfo.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    // Strings are shared, not cloned, and primitives are copied by value.
                    field.set(this, field.get(other));
                } catch (IllegalAccessException e) {
                    // Rethrown unchecked, so the constructor fails instead of returning a partial
                    // copy.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
