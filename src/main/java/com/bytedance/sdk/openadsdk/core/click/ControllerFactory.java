package com.bytedance.sdk.openadsdk.core.click;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.click.handler.DeepLinkHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadManagerHolder;

import org.json.JSONObject;

/**
 * Makes the ad's interaction controller. The plain controller hands the ad's app download on to the
 * download library's manager, as the end card's App* bridge handlers do.
 */
public final class ControllerFactory {

    private ControllerFactory() {
    }

    /**
     * An ad with a deep link and no app to download gets the deep-link handler (the one
     * BaseClickHandler, which AdWebViewClient tells apart); any other ad the plain controller.
     */
    public static AdInteractionCallback create(Context context, AdData adData, String pageId) {
        if (AppUtils.hasReportBridgeUrl(adData) && !hasDownload(adData)) {
            return new DeepLinkHandler(context, adData, pageId);
        }
        return new DownloadClickCallback(context, pageId);
    }

    /**
     * The controller of a download that a page's WebView started (the reward end card's): the plain
     * controller, its download the given URL with the ad's app name and package.
     */
    public static AdInteractionCallback createForUrl(Context context, String url, AdData adData, String pageId) {
        DownloadClickCallback callback = new DownloadClickCallback(context, pageId);
        callback.url = url;
        return callback;
    }

    private static boolean hasDownload(AdData adData) {
        AdLandingInfo landing = adData.getEndCardBean();
        return (landing != null && !TextUtils.isEmpty(landing.getUrl())) || !TextUtils.isEmpty(adData.getDownloadUrl());
    }

    /**
     * Starts the download of the clicked ad's app (its URL, package and app name make the model) as
     * a click on the library's download button, which a later click pauses or resumes; the
     * button's states go to the ad's download listener.
     */
    static final class DownloadClickCallback implements AdInteractionCallback, DownloadStatusChangeListener {
        private Context context;
        private final String pageId;
        /** The URL to download in place of the ad's own (createForUrl); null for the ad's. */
        private String url;
        private AdDownloadModel model;
        private DownloadEvent listener;
        /** The last state the button was told: 1 running, 2 paused, 0 any other. */
        private volatile int state;

        DownloadClickCallback(Context context, String pageId) {
            this.context = context;
            this.pageId = pageId;
        }

        @Override
        public boolean handleClick(AdData adData, int openMode) {
            bind(adData, null);
            if (model == null) {
                return false;
            }
            click();
            return true;
        }

        /**
         * Binds the ad's app download to the library's button: the landing info's URL, app name
         * and package where the ad has one (as AdDownloadUtils.buildDownloadModel takes them), else
         * the ad's download URL, package and app name.
         */
        @Override
        public void bind(AdData adData, JSONObject adJson) {
            if (context == null || adData == null) {
                return;
            }
            AdLandingInfo landing = adData.getEndCardBean();
            AdDownloadModel.Builder builder = new AdDownloadModel.Builder().setIsAd(true);
            // the ad's id (as the SDK's download models take it), under which the library stores the download's record
            if (!TextUtils.isEmpty(adData.getCreativeId())) {
                builder.setAdId(Double.valueOf(adData.getCreativeId()).longValue());
            }
            if (!TextUtils.isEmpty(url)) {
                builder.setDownloadUrl(url).setPackageName(adData.getPackageName());
                if (adData.getAppInfo() != null) {
                    builder.setAppName(adData.getAppInfo().getAppName());
                }
            } else if (landing != null && !TextUtils.isEmpty(landing.getUrl())) {
                builder.setDownloadUrl(landing.getUrl()).setAppName(landing.getName())
                        .setPackageName(landing.getPackageName());
            } else if (!TextUtils.isEmpty(adData.getDownloadUrl())) {
                builder.setDownloadUrl(adData.getDownloadUrl()).setPackageName(adData.getPackageName());
                if (adData.getAppInfo() != null) {
                    builder.setAppName(adData.getAppInfo().getAppName());
                }
            } else {
                return;
            }
            model = builder.build();
            DownloadManagerHolder.getInstance(context).startDownload(context, hashCode(), this, model);
        }

        private void click() {
            DownloadManagerHolder.getInstance(context).bindTaskConfig(model.getDownloadUrl(), model.getId(), 2,
                    new AdDownloadEventConfig.Builder().setClickButtonTag(pageId).build(),
                    new AdDownloadController.Builder().build());
        }

        @Override
        public void pause() {
            if (model != null && state == 1) {
                click();
            }
        }

        @Override
        public void resume() {
            if (model != null && state == 2) {
                click();
            }
        }

        @Override
        public void release() {
            if (model != null) {
                DownloadManagerHolder.getInstance(context).releaseTask(model.getDownloadUrl(), hashCode());
            }
        }

        /** A download that is not running (bound, paused or failed) is clicked again. */
        @Override
        public void restart() {
            if (model != null && state != 1) {
                click();
            }
        }

        @Override
        public void setPaused(boolean paused) {
            if (paused) {
                pause();
            } else {
                resume();
            }
        }

        @Override
        public void setGlobalPaused(boolean paused) {
            setPaused(paused);
        }

        /** The click the deep link left goes to the ad's download, as a click on the controller. */
        @Override
        public void onReady(AdData adData, JSONObject adJson) {
            handleClick(adData, 0);
        }

        /** The page's activity takes the context's place, so the library's dialogs show over it. */
        @Override
        public void setActivity(android.app.Activity activity) {
            if (activity != null) {
                context = activity;
            }
        }

        /** Binds the bound download to the library's button again (the page is back). */
        @Override
        public void attach() {
            if (context != null && model != null) {
                DownloadManagerHolder.getInstance(context).startDownload(context, hashCode(), this, model);
            }
        }

        @Override
        public void setDownloadListener(DownloadEvent listener) {
            this.listener = listener;
        }

        private String appName() {
            return model == null ? null : model.getName();
        }

        @Override
        public void onIdle() {
            state = 0;
            if (listener != null) listener.onIdle();
        }

        @Override
        public void onDownloadStart(DownloadModel downloadModel, DownloadController controller) {
        }

        @Override
        public void onDownloadActive(DownloadShortInfo info, int percent) {
            state = 1;
            if (listener != null) listener.onDownloadActive(info.totalBytes, info.currentBytes, info.fileName, appName());
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo info, int percent) {
            state = 2;
            if (listener != null) listener.onDownloadPaused(info.totalBytes, info.currentBytes, info.fileName, appName());
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo info) {
            state = 0;
            if (listener != null) listener.onDownloadFailed(info.totalBytes, info.currentBytes, info.fileName, appName());
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo info) {
            state = 0;
            if (listener != null) listener.onDownloadFinished(info.totalBytes, info.fileName, appName());
        }

        @Override
        public void onInstalled(DownloadShortInfo info) {
            state = 0;
            if (listener != null) listener.onInstalled(info.fileName, appName());
        }
    }
}
