/*
 * Keeps the live download tasks, reuses released ones from an idle pool, and relays download
 * events to registered listeners on the main thread. A task is stored under a key: the download
 * URL, or, in keyed mode (an extra-config integer equal to 1), a file key from DownloadUrlCache or
 * one built from the model. startDownload, getTask, releaseTask, setTaskFlag and bindTaskConfig
 * each re-read that flag and resolve the key the same way, so the mode must not change while tasks
 * are live. The usual order is startDownload to create or rebind a task, bindTaskConfig to
 * configure and start it, and releaseTask to detach a listener and return the task to the pool,
 * where tasks idle for over five minutes are released.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.listener.DownloadEventListener;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadSession;
import com.ss.android.downloadlib.addownload.DownloadTask2;
import com.ss.android.downloadlib.addownload.DownloadUrlCache;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class DownloadTaskManager {
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    private static volatile DownloadTaskManager singleton;
    /**
     * Tasks returned by releaseTask wait here for reuse; new ones are appended and reuse takes
     * index 0, so the oldest released task is reused first.
     */
    private final List<DownloadTask2> mIdleTasks;
    /**
     * Bound to the main looper, so every notify method runs its listeners on the main thread, in
     * the order the notifications were posted.
     */
    private final Handler mLifoHandler;
    /**
     * Maps a URL or file key to its active task. As a ConcurrentHashMap it throws on a null key,
     * so callers must supply a non-null URL or key.
     */
    private final Map<String, DownloadTask2> mKeyTaskMap;
    /**
     * Holds either listeners directly or SoftReferences to them, which is why the element type is
     * Object and each notify method checks both forms.
     */
    private final CopyOnWriteArrayList<Object> allListeners;
    /**
     * Starts at 0, so the first recycleIfDue call always passes the time check.
     */
    private long lastClearUpTime;

    private DownloadTaskManager() {
        mIdleTasks = new CopyOnWriteArrayList<>();
        mKeyTaskMap = new ConcurrentHashMap<>();
        allListeners = new CopyOnWriteArrayList<>();
        mLifoHandler = new Handler(Looper.getMainLooper());
    }

    @SuppressWarnings("unchecked")
    private void startNewTask(Context context, int id, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel) {
        if (downloadModel == null) {
            return;
        }
        DownloadSession taskSession = new DownloadSession();
        taskSession.setContext(context).setStatusListener(id, downloadStatusChangeListener).setDownloadModel(downloadModel).startListening();
        mKeyTaskMap.put(downloadModel.getDownloadUrl(), taskSession);
    }

    /**
     * Same as startNewTask, but the session gets the key as its target name, is stored under the
     * key, and the key/URL pairing is recorded in DownloadUrlCache.
     */
    private void startNewTaskWithKey(Context context, int id, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel, String key) {
        if (downloadModel == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        DownloadSession taskSession = new DownloadSession();
        taskSession.setContext(context)
                .setStatusListener(id, downloadStatusChangeListener)
                .setDownloadModel(downloadModel)
                .setTargetName(key)
                .startListening();
        mKeyTaskMap.put(key, taskSession);
        DownloadUrlCache.getInstance().putUrlMapping(key, downloadModel.getDownloadUrl());
    }

    // Releases idle tasks that have been inactive for more than five minutes.
    private void recycleExpiredTasks() {
        long currentTime = System.currentTimeMillis();
        List<DownloadTask2> expiredTasks = new ArrayList<>();
        for (DownloadTask2 task : mIdleTasks) {
            // A task expires only when inactive and stopped more than 300,000 ms ago; e.g. a task
            // stopped 6 minutes earlier is released, one stopped 4 minutes earlier stays pooled.
            if (!task.isActive() && currentTime - task.getLastStopTime() > 300 * 1000L) {
                task.releaseDownload();
                expiredTasks.add(task);
            }
        }
        // Expired tasks are collected first and removed in one batch after the scan.
        if (!expiredTasks.isEmpty()) {
            mIdleTasks.removeAll(expiredTasks);
        }
    }

    /**
     * synchronized so two callers cannot take the same idle task; the pool is re-checked here
     * because startDownload tested it without the lock. Relies on the caller having rejected a
     * null model.
     */
    private synchronized void startPooledTaskWithKey(Context context, int id, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel, String key) {
        if (mIdleTasks.size() <= 0) {
            startNewTaskWithKey(context, id, downloadStatusChangeListener, downloadModel, key);
            return;
        }

        // The reused task is rebound with the new context, listener, model and key before being
        // mapped, so it no longer serves its previous owner.
        DownloadTask2 task = mIdleTasks.remove(0);

        task.setContext(context)
                .setStatusListener(id, downloadStatusChangeListener)
                .setDownloadModel(downloadModel)
                .setTargetName(key)
                .startListening();

        mKeyTaskMap.put(key, task);
        DownloadUrlCache.getInstance().putUrlMapping(key, downloadModel.getDownloadUrl());
    }

    @SuppressWarnings("unchecked")
    private synchronized void startPooledTask(Context context, int id, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel) {
        if (mIdleTasks.size() <= 0) {
            startNewTask(context, id, downloadStatusChangeListener, downloadModel);
            return;
        }

        DownloadTask2 task = mIdleTasks.remove(0);

        task.setContext(context)
                .setStatusListener(id, downloadStatusChangeListener)
                .setDownloadModel(downloadModel)
                .startListening();

        mKeyTaskMap.put(downloadModel.getDownloadUrl(), task);
    }

    public static DownloadTaskManager getInstance() {
        // Double-checked locking: the lock is taken only while the instance has not yet been
        // created.
        if (singleton == null) {
            synchronized (DownloadTaskManager.class) {
                if (singleton == null) {
                    singleton = new DownloadTaskManager();
                }
            }
        }

        return singleton;
    }

    // Runs the idle-task cleanup at most once every five minutes.
    private void recycleIfDue() {
        long now = System.currentTimeMillis();

        // Throttle: e.g. with the last cleanup 2 minutes ago the call returns at once; at 5
        // minutes or more it proceeds.
        if (now - lastClearUpTime < 300 * 1000L)
            return;

        // The timestamp is updated before the empty check, so an empty pool still starts a new
        // five-minute window.
        lastClearUpTime = now;

        if (mIdleTasks.isEmpty()) return;

        recycleExpiredTasks();
    }

    public void addDownloadListener(DownloadEventListener downloadEventListener) {
        // A null listener is ignored; there is no duplicate check, so a listener added twice
        // receives every event twice.
        if (downloadEventListener != null) {
            // Depending on the setting, the listener is held only through a soft reference.
            if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{48232, 14, 1, 16, 55, 4, 1, 27, 28, 13, 6, 13, 26, 55, 7, 7, 5}), false)) {
                // A soft-held listener can be cleared by the garbage collector, after which the
                // notify methods skip it; the entry itself stays in the list.
                allListeners.add(new SoftReference<>(downloadEventListener));
            } else {
                allListeners.add(downloadEventListener);
            }

        }
    }

    public void startDownload(Context context, int downloadId, DownloadStatusChangeListener listener, DownloadModel downloadModel) {
        // Nothing happens without a model or a download URL, which also keeps a null key out of
        // the task map.
        if (downloadModel == null || TextUtils.isEmpty(downloadModel.getDownloadUrl())) {
            return;
        }

        JSONObject jsonObject = DownloadGlobals.getExtraConfig();

        // Keyed mode is on only when this extra-config integer is 1; the default 0 means tasks are
        // keyed by URL.
        boolean isCached = jsonObject.optInt(decrypt_string.decrypt(new int[]{59862, 176, 191, 186, 162, 179, 164, 137, 178, 185, 161, 184, 186, 185, 183, 178, 137, 163, 164, 186, 137, 189, 179, 175}), 0) == 1;

        // The cached file key is looked up in both modes, but it is used only in keyed mode.
        String fileName = DownloadUrlCache.getInstance().getFileUrl(downloadModel.getDownloadUrl());

        DownloadTask2 task;

        // In keyed mode with a cached key, the task is found by that key, and an ad model with no
        // task key of its own is given it.
        if (isCached && !TextUtils.isEmpty(fileName)) {
            task = mKeyTaskMap.get(fileName);

            if (downloadModel instanceof AdDownloadModel) {
                AdDownloadModel adDownloadModel = (AdDownloadModel) downloadModel;
                if (TextUtils.isEmpty(adDownloadModel.getTaskKey())) {
                    adDownloadModel.setTaskKey(fileName);
                }
            }
        } else {
            task = mKeyTaskMap.get(downloadModel.getDownloadUrl());
        }

        // An existing task is rebound to the new context, listener and model and reused; no new
        // task is created.
        if (task != null) {
            task.setContext(context)
                    .setStatusListener(downloadId, listener)
                    .setDownloadModel(downloadModel)
                    .startListening();
            return;
        }

        // This check is made without the lock; the pooled methods re-check and fall back to a new
        // session if the pool emptied meanwhile.
        if (!mIdleTasks.isEmpty()) {
            // URL mode stores the task under the download URL.
            if (!isCached) {

                startPooledTask(context, downloadId, listener, downloadModel);
            } else if (!TextUtils.isEmpty(fileName)) {

                startPooledTaskWithKey(context, downloadId, listener, downloadModel, fileName);
            } else {

                // Keyed mode without a cached key builds one from the model; an empty result falls
                // back to URL keying. E.g. a built key "k" stores the task under "k", records "k"
                // with its URL, and sets an empty ad task key to "k".
                String targetName = DownloadUrlCache.getInstance().buildDownloadId(downloadModel);

                if (TextUtils.isEmpty(targetName)) {
                    startPooledTask(context, downloadId, listener, downloadModel);
                } else {
                    startPooledTaskWithKey(context, downloadId, listener, downloadModel, targetName);

                    if (downloadModel instanceof AdDownloadModel) {
                        AdDownloadModel adDownloadModel = (AdDownloadModel) downloadModel;
                        if (TextUtils.isEmpty(adDownloadModel.getTaskKey())) {
                            adDownloadModel.setTaskKey(targetName);
                        }
                    }
                }
            }
        } else {
            // Same decision as above, but with an empty pool each branch creates a fresh session.
            if (!isCached) {
                startNewTask(context, downloadId, listener, downloadModel);
            } else if (!TextUtils.isEmpty(fileName)) {
                startNewTaskWithKey(context, downloadId, listener, downloadModel, fileName);
            } else {
                String targetName = DownloadUrlCache.getInstance().buildDownloadId(downloadModel);

                if (TextUtils.isEmpty(targetName)) {
                    startNewTask(context, downloadId, listener, downloadModel);
                } else {
                    startNewTaskWithKey(context, downloadId, listener, downloadModel, targetName);

                    if (downloadModel instanceof AdDownloadModel) {
                        AdDownloadModel adDownloadModel = (AdDownloadModel) downloadModel;
                        if (TextUtils.isEmpty(adDownloadModel.getTaskKey())) {
                            adDownloadModel.setTaskKey(targetName);
                        }
                    }
                }
            }
        }
    }

    public void notifyDownloadStart(DownloadModel downloadModel, @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig) {
        // Listeners are called later on the main thread, not during this call; the list is walked
        // as a copy-on-write snapshot, so adding listeners meanwhile cannot disturb the loop.
        mLifoHandler.post(new Runnable() {
            @Override
            public void run() {
                final CopyOnWriteArrayList<Object> listeners = allListeners;
                for (Object object : listeners) {
                    if (object instanceof DownloadEventListener) {
                        ((DownloadEventListener) object).onDownloadStart(downloadModel, downloadController, downloadEventConfig);
                    } else {
                        // A soft reference is followed only if it still points at a listener; a
                        // cleared reference yields null and is skipped.
                        if (object instanceof SoftReference) {
                            if (((SoftReference) object).get() instanceof DownloadEventListener) {
                                ((DownloadEventListener) ((SoftReference) object).get()).onDownloadStart(downloadModel, downloadController, downloadEventConfig);
                            }
                        }
                    }
                }
            }
        });
    }

    public void notifyDownloadInfo(final DownloadInfo downloadInfo) {
        // Same dispatch as notifyDownloadStart, passing the download info to each live listener.
        mLifoHandler.post(new Runnable() {
            @Override
            public void run() {
                final CopyOnWriteArrayList<Object> listeners = allListeners;
                for (Object object : listeners) {
                    if (object instanceof DownloadEventListener) {
                        ((DownloadEventListener) object).onDownloadInfo(downloadInfo);
                    } else {
                        if (object instanceof SoftReference) {
                            if (((SoftReference) object).get() instanceof DownloadEventListener) {
                                ((DownloadEventListener) ((SoftReference) object).get()).onDownloadInfo(downloadInfo);
                            }
                        }
                    }
                }
            }
        });
    }

    public void notifyDownloadPrepared(final DownloadInfo downloadInfo, final String url) {
        // Same dispatch, passing the info and URL to each live listener's prepared callback.
        mLifoHandler.post(new Runnable() {
            @Override
            public void run() {
                final CopyOnWriteArrayList<Object> listeners = allListeners;
                for (Object object : listeners) {
                    if (object instanceof DownloadEventListener) {
                        ((DownloadEventListener) object).onDownloadPrepared(downloadInfo, url);
                    } else {
                        if (object instanceof SoftReference) {
                            if (((SoftReference) object).get() instanceof DownloadEventListener) {
                                ((DownloadEventListener) ((SoftReference) object).get()).onDownloadPrepared(downloadInfo, url);
                            }
                        }
                    }
                }
            }
        });
    }

    public void notifyDownloadFailed(final DownloadInfo downloadInfo, final BaseException e, final String url) {
        // Same dispatch, passing the info, the exception and the URL to each live listener.
        mLifoHandler.post(new Runnable() {
            @Override
            public void run() {
                final CopyOnWriteArrayList<Object> listeners = allListeners;
                for (Object object : listeners) {
                    if (object instanceof DownloadEventListener) {
                        ((DownloadEventListener) object).onDownloadFailed(downloadInfo, e, url);
                    } else {
                        if (object instanceof SoftReference) {
                            if (((SoftReference) object).get() instanceof DownloadEventListener) {
                                ((DownloadEventListener) ((SoftReference) object).get()).onDownloadFailed(downloadInfo, e, url);
                            }
                        }
                    }
                }
            }
        });
    }

    public void notifyInstalled(final DownloadInfo downloadInfo, final String packageName) {
        mLifoHandler.post(new Runnable() {
            @Override
            public void run() {
                // A soft reference is unwrapped first, so one instanceof check covers both stored
                // forms; a cleared reference becomes null and fails it.
                for (Object object : allListeners) {
                    if (object instanceof SoftReference) {
                        object = ((SoftReference) object).get();
                    }
                    if (object instanceof DownloadEventListener) {
                        ((DownloadEventListener) object).onInstalled(downloadInfo, packageName);
                    }
                }
            }
        });
    }

    /**
     * The live session of the ad (model id), or null.
     */
    public DownloadSession getSession(long adId) {
        // Linear scan of active tasks only; idle pooled tasks are not searched, and the first
        // session with a matching id is returned.
        for (DownloadTask2 task : mKeyTaskMap.values()) {
            if (task instanceof DownloadSession && ((DownloadSession) task).getDownloadId() == adId) {
                return (DownloadSession) task;
            }
        }
        return null;
    }

    public void notifyDownloadPathChanged(final DownloadInfo downloadInfo, final String newPath) {
        // Same dispatch, passing the info and the new path to each live listener.
        mLifoHandler.post(new Runnable() {
            @Override
            public void run() {
                final CopyOnWriteArrayList<Object> listeners = allListeners;
                for (Object object : listeners) {
                    if (object instanceof DownloadEventListener) {
                        ((DownloadEventListener) object).onDownloadPathChanged(downloadInfo, newPath);
                    } else {
                        if (object instanceof SoftReference) {
                            if (((SoftReference) object).get() instanceof DownloadEventListener) {
                                ((DownloadEventListener) ((SoftReference) object).get()).onDownloadPathChanged(downloadInfo, newPath);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns only tasks that are DownloadSession instances. In keyed mode it looks up by the
     * cached file key, or by the URL when no file key is cached.
     */
    public DownloadSession getTask(String url) {
        // An empty task map or empty URL returns null without reading the config.
        if (mKeyTaskMap == null || mKeyTaskMap.size() == 0 || TextUtils.isEmpty(url)) {
            return null;
        }

        JSONObject jsonObject = DownloadGlobals.getExtraConfig();

        boolean isCached = jsonObject.optInt(decrypt_string.decrypt(new int[]{50006, 48, 63, 58, 34, 51, 36, 9, 50, 57, 33, 56, 58, 57, 55, 50, 9, 35, 36, 58, 9, 61, 51, 47}), 0) == 1;

        DownloadTask2 task;

        if (isCached) {

            String fileName = DownloadUrlCache.getInstance().getFileUrl(url);
            // In keyed mode the URL itself is tried when no file key is cached, matching tasks
            // stored by the URL fallback in startDownload.
            task = mKeyTaskMap.get(TextUtils.isEmpty(fileName) ? url : fileName);
        } else {
            task = mKeyTaskMap.get(url);
        }

        // A stored task that is not a DownloadSession is treated as not found.
        if (task instanceof DownloadSession) {
            return ((DownloadSession) task);
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    public void releaseTask(String url, int statusChangeListenerId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        JSONObject jsonObject = DownloadGlobals.getExtraConfig();
        boolean isCached = jsonObject.optInt(decrypt_string.decrypt(new int[]{53912, 254, 241, 244, 236, 253, 234, 199, 252, 247, 239, 246, 244, 247, 249, 252, 199, 237, 234, 244, 199, 243, 253, 225}), 0) == 1;

        String fileName = DownloadUrlCache.getInstance().getFileUrl(url);

        DownloadTask2 task;

        // Resolves the task the same way startDownload stored it: the cached key in keyed mode,
        // otherwise the URL.
        if (isCached && !TextUtils.isEmpty(fileName)) {
            task = mKeyTaskMap.get(fileName);
        } else {
            task = mKeyTaskMap.get(url);
        }

        if (task != null) {
            // The task is pooled and unmapped only when removing this listener id returns true;
            // otherwise it stays mapped and active.
            if (task.removeStatusListener(statusChangeListenerId)) {
                mIdleTasks.add(task);

                // In keyed mode the key's entry in DownloadUrlCache is dropped too, so a later
                // start for this URL resolves a fresh key.
                if (isCached && !TextUtils.isEmpty(fileName)) {
                    mKeyTaskMap.remove(fileName);
                    DownloadUrlCache.getInstance().removeByFileName(fileName);
                } else {
                    mKeyTaskMap.remove(url);
                }
            }

            // The throttled cleanup runs whenever a task was found, even if it was not pooled.
            recycleIfDue();
        }
    }

    public void setTaskFlag(String url, boolean addSkipWifiFlag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        JSONObject jsonObject = DownloadGlobals.getExtraConfig();

        boolean isCached = jsonObject.optInt(decrypt_string.decrypt(new int[]{13038, 136, 135, 130, 154, 139, 156, 177, 138, 129, 153, 128, 130, 129, 143, 138, 177, 155, 156, 130, 177, 133, 139, 151}), 0) == 1;

        DownloadTask2 task;

        String fileName = DownloadUrlCache.getInstance().getFileUrl(url);

        // Same key resolution as releaseTask; an unknown URL does nothing.
        if (isCached && !TextUtils.isEmpty(fileName)) {
            task = mKeyTaskMap.get(fileName);
        } else {
            task = mKeyTaskMap.get(url);
        }

        if (task != null) {
            // The flag is passed straight to the task's cancel call.
            task.cancelDownload(addSkipWifiFlag);
        }
    }

    public void bindTaskConfig(String url, long downloadId, int downloadStatus, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        // Delegates with no item-click or button-click listener.
        bindTaskConfig(url, downloadId, downloadStatus, downloadEventConfig, downloadController, null, null);
    }

    public void bindTaskConfig(String url, long downloadId, int downloadStatus, DownloadEventConfig downloadEventConfig, DownloadController downloadController, IDownloadButtonClickListener downloadButtonClickListener) {
        // Delegates with no item-click listener.
        bindTaskConfig(url, downloadId, downloadStatus, downloadEventConfig, downloadController, null, downloadButtonClickListener);
    }

    public void bindTaskConfig(String url, long downloadId, int downloadStatus, DownloadEventConfig downloadEventConfig, DownloadController downloadController, OnItemClickListener listener, IDownloadButtonClickListener downloadButtonClickListener) {
        // An empty URL is ignored, and so is a URL with no registered task, so startDownload must
        // have run for it first.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        JSONObject jsonObject = DownloadGlobals.getExtraConfig();
        boolean isCached = jsonObject.optInt(decrypt_string.decrypt(new int[]{32490, 140, 131, 134, 158, 143, 152, 181, 142, 133, 157, 132, 134, 133, 139, 142, 181, 159, 152, 134, 181, 129, 143, 147}), 0) == 1;

        DownloadTask2 task;

        String fileName = DownloadUrlCache.getInstance().getFileUrl(url);

        if (isCached && !TextUtils.isEmpty(fileName)) {
            task = mKeyTaskMap.get(fileName);
        } else {
            task = mKeyTaskMap.get(url);
        }

        if (task != null) {
            // All setters run before startDownload, so the task starts with this id, event config,
            // controller and listeners in place.
            task.setDownloadId(downloadId)
                    .setEventConfig(downloadEventConfig)
                    .setDownloadController(downloadController)
                    .setItemClickListener(listener)
                    .setButtonClickListener(downloadButtonClickListener)
                    .startDownload(downloadStatus);
        }
    }

    /**
     * Exposes the main-thread handler; work posted to it shares the queue with listener
     * notifications.
     */
    public Handler getHandler() {
        return mLifoHandler;
    }
}
