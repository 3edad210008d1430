package com.ss.android.socialbase.appdownloader.rom.parser;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Reads a downloaded archive's package facts (name, version) through the package manager.
 */
public class ComplianceInfo {
    /**
     * Null when the file is missing or is no package archive.
     */
    public static PackageInfo parsePackageInfo(Context context, File file, int flags) {
        if (context == null || file == null || !file.isFile()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), flags);
    }
}
