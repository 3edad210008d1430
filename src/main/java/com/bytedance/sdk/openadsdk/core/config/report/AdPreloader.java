/*
 * Preloads plugin packages described by a JSON array: each entry becomes a PreloadInfo, is checked
 * against network policy and version rules, is downloaded, is verified by MD5 against its expected
 * hash, and is then renamed into a version directory with a JSON info file written to a temp
 * directory. startPreload moves the work onto TaskExecutor. startTasks takes a file lock, runs one
 * processTask per item in parallel, waits on a CountDownLatch, then releases the lock and empties
 * the download directory. Each item's numeric result code is reported through EventManager, and
 * for some codes it is also passed to the EventListener, whose reply can record the file in
 * savedFileNames and AdSettings.
 */
package com.bytedance.sdk.openadsdk.core.config.report;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.cache.FileDownloader;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UrlUtil;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.abi.AbiResolver;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.a_2;
import com.xiaomi.ad.mediation.sdk.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预加载插件资源：下载、校验并把结果记录到本地。
 */
public class AdPreloader {
    /**
     * 预加载任务信息
     */
    public static final class PreloadInfo {
        public String id;              // ID
        public int version;            // 目标版本号
        public int flag;               // 预加载策略
        public String hash;            // 目标文件 Hash
        public String url;             // 目标地址
        public String patchUrl;        // 补丁地址
        public int minVersion;         // 适用版本起始号码
        public int maxVersion;         // 适用版本终止号码
        public String localPath;       // 本地地址

        /**
         * MD5 of the verified local file, set only when a download succeeds or a matching file
         * already exists (codes 6 and 16).
         */
        public String fileHash;         // 本地文件的 Hash
        /**
         * True when the target package's SDK version already covers the target, or when
         * item.version is lower than the locally configured version (see getLocalVersion).
         */
        public boolean incremental;

        /**
         * Instances are built only by parsePreloadList, which fills every field from one JSON
         * entry.
         */
        private PreloadInfo() {
        }

        /**
         * Serializes id, version, patchUrl, the version range, incremental, fileHash and
         * localPath, but not hash, url or flag; writeInfo stores this text and notifyResult sends
         * it to the listener. On JSONException a fixed fallback string is returned instead.
         */
        @Override
        public String toString() {
            try {
                return new JSONObject()
                        .put(decrypt_string.decrypt(new int[]{31220, 132, 149, 151, 159, 149, 147, 145, 171, 154, 149, 153, 145}), id)
                        .put(decrypt_string.decrypt(new int[]{62168, 174, 189, 170, 171, 177, 183, 182, 135, 187, 183, 188, 189}), version)
                        .put(decrypt_string.decrypt(new int[]{35100, 111, 117, 123, 114}), patchUrl)
                        .put(decrypt_string.decrypt(new int[]{29495, 90, 86, 79, 104, 65, 82, 69, 68, 94, 88, 89}), maxVersion)
                        .put(decrypt_string.decrypt(new int[]{31625, 228, 224, 231, 214, 255, 236, 251, 250, 224, 230, 231}), minVersion)
                        .put(decrypt_string.decrypt(new int[]{46299, 178, 168, 132, 169, 190, 173, 190, 169, 175}), incremental)
                        .put(decrypt_string.decrypt(new int[]{35162, 55, 62, 111}), fileHash)
                        .put(decrypt_string.decrypt(new int[]{55723, 219, 199, 222, 204, 194, 197, 244, 205, 194, 199, 206}), localPath)
                        .toString();
            } catch (JSONException ignored) {
            }
            return decrypt_string.decrypt(new int[]{48286});
        }
    }


    /**
     * Despite its name, this is used only by getVersionDir as the subdirectory for finished,
     * renamed files; the lock file itself lives in the download directory.
     */
    private final static String lockFileName = File.separator + decrypt_string.decrypt(new int[]{22591, 81, 90, 71, 75});
    /**
     * Subdirectory where downloads land under their temporary names; clearOldFiles empties it
     * after each run.
     */
    private final static String downloadDirName = File.separator + decrypt_string.decrypt(new int[]{52910, 218, 195, 222});
    /**
     * Subdirectory holding the JSON info files written by writeInfo.
     */
    private final static String tempDirName = File.separator + decrypt_string.decrypt(new int[]{18164, 151, 155, 154, 146});

    /**
     * Static and shared by all concurrent tasks: downloadAndCheck writes both values, and
     * processTask reports their difference as the download duration, using whatever values were
     * last written.
     */
    private static long downloadStartTime;                  // 预加载开始下载时间
    private static long downloadEndTime;                    // 预加载下载完成时间

    /**
     * When null, notifyResult logs instead of notifying, and onStatusChanged returns at once.
     */
    private EventListener eventListener;
    /**
     * Stream whose channel holds the FileLock taken in acquireLock; closing it in clearOldFiles or
     * on failure releases the lock.
     */
    private FileOutputStream lockStream;
    private final static AdPreloader instance = new AdPreloader();

    /**
     * 保留的文件名
     */
    private static final HashMap<String, String> savedFileNames = new HashMap<>();

    private AdPreloader() {
    }

    /**
     * Single shared instance, created eagerly when the class loads.
     */
    public static AdPreloader getInstance() {
        return instance;
    }

    /**
     * 获取当前 CPU 架构对应的子路径
     *
     * @return 子路径
     */
    public static String getSubPath() {
        // Maps the resolved ABI onto one of three fixed subdirectory names, falling back to a
        // default, and appends it to a fixed prefix.
        String cpu = AbiResolver.getAbi();
        String subDir;
        if (decrypt_string.decrypt(new int[]{14696, 9, 26, 5, 94, 92, 69, 30, 80, 9}).equals(cpu)) {
            subDir = decrypt_string.decrypt(new int[]{345, 25, 111, 109});
        } else if (decrypt_string.decrypt(new int[]{23530, 139, 152, 135, 143, 139, 136, 131, 199, 156, 221, 139}).equals(cpu)) {
            subDir = decrypt_string.decrypt(new int[]{18471, 103, 20, 21});
        } else if (decrypt_string.decrypt(new int[]{17147, 154, 137, 150, 158, 154, 153, 146}).equals(cpu)) {
            subDir = decrypt_string.decrypt(new int[]{63448, 152, 185, 170, 181, 189, 185, 186, 177});
        } else {
            subDir = decrypt_string.decrypt(new int[]{38254});
        }
        return decrypt_string.decrypt(new int[]{33025, 98, 110, 108, 47, 99, 120, 117, 100, 101, 47, 109, 104, 119, 100, 47, 109, 104, 117, 100}) + subDir;
    }

    /**
     * 获取预加载完成文件的存放目录
     *
     * @return 目录
     */
    private static File getVersionDir(Context context) {
        // Finished files live here; downloadAndCheck creates it on demand before checking for an
        // existing file.
        return new File(getBaseDir(context), lockFileName);
    }

    /**
     * 获取预加载使用的根目录
     *
     * @return 目录
     */
    private static File getBaseDir(Context context) {
        // Context.getDir creates the directory in app-private storage if it is missing, so the
        // result always exists; the subdirectories under it may not.
        return context.getDir(decrypt_string.decrypt(new int[]{4263, 211, 211, 248, 215, 198, 201, 192, 203, 194, 248, 197, 222, 204, 209, 248, 193, 206, 203, 194}), Context.MODE_PRIVATE);
    }

    /**
     * 获取预加载使用的临时目录
     *
     * @return 目录
     */
    private static File getTempDir(Context context) {
        return new File(getBaseDir(context), tempDirName);
    }

    /**
     * 获取预加载使用的文件缓存目录
     *
     * @return 目录
     */
    private static File getDownloadDir(Context context) {
        return new File(getBaseDir(context), downloadDirName);
    }

    /**
     * 当前版本是否为此版本
     *
     * @param item 配置项
     */
    private static boolean isCurrentVersion(PreloadInfo item) {
        // For the target package, the installed version is the constant 6430; for any other id, it
        // comes from that id's entry in the preload config, parsed by parseVersion, or 0 when
        // there is no entry. A true result makes downloadAndCheck stop with code 18.
        int version;
        if (isTargetPackage(item)) {
            version = 6430;
        } else {
            JSONObject pluginConfig = SdkContext.getSettings().getPreloadConfig().optJSONObject(item.id);
            version = pluginConfig != null ? parseVersion(pluginConfig.optString(decrypt_string.decrypt(new int[]{6984, 56, 36, 61, 47, 33, 38, 23, 62, 45, 58, 59, 33, 39, 38}))) : 0;
        }
        return version == item.version;
    }

    /**
     * Same lookup as isCurrentVersion, but it checks has() first and defaults to 0;
     * downloadAndCheck uses it to set the incremental flag after a download.
     */
    private static int getLocalVersion(PreloadInfo item) {
        int version = 0;
        if (isTargetPackage(item)) {
            version = 6430;
        } else if (SdkContext.getSettings().getPreloadConfig().has(item.id)) {
            JSONObject pluginConfig = SdkContext.getSettings().getPreloadConfig().optJSONObject(item.id);
            if (pluginConfig != null) {
                version = parseVersion(pluginConfig.optString(decrypt_string.decrypt(new int[]{41388, 220, 192, 217, 203, 197, 194, 243, 218, 201, 222, 223, 197, 195, 194})));
            }
        }
        return version;
    }

    /**
     * 关闭锁文件并清理下载目录中的文件
     *
     * @param context 上下文
     */
    private void clearOldFiles(Context context) {
        // Closing the stream releases the process-wide file lock taken in acquireLock before the
        // directory is emptied.
        try {
            if (lockStream != null) {
                lockStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Deletes every file in the download directory except one whose name equals a fixed
        // constant, so a lock file with that name survives between runs.
        File downloadDir = getDownloadDir(context);
        if (downloadDir.exists()) {
            File[] files = downloadDir.listFiles();
            for (File file : files) {
                try {
                    if (!decrypt_string.decrypt(new int[]{12645, 16, 21, 1, 4, 17, 0, 75, 9, 10, 6, 14}).equals(file.getName())) {
                        file.delete();
                    }
                } catch (Exception e) {
                    Logger2.d(decrypt_string.decrypt(new int[]{6158, 94, 98, 123, 105, 103, 96, 91, 126, 106, 111, 122, 107, 124}), decrypt_string.decrypt(new int[]{8778, 46, 47, 38, 47, 62, 47, 106, 44, 35, 38, 47, 106, 44, 43, 35, 38, 47, 46, 112, 106}) + e);
                }
            }
        }
    }

    /**
     * 开启异步任务，将预加载任务加入执行队列
     *
     * @param array 预加载配置项
     */
    public void startPreload(final JSONArray array) {
        // Null or empty input returns at once without scheduling anything.
        if (array == null || array.length() == 0) {
            return;
        }
        // The application context is captured so the background task holds no shorter-lived
        // context.
        final Context context = SdkContext.getContext().getApplicationContext();

        // Everything runs on TaskExecutor; any Throwable from parsing or the tasks is logged here,
        // so nothing reaches the pool thread.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{25862, 115, 118, 98, 103, 114, 99, 86, 106, 115, 97, 111, 104})) {
            @Override
            public void run() {
                try {
                    startTasks(context, parsePreloadList(array));
                } catch (Throwable e) {
                    Logger2.d(decrypt_string.decrypt(new int[]{37458, 2, 62, 39, 53, 59, 60, 7, 34, 54, 51, 38, 55, 32}), decrypt_string.decrypt(new int[]{52933, 144, 171, 160, 189, 181, 160, 166, 177, 160, 161, 229, 160, 183, 183, 170, 183, 229, 178, 173, 160, 171, 229, 176, 181, 161, 164, 177, 160, 255, 229}) + e);
                }
            }
        });
    }

    /**
     * 解析预加载配置项
     *
     * @param array 配置项数组
     * @return 预加载配置项
     */
    private static List<PreloadInfo> parsePreloadList(JSONArray array) {
        // Entries that are not JSON objects are skipped; missing keys become "" through optString
        // or 0 through optInt, so a missing version parses as 0.
        final List<PreloadInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int k = 0; k < array.length(); k++) {
            final JSONObject jsonObject = array.optJSONObject(k);
            if (jsonObject == null) {
                continue;
            }
            PreloadInfo item = new PreloadInfo();
            // The id is normalized so that several aliases all map onto one id before any config
            // lookup.
            item.id = normalizeHost(jsonObject.optString(decrypt_string.decrypt(new int[]{41477, 117, 100, 102, 110, 100, 98, 96, 90, 107, 100, 104, 96})));
            item.version = jsonObject.optInt(decrypt_string.decrypt(new int[]{52963, 149, 134, 145, 144, 138, 140, 141, 188, 128, 140, 135, 134}));
            item.hash = jsonObject.optString(decrypt_string.decrypt(new int[]{31099, 13, 30, 9, 8, 18, 20, 21, 36, 21, 26, 22, 30}));
            item.url = jsonObject.optString(decrypt_string.decrypt(new int[]{25611, 111, 100, 124, 101, 103, 100, 106, 111, 84, 126, 121, 103}));
            item.patchUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{1945, 234, 240, 254, 247}));
            item.minVersion = parseVersion(jsonObject.optString(decrypt_string.decrypt(new int[]{8953, 148, 144, 151, 166, 143, 156, 139, 138, 144, 150, 151})));
            item.maxVersion = parseVersion(jsonObject.optString(decrypt_string.decrypt(new int[]{19478, 123, 119, 110, 73, 96, 115, 100, 101, 127, 121, 120})));
            // A missing strategy defaults to -2, which canPreload treats as out of range and
            // replaces with the placement status.
            item.flag = jsonObject.optInt(decrypt_string.decrypt(new int[]{22533, 117, 105, 112, 98, 108, 107, 90, 112, 117, 97, 100, 113, 96, 90, 107, 96, 113, 114, 106, 119, 110}), -2);
            list.add(item);
        }
        return list;
    }

    /**
     * 根据网络状态和预加载策略判断是否可以预加载
     *
     * @param status 预加载策略，-1 或 1~5 以外的值时使用配置的策略
     * @return 能否预加载
     */
    private boolean canPreload(Context context, int status, String name) {
        // Resolves the effective strategy, then decides. A value of -1 uses the placement status
        // as-is; 4 or 5 refuse at once; any other value outside 1 to 3 (such as the default -2)
        // uses the placement status, with 3 turned into 1. For example, flag -2 with placement 3
        // becomes 1 and preloads only when a network is available, while flag -1 with placement 3
        // stays 3 and refuses.
        int pStatus = SdkContext.getSettings().getPlacementStatus(name);
        if (status == -1) {
            status = pStatus;
        } else if (status == 4
                || status == 5) {
            /*不加载*/
            return false;
        } else if (status != 1
                && status != 2
                && status != 3) {
            status = pStatus == 3 ? 1 : pStatus;
        }

        // Strategy 1 requires an available network; 3, 4 and 5 refuse; 2 and any other value,
        // including 0, allow preloading.
        switch (status) {
            case 1:
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    return false;
                }
                break;

            case 3:
            case 4: // 关闭
            case 5: // 关闭
                return false;
        }
        return true;
    }

    /**
     * 并发执行预加载任务，结束后清理下载目录
     *
     * @param list 预加载项列表
     */
    private void startTasks(final Context context, final List<PreloadInfo> list) {
        // Runs on the executor thread from startPreload and blocks it until every item is
        // processed.
        Logger2.d(decrypt_string.decrypt(new int[]{55866, 106, 86, 79, 93, 83, 84, 111, 74, 94, 91, 78, 95, 72}), decrypt_string.decrypt(new int[]{40184, 168, 138, 157, 136, 153, 138, 157, 216, 140, 151, 216, 156, 151, 143, 150, 148, 151, 153, 156}));
        synchronized (decrypt_string.decrypt(new int[]{51774, 97, 97, 74, 74, 97, 78, 82, 97, 75, 78, 97, 82, 81, 93, 85, 97, 97})) {
            boolean acquire = false;
            try {
                // If another holder already owns the file lock, this run returns without
                // processing or cleaning anything.
                acquire = acquireLock(context);
                if (!acquire) {
                    Logger2.d(decrypt_string.decrypt(new int[]{3995, 203, 247, 238, 252, 242, 245, 206, 235, 255, 250, 239, 254, 233}), decrypt_string.decrypt(new int[]{16122, 190, 149, 141, 148, 150, 149, 155, 158, 218, 139, 143, 147, 142, 214, 218, 151, 155, 131, 152, 159, 218, 149, 142, 146, 159, 136, 218, 138, 136, 149, 153, 159, 137, 137, 218, 147, 137, 218, 158, 149, 141, 148, 150, 149, 155, 158, 147, 148, 157}));
                    return;
                }
                Logger2.d(decrypt_string.decrypt(new int[]{56985, 201, 245, 236, 254, 240, 247, 204, 233, 253, 248, 237, 252, 235}), decrypt_string.decrypt(new int[]{16712, 27, 60, 41, 58, 60, 104, 44, 39, 63, 38, 36, 39, 41, 44, 114, 104}) + list.size());
                // The latch is sized to the list, so await returns only after every queued
                // processTask has called countDown; an empty list passes straight through.
                CountDownLatch latch = new CountDownLatch(list.size());
                for (final PreloadInfo item : list) {
                    TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{23539, 131, 159, 211, 151, 156, 132, 157, 159, 156, 146, 151})) {
                        @Override
                        public void run() {
                            processTask(context, item);
                            latch.countDown();
                        }
                    });
                }
                latch.await();
                Logger2.d(decrypt_string.decrypt(new int[]{22229, 133, 185, 160, 178, 188, 187, 128, 165, 177, 180, 161, 176, 167}), decrypt_string.decrypt(new int[]{56481, 228, 207, 197, 129, 197, 206, 214, 207, 205, 206, 192, 197}));
            } catch (Exception e) {
                // A failure while scheduling or waiting is reported as code 14 with placeholder id
                // and url values.
                EventManager.getInstance().reportPreloadEvent(decrypt_string.decrypt(new int[]{32119}), 6430, 0, decrypt_string.decrypt(new int[]{2212}), 14, e.getMessage(), 0);
                Logger2.e(decrypt_string.decrypt(new int[]{37064, 152, 164, 189, 175, 161, 166, 157, 184, 172, 169, 188, 173, 186}), decrypt_string.decrypt(new int[]{24649, 1, 40, 39, 45, 37, 44, 105, 47, 32, 37, 44, 105, 44, 59, 59, 38, 59, 115, 105}) + e);
            } finally {
                // Cleanup runs only when this run holds the lock, so a run that lost the race
                // never deletes files that the lock holder is still downloading.
                if (acquire) {
                    clearOldFiles(context);
                }
            }
        }
    }

    /**
     * 结果码不是 18 或 21 时才通知监听器
     *
     * @param item 预置项
     * @param code 下载结果
     */
    private boolean isRetryable(final PreloadInfo item, final int code) {
        isTargetPackage(item);
        // Code 18 means the installed version already equals the target, and 21 means the plugin
        // already exists or the file matches the last saved one; for those two codes the listener
        // is not notified.
        return code != 21 && code != 18;
    }

    /**
     * 当前版本是否在配置项的适用范围内
     *
     * @param item 配置项
     */
    private static boolean isVersionInRange(PreloadInfo item) {
        // Both bounds are inclusive: with minVersion 100 and maxVersion 200, a version of 100 or
        // 200 passes, but 201 gives code 19 in downloadAndCheck. The target package is checked
        // against SdkConstants.versionCode, an unconfigured id against 0.
        int version;
        if (isTargetPackage(item)) {
            version = SdkConstants.versionCode;
        } else if (SdkContext.getSettings().getPreloadConfig().has(item.id)) {
            JSONObject pluginConfig = SdkContext.getSettings().getPreloadConfig().optJSONObject(item.id);
            version = pluginConfig != null ? parseVersion(pluginConfig.optString(decrypt_string.decrypt(new int[]{64413, 238, 249, 246, 194, 235, 248, 239, 238, 244, 242, 243}))) : 0;
        } else {
            version = 0;
        }
        return version >= item.minVersion && version <= item.maxVersion;
    }

    /**
     * Strips a fixed substring and parses the rest as an int; null, empty or non-numeric input
     * yields 0, which also becomes the bound when a range field is missing.
     */
    private static int parseVersion(String v) {
        int version = 0;
        if (v != null) {
            try {
                version = Integer.parseInt(v.replace(decrypt_string.decrypt(new int[]{11602, 124}), decrypt_string.decrypt(new int[]{13038})));
            } catch (Exception ignored) {
            }
        }
        return version;
    }

    /**
     * 获取文件锁，保证同一时间只有一个进程执行预加载
     *
     * @return 是否获取成功
     */
    private boolean acquireLock(Context context) {
        // FileChannel.tryLock does not block: it returns null when another process holds the lock,
        // and it throws OverlappingFileLockException when this process already holds it. The catch
        // below turns that exception into false.
        try {
            File dir = getDownloadDir(context);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File lock = new File(dir, decrypt_string.decrypt(new int[]{10602, 31, 26, 14, 11, 30, 15, 68, 6, 5, 9, 1}));
            if (!lock.exists()) {
                Logger2.d(decrypt_string.decrypt(new int[]{43641, 41, 21, 12, 30, 16, 23, 44, 9, 29, 24, 13, 28, 11}), decrypt_string.decrypt(new int[]{37964, 47, 62, 41, 45, 56, 41, 108, 32, 35, 47, 39, 108, 42, 37, 32, 41}));
                // The lock file is created only once; later runs reuse it.
                lock.createNewFile();
            }
            if (lock.exists()) {
                // On success the stream stays open in lockStream, because closing it would release
                // the lock before the run finishes.
                lockStream = new FileOutputStream(lock);
                FileLock fileLock = lockStream.getChannel().tryLock();
                if (fileLock != null && fileLock.isValid()) {
                    return true;
                } else {
                    Logger2.e(decrypt_string.decrypt(new int[]{43641, 41, 21, 12, 30, 16, 23, 44, 9, 29, 24, 13, 28, 11}), decrypt_string.decrypt(new int[]{6565, 228, 198, 212, 208, 204, 215, 192, 133, 195, 204, 201, 192, 133, 201, 202, 198, 206, 133, 195, 196, 204, 201, 192, 193}));
                    // Closing the stream here leaves no open handle behind when the lock is
                    // refused.
                    lockStream.close();
                    return false;
                }
            }
            Logger2.e(decrypt_string.decrypt(new int[]{43641, 41, 21, 12, 30, 16, 23, 44, 9, 29, 24, 13, 28, 11}), decrypt_string.decrypt(new int[]{3614, 125, 108, 123, 127, 106, 123, 62, 114, 113, 125, 117, 62, 120, 119, 114, 123, 62, 120, 127, 119, 114, 123, 122}));
            return false;
        } catch (Throwable e) {
            // Any failure closes the stream so no handle is left open, then reports that the lock
            // was not taken.
            try {
                if (lockStream != null) {
                    lockStream.close();
                }
            } catch (IOException ignored) {
            }
            Logger2.e(decrypt_string.decrypt(new int[]{43641, 41, 21, 12, 30, 16, 23, 44, 9, 29, 24, 13, 28, 11}), decrypt_string.decrypt(new int[]{26486, 34, 4, 15, 86, 17, 19, 2, 86, 16, 31, 26, 19, 86, 26, 25, 21, 29, 86, 16, 23, 31, 26, 19, 18, 76}) + e);
            return false;
        }
    }

    /**
     * 是否为目标插件
     *
     * @param item 预加载项
     */
    private static boolean isTargetPackage(PreloadInfo item) {
        // The one id that is versioned by SDK constants instead of the preload config; a null id
        // never matches.
        return decrypt_string.decrypt(new int[]{48286, 253, 241, 243, 176, 252, 231, 234, 251, 250, 176, 238, 255, 240, 249, 242, 251}).equals(item.id);
    }

    /**
     * 处理单个预加载项，并上报处理结果
     *
     * @param context 上下文
     * @param item    预加载项
     */
    private void processTask(Context context, PreloadInfo item) {
        // Every path ends in one EventManager report; only the download path calls notifyResult,
        // and only a PreloadException triggers onStatusChanged with status 1004.
        int code;
        String errMsg;
        try {
            boolean active = canPreload(context, item.flag, item.id);
            if (!active) {
                // Code 20 means the strategy check refused; the message joins the settings
                // object's string form with the item's flag.
                code = 20;
                errMsg = SdkContext.getSettings() + decrypt_string.decrypt(new int[]{61254, 124}) + item.flag;
            } else {
                code = downloadAndCheck(context, getDownloadDir(context), item);
                errMsg = decrypt_string.decrypt(new int[]{57116});
                notifyResult(item, code);
            }
        } catch (PreloadException e) {
            code = e.getCode();
            errMsg = e.getMessage();
            onStatusChanged(item.id, 1004);
        }

        String msg = decrypt_string.decrypt(new int[]{1875, 23, 60, 36, 61, 63, 60, 50, 55, 115, 123}) + item.id + decrypt_string.decrypt(new int[]{23791, 195}) + item.version + decrypt_string.decrypt(new int[]{23886, 103, 116, 110}) + code + decrypt_string.decrypt(new int[]{60701, 49, 61}) + errMsg;
        Logger2.d(decrypt_string.decrypt(new int[]{12363, 27, 39, 62, 44, 34, 37, 30, 59, 47, 42, 63, 46, 57}), msg);

        // The target package is reported with the constant version 6430; other ids are reported
        // with 0.
        int t = isTargetPackage(item) ? 6430 : 0;
        EventManager.getInstance().reportPreloadEvent(item.id, t, item.version, item.url, code, errMsg, downloadEndTime - downloadStartTime);
    }

    /**
     * Codes 6 (downloaded), 10 (no download needed) and 16 (already present) count as success;
     * every other notified code is sent as a failure with status 1004.
     */
    private void notifyResult(final PreloadInfo item, final int code) {
        final String tag = decrypt_string.decrypt(new int[]{34034, 162, 158, 135, 149, 155, 156, 167, 130, 150, 147, 134, 151, 128});
        if (eventListener != null && isRetryable(item, code)) {
            ValueSet set = b.a()
                    .a(2, item.toString())
                    .a(3, item.id)
                    .b();
            boolean success = (code == 6
                    || code == 10
                    || code == 16);
            Result result = a_2.a()
                    .a(success)
                    .a(success ? 0 : 1004)
                    .a(set)
                    .b();
            try {
                ValueSet valueSet = eventListener.onEvent(1, result);
                // The listener's reply decides whether the file is kept: a true boolean under key
                // 4 records it in savedFileNames and AdSettings.
                if (valueSet != null && valueSet.booleanValue(4)) {
                    // localPath is set only on the 6 and 16 paths, so a success with code 10 is
                    // never recorded.
                    if (item.localPath == null) {
                        return;
                    }
                    // Only the file name is stored; a later downloadAndCheck that builds the same
                    // name for this id returns 21 without downloading.
                    savedFileNames.put(item.id, new File(item.localPath).getName());
                    saveRecord(item.id, item.hash);
                    Logger2.d(tag, decrypt_string.decrypt(new int[]{62712, 185, 156, 156, 216, 145, 150, 139, 140, 153, 148, 148, 157, 156, 216, 136, 147, 159, 194, 216}) + savedFileNames.values());
                }
            } catch (Exception e) {
                Logger2.w(tag, decrypt_string.decrypt(new int[]{7981, 105, 66, 90, 67, 65, 66, 76, 73, 13, 93, 65, 13, 73, 66, 67, 72, 1, 13, 79, 88, 89, 13, 68, 67, 94, 89, 76, 65, 65, 13, 72, 95, 95, 66, 95, 23}) + e.getMessage());
            }
        } else {
            Logger2.d(tag, decrypt_string.decrypt(new int[]{9943, 190, 185, 164, 163, 182, 187, 187, 135, 187, 162, 176, 190, 185, 237, 247, 177, 182, 190, 187, 178, 179, 247, 185, 184, 247, 185, 184, 163, 190, 177, 174}));
        }
    }

    /**
     * Stores the expected hash in AdSettings under the item id; a null id writes nothing, while a
     * null hash is passed through.
     */
    private static void saveRecord(String id, String hash) {
        if (id == null) return;
        final AdSettings instance = AdSettings.getInstance();
        instance.putString(id, hash);
    }

    /**
     * @param context 上下文
     * @param dir     文件路径
     * @param item    预加载项
     * @return 插件状态码
     */
    private static int downloadAndCheck(Context context, File dir, PreloadInfo item) throws PreloadException {
        // Checks run in a fixed order and the first match returns: no url 2, no id 12, id not
        // configured 17, already current 18, plugin already installed 21, version out of range 19.
        // Failures that throw become a PreloadException, with code 9 for HTTP and 14 for anything
        // unexpected.
        try {
            int code;
            if (item == null
                    || TextUtils.isEmpty(item.url)) {
                return 2;
            } else if (TextUtils.isEmpty(item.id)) {
                return 12;
            } else if (!isTargetPackage(item)
                    && !SdkContext.getSettings().getPreloadConfig().has(item.id)) {
                return 17;
            } else if (isCurrentVersion(item)) {
                return 18;
            } else if (isPluginExists(item.version)) {
                return 21;
            } else if (!isVersionInRange(item)) {
                return 19;
            }

            /* 创建预加载临时目录 */
            File tempDir = getTempDir(context);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }

            String tempFileName;
            // 目标插件且当前版本不低于目标版本时，不下载，只写入配置信息
            if (isTargetPackage(item) && SdkConstants.versionCode >= item.version) {
                tempFileName = decrypt_string.decrypt(new int[]{1152, 173}) + UrlUtil.md5(item.id) + decrypt_string.decrypt(new int[]{1152, 173}) + SdkConstants.versionCode + decrypt_string.decrypt(new int[]{1152, 173}) + SdkConstants.versionCode;

                item.minVersion = SdkConstants.versionCode;
                item.maxVersion = SdkConstants.versionCode;
                item.incremental = true;
                writeInfo(new File(tempDir, tempFileName + decrypt_string.decrypt(new int[]{37208, 118, 59, 55, 54, 62})), item);

                code = 10;
                return code;
            }

            // An empty patchUrl stops with code 1; it is used only to build the file name, while
            // the download itself uses url.
            if (TextUtils.isEmpty(item.patchUrl)) {
                return 1;
            }

            String idMd5 = UrlUtil.md5(item.id);
            String urlMd5 = UrlUtil.md5(item.patchUrl);
            // The name joins the MD5 of patchUrl, the MD5 of id and the two bounds with a
            // separator, so for one id and patchUrl, min 100 and max 200 always give the same
            // name. deleteMatchingFiles later finds a plugin's files through the id MD5.
            tempFileName = new StringBuilder(urlMd5)
                    .append(decrypt_string.decrypt(new int[]{1152, 173})).append(idMd5)
                    .append(decrypt_string.decrypt(new int[]{1152, 173})).append(item.minVersion)
                    .append(decrypt_string.decrypt(new int[]{1152, 173})).append(item.maxVersion)
                    .toString();

            File versionDir = getVersionDir(context);
            if (!versionDir.exists()) {
                versionDir.mkdirs();
            }

            File tmpF = new File(versionDir, tempFileName + decrypt_string.decrypt(new int[]{33584, 30, 81, 64, 91}));
            // An existing file whose MD5 matches the expected hash (case-insensitively) is reused
            // with code 16; a mismatched one is deleted and downloaded again.
            if (tmpF.exists()) {
                String existingHash = UrlUtil.fileMd5(tmpF);
                if (existingHash != null && existingHash.equalsIgnoreCase(item.hash)) {
                    item.fileHash = existingHash;
                    item.localPath = tmpF.getAbsolutePath();
                    return 16; // 已经存在需要下载的文件
                }
                tmpF.delete();
            }
            if (tmpF.getName().equals(savedFileNames.get(item.id))) {
                return 21; // 与上次保存的文件相同
            }
            int p = isTargetPackage(item) ? 6430 : 0;
            // Code 7 is reported as the download start, before any network work.
            EventManager.getInstance().reportPreloadEvent(item.id,
                    p,
                    item.version,
                    item.url,
                    7, "", 0);

            // The download lands under the bare name in the download directory and is moved into
            // the version directory only after its hash is verified.
            File tmp = new File(dir, tempFileName);
            FileDownloader downloader = CacheManagerHolder.getInstance().getHttpClient().newStreamer();
            downloader.setUrl(item.url);
            downloader.setPaths(dir.getAbsolutePath(), tempFileName);

            downloadStartTime = System.currentTimeMillis();
            DownloadResponse response = downloader.execute();
            // A null or unsuccessful response throws code 9, carrying the HTTP code and message
            // when a response exists; the end time is set only on success.
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    throw new PreloadException(9, response.getCode() + decrypt_string.decrypt(new int[]{43270, 38, 60, 38}) + response.getMessage());
                } else {
                    throw new PreloadException(9, decrypt_string.decrypt(new int[]{54654, 16, 17, 94, 12, 27, 13, 14, 17, 16, 13, 27}));
                }
            } else {
                downloadEndTime = System.currentTimeMillis();
            }

            if (!tmp.exists()) {
                return 13; // 下载的文件不存在
            }

            String downloadedHash = UrlUtil.fileMd5(tmp);
            // A null or mismatched hash deletes the download and returns 11, so a corrupt file is
            // never renamed into place.
            if (downloadedHash == null || !downloadedHash.equalsIgnoreCase(item.hash)) {
                tmp.delete();
                return 11; // 下载的文件与目标 Hash 不一致
            }

            /* 下载完成，清除同一插件的旧文件 */
            deleteMatchingFiles(versionDir, idMd5);
            deleteMatchingFiles(tempDir, idMd5);

            /* 重命名为正式文件 */
            if (tmp.renameTo(tmpF)) {
                String fileName = tmp.getName() + decrypt_string.decrypt(new int[]{37208, 118, 59, 55, 54, 62});
                File file = new File(tempDir, fileName);

                // 记录文件 hash
                item.fileHash = UrlUtil.fileMd5(tmpF);
                // 记录文件本地地址
                item.localPath = tmpF.getAbsolutePath();
                // Incremental when the target version is lower than the locally configured one:
                // for example, 3 against a local 5 gives true.
                item.incremental = item.version < getLocalVersion(item);
                // The info file, named after the download plus a suffix, is written last; if
                // writing fails, the renamed file stays but code 15 is returned.
                if (writeInfo(file, item)) {
                    code = 6; // 下载完成
                    return code;
                } else {
                    return 15;
                }
            } else {
                return 5; // 下载成功，但无法重命名
            }
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{44756, 132, 184, 161, 179, 189, 186, 129, 164, 176, 181, 160, 177, 166}), decrypt_string.decrypt(new int[]{17681, 85, 126, 102, 127, 125, 126, 112, 117, 49, 119, 120, 125, 116, 49, 116, 99, 99, 126, 99, 43, 49}) + e);
            if (e instanceof PreloadException) {
                throw (PreloadException) e;
            } else {
                throw new PreloadException(14, e.getMessage());
            }
        }
    }

    /**
     * Builds a path from the parent of the app files directory, fixed segments and the version
     * number, and returns whether that path exists; a null files directory returns false.
     */
    private static boolean isPluginExists(int v) {
        File f = SdkContext.getContext().getFilesDir();
        if (f == null) {
            return false;
        }
        String path = f.getParent() +
                decrypt_string.decrypt(new int[]{2000, 255, 160, 177, 190, 183, 188, 181, 143, 160, 255}) +
                decrypt_string.decrypt(new int[]{38647, 148, 152, 154, 217, 149, 142, 131, 146, 147, 217, 135, 150, 153, 144, 155, 146}) +
                decrypt_string.decrypt(new int[]{15432, 103, 62, 45, 58, 59, 33, 39, 38, 101}) + v;
        return new File(path).exists();
    }

    /**
     * Carries a result code alongside the message, so processTask reports the same codes whether a
     * step returns or throws.
     */
    public static final class PreloadException extends Exception {
        private int code;

        public PreloadException(int c, String msg) {
            super(msg);
            this.code = c;
        }

        int getCode() {
            return code;
        }
    }

    /**
     * Overwrites the file with the PreloadInfo JSON and returns false on IOException, which
     * downloadAndCheck turns into code 15.
     */
    private static boolean writeInfo(File file, PreloadInfo info) {
        try {
            FileWriter fw = new FileWriter(file);
            fw.write(info.toString());
            fw.close();
            return true;
        } catch (IOException e) {
            Logger2.e(decrypt_string.decrypt(new int[]{37381, 85, 105, 112, 98, 108, 107, 80, 117, 97, 100, 113, 96, 119}), decrypt_string.decrypt(new int[]{60602, 237, 200, 211, 206, 223, 154, 217, 213, 212, 220, 211, 221, 154, 220, 219, 211, 214, 223, 222, 129}));
        }
        return false;
    }

    /**
     * listFiles is called only for its filter's side effect: each name containing the keyword is
     * deleted inside accept, and accept always returns false, so the returned array is empty. The
     * match is a plain substring test.
     */
    private static void deleteMatchingFiles(File directory, final String keyword) {
        directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name != null && name.contains(keyword)) {
                    new File(dir, name).delete();
                    Logger2.e(decrypt_string.decrypt(new int[]{14527, 239, 211, 202, 216, 214, 209, 234, 207, 219, 222, 203, 218, 205}), decrypt_string.decrypt(new int[]{54586, 126, 95, 86, 95, 78, 95, 26, 92, 83, 86, 95, 0, 26}) + name);
                }
                return false;
            }
        });
    }

    /**
     * 将几个特定的 id 统一替换为同一个值，其余原样返回
     */
    public static String normalizeHost(String host) {
        // Three fixed aliases map onto one id, and any other value, including null, is returned
        // unchanged.
        if (decrypt_string.decrypt(new int[]{1852, 95, 83, 81, 18, 94, 69, 72, 89, 88, 18, 80, 85, 74, 89, 18, 80, 85, 72, 89, 124, 10, 8}).equals(host)
                || decrypt_string.decrypt(new int[]{12021, 150, 154, 152, 219, 151, 140, 129, 144, 145, 219, 153, 156, 131, 144, 219, 153, 156, 129, 144, 181, 198, 199}).equals(host)
                || decrypt_string.decrypt(new int[]{4526, 205, 193, 195, 128, 204, 215, 218, 203, 202, 128, 194, 199, 216, 203, 128, 194, 199, 218, 203, 238, 207, 220, 195, 203, 207, 204, 199}).equals(host)) {
            return decrypt_string.decrypt(new int[]{58126, 109, 97, 99, 32, 108, 119, 122, 107, 106, 32, 98, 103, 120, 107, 32, 98, 103, 122, 107});
        }
        return host;
    }

    /**
     * Sends the listener a failure Result carrying the given status and id; processTask calls it
     * with 1004 when a task throws, and it does nothing when no listener is set.
     */
    public void onStatusChanged(String id, int status) {
        if (eventListener == null) {
            return;
        }
        ValueSet set = b.a()
                .a(3, id)
                .b();
        Result result = a_2.a()
                .a(false)
                .a(status)
                .a(set)
                .b();
        eventListener.onEvent(1, result);
    }
}
