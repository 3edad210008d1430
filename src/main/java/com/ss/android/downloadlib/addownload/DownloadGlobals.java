/*
 * Holds process-wide static slots for the host's download and ad-tracking collaborators and for
 * the application context. Setters fill the slots, and the rest of the ad download layer reads
 * them through the getters. Several getters install a default or do-nothing implementation on
 * first read, so their callers get a non-null value even when nothing was registered. The
 * remaining getters return whatever was set, which may be null. The context must be installed
 * through initAppContext or initAppContextIfAbsent before getContext or getDownloadDirectory is
 * used. None of this state is synchronized.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.ss.android.download.api.config.AdEventListener;
import com.ss.android.download.api.config.AdTrackConfig;
import com.ss.android.download.api.config.AdTrackSettings;
import com.ss.android.download.api.config.AppStatusProvider;
import com.ss.android.download.api.config.ComplianceProvider;
import com.ss.android.download.api.config.DeepLinkProvider;
import com.ss.android.download.api.config.DownloadConfig;
import com.ss.android.download.api.config.DownloadConfigHolder;
import com.ss.android.download.api.config.DownloadDepend;
import com.ss.android.download.api.config.DownloadEvent;
import com.ss.android.download.api.config.DownloadReceiver;
import com.ss.android.download.api.config.ExtraConfig;
import com.ss.android.download.api.config.FileProvider;
import com.ss.android.download.api.config.LogListener;
import com.ss.android.download.api.config.NotificationClickHandler;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.download.api.config.PermissionSettings;
import com.ss.android.download.api.config.PrivacyInfo;
import com.ss.android.download.api.config.SettingsProvider;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.impl.DefaultDownloadConfigHolder;
import com.ss.android.download.api.impl.DefaultDownloadDepend;
import com.ss.android.download.api.listener.ExceptionListener;
import com.ss.android.download.api.model.DownloadParams;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.depend.DownloadFailureListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

import org.json.JSONObject;

public class DownloadGlobals {
    /**
     * Shared fallback returned by getExtraConfig when no extra JSON is configured; every such
     * caller receives this same instance, so anything written into it is seen by all of them.
     */
    public static final JSONObject emptyJson = new JSONObject();
    private static DownloadConfig downloadConfig;
    private static PermissionSettings downloadAppConfig;
    private static FileProvider permissionSettings;
    private static DownloadEvent downloadEvent;
    private static DownloadDepend downloadDepend;
    private static AppStatusProvider appStatusProvider;
    private static DownloadConfigHolder appDepend;
    private static AdTrackConfig adTrackConfig;
    private static DownloadParams downloadParams;
    private static PrivacyInfo privacyInfo;
    private static ExtraConfig extraConfig;
    private static DeepLinkProvider deepLinkProvider;
    private static AdTrackSettings adTrackSettings;
    private static ExceptionListener exceptionListener;
    private static SettingsProvider settingsProvider;
    private static Context appContext;
    private static DownloadFailureListener installHandler;
    private static DownloadReceiver downloadReceiver;
    private static AdEventListener adEventListener;
    private static ComplianceProvider complianceProvider;
    private static LogListener logListener;
    private static NotificationClickHandler notificationClickHandler;
    private static DownloadLogger downloadLogger;

    public static PermissionSettings getDownloadAppConfig() {
        return downloadAppConfig;
    }

    public static FileProvider getPermissionSettings() {
        return permissionSettings;
    }

    @NonNull
    public static DownloadDepend getDownloadDepend() {
        // Creates a DefaultDownloadDepend on the first read when none was set and keeps it; a
        // later setDownloadDepend replaces that default.
        if (downloadDepend == null) {
            downloadDepend = new DefaultDownloadDepend();
        }
        return downloadDepend;
    }

    public static AppStatusProvider getAppStatusProvider() {
        return appStatusProvider;
    }

    @NonNull
    public static DownloadConfigHolder getAppDepend() {
        // Same lazy pattern as getDownloadDepend: a DefaultDownloadConfigHolder is created once
        // and kept until setAppDepend replaces it.
        if (appDepend == null) {
            appDepend = new DefaultDownloadConfigHolder();
        }
        return appDepend;
    }

    /**
     * True only when downloadEvent, adTrackConfig, extraConfig, privacyInfo and deepLinkProvider
     * are all non-null; the context and the other slots are not checked, so a true result does not
     * mean getContext will succeed.
     */
    public static boolean isInitialized() {
        return downloadEvent != null
                && adTrackConfig != null
                && extraConfig != null
                && privacyInfo != null
                && deepLinkProvider != null;
    }

    public static Context getContext() {
        // Fails fast with IllegalArgumentException instead of returning null when no context has
        // been installed yet.
        if (appContext == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(
                    new int[]{52737, 66, 110, 111, 117, 100, 121, 117, 33, 104, 114, 33, 111, 116, 109, 109}));
        }
        return appContext;
    }

    public static DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    @NonNull
    public static DownloadParams getDownloadParams() {
        // Builds a DownloadParams from an empty Builder on first read, so builder defaults apply
        // until setDownloadParams is called.
        if (downloadParams == null) {
            downloadParams = new DownloadParams.Builder().build();
        }
        return downloadParams;
    }

    @Nullable
    public static PrivacyInfo getPrivacyInfo() {
        return privacyInfo;
    }

    @NonNull
    public static JSONObject getExtraConfig() {
        // Falls back to the shared emptyJson both when no ExtraConfig is set and when it returns
        // no JSON; on success getExtraJson is called twice, so it should return the same object
        // each time.
        if (extraConfig != null && extraConfig.getExtraJson() != null) {
            return extraConfig.getExtraJson();
        }
        return emptyJson;
    }

    public static void initAppContext(Context appContext) {
        // Unlike initAppContextIfAbsent, this throws on a null context or one without an
        // application context, and it always overwrites a context stored earlier.
        if (appContext == null || appContext.getApplicationContext() == null) {
            throw new IllegalArgumentException(
                    decrypt_string.decrypt(new int[]{28276, 55, 27, 26, 0, 17, 12, 0, 84, 29, 7, 84, 26, 1, 24, 24}));
        }
        // Stores the application context rather than the one passed in, so an Activity handed to
        // this method is not retained here.
        DownloadGlobals.appContext = appContext.getApplicationContext();
    }

    public static SettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    @Nullable
    public static AdTrackSettings getFileProvider() {
        return adTrackSettings;
    }

    public static DownloadFailureListener getInstallHandler() {
        // On first read installs a listener whose callbacks do nothing, so callers can invoke it
        // without a null check.
        if (installHandler == null) {
            installHandler = new DownloadFailureListener() {
                @Override
                public void onFailure(DownloadInfo info, BaseException e, int type) {

                }

                @Override
                public void onInstallResult(DownloadInfo info, BaseException e, int code) {

                }
            };
        }
        return installHandler;
    }

    public static String getDownloadDirectory() {
        try {
            // Example: on an Android 10 device with targetSdkVersion 29 and legacy storage still
            // granted, the condition below is false and a folder under the external storage root
            // is returned; with targetSdkVersion 30 on the same device the app's own Downloads
            // folder is used.
            int targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;
            // Under scoped storage the app's own downloads folder is used
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && (targetSdkVersion == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()
                    || targetSdkVersion > Build.VERSION_CODES.Q)) {
                // getExternalFilesDir can return null when shared storage is unavailable; the
                // resulting exception is caught below, and the method then returns null.
                return getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
            // The folder name is read from the extra config, and optString's default is used
            // whenever the key is absent, including when getExtraConfig fell back to emptyJson.
            return Environment.getExternalStorageDirectory().getPath() + File.separator + getExtraConfig().optString(decrypt_string.decrypt(
                    new int[]{34009, 189, 188, 191, 184, 172, 181, 173, 134, 170, 184, 175, 188, 134, 189, 176, 171, 134, 183, 184, 180, 188}), decrypt_string.decrypt(
                    new int[]{46136, 122, 65, 76, 93, 124, 87, 79, 86, 84, 87, 89, 92}));
        } catch (Throwable ignored) {

        }
        return null;
    }

    @NonNull
    /** The host's handler of notification clicks on ad downloads, or null. */
    public static NotificationClickHandler getEventConfig() {
        return notificationClickHandler;
    }

    /**
     * Null is accepted and clears the handler that getEventConfig returns.
     */
    public static void setNotificationClickHandler(NotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** The monitor log the ad layer reports to. */
    public static void setDownloadLogger(DownloadLogger logger) {
        downloadLogger = logger;
    }

    public static LogListener getLogListener() {
        // Installs a do-nothing listener on first read; no setter exists for this slot, so the
        // default is what every caller receives.
        if (logListener == null) {
            logListener = new LogListener() {
                @Override
                public void onLog(String tag, int status, JSONObject jsonObject) {

                }
            };
        }
        return logListener;
    }

    public static AdTrackConfig getAdTrackConfig() {
        return adTrackConfig;
    }

    @NonNull
    public static ExceptionListener getExceptionListener() {
        // A later setExceptionListener(null) makes the next read install a fresh do-nothing
        // listener.
        if (exceptionListener == null) {
            exceptionListener = new ExceptionListener() {
                @Override
                public void onException(Throwable tr, String uuid) {

                }
            };
        }
        return exceptionListener;
    }

    @NonNull
    public static DeepLinkProvider getDeepLinkProvider() {
        return deepLinkProvider;
    }

    @NonNull
    public static DownloadReceiver getDownloadReceiver() {
        // Installs a do-nothing receiver on first read; no setter exists for this slot.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver() {
                @Override
                public void onEvent(@Nullable Context context, @NonNull DownloadModel model,
                                    @Nullable DownloadController controller,
                                    @Nullable DownloadEventConfig eventConfig, String event, int what) {

                }
            };
        }
        return downloadReceiver;
    }

    @NonNull
    public static AdEventListener getAdEventListener() {
        // Both onAdEvent overloads of the default do nothing, so events reported through it are
        // dropped.
        if (adEventListener == null) {
            adEventListener = new AdEventListener() {
                @Override
                public void onAdEvent(@Nullable Context context, @NonNull DownloadModel model,
                                      @Nullable DownloadController controller,
                                      @Nullable DownloadEventConfig eventConfig) {

                }

                @Override
                public void onAdEvent(@Nullable Context context,
                                      @NonNull DownloadModel model,
                                      @Nullable DownloadController controller,
                                      @Nullable DownloadEventConfig eventConfig,
                                      String event,
                                      @NonNull String msg) {

                }
            };
        }
        return adEventListener;
    }

    /**
     * Keeps the first context installed and silently ignores a null or unusable one, so it can be
     * called from many entry points without throwing; initAppContext is the way to replace a
     * stored context.
     */
    public static void initAppContextIfAbsent(Context context) {
        if (appContext != null) {
            return;
        }
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        appContext = context.getApplicationContext();

    }

    public static ComplianceProvider getComplianceProvider() {
        return complianceProvider;
    }

    public static DownloadEvent getDownloadEvent() {
        return downloadEvent;
    }

    /**
     * Setting this alone does not make isInitialized true; adTrackConfig, extraConfig, privacyInfo
     * and deepLinkProvider must be set as well.
     */
    public static void setDownloadEvent(@NonNull DownloadEvent downloadEvent) {
        DownloadGlobals.downloadEvent = downloadEvent;
    }

    public static void setAppDepend(@NonNull DownloadConfigHolder appDepend) {
        DownloadGlobals.appDepend = appDepend;
    }

    public static void setAdTrackConfig(@NonNull AdTrackConfig adTrackConfig) {
        DownloadGlobals.adTrackConfig = adTrackConfig;
    }

    /**
     * Replaces any DefaultDownloadDepend that getDownloadDepend installed earlier.
     */
    public static void setDownloadDepend(@NonNull DownloadDepend downloadDepend) {
        DownloadGlobals.downloadDepend = downloadDepend;
    }

    /**
     * getExtraConfig reads this object on every call, so the new config takes effect on the next
     * read.
     */
    public static void setExtraConfig(@NonNull ExtraConfig extraConfig) {
        DownloadGlobals.extraConfig = extraConfig;
    }

    public static void setDownloadParams(@NonNull DownloadParams downloadParams) {
        DownloadGlobals.downloadParams = downloadParams;
    }

    public static void setPrivacyInfo(@NonNull PrivacyInfo privacyInfo) {
        DownloadGlobals.privacyInfo = privacyInfo;
    }

    public static void setDeepLinkProvider(DeepLinkProvider deepLinkProvider) {
        DownloadGlobals.deepLinkProvider = deepLinkProvider;
    }

    public static void setExceptionListener(ExceptionListener exceptionListener) {
        DownloadGlobals.exceptionListener = exceptionListener;
    }


    /**
     * Passes the string to the AppDownloadHelper singleton through setDownloadName; nothing is
     * logged by this method itself.
     */
    public static void forwardLog(String args) {
        AppDownloadHelper.getInstance().setDownloadName(args);
    }

    /**
     * Rebuilds the same fixed string on each call and reads no state.
     */
    public static String getPrefixKey() {
        return decrypt_string.decrypt(new int[]{60299, 186, 165, 188, 165, 187});

    }
}
