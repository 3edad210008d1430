/*
 * Handles uncaught exceptions: every crash is passed to the log package's crash writer, and
 * crashes whose stack trace mentions the SDK package are also counted in a properties file under a
 * cache directory. The directory is chosen when the object is built, and recordCrash tries again
 * if it is still empty. The file holds a count and a window start time. When crashes keep coming
 * within five minutes of that start, the third one deletes the file and clears splash, reward,
 * template, resource and settings caches. getInstance makes a new object on every call, so no
 * state is kept in memory between crashes; the file carries it.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Caller;
import com.bytedance.sdk.component.adexpress.cache.ResourceCache;
import com.bytedance.sdk.component.utils.LogUtil;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashAdCache;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.cache.ConfigStore;
import com.bytedance.sdk.openadsdk.core.applist.AdStatsReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.resource.TemplateResourceManager;
import com.bytedance.sdk.openadsdk.json.ExternalStorage;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class CrashReporter {

    /**
     * Directory holding the counter file. It stays null if initCacheDir returns early. Otherwise
     * it is the external files directory when the storage state matches, or the internal files
     * directory under the same name.
     */
    private String cacheDir;

    private CrashReporter() {
        initCacheDir();
    }

    /**
     * Clears cached SDK data; each step is attempted independently.
     */
    private void runDeferredTasks() {
        // Each clear step has its own try block, so a failure in one still lets the later steps
        // run.
        try {
            SplashAdCache.clear(SdkContext.getContext());
        } catch (Throwable ignored) {
        }
        try {
            RewardCacheManager.getInstance().clearExpiredCache();
        } catch (Throwable ignored) {
        }
        try {
            AdStatsReporter.resetRequests();
        } catch (Throwable ignored) {
        }
        try {
            ResourceCache.deleteCacheDir();
            TemplateResourceManager.getInstance().clearCache();
        } catch (Throwable ignored) {
        }
        try {
            // The call is made only when AdSettings has a Caller configured.
            Caller call = AdSettings.getInstance().getCaller();
            if (call != null) {
                call.call(7, com.xiaomi.ad.mediation.sdk.b.a, Void.class);
            }
        } catch (Throwable ignored) {
        }
        try {
            ConfigStore.getInstance().clearSettings();
            AdSettingsManager.getInstance().clearAll();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns a fresh object each time, so the constructor resolves the cache directory again on
     * every call.
     */
    public static CrashReporter getInstance() {
        return new CrashReporter();
    }

    private void initCacheDir() {
        Context context = SdkContext.getContext();
        if (context == null) {
            return;
        }
        String storageState;
        try {
            storageState = ExternalStorage.getStorageState();
        } catch (Throwable e) {
            // A missing context or a failing storage-state lookup leaves cacheDir unset;
            // recordCrash then retries and gives up if it is still empty.
            return;
        }
        String expectedState = decrypt_string.decrypt(new int[]{27964, 81, 83, 73, 82, 72, 89, 88});
        boolean stateMatches;
        try {
            stateMatches = expectedState.equals(storageState);
        } catch (Throwable e) {
            return;
        }
        String dirName = decrypt_string.decrypt(new int[]{45435, 47, 47, 56, 26, 24, 19, 30});
        try {
            if (stateMatches) {
                File externalDir = context.getExternalFilesDir(dirName);
                if (externalDir != null) {
                    externalDir.mkdirs();
                    cacheDir = externalDir.getPath();
                }
            }
            // This fallback also covers the cases where the state check failed,
            // getExternalFilesDir returned null, or its path is empty.
            if (TextUtils.isEmpty(cacheDir)) {
                File cacheDirNew = new File(context.getFilesDir(), dirName);
                cacheDirNew.mkdirs();
                cacheDir = cacheDirNew.getPath();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Every crash goes to the log's crash writer (core.log.CrashReporter) first. If building the trace throws, isOwn stays false and
     * the crash is not counted.
     */
    public void handleUncaught(Thread t, Throwable e) {
        boolean isOwn = false;
        try {
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            String trace = stringWriter.toString();
            if (trace != null) {
                // isOwn is true only when the printed trace text contains the package name of
                // TTAdNative. It is set before logCrash runs, so a failure inside logCrash does
                // not undo it.
                isOwn = trace.contains(TTAdNative.class.getPackage().getName());
            }
            com.bytedance.sdk.openadsdk.core.log.CrashReporter.getInstance().logCrash(t, e);
        } catch (Throwable ignored) {
        }
        if (isOwn) {
            recordCrash(t, e);
        }
    }

    /**
     * Counts crashes that follow each other within five minutes; on the third one the
     * counter file is removed and cached data is cleared.
     */
    private void recordCrash(Thread t, Throwable e) {
        String splitr = decrypt_string.decrypt(new int[]{34086, 10, 6});
        String def = decrypt_string.decrypt(new int[]{55494, 246});
        String tag = decrypt_string.decrypt(new int[]{41601, 213, 213, 194, 243, 224, 242, 233, 201, 224, 239, 229, 237, 228, 243});
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // The directory may not have been resolved at construction, for example if no context
            // existed yet, so it is tried again here.
            if (TextUtils.isEmpty(cacheDir)) {
                initCacheDir();
            }
            if (TextUtils.isEmpty(cacheDir)) {
                return;
            }
            File confFile = new File(cacheDir, decrypt_string.decrypt(new int[]{56711, 243, 243, 216, 228, 245, 230, 244, 239, 216, 228, 232, 242, 233, 243, 169, 247, 245, 232, 247, 226, 245, 243, 238, 226, 244}));
            boolean isFileExist = confFile.exists();
            String des = decrypt_string.decrypt(new int[]{2168, 12, 12, 39, 27, 10, 25, 11, 16, 39, 17, 22, 30, 23});
            String keyNext = decrypt_string.decrypt(new int[]{59375, 140, 157, 142, 156, 135, 176, 131, 142, 156, 155, 176, 155, 134, 130, 138});
            String keyCount = decrypt_string.decrypt(new int[]{49878, 181, 164, 183, 165, 190, 137, 181, 185, 163, 184, 162});
            boolean restart = false;
            int nextCount;
            boolean gotCounter = false;
            // A missing, non-regular or unreadable file falls through to the else branch, which
            // starts a fresh count of 1.
            if (isFileExist && confFile.isFile() && confFile.canRead()) {
                Properties properties = new Properties();
                fis = new FileInputStream(confFile);
                properties.load(fis);
                String strCount = properties.getProperty(keyCount, def);
                String strNextAt = properties.getProperty(keyNext, def);
                // A stored value that is not numeric makes valueOf throw. The outer catch then
                // logs the error, and the file is neither updated nor deleted.
                int curCount = Integer.valueOf(strCount);
                long nextAt = Long.valueOf(strNextAt);
                long nextTS = System.currentTimeMillis();
                // The window is measured from the stored start time, not from the previous crash.
                // Example: start at 0 ms; a crash at 120000 ms increments the count; a crash at
                // 400000 ms resets the count to 1 and sets restart.
                boolean actualNeedRestart = nextTS - nextAt < 300000;

                if (actualNeedRestart) {
                    nextCount = curCount + 1;
                } else {
                    nextCount = 1;
                    restart = true;
                }
                // Example: a stored count of 2 inside the window becomes 3, so gotCounter is true.
                // The 0 assigned next only shows up in the debug log, because the file is deleted.
                gotCounter = nextCount >= 3;
                nextCount = gotCounter ? 0 : nextCount;
                LogUtil.debug(tag, decrypt_string.decrypt(new int[]{12932, 185, 185}) + nextCount + splitr + gotCounter + splitr + restart);
                if (gotCounter) {
                    try {
                        confFile.delete();
                    } catch (Throwable ignored) {
                    }
                } else {
                    properties.setProperty(keyCount, String.valueOf(nextCount));
                    if (restart) {
                        // The start time is rewritten only on a restart, so a run of crashes
                        // shares one window that begins at its first crash.
                        properties.setProperty(keyNext, String.valueOf(System.currentTimeMillis()));
                    }
                    // Opening the output stream truncates the file, which was already read fully
                    // into properties above.
                    fos = new FileOutputStream(confFile);
                    properties.store(fos, des);
                }
            } else {
                // First counted crash, or the file was unreadable: store a count of 1 and the
                // current time as the window start.
                Properties properties = new Properties();
                properties.setProperty(keyCount, String.valueOf(1));
                properties.setProperty(keyNext, String.valueOf(System.currentTimeMillis()));
                fos = new FileOutputStream(confFile);
                properties.store(fos, des);
                LogUtil.debug(tag, decrypt_string.decrypt(new int[]{17300, 169, 169, 242, 253, 230, 231, 224}));
            }
            // Run deferred tasks if count reached threshold
            if (gotCounter) {
                // Caches are cleared only after the counter file has been removed, so the next SDK
                // crash starts a new count.
                runDeferredTasks();
            }
        } catch (Throwable thr) {
            LogUtil.error(tag, decrypt_string.decrypt(new int[]{38752, 3, 18, 1, 19, 8, 64, 3, 15, 21, 14, 20, 64, 5, 18, 18, 15, 18}), thr);
        } finally {
            // Both streams are closed here whatever happened above; close errors are ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
