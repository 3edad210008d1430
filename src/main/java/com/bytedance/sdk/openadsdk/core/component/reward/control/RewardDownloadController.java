/*
 * Manages the download and interaction controllers behind one reward-video activity. It holds one
 * main controller, created from the ad model only when its interaction type is 4, and a map of
 * extra controllers keyed by download URL that are created on demand. `pause`, `resume` and
 * `attach` pass each lifecycle step to the main controller and then to every mapped controller.
 * Download callbacks from the main controller are rate-limited per callback kind using stored
 * timestamps and `NativeExpressView.eventInterval`, then forwarded to a `ProgressListener` with a
 * `shouldReport` flag. `initialize` must run before the other calls, because they read `adModel`,
 * `slotId` and `sourceTag` from it.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.control;

import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.click.handler.AppInfoLayout;
import com.bytedance.sdk.openadsdk.core.click.handler.AudioController;
import com.bytedance.sdk.openadsdk.core.click.handler.AbstractDownloadBridge;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AdServiceClient;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState.StateAccessor;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each instance is tied to the activity passed to its constructor, which is used to build
 * controllers and is notified when a web download starts.
 */
public class RewardDownloadController {

    private TTBaseVideoActivity activity;

    /**
     * Each method receives a `shouldReport` flag that is true only when enough time has passed
     * since the last flagged callback of the same kind, so implementations can receive every event
     * but report only some of them.
     */
    public interface ProgressListener {
        void onDownloadActive(boolean shouldReport, long totalBytes, long currentBytes, String fileName, String appName);

        void onDownloadFailed(boolean shouldReport, long totalBytes, String fileName, String appName);

        void onDownloadProgress(boolean shouldReport, long totalBytes, long currentBytes, String fileName, String appName);

        void onDownloadResumed(boolean shouldReport, long totalBytes, long currentBytes, String fileName, String appName);

        void onInstallComplete(boolean shouldReport, String fileName, String appName);

        void onVideoStateChanged(boolean shouldReport);
    }

    /**
     * Handles downloads started by a web page: it creates or reuses the controller for the
     * download URL, applies app info to it, and then tells the activity that a download started.
     */
    public class DownloadStarter implements DownloadListener {
        private boolean enabled = true;

        @Override // android.webkit.DownloadListener
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            setEnabled(this.enabled);
            // Passing `true` makes `loadController` set an `AppInfoLayout` built from `adModel` on
            // the controller, whether it is new or reused.
            RewardDownloadController.this.loadController(url, true);
            RewardDownloadController.this.activity.notifyDownloadStart(1);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Receives either a plain view click with its click area or a named event with optional JSON
     * parameters, depending on which path `handleClick` or the event-log handler takes.
     */
    public interface ClickHandler {
        void onJsEvent(String event, JSONObject params);

        void onViewClick(View view, ClickArea clickArea);
    }

    /**
     * Stays null unless the ad's interaction type is 4, and several methods here check for null
     * and then do nothing.
     */
    AdInteractionCallback controller;
    /**
     * Read once by the event-log handler in `setAdCallback`, which passes it to `onViewClick` and
     * then resets it to null.
     */
    View clickView = null;
    /**
     * Each single `get`, `put` and `containsKey` call is synchronized on the map; a key may map to
     * null, and the loops skip such entries.
     */
    final Map<String, AdInteractionCallback> controllers = Collections.synchronizedMap(new HashMap<>());
    /**
     * These timestamps start at 0, so the first callback of each kind is compared against the
     * epoch and is normally flagged for reporting.
     */
    private long lastVideoStateTime = 0;
    private long lastProgressTime = 0;
    private long lastResumedTime = 0;
    private long lastActiveTime = 0;
    private long lastFailedTime = 0;
    private long lastInstallTime = 0;
    /**
     * Starts true and is copied onto the notifier of every controller that `loadController`
     * creates or reuses.
     */
    private boolean soundEnabled = true;
    private final DownloadStarter downloadStarter = new DownloadStarter();
    private AdData adModel;
    private String slotId;
    private String sourceTag;
    /**
     * Makes `initialize` one-shot: once it is set, later calls keep the first ad model, slot id
     * and tag.
     */
    private boolean initialized = false;

    public RewardDownloadController(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates the main controller only for interaction type 4; for any other type, or a null ad
     * model, `controller` stays null.
     */
    private void initController(){
        if(adModel != null && adModel.getInteractionType() == 4){
            this.controller = ControllerFactory.create(activity, adModel, slotId);
        }
    }

    /**
     * Gets the binder of the given type from `AdServiceClient` and wraps it with the AIDL
     * `Stub.asInterface` into an `AdDataManager`, so calls on the result may cross a process
     * boundary.
     */
    protected AdDataManager getAd(int type) {
        return AdDataManager.Stub.asInterface(AdServiceClient.getInstance(SdkContext.getContext()).getBinder(type));
    }

    public DownloadStarter getDownloadStarter() {
        return this.downloadStarter;
    }

    /**
     * Pauses the main controller first, then each non-null controller in the map, in the map's
     * iteration order.
     */
    public void pause() {
        AdInteractionCallback mainController = this.controller;
        if (mainController != null) {
            mainController.pause();
        }
        Iterator<Map.Entry<String, AdInteractionCallback>> it = this.controllers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdInteractionCallback> next = it.next();
            if (next.getValue() != null) {
                next.getValue().pause();
            }
        }
    }

    public boolean hasMainController() {
        return this.controller != null;
    }

    /**
     * `adModel` and `slotId` are assigned before `initController` because it reads both of them;
     * `sourceTag` is assigned afterwards and is only used later by `resume`.
     */
    public void initialize(AdData adModel, String slotId, String sourceTag) {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.adModel = adModel;
        this.slotId = slotId;
        initController();
        this.sourceTag = sourceTag;
    }

    /**
     * After resuming all controllers it schedules a background report tagged with `sourceTag`. An
     * exception thrown while submitting that report is logged and not rethrown, so `resume` still
     * completes.
     */
    public void resume() {
        AdInteractionCallback mainController = this.controller;
        if (mainController != null) {
            mainController.resume();
        }
        Iterator<Map.Entry<String, AdInteractionCallback>> it = this.controllers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdInteractionCallback> next = it.next();
            if (next.getValue() != null) {
                next.getValue().resume();
            }
        }
        try {
            submitTask(this.sourceTag);
        } catch (Throwable t) {
            Logger2.e(decrypt_string.decrypt(new int[]{56686, 60, 11, 25, 15, 28, 10, 40, 27, 2, 2, 42, 1, 25, 0, 2, 1, 15, 10, 35, 15, 0, 15, 9, 11, 28}), decrypt_string.decrypt(new int[]{1522, 128, 151, 159, 157, 132, 151, 210, 148, 128, 157, 159, 210, 187, 166, 166, 179, 130, 130, 182, 157, 133, 156, 158, 157, 147, 150, 190, 155, 129, 134, 151, 156, 151, 128, 210, 134, 154, 128, 157, 133, 210, 183, 138, 145, 151, 130, 134, 155, 157, 156, 210, 200, 210}), t);
        }
    }

    /**
     * Only the main controller gets `setActivity` before `attach`; mapped controllers are attached
     * without having their activity set here.
     */
    public void attach() {
        AdInteractionCallback mainController = this.controller;
        if (mainController != null) {
            mainController.setActivity(this.activity);
            this.controller.attach();
        }
        Iterator<Map.Entry<String, AdInteractionCallback>> it = this.controllers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdInteractionCallback> next = it.next();
            if (next.getValue() != null) {
                next.getValue().attach();
            }
        }
    }

    public AdInteractionCallback getMainController() {
        return this.controller;
    }

    /**
     * Repeats the check from `initController`, but creates the main controller only if it does not
     * exist yet, so calling this more than once leaves an existing controller in place.
     */
    public void ensureMainController() {
        if (this.controller == null && this.adModel != null && this.adModel.getInteractionType() == 4) {
            this.controller = ControllerFactory.create(this.activity, this.adModel, this.slotId);
        }
    }

    /**
     * Runs the report off the calling thread through `TaskExecutor`. Inside the task it fetches
     * the type-3 service via `getAd` and calls `reportDownloadEvent` with the given tag, constant
     * strings and zero counts; any failure, including a missing binder, is caught and logged
     * inside the task.
     */
    private void submitTask(final String tag) {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{4488, 237, 240, 237, 235, 253, 252, 237, 197, 253, 228, 252, 225, 216, 250, 231, 235, 237, 251, 251, 201, 248, 248, 204, 231, 255, 230, 228, 231, 233, 236, 203, 233, 228, 228, 202, 233, 235, 227})) {

            @Override // com.bytedance.sdk.component.pool.NamedRunnable
            public void run() {
                try {
                    RewardDownloadController.this.getAd(3).reportDownloadEvent(tag, decrypt_string.decrypt(new int[]{51908, 182, 161, 167, 189, 167, 168, 161, 150, 161, 183}), 0, 0, decrypt_string.decrypt(new int[]{10162}), decrypt_string.decrypt(new int[]{47343}));
                } catch (Throwable t) {
                    Logger2.e(decrypt_string.decrypt(new int[]{1852, 110, 89, 75, 93, 78, 88, 122, 73, 80, 80, 120, 83, 75, 82, 80, 83, 93, 88, 113, 93, 82, 93, 91, 89, 78}), decrypt_string.decrypt(new int[]{29526, 51, 46, 51, 53, 35, 34, 51, 23, 38, 38, 18, 57, 33, 56, 58, 57, 55, 50, 21, 55, 58, 58, 52, 55, 53, 61, 118, 51, 46, 51, 53, 35, 34, 51, 118, 34, 62, 36, 57, 33, 118, 19, 46, 53, 51, 38, 34, 63, 57, 56, 118, 108, 118}), t);
                }
            }
        }, 5);
    }

    /**
     * Does nothing when there is no main controller, so it should be called after `initialize` or
     * `ensureMainController`. A null listener is allowed, because each callback checks it before
     * forwarding.
     */
    public void setProgressListener(final ProgressListener progressListener) {
        if (this.controller == null) {
            return;
        }
        this.controller.setDownloadListener(new DownloadEvent() {

            @Override // com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent
            public void onIdle() {
                // Mapped to `onVideoStateChanged` and rate-limited by its own `lastVideoStateTime`
                // stamp.
                boolean shouldReport;
                Logger2.log(decrypt_string.decrypt(new int[]{16238, 60, 11, 25, 15, 28, 10, 40, 27, 2, 2, 42, 1, 25, 0, 2, 1, 15, 10, 35, 15, 0, 15, 9, 11, 28}), decrypt_string.decrypt(new int[]{4060, 152, 179, 171, 178, 176, 179, 189, 184, 145, 189, 178, 189, 187, 185, 174, 252, 179, 178, 149, 184, 176, 185}));
                // Flagged only when the previous callback of this kind is older than the interval.
                if (System.currentTimeMillis() - RewardDownloadController.this.lastVideoStateTime > NativeExpressView.eventInterval) {
                    shouldReport = true;
                    RewardDownloadController.this.lastVideoStateTime = System.currentTimeMillis();
                } else {
                    shouldReport = false;
                }
                if (progressListener != null) {
                    progressListener.onVideoStateChanged(shouldReport);
                }
            }

            @Override // com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent
            public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                boolean shouldReport;
                Logger2.log(decrypt_string.decrypt(new int[]{56828, 174, 153, 139, 157, 142, 152, 186, 137, 144, 144, 184, 147, 139, 146, 144, 147, 157, 152, 177, 157, 146, 157, 155, 153, 142}), decrypt_string.decrypt(new int[]{56671, 27, 48, 40, 49, 51, 48, 62, 59, 18, 62, 49, 62, 56, 58, 45, 127, 48, 49, 27, 48, 40, 49, 51, 48, 62, 59, 15, 62, 42, 44, 58, 59}));
                // A timestamp moves forward only when a callback is flagged, so suppressed
                // callbacks do not extend the quiet period. For example, with an interval of 1000
                // and the last flag at 5000, a callback at 5600 gives false and leaves the stamp
                // at 5000, while the next one at 6100 gives true and sets the stamp to 6100.
                if (System.currentTimeMillis() - RewardDownloadController.this.lastProgressTime > NativeExpressView.eventInterval) {
                    shouldReport = true;
                    RewardDownloadController.this.lastProgressTime = System.currentTimeMillis();
                } else {
                    shouldReport = false;
                }
                if (progressListener != null) {
                    progressListener.onDownloadProgress(shouldReport, totalBytes, currentBytes, fileName, appName);
                }
            }

            @Override // com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent
            public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                boolean shouldReport;
                Logger2.log(decrypt_string.decrypt(new int[]{7817, 219, 236, 254, 232, 251, 237, 207, 252, 229, 229, 205, 230, 254, 231, 229, 230, 232, 237, 196, 232, 231, 232, 238, 236, 251}), decrypt_string.decrypt(new int[]{22231, 147, 184, 160, 185, 187, 184, 182, 179, 154, 182, 185, 182, 176, 178, 165, 247, 184, 185, 147, 184, 160, 185, 187, 184, 182, 179, 145, 182, 190, 187, 178, 179}));
                if (System.currentTimeMillis() - RewardDownloadController.this.lastActiveTime > NativeExpressView.eventInterval) {
                    shouldReport = true;
                    RewardDownloadController.this.lastActiveTime = System.currentTimeMillis();
                } else {
                    shouldReport = false;
                }
                if (progressListener != null) {
                    progressListener.onDownloadActive(shouldReport, totalBytes, currentBytes, fileName, appName);
                }
            }

            @Override // com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent
            public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                boolean shouldReport;
                Logger2.log(decrypt_string.decrypt(new int[]{58368, 82, 101, 119, 97, 114, 100, 70, 117, 108, 108, 68, 111, 119, 110, 108, 111, 97, 100, 77, 97, 110, 97, 103, 101, 114}), decrypt_string.decrypt(new int[]{46776, 252, 215, 207, 214, 212, 215, 217, 220, 245, 217, 214, 217, 223, 221, 202, 152, 215, 214, 252, 215, 207, 214, 212, 215, 217, 220, 249, 219, 204, 209, 206, 221}));
                if (System.currentTimeMillis() - RewardDownloadController.this.lastResumedTime > NativeExpressView.eventInterval) {
                    shouldReport = true;
                    RewardDownloadController.this.lastResumedTime = System.currentTimeMillis();
                } else {
                    shouldReport = false;
                }
                if (progressListener != null) {
                    progressListener.onDownloadResumed(shouldReport, totalBytes, currentBytes, fileName, appName);
                }
            }

            @Override // com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                boolean shouldReport;
                Logger2.log(decrypt_string.decrypt(new int[]{43536, 66, 117, 103, 113, 98, 116, 86, 101, 124, 124, 84, 127, 103, 126, 124, 127, 113, 116, 93, 113, 126, 113, 119, 117, 98}), decrypt_string.decrypt(new int[]{63509, 81, 122, 98, 123, 121, 122, 116, 113, 88, 116, 123, 116, 114, 112, 103, 53, 122, 123, 81, 122, 98, 123, 121, 122, 116, 113, 83, 124, 123, 124, 102, 125, 112, 113}));
                if (System.currentTimeMillis() - RewardDownloadController.this.lastFailedTime > NativeExpressView.eventInterval) {
                    shouldReport = true;
                    RewardDownloadController.this.lastFailedTime = System.currentTimeMillis();
                } else {
                    shouldReport = false;
                }
                if (progressListener != null) {
                    progressListener.onDownloadFailed(shouldReport, totalBytes, fileName, appName);
                }
            }

            @Override // com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent
            public void onInstalled(String fileName, String appName) {
                boolean shouldReport;
                Logger2.log(decrypt_string.decrypt(new int[]{806, 116, 67, 81, 71, 84, 66, 96, 83, 74, 74, 98, 73, 81, 72, 74, 73, 71, 66, 107, 71, 72, 71, 65, 67, 84}), decrypt_string.decrypt(new int[]{2177, 197, 238, 246, 239, 237, 238, 224, 229, 204, 224, 239, 224, 230, 228, 243, 161, 238, 239, 200, 239, 242, 245, 224, 237, 237, 228, 229}));
                // Each callback kind has its own timestamp field, so a burst of progress callbacks
                // does not suppress an install callback that arrives shortly afterwards.
                if (System.currentTimeMillis() - RewardDownloadController.this.lastInstallTime > NativeExpressView.eventInterval) {
                    shouldReport = true;
                    RewardDownloadController.this.lastInstallTime = System.currentTimeMillis();
                } else {
                    shouldReport = false;
                }
                if (progressListener != null) {
                    progressListener.onInstallComplete(shouldReport, fileName, appName);
                }
            }
        });
    }

    /**
     * Keeps one controller per URL. A known URL reuses its controller: app info is set again if
     * requested, the sound flag is applied, and the controller is rebound to the current ad. An
     * unknown URL gets a new controller through `ControllerFactory.createForUrl`.
     */
    public void loadController(String url, boolean applyAppInfo) {
        if (this.controllers.containsKey(url)) {
            AdInteractionCallback existing = this.controllers.get(url);
            if (existing != null) {
                if (applyAppInfo) {
                    existing.setAppInfo(AppInfoLayout.create(this.adModel));
                }
                // The notifier is reached through whichever of the two controller types matches
                // first; controllers of any other type keep their own sound setting.
                if (existing instanceof AbstractDownloadBridge) {
                    ((AbstractDownloadBridge) existing).getNotifier().setEnabled(this.soundEnabled);
                } else if (existing instanceof AudioController) {
                    ((AudioController) existing).getNotifier().setEnabled(this.soundEnabled);
                }
                // Binds with both the ad model and its JSON form from `AdData.toJsonSafely`, so a
                // reused controller always reflects the current `adModel`.
                existing.bind(this.adModel, AdData.toJsonSafely(this.adModel));
                return;
            }
            // A URL whose key is present but maps to null is left as it is, and no controller is
            // created for it.
            return;
        }
        final AdInteractionCallback created = ControllerFactory.createForUrl(this.activity, url, this.adModel, this.slotId);
        if (applyAppInfo) {
            created.setAppInfo(AppInfoLayout.create(this.adModel));
        }
        if (created instanceof AbstractDownloadBridge) {
            ((AbstractDownloadBridge) created).getNotifier().setEnabled(this.soundEnabled);
        } else if (created instanceof AudioController) {
            ((AudioController) created).getNotifier().setEnabled(this.soundEnabled);
        }
        // The new controller is stored before it is bound, so later calls for the same URL take
        // the reuse path.
        this.controllers.put(url, created);
        created.bind(this.adModel, AdData.toJsonSafely(this.adModel));
    }

    /**
     * Updates the stored flag, the `DownloadStarter` and the main controller's notifier.
     * Controllers already in the map are not updated here; they get the new flag the next time
     * `loadController` runs for their URL.
     */
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        this.downloadStarter.setEnabled(soundEnabled);
        AdInteractionCallback mainController = this.controller;
        if (mainController instanceof AbstractDownloadBridge) {
            ((AbstractDownloadBridge) mainController).getNotifier().setEnabled(this.soundEnabled);
        } else if (mainController instanceof AudioController) {
            ((AudioController) mainController).getNotifier().setEnabled(this.soundEnabled);
        }
    }

    /**
     * Registers an event-log handler on the main controller under type 1, and every branch of the
     * handler returns true. Only events of type 1 with a non-empty category, tag and label are
     * examined.
     */
    public void setAdCallback(final ClickHandler clickHandler) {
        this.controller.setEventLogHandler(1, new ITTDownloadAdapter.OnEventLogHandler() {

            @Override // com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter.OnEventLogHandler
            public boolean onEventLog(int type, String category, String tag, String label, Object extra) {
                if (type != 1) {
                    return true;
                }
                if (TextUtils.isEmpty(category) || TextUtils.isEmpty(tag) || TextUtils.isEmpty(label)) {
                    return true;
                }
                String primaryTag = decrypt_string.decrypt(new int[]{1063, 85, 66, 80, 70, 85, 67, 66, 67, 120, 81, 78, 67, 66, 72});
                boolean isPrimaryTag = tag.equals(primaryTag);
                String secondaryTag = decrypt_string.decrypt(new int[]{32121, 31, 12, 21, 21, 10, 26, 11, 28, 28, 23, 38, 16, 23, 13, 28, 11, 10, 13, 16, 13, 16, 24, 21, 38, 24, 29});
                // When the tag matches either of the two constants and the label matches the click
                // constant, the stored `clickView` is forwarded with a new empty `ClickArea` and
                // then cleared, so each stored view is delivered at most once.
                if ((isPrimaryTag || tag.equals(secondaryTag)) && label.equals(decrypt_string.decrypt(new int[]{34205, 254, 241, 244, 254, 246, 194, 238, 233, 252, 239, 233}))) {
                    clickHandler.onViewClick(RewardDownloadController.this.clickView, new ClickArea());
                    RewardDownloadController.this.clickView = null;
                    return true;
                } else if (!tag.equals(secondaryTag) && !tag.equals(primaryTag)) {
                    return true;
                }
                // These two label checks post a map event for the ad model under the incoming tag,
                // each with its own constant event name and a null map; any other label is
                // ignored.
                if (label.equals(decrypt_string.decrypt(new int[]{65018, 153, 150, 147, 153, 145, 165, 153, 149, 148, 142, 147, 148, 143, 159}))) {
                    EventReporter.postMapEvent(RewardDownloadController.this.adModel, tag, decrypt_string.decrypt(new int[]{48787, 240, 255, 250, 240, 248, 204, 227, 255, 242, 234, 204, 240, 252, 253, 231, 250, 253, 230, 246}), (Map) null);
                    return true;
                }
                if (label.equals(decrypt_string.decrypt(new int[]{34878, 93, 82, 87, 93, 85, 97, 78, 95, 75, 77, 91}))) {
                    EventReporter.postMapEvent(RewardDownloadController.this.adModel, tag, decrypt_string.decrypt(new int[]{52403, 208, 223, 218, 208, 216, 236, 195, 223, 210, 202, 236, 195, 210, 198, 192, 214}), (Map) null);
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Falls back to a plain view click when there is no main controller or no view. Otherwise the
     * view id is matched against four fixed resource ids, each producing a named event with null
     * parameters; a view whose id matches none of them produces no callback at all.
     */
    public void handleClick(View view, final ClickHandler clickHandler, ClickArea clickArea) {
        if (this.controller == null || view == null) {
            clickHandler.onViewClick(view, clickArea);
        } else if (view.getId() == 2114387612) {
            clickHandler.onJsEvent(decrypt_string.decrypt(new int[]{56487, 196, 203, 206, 196, 204, 248, 215, 203, 198, 222, 248, 212, 211, 198, 213, 248, 203, 194, 209, 194, 203}), null);
        } else if (view.getId() == 2114387633) {
            clickHandler.onJsEvent(decrypt_string.decrypt(new int[]{47778, 193, 206, 203, 193, 201, 253, 210, 206, 195, 219, 253, 209, 214, 195, 208, 253, 204, 215, 207, 209}), null);
        } else {
            if (view.getId() == 2114387880) {
                clickHandler.onJsEvent(decrypt_string.decrypt(new int[]{10256, 115, 124, 121, 115, 123, 79, 96, 124, 113, 105, 79, 99, 127, 101, 98, 115, 117}), null);
            } else if (view.getId() == 2114387798) {
                clickHandler.onJsEvent(decrypt_string.decrypt(new int[]{35217, 242, 253, 248, 242, 250, 206, 225, 253, 240, 232, 206, 253, 254, 246, 254}), null);
            }
        }
    }

    /**
     * Passes the player state only to the main controller; the controllers in the map do not
     * receive it.
     */
    public void setPlayerState(StateAccessor stateAccessor) {
        AdInteractionCallback mainController = this.controller;
        if (mainController != null) {
            mainController.setPlayerState(stateAccessor);
        }
    }
}
