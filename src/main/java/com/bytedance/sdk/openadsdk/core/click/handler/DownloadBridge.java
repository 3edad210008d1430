/*
 * Connects one ad's download to the host through a Bridge and keeps the host informed of its
 * status. Construction, attach, resume, pause, setActivity and handleDownloadEvent each end in
 * reportStatus, which refreshes the shared extraParams map, marks a download as pending and hands
 * the status handler and download model to the host. release sends the download URL only if a
 * report is still pending, then unregisters the event-log types on the UI thread and drops the
 * context. In multi-process mode, download listeners are registered with a remote AdDataManager on
 * a background executor and kept in a list. They are unregistered when the tracked activity's
 * lifecycle runnable fires, or at once when there is no tracked activity. reportEvent merges the
 * ad, the context, the download objects, extraParams and a click action into one map for
 * AdConfigCache.reportRequest.
 */
package com.bytedance.sdk.openadsdk.core.click.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.extra.store.ExtraParamsStore;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.DownloadCallbackItem;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.bytedance.sdk.openadsdk.core.mr.download.builder.AdDownloadUtils;
import com.bytedance.sdk.openadsdk.core.mr.event.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.click.handler.chain.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.clickhandler.AdDownloadHandler;
import com.bytedance.sdk.openadsdk.core.download.status.DownloadStatusHandler;
import com.bytedance.sdk.openadsdk.core.config.cache.AdConfigCache;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessHelper;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AdServiceClient;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.listener.ReportCallbackStub;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.xiaomi.ad.mediation.sdk.b;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DownloadBridge extends AbstractDownloadBridge {
    /**
     * Weak, so the bridge does not keep an Activity alive. setActivity replaces it, and release
     * clears and nulls it, after which getContext falls back to SdkContext.
     */
    protected WeakReference<Context> contextRef;
    protected AdData adModel;
    /**
     * Taken once from AdSettings at construction; every host call below is skipped while it is
     * null.
     */
    protected Bridge bridge;
    protected String adTag;
    protected volatile boolean isPaused = false;

    /**
     * Keyed by sessionKey and the landing package name; null when the ad has no landing info, and
     * every use null-checks it.
     */
    DownloadStatusHandler state;
    private AdDownloadController downloadController;
    private DownloadModel downloadModel;
    /**
     * Built from the ad's hash code plus its creative id; reportEvent computes the same expression
     * to look up ExtraParamsStore, so both must stay in step.
     */
    private final String sessionKey;

    private boolean enabled;
    /**
     * Set by reportStatus and cleared by pause and sendDownloadUrl. sendDownloadUrl sends the
     * URL only while this is set.
     */
    private final AtomicBoolean pendingDownload = new AtomicBoolean(false);
    /**
     * Volatile because getTracker creates it with double-checked locking.
     */
    private volatile AdEventReporter downloadTracker;
    /**
     * At most one runnable is queued with the lifecycle tracker at a time; it nulls this field
     * after running so a later bind can queue another.
     */
    private volatile Runnable pendingCallback;
    /**
     * Every type passed to setEventLogHandler, kept so release can unregister each one with the
     * host.
     */
    private HashSet<Integer> eventTypes;
    /**
     * Copy-on-write list, and adds, iteration and clear also lock on it, so a registration
     * finishing on the executor cannot land between the unregister loop and the clear.
     */
    private List<DownloadCallbackItem> pendingRemoteCallbacks;
    /**
     * Long-lived map that populateParams overwrites key by key and never clears; getExtraParams
     * hands out this same instance.
     */
    private Map<String, Object> extraParams = new HashMap<>();

    public DownloadBridge(Context context, AdData adModel, String tag) {
        this.pendingRemoteCallbacks = new CopyOnWriteArrayList<>();
        this.contextRef = new WeakReference<>(context);
        this.adModel = adModel;
        this.bridge = AdSettings.getInstance().getHostBridge();
        // An empty tag is replaced by the type name derived from the ad, and a fixed constant is
        // used if that is empty too.
        if (TextUtils.isEmpty(tag)) {
            tag = AppUtils.getTypeNameFromAd(adModel);
        }
        this.adTag = TextUtils.isEmpty(tag) ? decrypt_string.decrypt(new int[] {16617,140,132,139,140,141,140,141,182,136,141}) : tag;
        // Computed before the landing check, so sessionKey is set even when the constructor
        // returns early.
        this.sessionKey = adModel.hashCode() + adModel.getCreativeId();
        AdLandingInfo landing = adModel.getEndCardBean();
        // Without landing info, state, downloadModel and downloadController stay null and attach
        // is not called. Later code null-checks them, so getStatus returns 1 and isDownloadMode
        // returns false.
        if (landing == null) {
            return;
        }

        // Fills the process-wide context only when nothing set it yet, so an existing context is
        // never replaced.
        if (SdkContext.getContext() == null) {
            SdkContext.setContext(context);
        }

        this.state = new DownloadStatusHandler(sessionKey, landing.getPackageName());
        this.downloadModel = AdDownloadUtils.buildDownloadModel(this.adTag, this.adModel, null).build();
        this.downloadController = AdDownloadUtils.buildControllerBuilder(adModel).build();

        // Sends the initial status to the host as soon as the download objects exist.
        attach();
    }

    // Unregisters the listeners that were registered with the remote process.
    private void flushCallbacks() {
        // Single-process mode never registers remote listeners, so there is nothing to unregister.
        if (!MultiProcessHelper.isMultiProcess()) {
            return;
        }

        // Binder calls may block, so the unregistering runs on the shared executor rather than the
        // caller's thread.
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AdServiceClient client = AdServiceClient.getInstance(SdkContext.getContext());
                AdDataManager manager = AdDataManager.Stub.asInterface(client.getBinder(3));

                try {
                    synchronized (pendingRemoteCallbacks) {
                        // A null manager or an empty list leaves the list untouched, so the
                        // callbacks stay queued for a later flush.
                        if (manager != null && pendingRemoteCallbacks.size() > 0) {
                            for (DownloadCallbackItem callback : pendingRemoteCallbacks) {
                                manager.unregisterDownloadListener(sessionKey, callback);
                            }
                            // Cleared only after the whole loop; a RemoteException partway through
                            // skips the clear and keeps every entry, including those already
                            // unregistered.
                            pendingRemoteCallbacks.clear();
                        }
                    }
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    private void reportStatus() {
        // Same monitor as sendDownloadUrl and getTracker, so setting and consuming the pending
        // flag cannot interleave.
        synchronized (this) {
            // Refreshed even when bridge is null, so getExtraParams and reportEvent see current
            // values either way.
            populateParams();
            // Set before the host call, so any release after this point will send the download
            // URL.
            this.pendingDownload.set(true);
            if (this.bridge != null) {
                b builder = b.a();

                ParamBuilder params = new ParamBuilder<>()
                        .add(decrypt_string.decrypt(new int[] {3633,89,80,66,89,114,94,85,84}), hashCode())
                        .add(decrypt_string.decrypt(new int[] {26760,236,231,255,230,228,231,233,236,219,252,233,252,253,251,203,224,233,230,239,237,196,225,251,252,237,230,237,250}), state)
                        .add(decrypt_string.decrypt(new int[] {22056,76,71,95,70,68,71,73,76,101,71,76,77,68}), downloadModel);

                // The params go under key 0 of the ValueSet and are sent with call code 5,
                // expecting no result.
                ValueSet data = builder.a(0, params).b();
                this.bridge.call(5, data, Void.class);
            }
        }
    }

    private void tryBindToActivity() {
        // After release contextRef is null, so neither deferring nor flushing happens.
        if (this.contextRef == null) {
            return;
        }
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // A tracked Activity defers the unregistering until its lifecycle runnable fires; any
        // other context flushes right away.
        if (activity != null && AdSettings.getInstance().isActivityTracked(activity)) {
            registerActivityCallback(activity);
        } else {
            flushCallbacks();
        }
    }

    private void populateParams() {
        // Each key is overwritten on every call, so the map always holds the latest model,
        // controller, state and tag.
        this.extraParams.put(decrypt_string.decrypt(new int[] {16585,173,166,190,167,165,166,168,173,150,164,166,173,172,165}), this.downloadModel);
        this.extraParams.put(decrypt_string.decrypt(new int[] {58917,65,74,82,75,73,74,68,65,122,70,74,75,81,87,74,73,73,64,87}), this.downloadController);

        AdLandingInfo landing = this.adModel.getEndCardBean();
        if (landing != null) {
            // Added only when landing info exists; since the map is never cleared, an earlier
            // value is not removed.
            this.extraParams.put(decrypt_string.decrypt(new int[] {9716,144,155,131,154,152,155,149,144,171,129,134,152}), landing.getName());
        }

        this.extraParams.put(decrypt_string.decrypt(new int[] {2704,244,255,231,254,252,255,241,244,207,227,228,241,228,229,227,207,252,249,227,228,245,254,245,226}), this.state);
        this.extraParams.put(decrypt_string.decrypt(new int[] {57076,145,130,145,154,128,171,128,149,147}), this.adTag);
        // A fresh AdActionHandler is stored each time, and it reads getContext at click time
        // rather than when it was stored.
        this.extraParams.put(decrypt_string.decrypt(new int[] {2442,238,227,235,230,229,237,213,254,229,213,230,235,228,238,227,228,237,213,250,235,237,239,213,233,229,228,252,239,248,254}), new AdActionHandler() {
            @Override
            public boolean handle(Map<String, Object> params) {
                return DownloadBridge.this.performAction(getContext(), adModel, adTag);
            }
        });
        this.extraParams.put(decrypt_string.decrypt(new int[] {20727,147,152,128,153,155,152,150,147,168,135,152,135,130,135,168,154,150,153,150,144,146,133}), getTracker());
    }

    /**
     * The action the host is handed with this bridge's params: the click goes on to the chain's
     * download link, built from this bridge's download (its model, controller, URL and status
     * handler) and its tracker; true when that link took the click.
     */
    boolean performAction(Context context, AdData ad, String tag) {
        // With no download model the handler gets a null URL, the same case as an ad without
        // landing info.
        String url = this.downloadModel != null ? this.downloadModel.getDownloadUrl() : null;
        AdDownloadHandler handler = new AdDownloadHandler(ad, context, tag, getTracker(), url,
                this.downloadController, this.downloadModel);
        // state may be null here, when the ad had no landing info.
        handler.setClickListener(this.state);
        // The chain link gets an empty parameter map; everything it needs is passed to the
        // constructor.
        return handler.handle(new HashMap<String, Object>());
    }

    private void sendDownloadUrl() {
        synchronized (this) {
            // With nothing pending no URL is sent, but the activity bind or the flush still
            // happens.
            if (pendingDownload == null || !pendingDownload.get()) {
                tryBindToActivity();
                return;
            }

            // Cleared before sending, so a second call with no new reportStatus in between sends
            // nothing.
            this.pendingDownload.set(false);
            if (this.bridge != null) {
                ParamBuilder builder = new ParamBuilder<>()
                        .add(decrypt_string.decrypt(new int[] {23530,130,139,153,130,169,133,142,143}), hashCode())
                        .add(decrypt_string.decrypt(new int[] {61223,67,72,80,73,75,72,70,67,114,85,75}),
                                downloadModel != null ? downloadModel.getDownloadUrl() : decrypt_string.decrypt(new int[] {39803}));
                ValueSet data = b.a(1).a(0, builder).b();
                this.bridge.call(4, data, Void.class);
            }

            // Runs inside the lock and after the host call, while contextRef is still set when
            // called from release.
            tryBindToActivity();
        }
    }

    @Override
    public boolean isDownloadMode() {
        // False whenever there is no controller; otherwise true only for mode value 2.
        return downloadController != null && downloadController.getDownloadMode() == 2;
    }

    protected Context getContext() {
        // Falls back to SdkContext when there is no reference, when the referent was collected, or
        // on any throwable, and may still return null if SdkContext is unset.
        try {
            if (contextRef == null) {
                return SdkContext.getContext();
            }

            Context context = contextRef.get();
            return context == null ? SdkContext.getContext() : context;
        } catch (Throwable throwable) {
            return SdkContext.getContext();
        }
    }

    @Override
    public int getStatus() {
        return this.state == null ? 1 : this.state.getStatus();
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Returns the live map, so a caller's changes are seen by later reportEvent calls.
        return this.extraParams;
    }

    @Override
    public void pause() {
        // reportStatus at the end sets the flag again. After pause, a download is therefore
        // still pending.
        if (this.pendingDownload != null) {
            this.pendingDownload.set(false);
        }

        // Tells the host to act on this download's URL with a true flag, using call code 8, before
        // the status is re-sent.
        if (this.bridge != null) {
            ValueSet data = b.a()
                    .a(0, new ParamBuilder<>()
                            .add(decrypt_string.decrypt(new int[] {31846,2,9,17,8,10,9,7,2,51,20,10}), this.downloadModel != null ? this.downloadModel.getDownloadUrl() : decrypt_string.decrypt(new int[] {33616}))
                            .add(decrypt_string.decrypt(new int[] {40477,123,114,111,126,120}), true))
                    .b();

            this.bridge.call(8, data, Void.class);
        }
        reportStatus();
    }

    @Override
    public void release() {
        // The status listener is dropped first, before the pending URL is sent.
        if (this.state != null) {
            this.state.releaseListener();
        }
        // Must run before contextRef is cleared below, because tryBindToActivity needs the context
        // to pick deferral or flush.
        sendDownloadUrl();

        if (this.eventTypes != null && this.eventTypes.size() > 0) {
            // The set is copied and cleared at once, so the UI-thread runnable works on its own
            // copy and setEventLogHandler calls after release start fresh.
            HashSet<Integer> types = new HashSet<>();
            types.addAll(this.eventTypes);
            this.eventTypes.clear();
            final Iterator<Integer> iterator = types.iterator();
            ThreadUtils.runOnUiThread(new NamedRunnable(decrypt_string.decrypt(new int[] {36794,200,223,215,213,204,223,229,214,213,221,229,210,219,212,214,222,223,200})) {
                @Override
                public void run() {
                    while (iterator.hasNext()) {
                        int type = iterator.next();
                        // bridge is checked for each type, and the type is removed from the copy
                        // whether or not a call was made.
                        if (bridge != null) {
                            bridge.call(3, b.a(1)
                                    .a(0, new ParamBuilder<>().add(decrypt_string.decrypt(new int[] {7374,166,167,170}), type))
                                    .b(), Void.class);
                        }
                        iterator.remove();
                    }
                }
            });
        }

        if (this.contextRef != null) {
            this.contextRef.clear();
            this.contextRef = null;
        }
    }

    @Override
    public AdEventReporter getTracker() {
        // The tracker is built with whatever getContext returns on the first call; later context
        // changes do not rebuild it.
        if (this.downloadTracker == null) {
            synchronized (this) {
                if (this.downloadTracker == null) {
                    this.downloadTracker = new AdEventReporter(getContext(), this.adModel);
                }
            }
        }

        return this.downloadTracker;
    }

    @Override
    public void setExtraFlag(boolean flag) {
        // Only stored in extraParams; it reaches the host through reportEvent's putAll.
        this.extraParams.put(decrypt_string.decrypt(new int[] {61070,231,253,209,225,254,235,224,209,225,254,254,225,209,227,239,252,229,235,250,209,239,251,250,225,209,234,225,249,224,226,225,239,234}), flag);
    }

    @Override
    public void resume() {
        // Gives the process-wide context this bridge's context if none is set, before reporting
        // status.
        if (SdkContext.getContext() == null) {
            SdkContext.setContext(getContext());
        }
        reportStatus();
    }

    @Override
    public void setMuted(boolean muted) {
        this.extraParams.put(decrypt_string.decrypt(new int[] {23685,230,234,235,243,224,247,241,218,227,247,234,232,218,233,228,235,225,236,235,226,218,245,228,226,224}), muted);
    }

    @Override
    public void attach() {
        reportStatus();
    }

    @Override
    public void setActivity(Activity activity) {
        // A null activity leaves the current context in place and reports nothing.
        if (activity == null) {
            return;
        }
        this.contextRef = new WeakReference<>(activity);
        reportStatus();
    }

    private void registerActivityCallback(Activity activity) {
        ActivityLifecycleTracker tracker = AdSettings.getInstance().getLifecycleTracker();
        // Without a lifecycle tracker nothing is queued and the remote listeners stay registered.
        if (tracker == null) {
            return;
        }

        // Repeated binds while a runnable is queued add nothing, so flushCallbacks is not stacked
        // once per bind.
        if (pendingCallback == null) {
            this.pendingCallback = new Runnable() {
                @Override
                public void run() {
                    flushCallbacks();
                    pendingCallback = null;
                }
            };
            tracker.addPendingRunnable(activity, this.pendingCallback);
        }
    }

    @Override
    public void reportEvent(JSONObject event) {
        // When requestLoad returns false the event is dropped and no lifecycle handlers are
        // registered.
        if (!AdConfigCache.requestLoad()) {
            return;
        }

        AppUtils.registerLifecycleHandlers();
        HashMap<String, Object> data = new HashMap<>();
        data.put(decrypt_string.decrypt(new int[] {14630,75,71,82,67,84,79,71,74,121,75,67,82,71}), adModel);
        data.put(decrypt_string.decrypt(new int[] {22824,75,71,70,92,77,80,92}), getContext());
        data.put(decrypt_string.decrypt(new int[] {38183,78,84,120,74,70,85,76,66,83,120,68,72,81,66,85,83}), isDownloadMode());
        data.put(decrypt_string.decrypt(new int[] {50382,170,161,185,160,162,161,175,170,145,163,161,170,171,162}), downloadModel);
        data.put(decrypt_string.decrypt(new int[] {10838,50,57,33,56,58,57,55,50,9,53,57,56,34,36,57,58,58,51,36}), downloadController);

        AdLandingInfo landing = this.adModel.getEndCardBean();
        if (landing != null) {
            data.put(decrypt_string.decrypt(new int[] {39059,247,252,228,253,255,252,242,247,204,230,225,255}), landing.getName());
        }
        // Merged after the base keys, so an entry in extraParams with the same key replaces them,
        // while the puts that follow replace extraParams entries in turn.
        data.putAll(extraParams);

        data.put(decrypt_string.decrypt(new int[] {6071,211,216,192,217,219,216,214,211,232,196,195,214,195,194,196,232,219,222,196,195,210,217,210,197}), this.state);
        data.put(decrypt_string.decrypt(new int[] {48992,5,22,5,14,20,63,20,1,7}), this.adTag);
        // The code derived from the tag is stored next to the tag itself.
        data.put(decrypt_string.decrypt(new int[] {32874,25,5,31,24,9,15}), AppUtils.mapTypeToCode(this.adTag));
        data.put(decrypt_string.decrypt(new int[] {47582,186,183,191,178,177,185,129,170,177,129,178,191,176,186,183,176,185,129,174,191,185,187,129,189,177,176,168,187,172,170}), new AdActionHandler() {
            @Override
            public boolean handle(Map<String, Object> params) {
                return DownloadBridge.this.performAction(getContext(), adModel, adTag);
            }
        });
        data.put(decrypt_string.decrypt(new int[] {46677,49,58,34,59,57,58,52,49,10,37,58,37,32,37,10,56,52,59,52,50,48,39}), getTracker());
        // Per-ad params from ExtraParamsStore go in last but one and override every earlier key
        // they share.
        data.putAll(ExtraParamsStore.getInstance().getParams(adModel.hashCode() + adModel.getCreativeId()));
        data.put(decrypt_string.decrypt(new int[] {25137,82,94,95,71,84,67,69,110,87,67,94,92,110,85,94,70,95,93,94,80,85,84,67}), true);

        // reportRequest gets a new empty map for its extra argument on every event.
        HashMap<String, Object> extra = new HashMap<>();
        AdConfigCache.reportRequest(adModel, extra, decrypt_string.decrypt(new int[] {54845,94,81,84,94,86,120,75,88,83,73}), data, this.adTag);
    }

    // Registers the event with the remote process and keeps it so it can be unregistered later.
    private void dispatchCallback(final DownloadEvent event) {
        // A null event or single-process mode skips remote registration entirely.
        if (!MultiProcessHelper.isMultiProcess() || event == null) {
            return;
        }

        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AdServiceClient client = AdServiceClient.getInstance(SdkContext.getContext());
                ReportCallbackStub callback = new ReportCallbackStub(event);
                AdDataManager manager = AdDataManager.Stub.asInterface(client.getBinder(3));
                if (manager != null) {
                    try {
                        manager.registerDownloadListener(sessionKey, callback);
                        // Added only after registering succeeds, so a failed registration is never
                        // later unregistered.
                        synchronized (pendingRemoteCallbacks) {
                            pendingRemoteCallbacks.add(callback);
                        }
                    } catch (RemoteException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void setPaused(boolean paused) {
        this.isPaused = paused;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Kept both in the field and in extraParams, so the host sees it through reportEvent.
        this.extraParams.put(decrypt_string.decrypt(new int[] {29253,44,54,26,38,41,44,38,46,26,39,48,49,49,42,43}), enabled);
    }

    @Override
    public void onReady(AdData ad, JSONObject event) {
        if (getContext() == null) {
            return;
        }
        reportEvent(event);
    }

    @Override
    public void setDownloadListener(DownloadEvent event) {
        handleDownloadEvent(event, true);
    }

    @Override
    public void handleDownloadEvent(DownloadEvent event, boolean isMain) {
        if (event == null) {
            return;
        }

        // The local status handler gets every event; only the main path also registers it in the
        // remote process.
        if (this.state != null) {
            this.state.dispatchCallback(event);
        }

        if (isMain) {
            dispatchCallback(event);
        }
        // Re-sent after each event, which also marks a download as pending again.
        reportStatus();
    }

    @Override
    public void setEventLogHandler(int eventType, ITTDownloadAdapter.OnEventLogHandler handler) {
        // Created on first use; because it is a set, a type registered twice is unregistered once
        // on release, though the host is called on each registration.
        if (this.eventTypes == null) {
            this.eventTypes = new HashSet<>();
        }

        this.eventTypes.add(eventType);
        if (this.bridge != null) {
            ValueSet data = b.a()
                    .a(0, new ParamBuilder<>()
                            .add(decrypt_string.decrypt(new int[] {11594,35,46}), eventType)
                            .add(decrypt_string.decrypt(new int[] {34959,224,225,202,249,234,225,251,195,224,232,199,238,225,235,227,234,253}), handler))
                    .b();
            // Registers the handler with the host under call code 9, along with its event type.
            this.bridge.call(9, data, Void.class);
        }
    }

    @Override
    public void setProgress(int progress) {
        // Stored only in extraParams for the next reportEvent; no host call is made here.
        this.extraParams.put(decrypt_string.decrypt(new int[] {18886,168,163,163,162,153,165,174,163,165,173,153,165,169,171,182,170,175,167,168,165,163}), progress);
    }

    /**
     * No-op; release, not onDetach, drops the listener, the event types and the context.
     */
    @Override
    public void onDetach() {
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public boolean canHandle(boolean hasJs) {
        // Returns false whatever hasJs is.
        return false;
    }

    @Override
    public boolean isDisplayed() {
        return false;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public boolean handleJson(JSONObject data) {
        return false;
    }
}
