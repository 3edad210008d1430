/*
 * Reports one ad's download-related events and launches the delegate activity that asks the user
 * to confirm. A caller binds a gate through setStrategy or bindStrategy, runs it with execute,
 * then calls onAction. onAction may fetch the ad config on a worker thread before sendEvent builds
 * the payload and extra JSON and starts either the template-rendered activity or the plain one.
 * Launch outcomes return through a DelegateLauncher callback and render outcomes through a
 * RenderCallback held statically by TTDelegateActivity. Each event's JSON starts from
 * buildStatusJson, and a confirmed download sets the shared confirmed flag.
 */
package com.bytedance.sdk.openadsdk.core.mr.event.report;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.config.AdUtils;
import com.bytedance.sdk.openadsdk.core.config.ComplianceInfo;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.click.handler.AppInfoLayout;
import com.bytedance.sdk.openadsdk.core.download.event.listener.EventResultListener;
import com.bytedance.sdk.openadsdk.core.download.event.listener.EventStateListener;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.UgenoSettings;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.RenderCallback;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;

import static com.bytedance.sdk.openadsdk.core.mr.event.report.AbstractDownloadGate.sCachedLongThird;

import org.json.JSONException;
import org.json.JSONObject;

//广告事件上报
public class AdEventReporter {
    private Context context;
    private AdData adModel;
    /**
     * The gate consulted by execute. When it is null there is no gating and execute returns true.
     */
    private AbstractDownloadGate strategy;
    /**
     * Copied into the gate only at bind time, so calling setEnabled after binding does not reach a
     * gate that is already bound.
     */
    private boolean enabled = true;
    private boolean silentMode = false;
    /**
     * mode, autoStart and silentMode are forwarded only to a ModeDownloadGate, and only at each
     * execute call.
     */
    private int mode = 0;
    private boolean autoStart = false;
    private EventStateListener stateListener;

    public AdEventReporter(Context context, AdData ad) {
        this.context = context;
        this.adModel = ad;
    }

    /**
     * Looks the URL up in the shared cache store, with a fixed default when it is absent. Returns
     * null when no store is available.
     */
    private String resolveUrl(String url) {
        CacheStore cs = ExecutorProvider.getInstance();
        if (cs == null) {
            return null;
        }
        return cs.getString(url, decrypt_string.decrypt(new int[]{14236}));
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    /**
     * Only template type 4 waits for a render result. The callback reports type 0 on success, or 1
     * with the failure message. It then clears the static callback so a later render is not
     * reported under this event.
     */
    private void awaitActivityResult(String event) {
        if (adModel.getTemplateType() != 4) {
            return;
        }
        TTDelegateActivity.setRenderCallback(new RenderCallback() {
            @Override
            public void onRenderFail(int code, String message) {
                reportResult(event, 1, message);
                TTDelegateActivity.setRenderCallback(null);
            }

            @Override
            public void onRenderSuccess(gt<View> holder) {
                reportResult(event, 0, decrypt_string.decrypt(new int[]{20019}));
                TTDelegateActivity.setRenderCallback(null);
            }
        });
    }

    /**
     * Converts bytes to megabytes by dividing by 1024 twice, so 5242880 gives 5.0 before
     * formatting. Zero or negative sizes return a fixed string instead.
     */
    public String formatFileSize(long bytes) {
        if (bytes <= 0) return decrypt_string.decrypt(new int[]{45418, 71});
        double sizeInMb = bytes / 1024.0 / 1024.0;
        return String.format(decrypt_string.decrypt(new int[]{50094, 139, 128, 159, 200, 227, 236}), sizeInMb);
    }

    /**
     * The render callback passed with the template-rendered launch. Success reports state 5 with
     * code 0, and failure reports state 6 with the render code and message. Both clear the static
     * callback afterwards.
     */
    private RenderCallback createResultCallback(final String eventName) {
        return new RenderCallback() {
            @Override
            public void onRenderFail(int code, String message) {
                reportRenderResult(adModel, eventName, 6, code, message);
                TTDelegateActivity.setRenderCallback(null);
            }

            @Override
            public void onRenderSuccess(gt<View> holder) {
                reportRenderResult(adModel, eventName, 5,
                        0, decrypt_string.decrypt(new int[]{29021}));
                TTDelegateActivity.setRenderCallback(null);
            }
        };
    }

    /**
     * Binds the gate to this reporter's own ad model.
     */
    public void setStrategy(AbstractDownloadGate strategy) {
        bindStrategy(strategy, adModel);
    }

    /**
     * Rounds to the nearest unit: 123456 gives 12.3456 and then 12, and 250000000 gives 2.5 and
     * then 3. Counts from 1 to 9999 print as plain digits, and zero or negative counts return a
     * fixed string.
     */
    public String formatCountCompact(long count) {
        if (count >= 100000000) {
            double result = count / 100000000.0;
            return String.format(decrypt_string.decrypt(new int[]{14960, 85, 20, 95439, 91}), Math.round(result));
        } else if (count >= 10000) {
            double result = count / 10000.0;
            return String.format(decrypt_string.decrypt(new int[]{34368, 101, 36, 116807, 107}), Math.round(result));
        } else if (count > 0) {
            return String.valueOf(count);
        }
        return decrypt_string.decrypt(new int[]{55068, 49});
    }

    /**
     * The gate is stored before the null check, so passing null unbinds the current gate.
     */
    public void bindStrategy(AbstractDownloadGate s, AdData ad) {
        strategy = s;
        if (s == null) return;
        s.setContext(context);
        s.setAdModel(ad);
        s.setEnabled(enabled);
    }

    /**
     * Builds the base JSON of every event, holding the gate's status, or 0 when no gate is bound.
     * A failed put is printed and the object is returned as it stands.
     */
    private JSONObject buildStatusJson() {
        int status = 0;
        JSONObject obj = new JSONObject();
        try {
            if (strategy != null) {
                status = strategy.getStatus();
            }
            obj.put(decrypt_string.decrypt(new int[]{51573, 17, 26, 2, 27, 25, 26, 20, 17, 42, 1, 12, 5, 16}), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStateListener(EventStateListener listener) {
        this.stateListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Mode settings are pushed just before show2, so setters called after binding still take
     * effect. The result is whatever the gate's show2 returns.
     */
    public boolean execute() {
        if (strategy == null) return true;
        if (strategy instanceof ModeDownloadGate) {
            ModeDownloadGate mstrategy = (ModeDownloadGate) strategy;
            mstrategy.setAutoStart(autoStart);
            mstrategy.setSilentMode(silentMode);
            mstrategy.setMode(mode);
        }
        return strategy.show2();
    }

    /**
     * Does nothing without an ad model. Otherwise it sends on the caller's thread, passing a null
     * config through when no background fetch is needed.
     */
    public void onAction(final AdConfig adConfig, final String eventName, final String slotId, final EventResultListener adListener) {
        if (adModel == null) {
            return;
        }
        // Without a config, load it off the main thread before sending
        if (adConfig == null && AppInfoLayout.getDisplayMode(adModel) == 2 && !(strategy instanceof SimpleDownloadGate)) {
            // The config is fetched with the slot id, and sendEvent then runs on the worker
            // thread. Everything sendEvent does, including the activity launch, therefore happens
            // off the caller's thread.
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{993, 149, 149, 190, 133, 142, 150, 143, 141, 142, 128, 133, 190, 130, 137, 132, 130, 138})) {
                @Override
                public void run() {
                    AdConfig adConfig = SdkContext.getAdManager().getConfig(adModel, slotId);
                    sendEvent(adConfig, eventName, adListener);
                }
            });
            return;
        }
        sendEvent(adConfig, eventName, adListener);
    }

    /**
     * With a config, compliance items and ratio are copied into it, and its JSON, app key and
     * button text are used. Without one, the target URL stands in for the payload, the app name
     * comes from the layout helper, and the button text comes from the icon title or a fixed
     * fallback.
     */
    private void sendEvent(AdConfig adConfig, final String eventName, final EventResultListener adListener) {
        DelegateLauncher.Callback callback = createDownloadCallback(eventName, adListener);
        try {
            String adConfigJson;
            String appName;
            String buttonText;
            if (adConfig != null) {
                ComplianceInfo complianceInfo = adModel.getComplianceInfo();
                if (complianceInfo != null) {
                    adConfig.setExtras(complianceInfo.getItems());
                    adConfig.setRatio(complianceInfo.getRatio());
                }
                adConfigJson = adConfig.toJson();
                appName = adConfig.getAppKey();
                buttonText = adConfig.getButtonText();
            } else {
                adConfigJson = adModel.getTargetUrl();
                appName = AppInfoLayout.getAppName(adModel);
                ImageInfo imageInfo = adModel.getIcon();
                if (imageInfo != null) {
                    buttonText = imageInfo.getTitle();
                } else {
                    buttonText = decrypt_string.decrypt(new int[]{24152});
                }
            }
            // When template rendering is enabled but cannot render, the render status is reported
            // here instead of the plain event. When template rendering is not enabled, the plain
            // event with the status JSON is sent.
            if (UgenoSettings.isEnabled(adModel)) {
                if (!UgenoSettings.canRender(context, adModel, appName)) {
                    int renderStatus = UgenoSettings.getRenderStatus(context, adModel, appName);
                    reportRenderResult(adModel, eventName, renderStatus, 0, decrypt_string.decrypt(new int[]{1479}));
                }
            } else {
                EventReporter.sendObjectEvent(adModel, eventName, decrypt_string.decrypt(new int[]{6099, 163, 188, 163, 140, 166, 163}), buildStatusJson());
            }
            JSONObject extra = new JSONObject();
            extra.put(decrypt_string.decrypt(new int[]{28592, 212, 217, 209, 220, 223, 215, 239, 196, 217, 196, 220, 213}), appName);
            extra.put(decrypt_string.decrypt(new int[]{59240, 12, 1, 9, 4, 7, 15, 55, 1, 11, 7, 6, 55, 29, 26, 4}), buttonText);
            extra.put(decrypt_string.decrypt(new int[]{17635, 135, 138, 130, 143, 140, 132, 188, 130, 147, 147, 188, 135, 134, 144, 128, 145, 138, 147, 151, 138, 140, 141}),
                    adModel.getDescription());
            String adsonCache = buildEventPayload(adConfigJson);
            // Installs the render callback before either launch so the activity's render result
            // can be reported.
            awaitActivityResult(eventName);
            // A second canRender check picks the launch. It uses the template-rendered activity
            // when rendering is possible, and otherwise the plain delegate activity with the
            // payload and extra JSON.
            if (UgenoSettings.canRender(context, adModel, appName)) {
                sendWithPayload(eventName, callback, adsonCache, buttonText, extra);
                return;
            }

            DelegateLauncher.startActivityAsync(context, adModel.getCreativeId(), adsonCache, extra.toString(), callback);

        } catch (org.json.JSONException e) {
            // A JSON error from building extra or from the template-rendered launch ends here. It
            // is printed and no activity is started.
            e.printStackTrace();
        }
    }

    /**
     * Enriches the payload only for templates 4 and 3, and only when it parses as a JSON object. A
     * target URL or other non-JSON payload comes back unchanged, as does the payload of any other
     * template type.
     */
    private String buildEventPayload(String payload) {
        int adTypes = adModel.getTemplateType();
        if (adTypes == 4) {
            try {
                JSONObject config = new JSONObject(payload);
                config.put(decrypt_string.decrypt(new int[]{55626, 63, 45, 47, 36, 21, 63, 56, 38}), AdUtils.getPrimaryInfo(adModel));
                config.put(decrypt_string.decrypt(new int[]{52152, 205, 223, 221, 214, 231, 213, 220, 141}), AdUtils.getSecondaryInfo(adModel));
                config.put(decrypt_string.decrypt(new int[]{9653, 209, 218, 194, 219, 217, 218, 212, 209, 234, 219, 192, 216}), formatCountCompact(adModel.getPlayDuration()));
                AdLandingInfo endcard = adModel.getEndCardBean();
                // Without an end card, the size and count fields are left out, but the fields
                // already added above are kept.
                if (endcard == null) return config.toString();
                // Size is given in megabytes and count uses the truncating formatCount. Play
                // duration, by contrast, uses the rounding formatCountCompact.
                config.put(decrypt_string.decrypt(new int[]{54823, 70, 87, 87, 120, 84, 78, 93, 66}), formatFileSize(endcard.getSize()));
                config.put(decrypt_string.decrypt(new int[]{36368, 115, 127, 125, 125, 117, 126, 100, 79, 126, 101, 125}),
                        formatCount(endcard.getCount()));
                return config.toString();
            } catch (org.json.JSONException e) {
                return payload;
            }
        } else if (adTypes == 3) {
            try {
                JSONObject config = new JSONObject(payload);
                config.put(decrypt_string.decrypt(new int[]{33813, 125, 116, 123, 113, 74, 124, 118, 122, 123, 74, 96, 103, 121}), decrypt_string.decrypt(new int[]{34031,
                        135, 155, 155, 159, 156, 213, 192, 192, 156, 137, 220, 194, 137, 138, 194, 155, 128, 156, 193, 159, 136, 131, 156, 155, 142, 155,
                        159, 194, 155, 128, 154, 155, 134, 142, 128, 193, 140, 128, 130, 192, 128, 141, 133, 192, 140, 156, 133,
                        194, 156, 139, 132, 194, 156, 155, 142, 155, 134, 140, 192, 154, 136, 138, 129, 128, 194, 156, 128,
                        154, 157, 140, 138, 192, 139, 128, 152, 129, 131, 128, 142, 139, 176, 135, 142, 129, 139, 176, 155,
                        142, 159, 193, 133, 156, 128, 129}));
                payload = config.toString();
            } catch (org.json.JSONException e) {
                // keep the original payload
            }
        }
        return payload;
    }

    /**
     * Sends the status JSON extended with the hint and the result type. If a put fails, the event
     * still goes out with the fields added so far.
     */
    private void reportResult(final String event, final int type, final String hint) {
        JSONObject ev = buildStatusJson();
        try {
            ev.put(decrypt_string.decrypt(new int[]{9363, 230, 244, 246, 253, 204, 247, 255, 204, 225, 246, 253, 247, 246, 225, 204, 245, 242, 250, 255,
                    204, 254, 224, 244}), hint);
            ev.put(decrypt_string.decrypt(new int[]{3594, 127, 109, 111, 100, 85, 110, 102, 85, 120, 111, 100, 110, 111, 120, 85, 108, 107, 99, 102}), type);
        } catch (Exception e) {

        }
        EventReporter.sendObjectEvent(adModel, event, decrypt_string.decrypt(new int[]{65491, 163, 188, 163, 140, 166, 163}), ev);
    }

    //格式化数值
    public String formatCount(long count) {
        if (count >= 100000000) {
            return String.format(decrypt_string.decrypt(new int[]{62972, 217, 152, 113475, 215}), count / 100000000);
        } else if (count >= 10000) {
            return String.format(decrypt_string.decrypt(new int[]{47710, 123, 58, 128089, 117}), count / 10000);
        } else if (count > 0) {
            return String.valueOf(count);
        }
        return decrypt_string.decrypt(new int[]{13942, 91});
    }

    /**
     * Sets a flag in extra and has the template settings build the render payload from the
     * enriched ad JSON. It then launches with both the download callback and the render result
     * callback.
     */
    private void sendWithPayload(final String eventName, DelegateLauncher.Callback callback, String adsonCache, String buttonName, JSONObject extra) throws JSONException {
        extra.put(decrypt_string.decrypt(new int[]{58357, 156, 134, 170, 144, 148, 134, 140, 170, 145, 153, 170, 145, 156, 148, 153, 154, 146, 170, 133, 154, 133, 170, 128, 133, 170, 134, 129, 140, 153, 144}), true);
        String cachePath = UgenoSettings.buildRenderPayload(context, adsonCache, adModel, buttonName);
        DelegateLauncher.startUgenoActivity(context, adModel.getCreativeId(), cachePath, extra.toString(), callback,
                createResultCallback(eventName), adModel);
    }

    /**
     * Shared by both launch paths. On success it notifies the state listener and the caller's
     * listener, sets the shared confirmed flag, then reports. On cancel it reports first and then
     * notifies the state listener.
     */
    private DelegateLauncher.Callback createDownloadCallback(final String eventName, final EventResultListener adListener) {
        return new DelegateLauncher.Callback() {
            @Override
            public void onSuccess() {
                if (stateListener != null) {
                    stateListener.onConfirm();
                }
                if (adListener != null) {
                    adListener.onResult();
                }
                sCachedLongThird.confirmed = true;
                EventReporter.sendObjectEvent(adModel, eventName, decrypt_string.decrypt(new int[]{41223, 119, 104, 119, 88, 114, 119, 88, 99, 104, 112, 105, 107, 104, 102, 99}), buildStatusJson() );
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onCancel() {
                EventReporter.sendObjectEvent(adModel, eventName, decrypt_string.decrypt(new int[]{15052, 188, 163, 188, 147, 185, 188, 147, 175, 173, 162, 175, 169, 160}), buildStatusJson());
                if (stateListener != null) {
                    stateListener.onCancel();
                }
            }
        };
    }

    /**
     * States 5 and 6 come from the render callback, and other values come from the template
     * settings. Only state 6 adds the code and, when the ad is non-null, the message and the
     * cached template URL.
     */
    private void reportRenderResult(AdData ad, String eventName, int renderState, int code, String message) {
        JSONObject ev = buildStatusJson();
        try {
            if (6 == renderState) {
                ev.put(decrypt_string.decrypt(new int[]{31996, 153, 157, 143, 133, 163, 152, 144, 163, 142, 153, 146, 152, 153, 142, 163, 154, 157, 149, 144,
                        163, 159, 147, 152, 153}), code);
                if (ad != null) {
                    String url = ad.getUgenoTemplate().getUrl();
                    ev.put(decrypt_string.decrypt(new int[]{21248, 101, 97, 115, 121, 95, 100, 108, 95, 114, 101, 110, 100, 101, 114, 95, 102, 97, 105, 108,
                            95, 109, 115, 103}), message);
                    ev.put(decrypt_string.decrypt(new int[]{51412, 177, 181, 167, 173, 139, 176, 184, 139, 166, 177, 186, 176, 177, 166, 139, 178, 181, 189, 184,
                            139, 176, 167, 184}), resolveUrl(url));
                }
            }
            ev.put(decrypt_string.decrypt(new int[]{64653, 254, 229, 226, 250, 210, 232, 236, 254, 244, 210, 233, 225, 210, 233, 228, 236, 225, 226, 234,
                    210, 238, 226, 233, 232}), renderState);
        } catch (Exception ee) {
        }
        // Sends with this reporter's ad model, not the ad parameter, which is only read for the
        // template URL.
        EventReporter.sendObjectEvent(adModel, eventName, decrypt_string.decrypt(new int[]{26028, 220, 195, 220, 243, 217, 220}), ev);
    }
}
