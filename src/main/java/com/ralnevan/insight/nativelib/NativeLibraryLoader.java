/*
 * Copies a named native library out of the installed app into a given file and marks it
 * executable, returning null on success and a message string on failure. loadNativeLibrary first
 * tries the base APK and then, on Lollipop and later, each split APK, both through extractLibrary.
 * Last, it looks for the already unpacked library in the directories held inside the app's
 * BaseDexClassLoader, which it reaches by reflection.
 */
package com.ralnevan.insight.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.IoUtils;
import com.common.decrypt_string;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibraryLoader {
    private static List<String> cachedPaths = new ArrayList<>();

    /**
     * 依次从主 APK、split APK 以及 ClassLoader 的库目录中取出 libName 对应的 so，拷贝到 outputLibFile。
     *
     * @return 成功返回 null，否则返回错误信息
     */
    public static String loadNativeLibrary(Context context, String libName, File outputLibFile) {
        ApplicationInfo info = context.getApplicationInfo();

        String err = extractLibrary(info.sourceDir, libName, outputLibFile);
        if (err == null) {
            return null;
        }
        // splitSourceDirs exists only from Lollipop on, so older releases stop after the base APK
        // with a fixed error.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return decrypt_string.decrypt(new int[]{32986, 182, 181, 173});
        } else {
            if (info.splitSourceDirs != null) {
                for (String sourceDir : info.splitSourceDirs) {
                    err = extractLibrary(sourceDir, libName, outputLibFile);
                    if (err == null) {
                        return null;
                    }
                }
            }
        }

        try {
            ClassLoader loader = NativeLibraryLoader.class.getClassLoader();

            // Climbs the parent chain until it finds a BaseDexClassLoader or reaches the root; at
            // the root, the last extraction error is returned.
            while (!(loader instanceof BaseDexClassLoader) && loader.getParent() != null) {
                loader = loader.getParent();
            }
            if (!(loader instanceof BaseDexClassLoader)) {
                return err;
            }
            // Two private fields are read by reflection: the loader's internal object, then that
            // object's array of library directories. If either is absent, the exception message
            // becomes the result.
            final Field loaderField = BaseDexClassLoader.class.getDeclaredField(decrypt_string.decrypt(new int[]{20079, 31, 14, 27, 7, 35, 6, 28, 27}));
            loaderField.setAccessible(true);
            final Object loaderValue = loaderField.get(loader);
            Field libraryDirsField = loaderValue.getClass()
                    .getDeclaredField(decrypt_string.decrypt(new int[]{64260, 106, 101, 112, 109, 114, 97, 72, 109, 102, 118, 101, 118,
                            125, 64, 109, 118, 97, 103, 112, 107, 118, 109, 97, 119}));
            libraryDirsField.setAccessible(true);
            String[] libraryDirs = ((String[]) libraryDirsField.get(loaderValue));
            for (String libraryDir : libraryDirs) {
                // System.mapLibraryName turns a name such as foo into libfoo.so on Android, and
                // that is the file name searched for in each directory.
                File file = new File(libraryDir, System.mapLibraryName(libName));
                if (file.exists()) {
                    CrashFiles.copyFile(file, outputLibFile);
                    // 0755 is octal: the owner can read, write and execute, while group and others
                    // can read and execute.
                    IoUtils.chmod(outputLibFile.getAbsolutePath(), 0755);
                    return null;
                }
            }
            return decrypt_string.decrypt(new int[]{27635, 157, 156, 135, 172, 149, 156, 134, 157, 151});
        } catch (Throwable e) {
            err = e.getMessage();
        }

        return err;
    }

    /**
     * 从指定 APK 中解压 libName 对应的 so 到 outputLibFile。
     *
     * @return 成功返回 null，否则返回错误信息
     */
    public static String extractLibrary(String sourceDir, String libName, File outputLibFile) {
        String separator = decrypt_string.decrypt(new int[]{23171, 172});
        String prefix = decrypt_string.decrypt(new int[]{47428, 40, 45, 38, 107});

        ZipFile zipFile = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            zipFile = new ZipFile(new File(sourceDir), ZipFile.OPEN_READ);
            String cpuAbi = Build.CPU_ABI;
            // Entries are looked up under a fixed prefix, the device's primary ABI and the mapped
            // library name.
            String libPathInApk = prefix + cpuAbi + separator + System.mapLibraryName(libName);
            ZipEntry entry = zipFile.getEntry(libPathInApk);
            if (entry == null) {
                // Retries with the ABI cut at its first hyphen, so armeabi-v7a falls back to
                // armeabi. An ABI without a hyphen, such as x86, gives pos -1, and the same path
                // is tried again.
                int pos = cpuAbi.indexOf('-');
                libPathInApk = prefix + cpuAbi.substring(0, pos > 0 ? pos : cpuAbi.length()) + separator + System.mapLibraryName(libName);
                entry = zipFile.getEntry(libPathInApk);
                if (entry == null) {
                    return decrypt_string.decrypt(new int[]{11935, 211, 246, 253, 237, 254, 237, 230, 191, 250, 241,
                            235, 237, 230, 191, 241, 240, 235, 191, 249, 240, 234, 241, 251, 165}) + libPathInApk;
                }
            }

            outputLibFile.createNewFile();
            inputStream = zipFile.getInputStream(entry);
            fileOutputStream = new FileOutputStream(outputLibFile);

            byte[] buffer = new byte[4096];
            int count;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((count = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, count);
            }
            IoUtils.chmod(outputLibFile.getAbsolutePath(), 0755);
        } catch (Throwable throwable) {
            return throwable.getMessage();
        } finally {
            // The finally block closes the streams on every path, including the early return for a
            // missing entry: output first, zip file last.
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(zipFile);
        }
        return null;
    }


}
