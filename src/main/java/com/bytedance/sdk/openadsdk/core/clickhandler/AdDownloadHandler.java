/*
 * Handles an ad click as a download through a download controller and model, filling the shared
 * click params that BaseAdHandler sends on to the host bridge. When the controller is in mode 2
 * (market download), prepareDownloadCallback returns a compliance callback that can fall back to a
 * non-market flow. In any other mode it dispatches the load at once and returns null, which stops
 * the base flow. applyAutoDownload is reached from the base class's setProcessing and installs or
 * clears a market interceptor before it sets the controller's auto-download flag. The item
 * listener either re-sends the params with a download scene of 1 or opens the ad's web page.
 */
package com.bytedance.sdk.openadsdk.core.clickhandler;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.market.model.RecognizeItem;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.click.handler.chain.impl.callback.ComplianceCallback;
import com.ss.android.download.api.config.OnItemClickListener;
import com.bytedance.sdk.openadsdk.core.web.launch.WebPageLauncher;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDisplaySettings;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.click.handler.BaseClickHandler;
import com.bytedance.sdk.openadsdk.core.mr.download.builder.AdDownloadUtils;
import com.bytedance.sdk.openadsdk.core.mr.event.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadMarketInterceptor;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;

import java.util.HashMap;
import java.util.Map;

public class AdDownloadHandler extends BaseAdHandler {

    /**
     * Both must be non-null for isReady to pass. The controller's mode decides whether the market
     * path is taken, and handleMarketFailedComplianceDialog changes that mode.
     */
    private AdDownloadController downloadController;
    private DownloadModel downloadModel;

    /**
     * Sets the base class's protected fields directly. The bridge was already taken from the host
     * settings by the base constructor, so isReady can still reject this handler if none was
     * available.
     */
    public AdDownloadHandler(AdData adData, Context context, String logTag, AdEventReporter dispatcher, String adId, AdDownloadController controller, DownloadModel model) {
        this.downloadController = controller;
        this.downloadModel = model;
        this.adModel = adData;
        this.context = context;
        this.logTag = logTag;
        this.clickDispatcher = dispatcher;
        this.adId = adId;
    }

    /**
     * Only configures the controller's market interceptor; no download is started here. Nothing
     * happens unless the ad has a non-empty unique tag and the SDK version code is at least 6400.
     * At 6300, for example, any interceptor set earlier stays in place.
     */
    private void startDownload() {
        if (adModel == null) {
            return;
        }
        String originKey = adModel.getUniqueTag();
        if (!TextUtils.isEmpty(originKey) && SdkConstants.versionCode >= 6400) {
            String url = adModel.getTargetUrl();
            String appTag = adModel.getAdLabel();
            // The tag is parsed as JSON into a RecognizeItem. A null result sends control to the
            // else branch, which clears the interceptor.
            final RecognizeItem recognizeItem = JsonParser.fromJson(originKey, RecognizeItem.class);
            if (recognizeItem != null && !TextUtils.isEmpty(adModel.getVideoUrl()) && AdDisplaySettings.getType(adModel) == 1) {
                // The interceptor captures url, appTag and recognizeItem from this call. Each
                // later applyAutoDownload call replaces it with one built from the ad data of that
                // moment.
                downloadController.setDownloadMarketInterceptor(new DownloadMarketInterceptor() {
                    @Override
                    public Map<String, Object> interceptObmMarket(Map<String, Object> map) {
                        if (map != null) {
                            Logger2.debug(decrypt_string.decrypt(new int[]{6614, 174, 177, 181, 137, 178, 185, 181}),
                                    decrypt_string.decrypt(new int[]{7664, 159, 156, 148, 208, 153, 158, 132, 149, 130, 189, 145, 130}));
                            // When interception is turned off through setInterceptEnabled, the
                            // entry under this key is forced to false before it is read back. The
                            // success value passed on is then false whatever the market reported.
                            if (!interceptEnabled) {
                                map.put(decrypt_string.decrypt(new int[]{15657, 64, 90, 118, 75, 92, 93, 93, 70, 71}), false);
                            }
                            Object success = map.get(decrypt_string.decrypt(new int[]{15657, 64, 90, 118, 75, 92, 93, 93, 70, 71}));
                            // The item sees the map first, with code 100. The map then goes to the
                            // result handler with the success value read before that call.
                            recognizeItem.apply(100, map);
                            BaseClickHandler.handleMarketResult(map, success, url, appTag);
                        } else {
                            // A null map is reported as a failed market attempt, with both flags
                            // false, and null is returned.
                            EventManager.getInstance().reportMarketResult(
                                    false,
                                    false,
                                    decrypt_string.decrypt(new int[]{57608, 120, 105, 122, 105, 101, 40, 97, 123, 40, 102, 125, 100, 100}),
                                    url, appTag);
                        }
                        // The same map object is returned, including any entry changed above.
                        return map;
                    }
                });
            } else {
                Logger2.error(decrypt_string.decrypt(new int[]{13535, 167, 184, 188, 128, 187, 176, 188}),
                        decrypt_string.decrypt(new int[]{12858, 73, 85, 87, 95, 78, 82, 83, 84, 93, 26, 83, 84, 76, 91, 86, 83, 94}));
                // With the interceptor cleared, a later market attempt is not routed through this
                // handler.
                downloadController.setDownloadMarketInterceptor(null);
            }
        }
    }

    @Override
    boolean isDownloadMode() {
        // Mode 2 marks the market download path. A null controller counts as not in that mode, so
        // createDispatcher falls back to the web-link or default gate.
        return downloadController != null && downloadController.getDownloadMode() == 2;
    }

    @Override
    ComplianceCallback prepareDownloadCallback(Map<String, Object> params) {
        // The event config is built from the log tag and then copied with the ad's JSON, so the
        // params carry the ad data along with it.
        DownloadEventConfig eventConfig = AdDownloadUtils
                .copyEventConfig(AdDownloadUtils.buildEventConfigBuilder(logTag).build(), adModel.toJson());

        Long modelId = downloadModel.getId();
        // The model id, a type of 2, the event config and the controller are stored under fixed
        // keys in the caller's params. The base class later sends these params through the bridge.
        params.put(decrypt_string.decrypt(new int[]{33100, 37, 40}), modelId);
        Integer type = 2;
        params.put(decrypt_string.decrypt(new int[]{44710, 199, 197, 210, 207, 201, 200, 249, 210, 223, 214, 195, 249, 196, 211, 210, 210, 201, 200}), type);
        params.put(decrypt_string.decrypt(new int[]{6829, 201, 194, 218, 195, 193, 194, 204, 201, 232, 219, 200, 195, 217, 238, 194, 195, 203, 196, 202}), eventConfig);
        params.put(decrypt_string.decrypt(new int[]{17797, 225, 234, 242, 235, 233, 234, 228, 225, 198, 234, 235, 241, 247, 234, 233, 233, 224, 247}), downloadController);

        // Outside market mode the load is dispatched here and null is returned.
        // BaseAdHandler.startDownload then stops without intercepting or posting anything.
        if (!isDownloadMode()) {
            dispatchLoad(params, true);
            return null;
        }

        ComplianceCallback Listener2 = new ComplianceCallback() {
            @Override
            public void handleComplianceDialog(boolean param) {
            }

            @Override
            public void handleMarketFailedComplianceDialog() {
                if (params == null || downloadController == null)
                    return;

                // Setting mode 0 makes isDownloadMode false, so createDispatcher now returns the
                // web-link or default gate and the rebound strategy matches the new mode.
                downloadController.setDownloadMode(0);
                clickDispatcher.setStrategy(createDispatcher());
                params.remove(decrypt_string.decrypt(new int[]{56544, 132, 143, 151, 142, 140, 143, 129, 132, 162, 149, 148, 148, 143, 142, 163, 140, 137, 131, 139, 172, 137, 147, 148, 133, 142, 133, 146}));

                // The retry runs with no ad config and no callback. If the dispatcher does not
                // take it over, the params go through dispatchLoad as a click.
                boolean intercepted = tryInterceptDownload(null, null, params);
                if (intercepted) {
                    return;
                }

                dispatchLoad(params, true);
            }
        };
        // The callback is stored in params and also returned. The base flow then passes it to
        // tryInterceptDownload and postResult.
        AdDownloadUtils.putClickListener(params, Listener2);
        return Listener2;
    }

    @Override
    protected boolean isReady() {
        // Both download objects are checked before the shared checks in BaseAdHandler.isReady.
        if (downloadController == null)
            return false;
        if (downloadModel == null)
            return false;
        return super.isReady();
    }

    @Override
    OnItemClickListener createItemListener(Map<String, Object> params, final ParamBuilder<String, Object> paramBuilder) {
        return new OnItemClickListener() {
            @Override
            public void onItemClick(DownloadModel downloadModel, DownloadEventConfig eventConfig, DownloadController downloadController) {
                // The listener's own arguments are ignored. The event config is read back from the
                // params that prepareDownloadCallback filled.
                if (webLink || adModel.isFromPrimary()) {
                    Object eventConfigTemp = params.get(
                            decrypt_string.decrypt(new int[]{38096, 180, 191, 167, 190, 188, 191, 177, 180, 149, 166, 181, 190, 164, 147, 191, 190, 182, 185, 183}));
                    // Scene 1 is set on the config object still held in params. A key is then
                    // removed from the builder, and the builder is sent again on bridge call 17.
                    // If params hold no DownloadEventConfig, nothing is sent.
                    if (eventConfigTemp instanceof DownloadEventConfig) {
                        DownloadEventConfig tempConfig = (DownloadEventConfig) eventConfigTemp;
                        tempConfig.setDownloadScene(1);
                        paramBuilder.remove(decrypt_string.decrypt(new int[]{36362, 99, 126, 111, 103, 73, 102, 99, 105, 97, 70, 99, 121, 126, 111, 100, 111, 120}));
                        bridge.call(17, com.xiaomi.ad.mediation.sdk.b.a().a(
                                0,
                                paramBuilder).b(), Void.class);
                    }
                } else {
                    // Otherwise the click opens the ad's web page, with the log tag mapped to a
                    // type code and an empty parameter map.
                    WebPageLauncher launcher = new WebPageLauncher(adModel, context, logTag, AppUtils.mapTypeToCode(logTag));
                    launcher.setEnableExtras(true);
                    launcher.handle(new HashMap());
                }
            }
        };
    }

    @Override
    ComplianceCallback createComplianceCallback(final AdConfig adConfig, final Map<String, Object> params) {
        return new ComplianceCallback() {
            @Override
            public void handleComplianceDialog(boolean isAllowed) {
                // A refused dialog, and an allowed one that the dispatcher does not take over,
                // both end in onResolved with no callback. That sends the params on bridge call
                // 16.
                if (!isAllowed) {
                    onResolved(null, params);
                    return;
                }

                // When allowed, the ad config that dispatchLoad fetched is passed on, so the
                // dispatcher's onAction receives it.
                boolean intercept = tryInterceptDownload(adConfig, null, params);
                if (intercept) {
                    return;
                }

                onResolved(null, params);
            }

            @Override
            public void handleMarketFailedComplianceDialog() {
            }
        };
    }

    /**
     * Reached from setProcessing only in market mode on version 5400 or later. It refreshes the
     * interceptor first and then sets the controller's auto-download flag to the given value.
     */
    @Override
    void applyAutoDownload(boolean val) {
        if (downloadController == null) {
            return;
        }

        try {
            // Any throwable from the interceptor setup or the flag change is swallowed, so the
            // click flow goes on. If startDownload throws, the flag is left unchanged.
            startDownload();
            downloadController.setEnableOppoAutoDownload(val);
        } catch (Throwable ignored) {
        }
    }
}
