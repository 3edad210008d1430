package com.uc.crashsdk.export;

/**
 * The host's version, sub-version and build id; blank ones fall back to defaults in
 * CrashSdkConfig.
 */
public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;

    public VersionInfo() {
    }

    public VersionInfo(VersionInfo other) {
        mVersion = other.mVersion;
        mSubVersion = other.mSubVersion;
        mBuildId = other.mBuildId;
    }
}
