/*
 * Collects the library's global configuration and starts its downloader. Each setter stores its
 * argument in the shared DownloadGlobals state and returns this, so calls can be chained and a
 * later call for the same item overrides an earlier one. setDownloaderBuilder installs a default
 * notification click/cancel handler when the caller gave none, adds a completion handler, then
 * initializes the downloader with that builder. init() wires the logger, default save path and
 * status listener, then posts background work that checks the device ROM and may prepare the
 * download environment.
 */
package com.ss.android.downloadlib;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.download.api.DownloadConfigBuilder;
import com.ss.android.download.api.config.AdTrackConfig;
import com.ss.android.download.api.config.DeepLinkProvider;
import com.ss.android.download.api.config.DownloadConfigHolder;
import com.ss.android.download.api.config.DownloadDepend;
import com.ss.android.download.api.config.DownloadEvent;
import com.ss.android.download.api.config.ExtraConfig;
import com.ss.android.download.api.config.NotificationClickHandler;
import com.ss.android.download.api.config.PrivacyInfo;
import com.ss.android.download.api.model.DownloadParams;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.action.AppOpener;
import com.ss.android.downloadlib.action2.DownloadClickHandler;
import com.ss.android.downloadlib.addownload.AdDownloadUtils;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.handler.DownloadCompleteHandler;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.depend.DownloadStatusReporter;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

public class DownloadBuilderImpl implements DownloadConfigBuilder {

    /**
     * Package-private, so instances can only be created from within this package.
     */
    DownloadBuilderImpl() {
    }

    @Override
    public DownloadConfigBuilder setDownloadDepend(@NonNull DownloadDepend depend) {
        // Every setter below writes straight into DownloadGlobals; nothing is kept on this builder
        // instance.
        DownloadGlobals.setDownloadDepend(depend);
        return this;
    }

    @Override
    public DownloadConfigBuilder setDownloadEvent(@NonNull DownloadEvent event) {
        DownloadGlobals.setDownloadEvent(event);
        return this;
    }

    @Override
    public DownloadConfigBuilder setAppDepend(@NonNull DownloadConfigHolder appDepend) {
        DownloadGlobals.setAppDepend(appDepend);
        return this;
    }

    @Override
    public DownloadConfigBuilder setAdTrackConfig(@NonNull AdTrackConfig adTrackConfig) {
        DownloadGlobals.setAdTrackConfig(adTrackConfig);
        return this;
    }

    @Override
    public DownloadConfigBuilder setExtraConfig(@NonNull ExtraConfig extraConfig) {
        DownloadGlobals.setExtraConfig(extraConfig);
        return this;
    }

    @Override
    public DownloadConfigBuilder setDownloadParams(@NonNull DownloadParams params) {
        DownloadGlobals.setDownloadParams(params);
        return this;
    }

    @Override
    public DownloadConfigBuilder forwardLog(String targetName) {
        DownloadGlobals.forwardLog(targetName);
        return this;
    }

    @Override
    public DownloadConfigBuilder setPrivacyConfig(@NonNull PrivacyInfo config) {
        DownloadGlobals.setPrivacyInfo(config);
        // The anonymous callback overrides nothing, so ForegroundMonitor gets only the interface's
        // default behaviour once a privacy config is set.
        ForegroundMonitor.getInstance().setStateCallback(new ForegroundMonitor.StateCallback() {
        });
        return this;
    }

    @Override
    public DownloadConfigBuilder setDownloaderBuilder(DownloaderBuilder builder) {
        // The default handler is installed only when the builder has no click callback yet; a
        // caller-supplied callback is kept as is.
        if (builder.getNotificationClickCallback() == null) {
            builder.notificationClickCallback(new DownloadHandler() {
                @Override
                public boolean onNotificationClick(DownloadInfo downloadInfo) {
                    DownloadSettings downloadSettings = DownloadSettings.get(downloadInfo.getId());
                    // When this per-download integer setting is 1, the click is fully handled
                    // here: only a download whose status is -2 is handed to DownloadHandlerService
                    // with the app's event reporter and this download's notification listener, and
                    // true is returned either way, skipping the URL handling below.
                    if (downloadSettings.getInt(decrypt_string.decrypt(new int[]{55662, 0, 1, 26, 7, 8, 7, 13, 15, 26, 7, 1, 0, 49, 1, 30, 26, 49, 92})) == 1) {
                        if (downloadInfo.getStatus() == -2) {
                            DownloadStatusReporter handleReporterCallback = AppDownloadHelper.getInstance().getEventCallback();
                            DownloadNotificationListener downloadNotificationListener = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadNotificationEventListener(downloadInfo.getId());
                            DownloadHandlerService.handleDownloadStatus(DownloadGlobals.getContext(), downloadInfo, handleReporterCallback, downloadNotificationListener);
                        }
                        return true;
                    }
                    boolean isSucc = false;
                    NotificationClickHandler eventConfig = DownloadGlobals.getEventConfig();
                    if (eventConfig != null) {
                        DownloadAdInfo downloadAdInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
                        // A cached ad download takes its URL from a per-download string setting
                        // (default null); anything else takes it from the info's extra value. A
                        // null or empty URL skips handleClick, leaving isSucc false.
                        String url = downloadAdInfo != null && downloadAdInfo.isAd() ? DownloadSettings.get(downloadInfo.getId()).getString(decrypt_string.decrypt(new int[]{13696, 225, 228, 223, 238, 239, 244, 233, 230, 233, 227, 225, 244, 233, 239, 238, 223, 234, 245, 237, 240, 223, 245, 242, 236}), null) : AdDownloadUtils.getInfoExtraValue(downloadInfo);

                        if (!TextUtils.isEmpty(url)) {
                            isSucc = eventConfig.handleClick(DownloadGlobals.getContext(), url);
                        }
                    }

                    // A second per-download flag (default 0) makes the click count as handled even
                    // when no handler ran or the handler returned false.
                    if (downloadSettings.getInt(decrypt_string.decrypt(new int[]{50500, 32, 45, 55, 37, 38, 40, 33, 27, 32, 33, 40, 33, 48, 33, 27, 32, 45, 37, 40, 43, 35}), 0) == 1) {
                        return true;
                    }
                    return isSucc;
                }

                @Override
                public boolean onNotificationCancel(DownloadInfo downloadInfo) {
                    // Without info there is nothing to act on, so the cancel is reported as not
                    // handled.
                    if (downloadInfo == null) {
                        return false;
                    } else {
                        DownloadAdInfo downloadAdInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
                        // A known ad download is restarted through the click handler; otherwise
                        // the app with the download's package name is opened. In both cases the
                        // notification is cancelled and true is returned.
                        if (downloadAdInfo != null) {
                            DownloadClickHandler.handleDownloadStart(downloadAdInfo);
                        } else {
                            AppOpener.openApp(DownloadGlobals.getContext(), downloadInfo.getPackageName());
                        }

                        DownloadNotificationManager.getInstance().cancelNotification(downloadInfo.getId());
                        return true;
                    }
                }

                @Override
                public boolean onNotificationIntercept(DownloadInfo info) {
                    // Notifications are never intercepted by this handler.
                    return false;
                }
            });
        }
        // The completion handler is added on every call, whether or not a click callback already
        // existed, and must be added before initOrCover hands the builder to the downloader.
        builder.addDownloadCompleteHandler(new DownloadCompleteHandler());
        Downloader.initOrCover(builder, true);

        return this;
    }

    @Override
    public DownloadConfigBuilder setDeepLinkProvider(DeepLinkProvider deepLinkProvider) {
        DownloadGlobals.setDeepLinkProvider(deepLinkProvider);
        return this;
    }

    @Override
    public void init() {
        // A missing initialization only logs a warning; setup below still runs.
        if (!DownloadGlobals.isInitialized()) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{16392, 124, 124, 108, 103, 127, 102, 100, 103, 105, 108, 109, 122, 40, 97, 102, 97, 124, 40, 109, 122, 122, 103, 122}));
        }

        DownloadGlobals.setDownloadLogger(DownloadLogger.getInstance());

        // A failure to set the default save path is only printed, so the listener and background
        // setup still happen.
        try {
            AppDownloadHelper.getInstance().setDefaultSavePath2(DownloadGlobals.getDownloadDirectory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppDownloadHelper.getInstance().setDownloadStatusListener(AdDownloadController2.getInstance());

        // Runs on the thread pool, so init() returns before the ROM checks and environment
        // preparation finish.
        ThreadPoolManager.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                // The match result is discarded; only the call itself is made here.
                RomUtils.isRomNameMatch(decrypt_string.decrypt(new int[]{36499}));

                if (RomUtils.isRomTypeTwo()) {
                    Downloader2.setAllowDownloadInMultiProcess(true);
                }

                // The default of 1 means environment preparation runs unless this global setting
                // holds another value.
                if (DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{18065, 245, 248, 226, 240, 243, 253, 244, 206, 226, 244, 242, 228, 227, 248, 229, 232, 206, 248, 255, 248, 229}), 1) == 1) {
                    DownloadUtils.prepareEnvironment(DownloadGlobals.getContext());
                }
            }
        });
    }
}
