/*
 * Keeps the on-disk template resources in step with the template held by DbManager's config,
 * through a lazily created singleton. Construction schedules a background task that loads the
 * cached template, opens the flush gate, checks resources and runs a first flush. doFlush compares
 * the config's template with the cached one, and on a change it clears the WebView pool, extracts
 * or diffs resources, saves the template and removes the resources the diff returned. The loading
 * flag stops overlapping flushes, and pending requests that arrive meanwhile are counted for
 * flushIfDue.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.template.config.DbManager;
import com.bytedance.sdk.component.adexpress.model.TemplateNode;
import com.bytedance.sdk.component.adexpress.webpool.WebViewPool;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ExpressDiskCache extends ResourceFileCache {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ExpressDiskCache instance;
    /**
     * Set only after getCacheDir2 builds the directory without throwing, so a failed attempt
     * leaves it null and the next call tries again.
     */
    private static java.io.File cacheDir;
    /**
     * Starts true, and while it is true doFlush returns at once. The init task sets it false after
     * loading the template, so flushes asked for before then are dropped rather than queued.
     */
    private AtomicBoolean ready = new AtomicBoolean(true);
    /**
     * True while doFlush is working. A second call sees it and returns instead of running
     * alongside.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Result of the last refreshCache that reached checkResources. It keeps its old value when the
     * cached template is null or invalid.
     */
    private boolean updated = false;
    private AtomicBoolean flushing = new AtomicBoolean(false);
    /**
     * Counts doFlush(true) calls turned away while a flush was running.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Wall-clock millis at which doFlush last finished a run past its validity check. It is 0
     * until then.
     */
    private AtomicLong lastFlushTime = new AtomicLong();

    private ExpressDiskCache() {
        init();
    }


    /**
     * Builds two nested directories under CacheDirProvider's directory. mkdirs returns false when
     * they already exist, which is not checked, so an existing directory is reused.
     */
    public static File getCacheDir2() {
        if (cacheDir == null) {
            try {
                File parentCacheDir = CacheDirProvider.getCacheDir();
                File fileCacheDir = new File(parentCacheDir, decrypt_string.decrypt(new int[]{58715, 47, 47, 4, 47, 54, 43, 55, 4, 43, 48, 60}));
                File parentDir = new File(fileCacheDir, decrypt_string.decrypt(new int[]{43928, 236, 253, 245, 232, 244, 249, 236, 253}));
                parentDir.mkdirs();
                cacheDir = parentDir;
            } catch (Throwable t) {
                Logger2.e(decrypt_string.decrypt(new int[]{36680, 28, 45, 37, 56, 36, 41, 60, 45, 5, 41, 38, 41, 47, 45, 58}), decrypt_string.decrypt(new int[]{16868, 131, 129, 144, 176, 129, 137, 148, 136, 133, 144, 129, 160, 141, 150, 196, 129, 150, 150, 139, 150}), t);
            }
        }
        return cacheDir;
    }



    // Runs a deferred flush if one was requested while loading and the last one is over ten minutes old.
    private void flushIfDue() {
        // getAndSet(0) takes all waiting requests at once, so three rejected calls lead to at most
        // one extra flush. The counter is cleared whether or not the flush runs, so requests that
        // come within 600000 ms of the last flush are not kept for later.
        if (pendingCount.getAndSet(0) > 0) {
            long timeSinceFlush = System.currentTimeMillis() - lastFlushTime.get();
            if (timeSinceFlush > 600000) {
                flush();
            }
        }
    }

    private void init() {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{32686, 199, 192, 199, 218})) {
            public void run() {
                // Order matters here: the cached template is loaded before the gate opens, so the
                // first flush diffs against it, and refreshCache runs before that flush.
                TemplateCache.load();
                ready.set(false);
                refreshCache();
                flush();
                // Only the main process asks the config to refresh its template, and it does so on
                // the config's handler.
                if (DbManager.getInstance().getConfig() != null && ProcessUtils.isMainProcess(DbManager.getInstance().getConfig().getContext())) {
                    DbManager.getInstance().getConfig().getHandler().post(new Runnable() {
                        public void run() {
                            // The config is read again because the posted runnable runs later,
                            // when it may be gone.
                            if (DbManager.getInstance().getConfig() != null) {
                                DbManager.getInstance().getConfig().refreshTemplate();
                            }
                        }
                    });
                }
            }
        }, 10);
    }



    /**
     * The first call also starts init's background load and flush.
     */
    public static ExpressDiskCache getInstance() {
        if (instance == null) {
            synchronized (ExpressDiskCache.class) {
                if (instance == null) {
                    instance = new ExpressDiskCache();
                }
            }
        }
        return instance;
    }

    public TemplateNode getConfig() {
        return TemplateCache.getTemplate();
    }

    /**
     * Keeps the cached template only when checkResources reports true for it, and otherwise clears
     * TemplateCache.
     */
    public void refreshCache() {
        TemplateNode config = TemplateCache.getTemplate();
        if (config == null || !config.isValid()) {
            return;
        }
        boolean changed = checkResources(config);
        if (!changed) {
            TemplateCache.clear();
        }
        updated = changed;
    }

    public void flush() {
        doFlush(false);
    }

    public boolean hasUpdated() {
        return updated;
    }

    /**
     * The three checks are ORed with short-circuit evaluation, so the later ones are skipped once
     * one returns true.
     */
    public boolean checkResources(TemplateNode config) {
        if (config == null) {
            return false;
        }
        return validateBundles(config.getChildren())
                || checkFileInfo(config.getExtra())
                || checkFilesExist(config.getResources());
    }

    @Override
    public File getCacheDir() {
        return getCacheDir2();
    }

    /**
     * pending only matters when another flush is running: it then queues one retry through
     * pendingCount.
     */
    public void doFlush(boolean pending) {
        String logTag = decrypt_string.decrypt(new int[]{1522, 166, 151, 159, 130, 158, 147, 134, 151, 191, 147, 156, 147, 149, 151, 128});
        if (ready.get()) {
            Logger2.d(logTag, decrypt_string.decrypt(new int[]{39501, 33, 34, 44, 41, 25, 40, 32, 61, 33, 44, 57, 40, 109, 40, 63, 63, 34, 63, 124}));
            return;
        }
        try {
            if (loading.get()) {
                if (pending) {
                    pendingCount.getAndIncrement();
                }
                Logger2.d(logTag, decrypt_string.decrypt(new int[]{33029, 105, 106, 100, 97, 81, 96, 104, 117, 105, 100, 113, 96, 37, 96, 119, 119, 106, 119, 55, 63, 37}) + pending);
                return;
            }
            loading.set(true);
            TemplateNode newConfig = DbManager.getInstance().getConfig().getTemplateNode();
            TemplateNode oldConfig = TemplateCache.getTemplate();
            // With no valid template in the config, the method releases the loading flag, reports
            // progress code 109 and leaves the cache as it is.
            if (newConfig == null || !newConfig.isValid()) {
                loading.set(false);
                notifyProgress(109);
                return;
            }

            if (TemplateCache.isChanged(newConfig)) {
                if (DbManager.getInstance().getConfig() != null) {
                    DbManager.getInstance().getConfig().getHandler().post(new Runnable() {
                        public void run() {
                            WebViewPool.getInstance().clear();
                        }
                    });
                }
                // oldConfig was read before this line, so the diffs below still compare against
                // the previous template.
                TemplateCache.setTemplate(newConfig);
                boolean isUnzipped = false;
                List<TemplateNode.Resource> diffResources = null;
                if (newConfig.getExtra() != null && !TextUtils.isEmpty(newConfig.getExtra().getText())) {
                    isUnzipped = unzipResource(newConfig.getExtra().getText());
                }

                boolean isSuccess = isUnzipped;
                // When the template has children, success depends only on diffAddedResources
                // returning a list, and the unzip result no longer counts.
                if (newConfig.getChildren().size() != 0) {
                    diffResources = diffAddedResources(newConfig, oldConfig);
                    isSuccess = diffResources != null;
                }

                // When nothing was unzipped, the second diff decides success. If it returns null,
                // the added list is also dropped: null and success false. If it returns [c] after
                // [a, b], the result is [a, b, c].
                if (!isUnzipped) {
                    List<TemplateNode.Resource> otherDiff = diffResources(newConfig, oldConfig);
                    if (diffResources != null && otherDiff != null) {
                        diffResources.addAll(otherDiff);
                    } else {
                        diffResources = otherDiff;
                    }
                    isSuccess = otherDiff != null;
                    if (otherDiff == null) {
                        loading.set(false);
                    }
                }

                // The template is saved and the diffed resources removed only when the sync
                // succeeded and the new template passes checkResources.
                if (isSuccess && checkResources(newConfig)) {
                    TemplateCache.setTemplate(newConfig);
                    TemplateCache.save();
                    removeResources(diffResources);
                }

                // refreshCache may clear TemplateCache again if the resources now fail the check.
                refreshCache();
                loading.set(false);
                lastFlushTime.set(System.currentTimeMillis());
                flushIfDue();
                return;
            }

            // An unchanged template only releases the lock and stamps the time, and no pending
            // retry is run.
            loading.set(false);
            lastFlushTime.set(System.currentTimeMillis());
            Logger2.d(logTag, decrypt_string.decrypt(new int[]{8763, 87, 84, 90, 95, 111, 94, 86, 75, 87, 90, 79, 94, 27, 94, 73, 73, 84, 73, 15}));
        } catch (Throwable t) {
            Logger2.logError(logTag, decrypt_string.decrypt(new int[]{9860, 232, 235, 229, 224, 208, 225, 233, 244, 232, 229, 240, 225, 164, 225, 246, 246, 235, 246, 190, 164}), t);
        }
    }


}
