/*
 * Builds File locations under the app's internal files directory by joining the files path with
 * decoded directory and file names. Three static fields cache results: filesDirPath is filled once
 * from Context.getFilesDir and reused by most methods, while cacheDir and tempDir are filled
 * lazily on first use. Many NamedFile and ChildFile helpers build on getNamedAppFile, which nests
 * a per-name directory under a fixed subfolder, and they read the context from AppConfig. The
 * methods only compute paths and never create directories or files.
 */
package com.ralnevan.insight.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevan.insight.AppConfig;
import com.common.decrypt_string;

import java.io.File;

public class StoragePaths {
    /**
     * Set once by getCacheDir and read by getRootDir; it is never reset, so a later change of
     * context has no effect on it.
     */
    private static File cacheDir;
    private static String filesDirPath;
    private static File logDir;
    /**
     * Filled only by getDefaultDir, not by getTempDir.
     */
    private static File tempDir;

    public static File getRootDir() {
        File file = cacheDir;
        // On first use this falls back to getCacheDir with AppConfig's context, which also fills
        // the cache.
        return file == null ? getCacheDir(AppConfig.getContext()) : file;
    }

    public static File getFilesSubFile(Context context) {
        return new File(getFilesDirPath(context), decrypt_string.decrypt(new int[]{65496, 185, 168, 181, 177, 182, 171, 177, 191, 176, 172, 247, 155, 170, 185, 171, 176, 148, 183, 191, 146, 185, 174, 185}));
    }

    public static File getNamedAppFile(Context context, String str) {
        // str is appended raw, so separators inside it add nested levels below the fixed
        // subfolder.
        return new File(getFilesDirPath(context) + "/" + decrypt_string.decrypt(new int[]{57602, 99, 114, 111, 107, 108, 113, 107, 101, 106, 118, 45, 65, 112, 99, 113, 106, 65, 109, 111, 111, 109, 108, 78, 109, 101}) + "/" + str);
    }

    public static File getChildFile(File file) {
        return new File(file, decrypt_string.decrypt(new int[]{23203, 197, 207, 204, 196, 141, 215, 219, 215}));
    }

    public static File getSuffixedFile(File file, String str) {
        String name = file.getName();
        // Example: for directory /x/logs and str ".bak" the result is /x/logs/logs.bak, a child
        // inside the directory rather than a sibling.
        return new File(file, name + str);
    }

    public static String getPrefixedName(String str) {
        return decrypt_string.decrypt(new int[]{52721, 149, 144, 131, 133, 174}) + str;
    }

    public static File getBackupDir(Context context) {
        return new File(getFilesDirPath(context), decrypt_string.decrypt(new int[]{39503, 46, 63, 34, 38, 33, 60, 38, 40, 39, 59, 96, 12, 61, 46, 60, 39, 3, 32, 40, 28, 38, 34, 63, 35, 42}));
    }

    public static File getBackupChildFile(File file) {
        return new File(file, decrypt_string.decrypt(new int[]{7488, 52, 47, 45, 34, 51, 52, 47, 46, 37, 110, 52, 56, 52}));
    }

    public static File getProcessDir(String str) {
        // The per-process location is the named directory for str plus a decoded child name.
        return new File(getNamedAppFile(AppConfig.getContext(), str), decrypt_string.decrypt(new int[]{12008, 142, 140, 155, 198, 156, 144, 156}));
    }

    public static String getProcessSuffix() {
        // Appending AppConfig's process name keeps names separate for each process.
        return decrypt_string.decrypt(new int[]{34741, 212, 219, 199, 234}) + AppConfig.getProcessName();
    }

    public static File getTempDir(Context context) {
        return new File(getFilesDirPath(context), decrypt_string.decrypt(new int[]{6186, 75, 90, 71, 67, 68, 89, 67, 77, 66, 94, 5, 120, 95, 68, 94, 67, 71, 79, 105, 69, 68, 94, 79, 82, 94}));
    }

    public static File getTempChildFile(File file) {
        return new File(file, decrypt_string.decrypt(new int[]{56545, 137, 132, 128, 133, 132, 147, 207, 131, 136, 143}));
    }

    public static File getTempNamedFile(String str) {
        return new File(getNamedAppFile(AppConfig.getContext(), str), decrypt_string.decrypt(new int[]{32526, 122, 102, 124, 107, 111, 106, 125, 32, 122, 118, 122}));
    }

    public static String getFormattedName() {
        // The process name is the only format argument.
        return String.format(decrypt_string.decrypt(new int[]{43531, 110, 101, 120, 126, 121, 110, 84, 46, 120}), new Object[]{AppConfig.getProcessName()});
    }

    public static File getCacheDir(Context context) {
        // Once the cache is set, later calls ignore their context argument, and a null context is
        // replaced by AppConfig's.
        if (cacheDir == null) {
            if (context == null) {
                context = AppConfig.getContext();
            }
            cacheDir = new File(getFilesDirPath(context), decrypt_string.decrypt(new int[]{45340, 125, 108, 113, 117, 114, 111, 117, 123, 116, 104, 51, 95, 110, 125, 111, 116, 80, 115, 123, 82, 125, 104, 117, 106, 121}));
        }
        return cacheDir;
    }

    public static File getCacheChildFile(File file) {
        // Only the file's name is used, not its parent, so files with the same name in different
        // directories resolve to the same target.
        return new File(getNamedAppFile(AppConfig.getContext(), file.getName()), decrypt_string.decrypt(new int[]{35044, 137, 133, 148, 151, 202, 144, 156, 144}));
    }

    public static File getCacheNamedFile(String str) {
        return new File(getNamedAppFile(AppConfig.getContext(), str), decrypt_string.decrypt(new int[]{51084, 225, 233, 225, 229, 226, 234, 227, 162, 248, 244, 248}));
    }

    public static File getDefaultDir(Context context) {
        // The result is cached on the first call, so later changes to AppConfig.getSubDirName are
        // not seen.
        if (tempDir == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getFilesDirPath(context));
            sb.append("/");
            sb.append(decrypt_string.decrypt(new int[]{9602, 227, 242, 239, 235, 236, 241, 235, 229, 234, 246, 173, 193, 240, 227, 241, 234, 193, 237, 239, 239, 237, 236, 206, 237, 229}));
            sb.append("/");
            sb.append(AppConfig.getSubDirName());
            tempDir = new File(sb.toString());
        }
        return tempDir;
    }

    public static File getDefaultChildFile(File file) {
        return new File(file, decrypt_string.decrypt(new int[]{10039, 84, 86, 91, 91, 85, 86, 84, 92, 25, 93, 68, 88, 89}));
    }

    public static File getDefaultNamedFile(String str) {
        return new File(getNamedAppFile(AppConfig.getContext(), str), decrypt_string.decrypt(new int[]{48776, 248, 252, 224, 250, 237, 233, 236, 251, 166, 252, 240, 252}));
    }

    public static File getStateDir(Context context) {
        return new File(getFilesDirPath(context), decrypt_string.decrypt(new int[]{42261, 116, 101, 120, 124, 123, 102, 124, 114, 125, 97, 58, 86, 103, 116, 102, 125, 86, 122, 120, 120, 122, 123, 89, 122, 114}));
    }

    public static File getStateChildFile(File file) {
        return new File(file, decrypt_string.decrypt(new int[]{39549, 8, 13, 17, 18, 28, 25, 83, 23, 14, 18, 19}));
    }

    public static File getStateNamedFile(String str) {
        return new File(getNamedAppFile(AppConfig.getContext(), str), decrypt_string.decrypt(new int[]{5417, 91, 70, 92, 71, 93, 64, 71, 76, 90, 7, 93, 81, 93}));
    }

    public static File getReportDir(Context context) {
        return new File(getFilesDirPath(context), decrypt_string.decrypt(new int[]{62466, 99, 114, 111, 107, 108, 113, 107, 101, 106, 118, 45, 107, 113, 113, 119, 103, 65, 112, 99, 113, 106, 86, 107, 111, 103, 113}));
    }

    public static File getReportChildFile(File file) {
        return new File(file, decrypt_string.decrypt(new int[]{63148, 198, 205, 218, 205, 223, 216, 205, 207, 199, 130, 216, 212, 216}));
    }

    public static File getReportNamedFile(String str) {
        return new File(getNamedAppFile(AppConfig.getContext(), str), decrypt_string.decrypt(new int[]{55650, 14, 7, 3, 9, 6, 61, 22, 10, 16, 7, 3, 6, 17, 76, 22, 26, 22}));
    }

    public static File getDumpDir(Context context) {
        return new File(getFilesDirPath(context) + "/" + decrypt_string.decrypt(new int[]{1327, 78, 95, 66, 70, 65, 92, 70, 72, 71, 91, 0, 70, 92, 92, 90, 74, 108, 93, 78, 92, 71, 123, 70, 66, 74, 92}) + "/" + decrypt_string.decrypt(new int[]{17503, 60, 42, 45, 45, 58, 49, 43, 113, 43, 54, 50, 58, 44}));
    }

    public static File getDumpChildFile(File file) {
        // Like the other helpers that take a File, this re-roots by name under getNamedAppFile and
        // drops the original parent path.
        return new File(getNamedAppFile(AppConfig.getContext(), file.getName()), decrypt_string.decrypt(new int[]{32903, 235, 232, 224, 228, 230, 243, 169, 243, 255, 243}));
    }

    public static File getSessionDir(Context context) {
        return new File(getFilesDirPath(context), decrypt_string.decrypt(new int[]{28702, 127, 110, 115, 119, 112, 109, 119, 121, 118, 106, 49, 127, 114, 113, 121, 93, 108, 127, 109, 118}));
    }

    public static File getSessionChildFile(File file) {
        return new File(getNamedAppFile(AppConfig.getContext(), file.getName()), decrypt_string.decrypt(new int[]{35920, 54, 52, 35, 126, 36, 40, 36}));
    }

    public static File getJournalFile(File file) {
        return new File(getNamedAppFile(AppConfig.getContext(), file.getName()), decrypt_string.decrypt(new int[]{40671, 171, 183, 173, 186, 190, 187, 172, 241, 171, 167, 171}));
    }

    public static String getFilesDirPath(Context context) {
        // isEmpty re-resolves the path when the cached value is null or empty, and otherwise every
        // method shares the cached path.
        if (TextUtils.isEmpty(filesDirPath)) {
            try {
                filesDirPath = context.getFilesDir().getAbsolutePath();
            } catch (Exception e) {
                // If getFilesDir fails, for example with a null context, a decoded fixed path is
                // stored and later callers build on it.
                filesDirPath = decrypt_string.decrypt(new int[]{6262, 89, 5, 18, 21, 23, 4, 18, 89});
                e.printStackTrace();
            }
        }
        return filesDirPath;
    }

    public static File getMarkerFile(File file) {
        return new File(getNamedAppFile(AppConfig.getContext(), file.getName()), decrypt_string.decrypt(new int[]{18569, 228, 236, 228, 224, 231, 239, 230, 167, 253, 241, 253}));
    }

    public static File getLockFile(File file) {
        return new File(getNamedAppFile(AppConfig.getContext(), file.getName()), decrypt_string.decrypt(new int[]{45637, 53, 49, 45, 55, 32, 36, 33, 54, 107, 49, 61, 49}));
    }

    public static File getIndexFile(File file) {
        return new File(getNamedAppFile(AppConfig.getContext(), file.getName()), decrypt_string.decrypt(new int[]{5443, 49, 44, 54, 45, 55, 42, 45, 38, 48, 109, 55, 59, 55}));
    }

    public static File getConfigFile(File file) {
        return new File(getNamedAppFile(AppConfig.getContext(), file.getName()), decrypt_string.decrypt(new int[]{45970, 254, 247, 243, 249, 246, 205, 230, 250, 224, 247, 243, 246, 225, 188, 230, 234, 230}));
    }

    public static File getMetaFile(File file) {
        // Unlike getMarkerFile and its siblings, this places the child directly inside the given
        // file instead of re-rooting by name.
        return new File(file, decrypt_string.decrypt(new int[]{58321, 176, 179, 190, 163, 165, 188, 162, 182, 255, 165, 169, 165}));
    }
}
