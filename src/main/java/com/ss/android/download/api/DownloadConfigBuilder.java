/*
 * A chained builder: each of the ten setters returns a DownloadConfigBuilder so calls can be
 * strung together, and init, which returns nothing, ends the chain. Seven setters mark their
 * argument @NonNull; forwardLog, setDownloaderBuilder and setDeepLinkProvider do not. A
 * DownloadBuilderProvider can hand out a different implementation for the packages it handles.
 */
package com.ss.android.download.api;

import androidx.annotation.NonNull;

import com.ss.android.download.api.config.AdTrackConfig;
import com.ss.android.download.api.config.DeepLinkProvider;
import com.ss.android.download.api.config.DownloadConfigHolder;
import com.ss.android.download.api.config.DownloadDepend;
import com.ss.android.download.api.config.DownloadEvent;
import com.ss.android.download.api.config.ExtraConfig;
import com.ss.android.download.api.config.PrivacyInfo;
import com.ss.android.download.api.model.DownloadParams;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

/**
 * How the host configures the download library before use: its callbacks, settings and the
 * engine's builder, then init.
 */
public interface DownloadConfigBuilder {
    DownloadConfigBuilder setDownloadDepend(@NonNull DownloadDepend depend);

    DownloadConfigBuilder setDownloadEvent(@NonNull DownloadEvent event);

    /**
     * The dialog and toast UI; DefaultDownloadConfigHolder is one implementation of it.
     */
    DownloadConfigBuilder setAppDepend(@NonNull DownloadConfigHolder appDepend);

    DownloadConfigBuilder setAdTrackConfig(@NonNull AdTrackConfig adTrackConfig);

    DownloadConfigBuilder setExtraConfig(@NonNull ExtraConfig extraConfig);

    DownloadConfigBuilder setDownloadParams(@NonNull DownloadParams params);

    DownloadConfigBuilder forwardLog(String targetName);

    DownloadConfigBuilder setPrivacyConfig(@NonNull PrivacyInfo config);

    DownloadConfigBuilder setDownloaderBuilder(DownloaderBuilder builder);

    DownloadConfigBuilder setDeepLinkProvider(DeepLinkProvider deepLinkProvider);

    /**
     * Returns void, so it cannot be chained and comes after the setters.
     */
    void init();
}
