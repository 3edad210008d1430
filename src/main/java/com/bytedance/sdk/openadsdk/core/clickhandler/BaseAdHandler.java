/*
 * Runs the shared click flow for ad handlers. handle checks readiness and handleClick checks the
 * network. startDownload then runs a compliance check, binds a download gate to the dispatcher,
 * lets the subclass fill the params, and either lets the dispatcher take over or posts the result.
 * The paths that reach the bridge do so through onResolved, or through dispatchClick via
 * dispatchLoad. Bridge call 16 carries only the params. Call 17 adds the compliance callback and,
 * from version 4500, an item listener. loadMode chooses whether dispatchLoad dispatches at once,
 * fetches an ad config on a background task first, or tries a deep link. Subclasses supply the
 * market-mode test, the callbacks and the auto-download toggle.
 */
package com.bytedance.sdk.openadsdk.core.clickhandler;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.click.handler.chain.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.click.handler.chain.impl.callback.ComplianceCallback;
import com.ss.android.download.api.config.OnItemClickListener;
import com.bytedance.sdk.openadsdk.core.download.status.DownloadStatusHandler;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUtils;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.download.GlobalSettings;
import com.bytedance.sdk.openadsdk.core.click.handler.AppInfoLayout;
import com.bytedance.sdk.openadsdk.core.download.event.listener.EventResultListener;
import com.bytedance.sdk.openadsdk.core.mr.event.report.AbstractDownloadGate;
import com.bytedance.sdk.openadsdk.core.mr.event.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.download.compliance.strategy.DefaultDownloadGate;
import com.bytedance.sdk.openadsdk.core.download.compliance.strategy.MarketDownloadGate;
import com.bytedance.sdk.openadsdk.core.download.compliance.strategy.WebLinkDownloadGate;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdHandler implements AdActionHandler {
    /**
     * Taken from the host settings at construction and may be null. In that case isReady fails and
     * the bridge helpers do nothing.
     */
    protected Bridge bridge;
    protected AdData adModel;
    protected String adId;
    protected String logTag;
    protected AdEventReporter clickDispatcher;
    protected Context context;
    /**
     * Consulted by checkCompliance. While unset, the compliance check passes.
     */
    private AdUtils downloadInfo;
    /**
     * Picks the web-link gate when not in market mode, steers the subclass item listener, and
     * turns on reporting in the deep-link attempt. The deep-link attempt can run on the background
     * task in dispatchLoad.
     */
    protected volatile boolean webLink = false;
    /**
     * Cleared after each resolution. onResolved can run on the background task started by
     * dispatchLoad, so the field is volatile.
     */
    private volatile boolean processing;
    /**
     * 0 by default; dispatchLoad treats 1 and 2 specially.
     */
    private int loadMode = 0;
    /**
     * Optional handler that is tried once the dispatcher asks for dispatch, before the
     * dispatcher's own action.
     */
    private AdActionHandler nextHandler;
    /**
     * Read by subclasses. When false, the download subclass forces the market success entry to
     * false.
     */
    protected boolean interceptEnabled;
    protected DownloadStatusHandler clickListener;

    public BaseAdHandler() {
        bridge = AdSettings.getInstance().getHostBridge();
    }

    /**
     * Tries to open the app from the ad's end-card data and returns whether that handler took the
     * click. dispatchLoad uses the result to decide whether to show the fallback toast.
     */
    private boolean tryDeepLink() {
        AppOpenHandler openHandler = new AppOpenHandler(adModel.getEndCardBean(), context, logTag);
        openHandler.setAdInfo(adModel);
        openHandler.setReportEnabled(webLink);
        HashMap<String, Object> params = new HashMap<>();
        return openHandler.handle(params);
    }


    /**
     * The first setProcessing call forwards the current processing value, so the subclass can
     * refresh its auto-download settings before anything else runs.
     */
    private void startDownload() {
        setProcessing(processing);
        // A missing context or ad id drops the click here, although handleClick has already
        // returned true.
        if (context != null && !TextUtils.isEmpty(adId)) {
            if (!checkCompliance()) {
                return;
            }

            // The gate is bound before the subclass fills params, so it reflects the mode at this
            // moment. The download subclass rebinds it if the market attempt fails.
            clickDispatcher.bindStrategy(createDispatcher(), adModel);
            ParamBuilder<String, Object> params = new ParamBuilder<String, Object>()
                    .add(decrypt_string.decrypt(new int[]{64633, 29, 22, 14, 23, 21, 22, 24, 29, 44, 11, 21}), adId);
            // A null callback means the subclass has already dispatched the load itself.
            ComplianceCallback callback = prepareDownloadCallback(params);
            if (callback == null) {
                return;
            }

            boolean intercept = tryInterceptDownload(null, callback, params);
            if (intercept) {
                return;
            }
            // Only the direct path marks processing here. An intercepted click does so later, in
            // the dispatcher's onResult, and only in market mode.
            setProcessing(true);
            postResult(params, callback);
        }
    }

    /**
     * Returns true to let the click go on. With no bridge, no download info, a status of 1 or an
     * enabled flag, the check passes without asking the bridge. Otherwise bridge call 6 is asked.
     * A true answer blocks the click: a short toast is shown on the UI thread and false is
     * returned.
     */
    private boolean checkCompliance() {
        if (bridge == null) {
            return true;
        }

        if (downloadInfo == null) {
            return true;
        }

        if (downloadInfo.getStatus() == 1) {
            return true;
        }

        if (downloadInfo.isEnabled()) {
            return true;
        }

        ParamBuilder<String, Object> params = new ParamBuilder<String, Object>()
                .add(decrypt_string.decrypt(new int[]{13538, 134, 141, 149, 140, 142, 141, 131, 134, 183, 144, 142}), adId);
        boolean intercepted = bridge.call(6, com.xiaomi.ad.mediation.sdk.b.a().a(0,
                params).b(), Boolean.class);

        if (intercepted) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    Toast.makeText(context, decrypt_string.decrypt(new int[]{
                            46419, 125895, 114811, 122416, 123515, 129880, 80430, 125, 125, 125}), Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
        return true;
    }

    public void setWebLink(boolean status) {
        this.webLink = status;
    }

    /**
     * Market mode takes priority over webLink, so with both true the market gate is used.
     */
    protected AbstractDownloadGate createDispatcher() {
        if (isDownloadMode()) {
            return new MarketDownloadGate();
        } else if (webLink) {
            return new WebLinkDownloadGate();
        } else {
            return new DefaultDownloadGate();
        }
    }

    /**
     * Returns true whenever the click is consumed, including the offline case where only a toast
     * is shown. It returns false only for a rendered ad or an empty ad id.
     */
    public boolean handleClick() {
        if (adModel.isRendered())
            return false;
        if (TextUtils.isEmpty(adId))
            return false;
        int netState = NetworkUtils.getNetworkType(context);
        // Network type 0 is treated as no connection. The toast text comes from a string resource,
        // and any failure while showing it is ignored.
        if (netState == 0) {
            try {
                Toast.makeText(context, com.bytedance.sdk.component.utils.ResourceUtils.getString(
                        context, decrypt_string.decrypt(new int[]{
                                17304, 236, 236, 199, 246, 247, 199, 246, 253, 236, 239, 247, 234, 243})), Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
            return true;
        }
        this.startDownload();
        return true;
    }

    /**
     * Sends only the params, with no compliance callback, for flows that resolve without one.
     */
    private void notifyBridge(Map<String, Object> params) {
        if (bridge != null) {
            bridge.call(16, com.xiaomi.ad.mediation.sdk.b.a().a(
                    0,
                    params).b(), Void.class);
        }
    }

    @Override
    public boolean handle(Map<String, Object> params) {
        // Readiness is checked first, so handleClick can use adModel and context without null
        // checks.
        return isReady() && handleClick();
    }

    /**
     * The bridge receives the caller's params together with the compliance callback and a listener
     * entry. The listener entry starts as null.
     */
    private void sendEventToBridge(ComplianceCallback callback, Map<String, Object> params) {
        if (bridge == null) {
            return;
        }

        String EventEmitKey = decrypt_string.decrypt(new int[]{21762, 107, 118, 103, 111, 65, 110, 107, 97, 105, 78, 107, 113, 118, 103, 108, 103, 112});
        ParamBuilder<String, Object> eventParams = new ParamBuilder<String, Object>()
                .add(EventEmitKey, null)
                .add(decrypt_string.decrypt(new int[]{50467, 71, 76, 84, 77, 79, 76, 66, 71, 97, 86, 87, 87, 76, 77, 96, 79, 74, 64, 72, 111, 74, 80, 87, 70, 77, 70, 81}), callback)
                .addAll(params);

        // Hosts below 4500 get the params without an item listener
        if (SdkConstants.versionCode < 4500) {
            bridge.call(17, com.xiaomi.ad.mediation.sdk.b.a().a(
                    0,
                    eventParams).b(), Void.class);
        } else {
            // From 4500 on, the null entry is replaced by the subclass's item listener. The
            // listener gets this same builder, so it can send it again later.
            eventParams.put(EventEmitKey, createItemListener(params, eventParams));
            bridge.call(17, com.xiaomi.ad.mediation.sdk.b.a().a(
                    0,
                    eventParams).b(), Void.class);
        }
    }

    /**
     * handleClick and the bridge calls need all of these. Subclasses add their own checks before
     * calling this one.
     */
    protected boolean isReady() {
        if (adModel == null)
            return false;
        if (context == null)
            return false;
        if (bridge == null)
            return false;
        if (TextUtils.isEmpty(adId))
            return false;
        if (TextUtils.isEmpty(this.logTag))
            return false;
        return clickDispatcher != null;
    }

    public void setInterceptEnabled(boolean status) {
        this.interceptEnabled = status;
    }

    /**
     * Returns true when the click has been taken over. If the dispatcher's execute asks for no
     * dispatch, false lets the caller go on directly. Otherwise a next handler that accepts an
     * empty map ends the flow. Failing that, onAction runs and true is returned at once, and the
     * rest happens in its onResult.
     */
    boolean tryInterceptDownload(AdConfig adConfig, ComplianceCallback callback, Map<String, Object> params) {
        boolean needDispatch = this.clickDispatcher.execute();
        if (!needDispatch) {
            return false;
        }

        if (nextHandler != null) {
            if (nextHandler.handle(new HashMap<>())) {
                return true;
            }
        }
        this.clickDispatcher.onAction(adConfig, logTag, adId, new EventResultListener() {
            @Override
            public void onResult() {
                // The mode is read when onResult fires, not when the intercept began. A mode
                // change in between therefore changes which path is taken.
                if (isDownloadMode()) {
                    setProcessing(true);
                    postResult(params, callback);
                } else
                    onResolved(callback, params);
            }
        });
        return true;
    }

    /**
     * With no callback, only the params go out on call 16; otherwise call 17 also carries the
     * callback. processing is reset after either send. A throwable is swallowed and leaves
     * processing as it was.
     */
    void onResolved(ComplianceCallback callback, Map<String, Object> params) {
        try {
            if (callback == null) {
                notifyBridge(params);
                processing = false;
                return;
            }
            sendEventToBridge(callback, params);
            processing = false;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds the subclass's compliance callback, which may call tryInterceptDownload again with
     * the given config, and sends it with the params on call 17.
     */
    private void dispatchClick(AdConfig adConfig, Map<String, Object> params) {
        ComplianceCallback callback = createComplianceCallback(adConfig, params);
        sendEventToBridge(callback, params);
    }

    /**
     * The resolution is posted together with the ad model. processing is cleared as soon as the
     * post call returns, whether or not the posted task has run by then.
     */
    private void postResult(final Map<String, Object> params, final ComplianceCallback callback) {
        GlobalSettings.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BaseAdHandler.this.onResolved(callback, params);
            }
        }, this.adModel);

        processing = false;
    }

    /**
     * The argument is not stored in the field; it is only passed to applyAutoDownload. That
     * happens only on version 5400 or later and only in market mode. At version 5300, or with the
     * controller in mode 0, the call does nothing.
     */
    public void setProcessing(boolean processing) {
        if (SdkConstants.versionCode < 5400) {
            return;
        }

        if (!isDownloadMode()) {
            return;
        }

        applyAutoDownload(processing);
    }

    public void setClickListener(DownloadStatusHandler clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the value that setProcessing was given.
     */
    abstract void applyAutoDownload(boolean z);

    abstract OnItemClickListener createItemListener(Map<String, Object> map, ParamBuilder<String, Object> paramBuilder);

    abstract ComplianceCallback createComplianceCallback(AdConfig adConfig, Map<String, Object> map);

    abstract boolean isDownloadMode();

    public void setDownloadInfo(AdUtils adUtils) {
        this.downloadInfo = adUtils;
    }

    public void setLoadMode(int loadType) {
        this.loadMode = loadType;
    }

    public void setNextHandler(AdActionHandler next) {
        this.nextHandler = next;
    }

    /**
     * loadMode 1 only tries a deep link, shows a toast if that fails, and ignores click. Mode 2
     * fetches the ad config on a background task first. Any other value, including the default 0,
     * dispatches at once: a click goes through dispatchClick with no config, and anything else
     * goes through onResolved with no callback.
     */
    void dispatchLoad(final Map<String, Object> params, final boolean click) {
        int i = this.loadMode;
        if (i != 1) {
            if (i != 2) {
                if (click) {
                    dispatchClick(null, params);
                } else {
                    onResolved(null, params);
                }
            } else {
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{38710, 66, 66, 105, 82, 89, 65, 88, 90, 89, 87, 82, 105, 85, 94, 83, 85, 93})) {
                    @Override
                    public void run() {
                        AdConfig config = SdkContext.getAdManager().getConfig(adModel, adId);
                        // With no valid config the params are not sent at all. A deep link is
                        // tried instead, and if it fails a toast is shown on the application
                        // context.
                        if (config == null || !config.isValid()) {
                            if (tryDeepLink()) {
                                return;
                            }

                            AppInfoLayout.showToast(SdkContext.getContext());
                        } else if (!click) {
                            onResolved(null, params);
                        } else {
                            dispatchClick(config, params);
                        }
                    }
                });
            }
        } else if (!tryDeepLink()) {
            AppInfoLayout.showToast(SdkContext.getContext());
        }
    }

    /**
     * Fills params for the bridge and returns the callback to send with them. It returns null when
     * the subclass has already dispatched and startDownload must stop.
     */
    abstract ComplianceCallback prepareDownloadCallback(Map<String, Object> map);
}
