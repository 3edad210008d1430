package com.bytedance.sdk.openadsdk.core.click;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadManagerHolder;

/**
 * Makes the ad's interaction controller. The plain controller hands the ad's app download on to the
 * download library's manager, as the end card's App* bridge handlers do.
 */
public final class ControllerFactory {

    private ControllerFactory() {
    }

    public static AdInteractionCallback createClickHandler(Context context, AdData adData, String pageId) {
        return new DownloadClickCallback(context);
    }

    /** Starts the download of the clicked ad's app: its URL, package and app name make the model. */
    static final class DownloadClickCallback implements AdInteractionCallback {
        private final Context context;

        DownloadClickCallback(Context context) {
            this.context = context;
        }

        @Override
        public boolean handleClick(AdData adData, int openMode) {
            if (context == null || adData == null || TextUtils.isEmpty(adData.getDownloadUrl())) {
                return false;
            }
            AdDownloadModel.Builder builder = new AdDownloadModel.Builder()
                    .setDownloadUrl(adData.getDownloadUrl())
                    .setPackageName(adData.getPackageName());
            if (adData.getAppInfo() != null) {
                builder.setAppName(adData.getAppInfo().getAppName());
            }
            DownloadManagerHolder.getInstance(context).startDownload(context, hashCode(), null, builder.build());
            return true;
        }
    }
}
