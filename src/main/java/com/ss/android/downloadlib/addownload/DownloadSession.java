/*
 * Drives one download entry from binding to finished state. Callers bind a model, controller,
 * event config and context, then call startListening. That call runs InfoLoadTask off the main
 * thread to find an existing DownloadInfo, registers a main-thread download listener, and pushes
 * the state to the status listeners. startDownload(1 or 2) goes through a compliance request, a
 * jump or quick-app launch, or restartDownload/resumeDownload. Those either start a fresh task
 * through AdDownloadHelper and DownloadStarter, or act on the existing record by its status.
 * downloadInfo and statusListeners are the shared state; what==3 messages on mainHandler refresh
 * them only while isActive. The model should be bound before the controller and event config,
 * since downloadId keys their cache entries.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.thread.task.BaseAsyncTask;
import com.common.decrypt_string;
import com.ss.android.download.api.config.EmptyStatusChangeListener;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.action.AppJumpHelper;
import com.ss.android.downloadlib.action.AppOpener;
import com.ss.android.downloadlib.action.AsyncTaskExecutor;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.downloadlib.action.DownloadTrackUtil;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.socialbase.downloader.thread.MessageHandler;
import com.ss.android.downloadlib.addownload.compliance.AdDownloadHandler;
import com.ss.android.downloadlib.addownload.compliance.ComplianceCallback;
import com.ss.android.downloadlib.addownload.compliance.ComplianceManager;
import com.ss.android.downloadlib.addownload.dialog.DeleteListener;
import com.ss.android.downloadlib.addownload.dispatch.DownloadCallback;
import com.ss.android.downloadlib.addownload.dispatch.DownloadDispatcher;
import com.ss.android.downloadlib.addownload.dispatch.DownloadHandlerChain;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadEventReporter;
import com.ss.android.downloadlib.addownload.model.DownloadState;
import com.ss.android.downloadlib.addownload.model.DownloadStore;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.handler.AdDownloadEventHandler;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.depend.DownloadStatusReporter;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadSession implements DownloadTask2, MessageHandler.MessageCallback {

    /**
     * Tag passed to every Logger2.log call in this class.
     */
    private static final String TAG = "b";
    /**
     * Keyed by caller id. A value is the listener itself, a WeakReference or a SoftReference to
     * it, chosen in addStatusListener, and DownloadStarter.collectStatusListeners is used to turn
     * the map into listeners. Key Integer.MIN_VALUE holds the placeholder added by startListening.
     * Concurrent because both background results and main-thread messages read it.
     */
    private final Map<Integer, Object> statusListeners = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper with this session as callback, so queued messages end up in
     * handleMsg on the UI thread. removeStatusListener drops everything still queued here.
     */
    private final MessageHandler mainHandler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * Registered with Downloader as the main-thread listener for downloadInfo's id and built
     * around mainHandler. It is removed and re-added whenever the tracked record changes.
     */
    private final IDownloadListener downloadListener = new DownloadStarter.DownloadEventListener(mainHandler);
    /**
     * Read once when the session is built. In applyLoadedInfo it picks the three-argument
     * setMainThreadListener overload (passing false) instead of the two-argument one.
     */
    private final boolean listenerFlag = com.ss.android.socialbase.downloader.registry.DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{
            44581, 81, 81, 65, 74, 82, 75, 73, 74, 68, 65, 64, 87, 122, 70, 68, 73, 73, 71, 68, 70, 78, 122, 81, 82, 76, 70, 64
    }));
    /**
     * Created with this session and bound to downloadId by startListening, startDownload and
     * setDownloadId. It starts tasks and dispatches status to the listener map.
     */
    private final DownloadStarter taskDispatcher;
    /**
     * Shares mainHandler. Its running flag decides whether pending ActionCallback.onReady calls go
     * on or return early.
     */
    private final AdDownloadHelper actionDispatcher;
    /**
     * Background lookup of the stored record. It is replaced on each queryDownloadInfo and
     * cancelled when replaced or when the last listener goes, so a stale result is ignored through
     * isCancelled.
     */
    private InfoLoadTask loadTask;
    /**
     * Current known record, or null when none is tracked. Set by applyLoadedInfo and handleMsg,
     * and by synthetic records built here, for example with status -3 or -1.
     */
    private DownloadInfo downloadInfo;
    /**
     * Held softly and used at most once: handleClick clears it after firing.
     */
    private SoftReference<OnItemClickListener> itemClickListenerRef;
    /**
     * Held softly and used at most once: handleComplianceDialog2 clears it after a call succeeds.
     */
    private SoftReference<IDownloadButtonClickListener> buttonClickListenerRef;
    private DownloadShortInfo shortInfo;
    /**
     * Weak so the session does not keep a screen alive; getContext falls back to the global
     * context.
     */
    private WeakReference<Context> contextRef;
    private DownloadModel downloadModel;
    private DownloadEventConfig eventConfig;
    private DownloadController downloadController;
    /**
     * -1 until a model is bound. It keys every DownloadCache entry written here and is unrelated
     * to DownloadInfo.getId().
     */
    private long downloadId;
    /**
     * True from startListening until the listener map becomes empty. handleMsg ignores messages
     * while it is false.
     */
    private boolean isActive;
    private long lastStopTime;
    /**
     * Optional name sent as a third lookup parameter, which makes InfoLoadTask search by name
     * instead of URL.
     */
    private String targetName;
    /**
     * True when the event config's download scene is 0. It selects the button-listener compliance
     * path in handleDownloadStatus.
     */
    private boolean isDefaultScene;

    public DownloadSession() {
        downloadId = -1L;
        eventConfig = null;
        downloadModel = null;
        downloadController = null;
        taskDispatcher = new DownloadStarter(this);
        actionDispatcher = new AdDownloadHelper(mainHandler);
    }

    /**
     * Load download info from database.
     */
    private void queryDownloadInfo() {
        // A previous lookup still pending is cancelled, so its late result cannot overwrite the
        // newer one; applyLoadedInfo returns early once cancelled. downloadModel must already be
        // bound, since it is dereferenced below.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new InfoLoadTask();
        // With a target name the loader gets three parameters and searches by name; otherwise it
        // gets URL and package only and searches by URL.
        if (!TextUtils.isEmpty(targetName)) {
            AsyncTaskExecutor.execute(loadTask, new String[]{
                    downloadModel.getDownloadUrl(),
                    downloadModel.getPackageName(),
                    targetName
            });
        } else {
            AsyncTaskExecutor.execute(loadTask, new String[]{
                    downloadModel.getDownloadUrl(),
                    downloadModel.getPackageName()
            });
        }
    }

    /**
     * Restart path. When DownloadStarter says the current record should be handled, the status
     * logic runs with isContinue false. Otherwise the click is handed to the item listener or the
     * global ad event listener.
     */
    private void handleDownloadAction() {
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{4467, 3, 58, 48, 55}), null);
        if (taskDispatcher.shouldHandleDownload(downloadInfo)) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{36856, 136, 177, 187, 188, 216, 186, 187}), null);
            handleDownloadStatus(false);
        } else {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{53982, 174, 151, 157, 154, 254, 151, 157}), null);
            handleClick();
        }
    }

    /**
     * Created lazily and cleared in removeStatusListener, so a new listening cycle starts from a
     * fresh object.
     */
    private DownloadShortInfo getShortInfo() {
        if (shortInfo == null) {
            shortInfo = new DownloadShortInfo();
        }
        return shortInfo;
    }

    private Context getContext() {
        // Falls back to the application-wide context when no context was bound or the weak
        // reference was collected.
        return (contextRef != null && contextRef.get() != null) ? contextRef.get() : DownloadGlobals.getContext();
    }

    @NonNull
    private DownloadEventConfig getEventConfig() {
        // A default config is built on each call while none is set and is never stored, so
        // successive calls return different instances.
        return eventConfig == null ? new AdDownloadEventConfig.Builder().build() : eventConfig;
    }

    /**
     * Returns true when a new download should be started instead of acting on the existing record.
     * A settings flag selects between two rule sets; both return true when no record exists.
     */
    private boolean canDownload() {
        boolean enable = com.ss.android.socialbase.downloader.registry.DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(
                new int[]{
                        7014, 0, 15, 30, 57, 5, 10, 15, 5, 13, 57, 21, 18, 7, 20, 18
                }
        ));
        // Enabled rules: status -3 with no bytes written, status 0 and status -4 all allow a new
        // download. Any other status defers to DownloadUtils.checkFileState on the saved path and
        // name, for example status -3 with 1024 bytes. An exception there yields false.
        if (enable) {
            if (downloadInfo == null) {
                return true;
            } else {
                if (downloadInfo.getStatus() == -3 && downloadInfo.getCurBytes() <= 0) {
                    return true;
                } else if (downloadInfo.getStatus() == 0 || downloadInfo.getStatus() == -4) {
                    return true;
                } else {
                    try {
                        return DownloadUtils.checkFileState(downloadInfo.getStatus(), downloadInfo.getSavePath(), downloadInfo.getName());
                    } catch (Exception e) {
                    }
                }
            }
            return false;
        } else {
            // Disabled rules: a record that is not -3 and that Downloader cannot resume allows a
            // new download. Otherwise only status 0 does, so a paused record the downloader can
            // resume returns false and goes to the existing-record branch.
            if (downloadInfo == null) {
                return true;
            } else {
                if (downloadInfo.getStatus() != -3 && !Downloader.getInstance(DownloadGlobals.getContext()).canResume(downloadInfo.getId())) {
                    return true;
                } else {
                    return downloadInfo.getStatus() == 0;
                }
            }
        }
    }

    @NonNull
    private DownloadController getDownloadController() {
        // Unlike getEventConfig, the default controller is stored, so later settings made through
        // it persist.
        return downloadController == null ? (downloadController = new DefaultDownloadController()) : downloadController;
    }

    /**
     * The item listener fires at most once; after it is cleared, later clicks go to the global ad
     * event listener with the same model, config and controller.
     */
    private void handleClick() {
        if (itemClickListenerRef != null && itemClickListenerRef.get() != null) {
            itemClickListenerRef.get().onItemClick(downloadModel, getEventConfig(), getDownloadController());
            itemClickListenerRef = null;
        } else {
            DownloadGlobals.getAdEventListener().onAdEvent(getContext(), downloadModel, getDownloadController(), getEventConfig());
        }
    }

    @Override
    public DownloadTask2 setStatusListener(int id, DownloadStatusChangeListener listener) {
        return addStatusListener(id, listener);
    }

    /**
     * Hands a fresh model bundle to AdDownloadHelper with zero id and byte counts, since no task
     * exists yet. The real start happens in onReady and is skipped while the helper reports itself
     * running.
     */
    private void startDownloadTask(final boolean isContinue) {
        actionDispatcher.setModel(new ModelBundle(downloadId, downloadModel, getEventConfig(), getDownloadController()));
        actionDispatcher.startAdDownload(0, 0, 0, new ActionCallback() {
            @Override
            public void onReady() {
                if (actionDispatcher.isRunning()) {
                    return;
                }
                startDownloadTaskNow(isContinue);
            }
        });
    }

    /**
     * Listeners get onDownloadStart before the task is created. An id of 0 from DownloadStarter
     * counts as failure: a synthetic record with status -1 and the model URL goes through
     * mainHandler so listeners update on the main thread, and an error event with code 2 is
     * logged.
     */
    private void startDownloadTaskNow(boolean isContinue) {
        for (final DownloadStatusChangeListener listener : DownloadStarter.collectStatusListeners(statusListeners)) {
            listener.onDownloadStart(downloadModel, getDownloadController());
        }
        final int id = taskDispatcher.startDownload(DownloadGlobals.getContext(), downloadListener);
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{28739, 33, 38, 36, 42, 45, 7, 44, 52, 45, 99, 42, 39, 121}) + id, null);
        if (id == 0) {
            DownloadInfo info = new DownloadInfo();
            info.setUrl(downloadModel.getDownloadUrl());
            info.setStatus(-1);
            sendInfoMessage(info);
            AdEventLogger.getInstance().sendDownloadErrorEvent(downloadId, new BaseException(2, decrypt_string.decrypt(new int[]{
                    43510, 133, 130, 151, 132, 130, 214, 146, 153, 129, 152, 154, 153, 151, 146, 214, 144, 151, 159, 154, 147, 146, 218, 214, 159, 146, 203, 198
            })));
            DownloadLogger.getInstance().logError(decrypt_string.decrypt(new int[]{62514, 80, 87, 85, 91, 92, 118, 93, 69, 92}));
        } else if (downloadInfo != null && !com.ss.android.socialbase.downloader.registry.DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{
                49266, 20, 27, 10, 45, 17, 30, 27, 17, 25, 45, 1, 6, 19, 0, 6
        }))) {
            // With an existing record and the settings flag off, that record's status is
            // dispatched right away. If there is no record, a continued start only makes sure the
            // binding callback is in place.
            taskDispatcher.dispatchStatus(downloadInfo, false);
        } else if (isContinue) {
            taskDispatcher.ensureBindingCallback();
        }
        // If DownloadStarter asks for it, given whether a record has started, the click handling
        // also runs after the task starts.
        if (taskDispatcher.shouldAutoStart(isDownloadStarted())) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{
                    35868, 126, 121, 123, 117, 114, 88, 115, 107, 114, 60, 85, 95, 60, 117, 120, 38
            }) + id, null);
            handleClick();
        }
    }

    /**
     * Returns true only when all four checks pass: the extra-config switch reads 0 (its default),
     * the model carries a quick-app model with a non-empty open URL, the funnel manager reports
     * the record as not downloading, and IntentResolver can resolve an intent for that URL.
     */
    public boolean tryOpenQuickApp() {
        if (DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(
                new int[]{
                        1004, 157, 153, 133, 143, 135, 179, 141, 156, 156, 179, 137, 130, 141, 142, 128, 137, 179, 159, 155, 133, 152, 143, 132
                }
        ), 0) != 0) return false;
        if (downloadModel.getQuickAppModel() == null || TextUtils.isEmpty(downloadModel.getQuickAppModel().getOpenUrl()))
            return false;
        if (DownloadFunnelManager.isNotDownloading(downloadInfo)) {
            Context context = getContext();
            Uri uri = Uri.parse(downloadModel.getQuickAppModel().getOpenUrl());
            return IntentResolver.canResolve(context, new Intent(decrypt_string.decrypt(
                    new int[]{
                            18636, 173, 162, 168, 190, 163, 165, 168, 226, 165, 162, 184, 169, 162, 184, 226, 173, 175, 184, 165, 163, 162, 226, 154, 133, 137, 155
                    }
            ),
                    uri));
        }
        return false;
    }

    /**
     * A record with status 0 counts as not started, as does having no record.
     */
    public boolean isDownloadStarted() {
        return downloadInfo != null && downloadInfo.getStatus() != 0;
    }

    public boolean hasButtonClickListener() {
        // Also false once the button listener has been used, because handleComplianceDialog2 nulls
        // the reference.
        return buttonClickListenerRef != null && AdDownloadUtils.isAdWithClickListener(downloadModel, buttonClickListenerRef.get());
    }

    public void notifyInstalled() {
        // Posted so that onInstalled always runs on the main thread, whatever thread reports the
        // install.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final DownloadStatusChangeListener listener : DownloadStarter.collectStatusListeners(statusListeners)) {
                    listener.onInstalled(getShortInfo());
                }
            }
        });
    }

    public long getDownloadId() {
        return downloadId;
    }

    @Override
    public long getLastStopTime() {
        return lastStopTime;
    }

    @Override
    public DownloadTask2 setContext(Context context) {
        return bindContext(context);
    }

    /**
     * Maps the click position to a funnel event: 1 gives 5, 2 gives 4, and any other value gives
     * -1. On a successful launch it logs the click and registers the funnel wait; on failure it
     * logs a quick-app event with false. It returns false without side effects when
     * tryOpenQuickApp refuses.
     */
    private boolean launchQuickApp(int fromPosition) {
        if (tryOpenQuickApp()) {
            int eventWhat = -1;
            String urlHasPara = downloadModel.getQuickAppModel().getOpenUrl();
            switch (fromPosition) {
                case 1:
                    eventWhat = 5;
                    break;
                case 2: {
                    eventWhat = 4;
                    break;
                }
            }
            // Funnel type 3 is set before the launch, so it is already on the model when the
            // funnel manager starts waiting.
            if (downloadModel instanceof AdDownloadModel) {
                ((AdDownloadModel) downloadModel).setFunnelType(3);
            }
            boolean success = AppOpener.launchApp(
                    DownloadGlobals.getContext(),
                    urlHasPara
            );
            if (success) {
                AdEventLogger.getInstance().sendClickLog(downloadId, fromPosition);
                Message message = Message.obtain();
                message.what = eventWhat;
                message.obj = downloadModel.getId();
                DownloadFunnelManager.getInstance().waitForResult(this, eventWhat, downloadModel);
            } else {
                AdEventLogger.getInstance().sendQuickAppEvent(downloadId, false, 0);
            }
            return success;
        }

        return false;
    }

    /**
     * Central status handler. When canDownload allows, it starts a new task, possibly after a
     * compliance step. Otherwise it acts on the existing record by status: -2 and -1 resume
     * through AdDownloadHelper, statuses WifiResumeHelper supports go through a dispatcher chain,
     * and the rest go straight to handleStatusChange.
     */
    private void handleDownloadStatus(final boolean isContinue) {
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{44398, 30, 44, 45, 42}), null);
        if (canDownload()) {
            final ModelBundle bundel = DownloadCache.getInstance().createModelBundle(downloadId);
            // In the default scene with a usable button listener, the compliance dialog replaces
            // the direct start. The download begins here only if the dialog was shown and the
            // controller asks for auto-download on card show, and the method returns either way.
            if (isDefaultScene) {
                if (hasButtonClickListener()) {
                    if (handleComplianceDialog2(false)) {
                        if (bundel.downloadController != null && bundel.downloadController.isAutoDownloadOnCardShow()) {
                            downloadWithCheck(isContinue, true);
                        }
                    }
                    return;
                }
            } else if (downloadModel.isAd() &&
                    bundel.downloadController != null && bundel.downloadController.enableShowComplianceDialog() &&
                    bundel.downloadModel != null && AdDownloadHandler.getInstance().isAdWebLink(bundel.downloadModel) &&
                    AdDownloadHandler.getInstance().startAdDownload(bundel)
            ) {
                return;
            }
            downloadWithCheck(isContinue, true);
        } else {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{
                    63441, 161, 147, 146, 149, 241, 178, 190, 191, 165, 184, 191, 164, 180, 241, 181, 190, 166, 191, 189, 190, 176, 181, 253, 241, 162, 165, 176, 165, 164, 162, 235
            }) + downloadInfo.getStatus(), null);
            // Copies the model's Wi-Fi-only requirement onto the record before any resume, so the
            // downloader applies the current setting.
            if (downloadInfo != null && downloadModel != null) {
                downloadInfo.setOnlyWifi(downloadModel.isNeedWifi());
            }
            final int status = downloadInfo.getStatus();
            // This local int is the downloader's record id and shadows the long field. The model
            // bundle below deliberately uses this.downloadId.
            final int downloadId = downloadInfo.getId();
            final DownloadAdInfo info = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
            // Status -2 or -1: the status is dispatched first, then resume time and current bytes
            // are written to the cached ad info and the reserve-on-Wi-Fi flag is cleared.
            // AdDownloadHelper then gets the real id and byte counts before the status action runs
            // in onReady.
            if (status == -2 || status == -1) {
                taskDispatcher.dispatchStatus(downloadInfo, isContinue);
                if (info != null) {
                    info.setResumeTime(System.currentTimeMillis());
                    info.setPauseTime(downloadInfo.getCurBytes());
                }
                downloadInfo.setDownloadFromReserveWifi(false);
                actionDispatcher.setModel(new ModelBundle(this.downloadId, this.downloadModel, getEventConfig(), getDownloadController()));
                actionDispatcher.startAdDownload(downloadId, downloadInfo.getCurBytes(), downloadInfo.getTotalBytes(), new ActionCallback() {
                    @Override
                    public void onReady() {
                        if (actionDispatcher.isRunning()) {
                            return;
                        }
                        handleStatusChange(downloadId, status, downloadInfo);
                    }
                });
                // Only for status -2, and only when this per-ad setting is 1, a toast is shown 500
                // ms later through the task manager's handler.
                if (status == -2) {
                    if (DownloadSettings.getDownloaderByAd((AdDownloadModel2) info).getInt(decrypt_string.decrypt(
                            new int[]{
                                    3929, 42, 49, 54, 46, 6, 41, 56, 44, 42, 60, 6, 58, 54, 55, 45, 48, 55, 44, 60, 6, 45, 54, 56, 42, 45
                            }
                    ), 0) == 1) {
                        DownloadTaskManager.getInstance().getHandler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadGlobals.getAppDepend().showToast(13, DownloadGlobals.getContext(), downloadModel,
                                                decrypt_string.decrypt(
                                                        new int[]{
                                                                34241, 120883, 124323, 122060, 117706, 68284
                                                        }
                                                ), null, 0);
                                    }
                                }
                                , 500);
                    }
                }
            } else if (WifiResumeHelper.isSupportedStatus(status)) {
                // Models that disallow pausing ignore this branch entirely.
                if (!downloadModel.enablePause()) {
                    return;
                }
                // Marks the helper as running, so any onReady callback still pending from an
                // earlier startAdDownload returns without acting.
                actionDispatcher.setRunning(true);
                AdDownloadEventHandler.getInstance().scheduleWifiReport(DownloadCache.getInstance().getAdInfo(this.downloadId));
                // The setting chooses between DownloadDispatcher, which may offer a dialog whose
                // delete action force-cancels the task, and DownloadHandlerChain. Both callbacks
                // run the same logic.
                if (DownloadSettings.getDownloaderByAd((AdDownloadModel2) info).getInt(decrypt_string.decrypt(
                        new int[]{
                                2188, 239, 237, 226, 239, 233, 224, 211, 252, 237, 249, 255, 233, 211, 227, 252, 248, 229, 225, 229, 255, 233, 211, 255, 251, 229, 248, 239, 228
                        }
                ), 0) == 1) {
                    DeleteListener dialog = new DeleteListener() {
                        @Override
                        public void delete() {
                            cancelDownload(true);
                        }
                    };
                    DownloadDispatcher.getInstance().dispatch(info, status, new DownloadCallback() {
                        @Override
                        public void onDispatch(DownloadAdInfo dispatchedInfo) {
                            // The record may have been cleared meanwhile (for example by
                            // removeStatusListener). When this feature is enabled it is reloaded
                            // from Downloader by id before dispatching.
                            if (downloadInfo == null && com.ss.android.socialbase.downloader.registry.DownloadSettings
                                    .getInstance().isFeatureEnabled(decrypt_string.decrypt(
                                            new int[]{
                                                    29875, 213, 218, 203, 236, 219, 210, 221, 215, 223, 214, 236, 195, 210, 198, 192, 214
                                            }
                                    ))) {
                                downloadInfo = Downloader.getInstance(DownloadGlobals.getContext())
                                        .getDownloadInfo(downloadId);
                            }
                            taskDispatcher.dispatchStatus(downloadInfo, isContinue);
                            // On Wi-Fi, a record still reserved to resume on Wi-Fi gets the
                            // reservation stopped and an event logged instead of a status action.
                            if (downloadInfo != null && DownloadUtils.isWifi(DownloadGlobals.getContext()) && downloadInfo.isPauseReserveOnWifi()) {
                                downloadInfo.stopPauseReserveOnWifi();
                                AdEventLogger.getInstance().sendEventSimple(decrypt_string.decrypt(
                                        new int[]{
                                                19015, 36, 38, 41, 36, 34, 43, 24, 55, 38, 50, 52, 34, 24, 53, 34, 52, 34, 53, 49, 34, 24, 48, 46, 33, 46, 24, 36, 38, 41, 36, 34, 43, 24, 40, 41, 24, 48, 46, 33, 46
                                        }
                                ), info);
                            } else {
                                handleStatusChange(downloadId, status, downloadInfo);
                            }
                        }
                    }, dialog);
                } else {
                    DownloadHandlerChain.getInstance().dispatch(info, status, new DownloadCallback() {
                        @Override
                        public void onDispatch(DownloadAdInfo dispatchedInfo) {
                            if (downloadInfo == null && com.ss.android.socialbase.downloader.registry.DownloadSettings
                                    .getInstance()
                                    .isFeatureEnabled(decrypt_string.decrypt(new int[]{
                                            11405, 235, 228, 245, 210, 229, 236, 227, 233, 225, 232, 210, 253, 236, 248, 254, 232
                                    }))) {
                                downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                            }
                            taskDispatcher.dispatchStatus(downloadInfo, isContinue);
                            if (downloadInfo != null && DownloadUtils.isWifi(DownloadGlobals.getContext()) && downloadInfo.isPauseReserveOnWifi()) {
                                downloadInfo.stopPauseReserveOnWifi();
                                AdEventLogger.getInstance().sendEvent(decrypt_string.decrypt(
                                        new int[]{
                                                21469, 173, 188, 168, 174, 184, 130, 175, 184, 174, 184, 175, 171, 184, 130, 170, 180, 187, 180, 130, 190, 188, 179, 190, 184, 177, 130, 178, 179, 130, 170, 180, 187, 180
                                        }
                                ), info);
                            } else {
                                handleStatusChange(downloadId, status, downloadInfo);
                            }
                        }
                    });
                }
            } else {
                // Any other status is dispatched and then passed to the status action handler.
                taskDispatcher.dispatchStatus(downloadInfo, isContinue);
                handleStatusChange(downloadId, status, downloadInfo);
            }

        }
    }

    /**
     * Shows the compliance dialog through the button listener, or the market-failed variant when
     * isMarketFailed is true. It returns true only when the listener existed and the call did not
     * throw, and then clears the listener so it is used once. A missing listener or an exception
     * logs the same error and returns false.
     */
    public boolean handleComplianceDialog2(boolean isMarketFailed) {
        if (buttonClickListenerRef != null && buttonClickListenerRef.get() != null) {
            try {
                if (!isMarketFailed) {
                    buttonClickListenerRef.get().handleComplianceDialog(true);
                } else {
                    buttonClickListenerRef.get().handleMarketFailedComplianceDialog();
                }
                buttonClickListenerRef = null;
                return true;
            } catch (Exception e) {
                DownloadLogger.getInstance().logError(decrypt_string.decrypt(
                        new int[]{
                                45764, 169, 128, 171, 179, 170, 168, 171, 165, 160, 134, 177, 176, 176, 171, 170, 135, 168, 173, 167, 175, 136, 173, 183, 176, 161, 170, 161, 182, 228, 172, 165, 183, 228, 182, 161, 167, 189, 167, 168, 161, 160
                        }
                ));
                return false;
            }
        } else {
            DownloadLogger.getInstance().logError(decrypt_string.decrypt(
                    new int[]{
                            45764, 169, 128, 171, 179, 170, 168, 171, 165, 160, 134, 177, 176, 176, 171, 170, 135, 168, 173, 167, 175, 136, 173, 183, 176, 161, 170, 161, 182, 228, 172, 165, 183, 228, 182, 161, 167, 189, 167, 168, 161, 160
                    }
            ));
            return false;
        }
    }

    @Override
    public DownloadTask2 setDownloadController(DownloadController controller) {
        return bindDownloadController(controller);
    }

    /**
     * Does nothing without listeners. Otherwise it notifies every listener and marks the record
     * -4, which applyLoadedInfo later treats as discarded rather than adopting a newer record.
     */
    public void notifyIdle() {
        if (statusListeners.size() == 0) {
            return;
        }
        for (final DownloadStatusChangeListener listener : DownloadStarter.collectStatusListeners(statusListeners)) {
            listener.onIdle();
        }
        if (downloadInfo != null) downloadInfo.setStatus(-4);
    }

    @Override
    public DownloadTask2 setEventConfig(DownloadEventConfig config) {
        return bindEventConfig(config);
    }

    /**
     * A null context leaves the previous weak reference in place, but it is still passed to
     * initAppContextIfAbsent.
     */
    public DownloadSession bindContext(Context context) {
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
        DownloadGlobals.initAppContextIfAbsent(context);
        return this;
    }

    /**
     * When this model's setting is 1 and a record exists, its notification is cancelled before the
     * status handling runs.
     */
    private void prepareDownload(boolean isContinue) {
        if (DownloadSettings.getDownloaderForModel(downloadModel).getInt(
                decrypt_string.decrypt(
                        new int[]{
                                26177, 47, 46, 53, 40, 39, 40, 34, 32, 53, 40, 46, 47, 30, 46, 49, 53, 30, 115
                        }
                )
        ) == 1 && downloadInfo != null) {
            DownloadNotificationManager.getInstance().cancelNotification(downloadInfo.getId());
        }
        handleDownloadStatus(isContinue);
    }

    @Override
    public DownloadTask2 setDownloadModel(DownloadModel model) {
        return bindDownloadModel(model);
    }

    /**
     * A null model changes nothing. Ad models without a positive id or log extra only log a
     * warning and are still bound.
     */
    public DownloadSession bindDownloadModel(DownloadModel model) {
        if (model != null) {
            if (model.isAd()) {
                if (model.getId() <= 0 || TextUtils.isEmpty(model.getLogExtra())) {
                    DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(
                            new int[]{
                                    57573, 150, 128, 145, 161, 138, 146, 139, 137, 138, 132, 129, 168, 138, 129, 128, 137, 197, 132, 129, 197, 128, 151, 151, 138, 151
                            }
                    ));
                }
            } else if (model.getId() == 0 && model instanceof AdDownloadModel) {
                DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(
                        new int[]{
                                28279, 4, 18, 3, 51, 24, 0, 25, 27, 24, 22, 19, 58, 24, 19, 18, 27, 87, 30, 19, 74, 71
                        }
                ));
                if (com.ss.android.socialbase.downloader.registry.DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(
                        new int[]{
                                14783, 217, 214, 199, 224, 210, 208, 219, 218, 211, 224, 214, 219
                        }
                ))) ((AdDownloadModel) model).setId(model.getDownloadUrl().hashCode());
            }
            // The model is cached before downloadId is taken from it, so the cache and the session
            // agree on the key.
            DownloadCache.getInstance().addModel(model);
            downloadId = model.getId();
            this.downloadModel = model;
            // Ad download models are tagged with extra value 3. A cached ad info whose
            // getExtraValue is not 3 gets setExtraValue2(3) and is saved through DownloadStore.
            if (AdDownloadUtils.isAdDownloadModel(model)) {
                ((AdDownloadModel) model).setExtraValue(3);
                DownloadAdInfo info = DownloadCache.getInstance().getAdInfo(downloadId);
                if (info != null && info.getExtraValue() != 3) {
                    info.setExtraValue2(3);
                    DownloadStore.getInstance().save(info);
                }
            }
        }
        return this;
    }

    /**
     * Null listeners are ignored, and a repeated id replaces the earlier entry. optInt without a
     * default yields 0 for a missing key, so with neither switch set to 1 the listener is held by
     * a SoftReference. The first switch keeps a strong reference, the second a weak one.
     */
    public DownloadSession addStatusListener(int id, DownloadStatusChangeListener listener) {
        if (listener != null) {
            if (DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(
                    new int[]{
                            21123, 225, 226, 224, 232, 220, 246, 240, 230, 220, 240, 236, 229, 247, 241, 230, 229, 220, 239, 234, 240, 247, 230, 237, 230, 241
                    }
            )) == 1) {
                statusListeners.put(id, listener);
            } else if (DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(
                    new int[]{
                            24925, 40, 46, 56, 2, 42, 56, 60, 54, 47, 56, 59, 2, 49, 52, 46, 41, 56, 51, 56, 47
                    }
            )) == 1) {
                statusListeners.put(id, new WeakReference<DownloadStatusChangeListener>(listener));
            } else {
                statusListeners.put(id, new SoftReference<DownloadStatusChangeListener>(listener));
            }
        }
        return this;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    /**
     * Entry point for a click: 1 leads to restartDownload and 2 to resumeDownload; any other value
     * throws IllegalArgumentException. An invalid cached bundle is only logged. The silent-install
     * path wins first, then DownloadStarter.handleStartDownload, then a quick-app launch.
     */
    @Override
    public void startDownload(final int fromPosition) {
        if (fromPosition != 1 && fromPosition != 2) {
            throw new IllegalArgumentException(decrypt_string.decrypt(
                    new int[]{
                            33395, 22, 1, 1, 28, 1, 83, 18, 16, 7, 26, 28, 29, 39, 10, 3, 22
                    }
            ));
        }
        taskDispatcher.bind(downloadId);
        if (DownloadCache.getInstance().createModelBundle(downloadId).isInvalid()) {
            DownloadLogger.getInstance().logWarning(
                    decrypt_string.decrypt(
                            new int[]{
                                    25571, 139, 130, 141, 135, 143, 134, 167, 140, 148, 141, 143, 140, 130, 135, 195, 174, 140, 135, 134, 143, 161, 140, 155, 195, 194, 138, 144, 176, 151, 145, 138, 128, 151, 181, 130, 143, 138, 135
                            }
                    )
            );
        }
        // The compliance request's answer is recorded in a JSON object together with whether
        // AppJumpHelper handled it, and sent as status event 0 or 1. When the jump fails, the
        // click falls back to the same restart or resume path as the quick-app route.
        if (taskDispatcher.canInstallSilently(fromPosition, downloadModel)) {
            ComplianceManager.getInstance().startRequest(taskDispatcher.downloadContext, new ComplianceCallback() {
                @Override
                public void onResult(String result) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt(
                                decrypt_string.decrypt(
                                        new int[]{
                                                6032, 244, 255, 231, 254, 252, 255, 241, 244, 207, 253, 249, 229, 249, 207, 254, 245, 231, 207, 253, 241, 226, 251, 245, 228
                                        }
                                ), 1
                        );
                        jsonObject.putOpt(
                                decrypt_string.decrypt(
                                        new int[]{
                                                44021, 145, 154, 130, 155, 153, 154, 148, 145, 170, 152, 156, 128, 156, 170, 152, 148, 135, 158, 144, 129, 170, 145, 144, 144, 133, 153, 156, 155, 158
                                        }
                                ), result
                        );
                        boolean success = AppJumpHelper.handleJumpResult(getContext(), taskDispatcher.downloadContext, result, jsonObject, true, fromPosition);
                        jsonObject.putOpt(
                                decrypt_string.decrypt(
                                        new int[]{
                                                30526, 90, 81, 73, 80, 82, 81, 95, 90, 97, 83, 87, 75, 87, 97, 84, 75, 83, 78, 97, 83, 95, 76, 85, 91, 74, 97, 77, 75, 93, 93, 91, 77, 77
                                        }
                                ), success ? 1 : 0
                        );
                        if (success) {
                            ComplianceManager.getInstance().sendStatusEventWithData(0, taskDispatcher.downloadContext, jsonObject);
                        } else {
                            ComplianceManager.getInstance().sendStatusEventWithData(1, taskDispatcher.downloadContext, jsonObject);
                            switch (fromPosition) {
                                case 1:
                                    Logger2.log(TAG, decrypt_string.decrypt(
                                            new int[]{
                                                    55368, 37, 33, 61, 33, 104, 38, 45, 63, 104, 58, 39, 36, 36, 42, 41, 43, 35, 104, 46, 41, 33, 36, 114, 104, 32, 41, 38, 44, 36, 45, 12, 39, 63, 38, 36, 39, 41, 44, 104, 33, 44, 114
                                            }
                                    ) + downloadId + decrypt_string.decrypt(
                                            new int[]{
                                                    9997, 33, 121, 127, 116, 93, 104, 127, 107, 98, 127, 96, 79, 120, 121, 121, 98, 99, 78, 97, 100, 110, 102, 55
                                            }
                                    ), null);
                                    restartDownload(true);
                                    break;
                                case 2:
                                    Logger2.log(TAG, decrypt_string.decrypt(
                                            new int[]{
                                                    55368, 37, 33, 61, 33, 104, 38, 45, 63, 104, 58, 39, 36, 36, 42, 41, 43, 35, 104, 46, 41, 33, 36, 114, 104, 32, 41, 38, 44, 36, 45, 12, 39, 63, 38, 36, 39, 41, 44, 104, 33, 44, 114
                                            }
                                    ) + downloadId + decrypt_string.decrypt(
                                            new int[]{
                                                    9997, 33, 121, 127, 116, 93, 104, 127, 107, 98, 127, 96, 79, 120, 121, 121, 98, 99, 78, 97, 100, 110, 102, 55
                                            }
                                    ), null);
                                    resumeDownload(true);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        DownloadLogger.getInstance().logException(e, decrypt_string.decrypt(
                                new int[]{
                                        61320, 239, 237, 230, 237, 250, 233, 252, 237, 168, 229, 225, 253, 225, 168, 230, 237, 255, 168, 229, 233, 250, 227, 237, 252, 168, 248, 233, 250, 233, 229, 168, 237, 250, 250, 231, 250
                                }
                        ));
                    }
                }

                // A retry request skips the jump and goes straight to restart for position 1 or
                // resume for position 2.
                @Override
                public void onRetry() {
                    switch (fromPosition) {
                        case 1:
                            Logger2.log(TAG, decrypt_string.decrypt(
                                    new int[]{
                                            64155, 246, 242, 238, 242, 187, 245, 254, 236, 187, 252, 254, 239, 187, 246, 242, 238, 242, 187, 255, 254, 254, 235, 247, 242, 245, 240, 187, 253, 250, 242, 247, 161, 187, 243, 250, 245, 255, 247, 254, 223, 244, 236, 245, 247, 244, 250, 255, 187, 242, 255, 161
                                    }
                            ) + downloadId + decrypt_string.decrypt(
                                    new int[]{
                                            21276, 48, 104, 110, 101, 76, 121, 110, 122, 115, 110, 113, 94, 105, 104, 104, 115, 114, 95, 112, 117, 127, 119, 38
                                    }
                            ), null);
                            restartDownload(true);
                            break;
                        case 2:
                            Logger2.log(TAG, decrypt_string.decrypt(
                                    new int[]{
                                            64155, 246, 242, 238, 242, 187, 245, 254, 236, 187, 252, 254, 239, 187, 246, 242, 238, 242, 187, 255, 254, 254, 235, 247, 242, 245, 240, 187, 253, 250, 242, 247, 161, 187, 243, 250, 245, 255, 247, 254, 223, 244, 236, 245, 247, 244, 250, 255, 187, 242, 255, 161
                                    }
                            ) + downloadId + decrypt_string.decrypt(
                                    new int[]{
                                            21276, 48, 104, 110, 101, 76, 121, 110, 122, 115, 110, 113, 94, 105, 104, 104, 115, 114, 95, 112, 117, 127, 119, 38
                                    }
                            ), null);
                            resumeDownload(true);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (!taskDispatcher.handleStartDownload(getContext(), fromPosition, isDefaultScene)) {
            boolean enable = launchQuickApp(fromPosition);
            switch (fromPosition) {
                case 1:
                    if (!enable) {
                        Logger2.log(TAG, decrypt_string.decrypt(
                                new int[]{
                                        10214, 142, 135, 136, 130, 138, 131, 162, 137, 145, 136, 138, 137, 135, 130, 198, 143, 130, 220
                                }
                        ) + this.downloadId + decrypt_string.decrypt(
                                new int[]{
                                        10682, 150, 202, 243, 249, 128
                                }
                        ), null);
                        restartDownload(true);
                    }
                    break;
                case 2:
                    if (!enable) {
                        Logger2.log(TAG, decrypt_string.decrypt(
                                new int[]{
                                        10214, 142, 135, 136, 130, 138, 131, 162, 137, 145, 136, 138, 137, 135, 130, 198, 143, 130, 220
                                }
                        ) + this.downloadId + decrypt_string.decrypt(
                                new int[]{
                                        32756, 216, 132, 182, 183, 206
                                }
                        ), null);
                        resumeDownload(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes everything DownloadCache holds under this session's id; the session's own fields
     * keep their values.
     */
    @Override
    public void releaseDownload() {
        DownloadCache.getInstance().remove(downloadId);
    }

    /**
     * isContinue only controls click log 1 here. handleDownloadAction always calls
     * handleDownloadStatus with false.
     */
    public void restartDownload(boolean isContinue) {
        if (isContinue) {
            AdEventLogger.getInstance().sendClickLog(downloadId, 1);
        }
        handleDownloadAction();
    }

    /**
     * Unlike restartDownload, isContinue is passed on, so downloadWithCheck may log click 2 later.
     */
    public void resumeDownload(boolean isContinue) {
        prepareDownload(isContinue);
    }

    /**
     * Stores the controller; a null one is replaced by a default the next time
     * getDownloadController runs. downloadModel must be bound first, since its settings and extra
     * JSON are read. The effective controller is then cached under downloadId.
     */
    public DownloadSession bindDownloadController(DownloadController controller) {
        downloadController = controller;
        if (DownloadSettings.getDownloaderForModel(downloadModel).getInt(
                decrypt_string.decrypt(
                        new int[]{
                                22198, 208, 217, 196, 213, 211, 233, 215, 195, 194, 217, 233, 217, 198, 211, 216
                        }
                )) == 1) {
            // The setting value 1 switches the effective controller to link mode 1, including a
            // default one created here.
            getDownloadController().setLinkMode(1);
        }
        if (com.ss.android.socialbase.downloader.registry.DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(
                new int[]{
                        20166, 160, 175, 190, 153, 181, 174, 169, 177, 153, 162, 175, 167, 170, 169, 161
                }
        ))) {
            // When the flag is on and the model's extra JSON has a positive value under this key
            // (missing counts as 0), the controller stops using a new activity.
            JSONObject object = downloadModel.getExtra();
            if (object != null && object.optInt(decrypt_string.decrypt(
                    new int[]{
                            28666, 137, 143, 152, 138, 136, 149, 153, 159, 137, 137
                    }
            ), 0) > 0) {
                getDownloadController().setEnableNewActivity(false);
            }
        }
        DownloadCache.getInstance().putController(downloadId, getDownloadController());
        return this;
    }

    public DownloadSession bindEventConfig(DownloadEventConfig config) {
        eventConfig = config;
        // With a null config the scene is read from a freshly built default, and that default is
        // also what gets cached.
        isDefaultScene = getEventConfig().getDownloadScene() == 0;
        DownloadCache.getInstance().putEventConfig(downloadId, getEventConfig());
        return this;
    }

    @Override
    public DownloadTask2 setItemClickListener(OnItemClickListener listener) {
        if (listener == null) {
            itemClickListenerRef = null;
        } else {
            itemClickListenerRef = new SoftReference<OnItemClickListener>(listener);
        }
        return this;
    }

    /**
     * Starts a listening cycle: config and controller are re-cached, DownloadStarter is bound and
     * the stored record is looked up in the background. This config key defaults to 1, which adds
     * one placeholder listener under Integer.MIN_VALUE, so a repeat call does not add another.
     */
    @Override
    public void startListening() {
        isActive = true;
        DownloadCache.getInstance().putEventConfig(downloadId, getEventConfig());
        DownloadCache.getInstance().putController(downloadId, getDownloadController());
        taskDispatcher.bind(downloadId);
        queryDownloadInfo();
        if (DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(
                new int[]{
                        5734, 3, 8, 7, 4, 10, 3, 57, 3, 11, 22, 18, 31, 57, 10, 15, 21, 18, 3, 8, 3, 20
                }
        ), 1) == 1) {
            if (statusListeners.get(Integer.MIN_VALUE) == null) {
                addStatusListener(Integer.MIN_VALUE, new EmptyStatusChangeListener());
            }
        }
    }

    /**
     * Id 0 clears every listener, so a listener registered under 0 cannot be removed alone.
     * Returns true only when the map ends up empty.
     */
    @Override
    public boolean removeStatusListener(int id) {
        if (id == 0) {
            statusListeners.clear();
        } else {
            statusListeners.remove(id);
        }
        // Emptying the map ends the cycle: the download listener is unregistered, the pending
        // lookup cancelled, event state reset and queued messages dropped. shortInfo and
        // downloadInfo are cleared, and startListening must run again to resume updates.
        if (statusListeners.isEmpty()) {
            isActive = false;
            lastStopTime = System.currentTimeMillis();
            if (downloadInfo != null) {
                Downloader.getInstance(DownloadGlobals.getContext()).removeMainThreadListener(downloadInfo.getId(), downloadListener);
            }
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            }
            taskDispatcher.resetEventState(downloadInfo);
            Logger2.log(TAG, decrypt_string.decrypt(
                    new int[]{
                            11706, 213, 212, 239, 212, 216, 211, 212, 222, 154, 200, 223, 215, 213, 204, 223, 249, 219, 214, 214, 216, 219, 217, 209, 201, 251, 212, 222, 247, 223, 201, 201, 219, 221, 223, 201, 150, 154, 222, 213, 205, 212, 214, 213, 219, 222, 239, 200, 214, 128
                    }
            ) + (downloadInfo == null ? decrypt_string.decrypt(
                    new int[]{
                            27022
                    }
            ) : downloadInfo.getUrl()), null);
            mainHandler.removeCallbacksAndMessages(null);
            this.shortInfo = null;
            this.downloadInfo = null;
            return true;
        } else if (statusListeners.size() == 1 && statusListeners.containsKey(Integer.MIN_VALUE)) {
            taskDispatcher.notifyPendingCallback(downloadInfo);
        }
        return false;
    }

    /**
     * Without a record nothing happens. Forced cancels notify the event reporter and cancel in
     * this process. Otherwise the record id is sent to DownloadHandlerService as an intent.
     */
    @Override
    public void cancelDownload(boolean force) {
        if (downloadInfo != null) {
            if (force) {
                DownloadStatusReporter reporter = AppDownloadHelper.getInstance().getEventCallback();
                if (reporter != null) reporter.onDownloadCanceled(downloadInfo);
                Downloader.getInstance(Downloader2.getAppContext()).cancel(downloadInfo.getId(), true);
            } else {
                final Intent intent = new Intent(DownloadGlobals.getContext(), DownloadHandlerService.class);
                intent.setAction(decrypt_string.decrypt(
                        new int[]{
                                45375, 94, 81, 91, 77, 80, 86, 91, 17, 76, 76, 17, 86, 81, 75, 90, 81, 75, 17, 94, 92, 75, 86, 80, 81, 17, 123, 112, 104, 113, 115, 112, 126, 123, 96, 123, 122, 115, 122, 107, 122
                        }
                ));
                int id = downloadInfo.getId();
                intent.putExtra(decrypt_string.decrypt(
                        new int[]{
                                28226, 39, 58, 54, 48, 35, 29, 33, 46, 43, 33, 41, 29, 38, 45, 53, 44, 46, 45, 35, 38, 29, 43, 38, 49
                        }
                ), id);
                DownloadGlobals.getContext().startService(intent);
            }
        }
    }

    /**
     * Id 0 only logs a warning. A non-zero id is adopted, and the dispatcher rebound, only when
     * DownloadCache has a model for it; the cached config and controller are not reloaded.
     */
    @Override
    public DownloadTask2 setDownloadId(long downloadId) {
        if (downloadId != 0) {
            DownloadModel model = DownloadCache.getInstance().getModel(downloadId);
            if (model != null) {
                this.downloadModel = model;
                this.downloadId = downloadId;
                taskDispatcher.bind(downloadId);
            }
        } else {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(
                    new int[]{
                            45716, 231, 241, 224, 217, 251, 240, 241, 248, 221, 240
                    }
            ));
        }
        return this;
    }

    /**
     * Only what==3 messages while listening are applied: the message's record replaces
     * downloadInfo before DownloadStarter updates shortInfo and the listeners. Messages arriving
     * after removeStatusListener are dropped.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg != null && isActive && msg.what == 3) {
            downloadInfo = (DownloadInfo) msg.obj;
            taskDispatcher.handleDownloadMessage(msg, getShortInfo(), statusListeners);
        }
    }

    /**
     * isContinue sends click log 2; quickLaunch becomes isContinue for startDownloadTask. Before
     * new storage mode one permission is checked, afterwards three, and only when none is granted
     * and the controller does not use a new activity is the file path set to DownloadStarter's
     * directory.
     */
    public void downloadWithCheck(boolean isContinue, final boolean quickLaunch) {
        if (isContinue) {
            AdEventLogger.getInstance().sendClickLog(downloadId, 2);
        }
        if (!IntentResolver.isNewStorageMode()) {
            if (!DownloadUtils.checkPermission(DownloadGlobals.getContext(), decrypt_string.decrypt(
                    new int[]{
                            17926, 103, 104, 98, 116, 105, 111, 98, 40, 118, 99, 116, 107, 111, 117, 117, 111, 105, 104, 40, 81, 84, 79, 82, 67, 89, 67, 94, 82, 67, 84, 72, 71, 74, 89, 85, 82, 73, 84, 71, 65, 67
                    }
            )) && !getDownloadController().enableNewActivity()) {
                downloadModel.setFilePath(taskDispatcher.getDownloadDirectory());
            }
        } else if (!DownloadUtils.checkPermission(DownloadGlobals.getContext(), decrypt_string.decrypt(
                new int[]{
                        16512, 225, 238, 228, 242, 239, 233, 228, 174, 240, 229, 242, 237, 233, 243, 243, 233, 239, 238, 174, 210, 197, 193, 196, 223, 205, 197, 196, 201, 193, 223, 201, 205, 193, 199, 197, 211
                }
        ))
                && !DownloadUtils.checkPermission(DownloadGlobals.getContext(), decrypt_string.decrypt(
                new int[]{
                        28323, 194, 205, 199, 209, 204, 202, 199, 141, 211, 198, 209, 206, 202, 208, 208, 202, 204, 205, 141, 241, 230, 226, 231, 252, 238, 230, 231, 234, 226, 252, 226, 246, 231, 234, 236
                }
        ))
                && !DownloadUtils.checkPermission(DownloadGlobals.getContext(), decrypt_string.decrypt(
                new int[]{
                        22851, 34, 45, 39, 49, 44, 42, 39, 109, 51, 38, 49, 46, 42, 48, 48, 42, 44, 45, 109, 17, 6, 2, 7, 28, 14, 6, 7, 10, 2, 28, 21, 10, 7, 6, 12
                }
        ))
                && !getDownloadController().enableNewActivity()) {
            downloadModel.setFilePath(taskDispatcher.getDownloadDirectory());
        }
        // A model setting of 0 makes the start wait for DownloadStarter.ensureFileStored. When
        // that is denied, only a log line is written and no download starts.
        if (DownloadSettings.getModelSettingInt(downloadModel) == 0) {
            Logger2.log(TAG, decrypt_string.decrypt(
                    new int[]{
                            61807, 31, 45, 44, 43, 79, 1, 0, 27, 79, 28, 27, 14, 29, 27
                    }
            ), null);
            taskDispatcher.ensureFileStored(new PermissionCallback() {
                @Override
                public void onGranted() {
                    Logger2.log(TAG, decrypt_string.decrypt(
                            new int[]{
                                    14741, 229, 215, 214, 209, 181, 230, 225, 244, 231, 225, 181, 241, 250, 226, 251, 249, 250, 244, 241
                            }
                    ), null);
                    startDownloadTask(quickLaunch);
                }

                @Override
                public void onDenied(String permission) {
                    Logger2.log(TAG, decrypt_string.decrypt(
                            new int[]{
                                    18989, 93, 111, 110, 105, 13, 66, 67, 105, 72, 67, 68, 72, 73
                            }
                    ), null);
                }
            });
        } else {
            startDownloadTask(quickLaunch);
        }
    }

    /**
     * With the flag off, the status always goes to AppDownloadHelper. With it on, a record that is
     * neither status -3 nor currently downloading is restarted through downloadWithCheck with no
     * click log.
     */
    private void handleStatusChange(final int downloadId, final int status, @NonNull final DownloadInfo downloadInfo) {
        if (com.ss.android.socialbase.downloader.registry.DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(
                new int[]{
                        1510, 128, 143, 158, 185, 133, 138, 143, 133, 141, 185, 149, 146, 135, 148, 146
                }
        ))) {
            if (status == -3 || Downloader.getInstance(DownloadGlobals.getContext()).isDownloading(downloadId)) {
                AppDownloadHelper.getInstance().handleStatusAction(DownloadGlobals.getContext(), downloadId, status);
            } else {
                downloadWithCheck(false, false);
            }
        } else {
            AppDownloadHelper.getInstance().handleStatusAction(DownloadGlobals.getContext(), downloadId, status);
        }
    }

    /**
     * Send message to main thread
     */
    private void sendInfoMessage(DownloadInfo info) {
        Message msg =
                Message.obtain();
        // what 3 is the only code handleMsg accepts, so the synthetic record reaches listeners on
        // the main thread, and only while the session is listening.
        msg.what = 3;
        msg.obj = info;
        mainHandler.sendMessage(msg);
    }

    @Override
    public DownloadTask2 setTargetName(String name) {
        // Null or empty names are ignored, so an earlier target name cannot be cleared here.
        if (!TextUtils.isEmpty(name)) {
            this.targetName = name;
        }
        return this;
    }

    @Override
    public DownloadTask2 setButtonClickListener(IDownloadButtonClickListener listener) {
        if (listener == null) {
            buttonClickListenerRef = null;
        } else {
            // Held softly and used once: handleComplianceDialog2 clears it after a call succeeds.
            buttonClickListenerRef = new SoftReference<IDownloadButtonClickListener>(listener);
        }
        return this;
    }

    public interface LongValueCallback {
        void accept(long item);
    }

    /**
     * Passed to AdDownloadHelper.startAdDownload. Each implementation here continues in onReady
     * only when the helper is not marked running.
     */
    public interface ActionCallback {
        void onReady();
    }

    /**
     * Inner class so the background result can update the session's fields. loadInfo runs in the
     * background and applyLoadedInfo runs on completion.
     */
    public class InfoLoadTask extends BaseAsyncTask {

        private InfoLoadTask() {
        }

        @Override
        protected Object doInBackground(final Object[] params) {
            return loadInfo((String[]) params);
        }

        /**
         * Returns null when there are no parameters or the URL is empty. The name is params[2]
         * when present and non-empty, otherwise a fixed default from decrypt_string. Search by
         * name or URL within the model's file path comes first, then a wider AppDownloadHelper
         * lookup.
         */
        protected DownloadInfo loadInfo(final String... params) {
            DownloadInfo info = null;
            String name;
            String url;
            if (params == null || (params.length >= 1 && TextUtils.isEmpty(params[0]))) {
                return null;
            }
            if (params.length < 3 || TextUtils.isEmpty(params[2])) {
                name = decrypt_string.decrypt(
                        new int[]{
                                39386
                        }
                );
            } else {
                name = params[2];
            }
            url = params[0];
            // A model file path narrows the search to that directory. With a name, the id is
            // derived from name and path before the record is read.
            if (downloadModel != null && !TextUtils.isEmpty(downloadModel.getFilePath())) {
                if (!TextUtils.isEmpty(name)) {
                    int id = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadId(name, downloadModel.getFilePath());
                    info = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(id);
                } else {
                    info = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(url, downloadModel.getFilePath());
                }
            }
            if (info == null) {
                if (!TextUtils.isEmpty(name)) {
                    info = AppDownloadHelper.getInstance().findDownloadInfo(DownloadGlobals.getContext(), name);
                } else {
                    info = AppDownloadHelper.getInstance().findDownloadInfo(DownloadGlobals.getContext(), url);
                }
            }
            return info;
        }

        @Override
        protected void onPostExecute(final Object o) {
            applyLoadedInfo((DownloadInfo) o);
        }

        /**
         * Ignores results of cancelled tasks or when no model is bound. The package's install
         * state is resolved and reported, then the loaded record is adopted, dropped or replaced,
         * and the final downloadInfo is reported through DownloadStarter. Exceptions are printed
         * and swallowed.
         */
        protected void applyLoadedInfo(final DownloadInfo info) {
            super.onPostExecute(info);
            if (isCancelled()) {
                return;
            }
            if (downloadModel == null) {
                return;
            }
            try {
                DownloadState state = IntentResolver.resolveDownloadState(downloadModel.getPackageName(), downloadModel.getVersionCode(), downloadModel.getVersionName());
                DownloadEventReporter.getInstance().reportProgressEvent(downloadModel.getVersionCode(), state.getCount(), DownloadCache.getInstance().findByDownloadInfo(info));
                boolean active = state.isActive();

                // A loaded record with a non-zero id is used when state.isActive() holds or its
                // file check fails, for example a paused record whose file check returns false.
                // The listener is moved onto it unless the current record was marked -4 by
                // notifyIdle, in which case tracking is dropped.
                if (info != null && info.getId() != 0 && (active || !DownloadUtils.checkFileState(info.getStatus(), info.getSavePath(), info.getName()))) {
                    Downloader.getInstance(DownloadGlobals.getContext()).removeMainThreadListener(info.getId(), downloadListener);
                    if (downloadInfo != null && downloadInfo.getStatus() == -4) {
                        downloadInfo = null;
                    } else {
                        downloadInfo = info;
                        if (listenerFlag) {
                            Downloader.getInstance(DownloadGlobals.getContext()).setMainThreadListener(downloadInfo.getId(), downloadListener, false);
                        } else {
                            Downloader.getInstance(DownloadGlobals.getContext()).setMainThreadListener(downloadInfo.getId(), downloadListener);
                        }
                    }
                    taskDispatcher.dispatchToListeners(downloadInfo, getShortInfo(), DownloadStarter.collectStatusListeners(statusListeners), active);
                } else {
                    // A loaded record that passes the file check has its notification cancelled
                    // and is not tracked. Any record still held keeps a freshly registered
                    // main-thread listener.
                    if (info != null && DownloadUtils.checkFileState(info.getStatus(), info.getSavePath(), info.getName())) {
                        DownloadNotificationManager.getInstance().cancelNotification(info.getId());
                        downloadInfo = null;
                    }
                    if (downloadInfo != null) {
                        Downloader.getInstance(DownloadGlobals.getContext()).removeMainThreadListener(downloadInfo.getId(), downloadListener);
                        if (listenerFlag) {
                            Downloader.getInstance(getContext()).setMainThreadListener(downloadInfo.getId(), downloadListener, false);
                        } else {
                            Downloader.getInstance(getContext()).setMainThreadListener(downloadInfo.getId(), downloadListener);
                        }
                    }
                    // When state.isActive() holds, listeners see a synthetic status -3 record with
                    // the model URL. Otherwise every listener goes idle and no record is tracked.
                    if (active) {
                        downloadInfo = new DownloadInfo();
                        downloadInfo.setUrl(downloadModel.getDownloadUrl());
                        downloadInfo.setStatus(-3);
                        taskDispatcher.dispatchToListeners(downloadInfo, getShortInfo(), DownloadStarter.collectStatusListeners(statusListeners), active);
                    } else {
                        for (final DownloadStatusChangeListener listener : DownloadStarter.collectStatusListeners(statusListeners)) {
                            listener.onIdle();
                        }
                        downloadInfo = null;
                    }
                }
                taskDispatcher.reportDownloadEvent(downloadInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
