/*
 * Static helpers shared by the ad runtime: reading typed values from an ad's extra JSON, checking,
 * resolving and launching other apps through the package manager, building request URLs and event
 * parameter maps, measuring memory, disk and CPU, and serving device values such as package name,
 * version and user agent. Many getters read a static field first and fall back to
 * AdSettingsManager or the platform, storing the answer so later calls skip the lookup. Intent
 * checks go through shouldRequestPermission and canOpenIntentCached, which remembers per URI in
 * FlagStore whether an activity resolves it. An ad handed to another screen leaves through
 * putAdExtra or putAdExtraMap and comes back through parseAdFromIntent, which reads the same keys.
 * Many helpers catch failures and return a default such as 0, -1, false or null.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.bykv.vk.openvk.component.video.api.ProgressCallback;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.component.sdk.annotation.HungeonFlag;
import com.bytedance.sdk.component.bridge.registry.ComponentRegistry;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.PlayableLandingHelper;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.click.handler2.AppOpener;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdExtra;
import com.bytedance.sdk.openadsdk.core.config.RenderSettings;
import com.bytedance.sdk.openadsdk.core.config.AdItem;
import com.bytedance.sdk.openadsdk.core.config.AppInfo;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.config.WebUrlInterceptor;
import com.bytedance.sdk.openadsdk.core.endcard.web.ActivityOpenHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppBroadcastHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppCancelHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppCompleteHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppDeepLinkHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppDownloadHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppFailHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppInstallHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppLinkHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppPauseHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppProgressHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppQueryHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.AppResumeHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.EndCardWebPresenter;
import com.bytedance.sdk.openadsdk.core.endcard.web.FunctionDescPopupHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.PermissionPopupHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.PrivacyPopupHandler;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.device.MediaFileUtil;
import com.bytedance.sdk.openadsdk.json.ExternalStorage;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Set by reportPermissionState before its task is queued, so the permission report is
     * scheduled at most once while this class stays loaded, even if that task later fails.
     */
    private static boolean sReportStarted;
    private static String sUploadState;
    private static int sFlag;
    /**
     * Starts at -1 in the static block; getLastTimestamp hands it back unchanged, so -1 reads as
     * "no time recorded" to callers.
     */
    private static long sLastTimestamp;
    private static int sCounter;
    /**
     * Cache for getCachedLong: any value of 0 or less means "not loaded yet", so a stored 0 is
     * read again from AdSettingsManager on every call.
     */
    public static volatile long sCachedLongThird;
    /**
     * Guard for registerLifecycleHandlers; it is set before the first registration, so a failure
     * part-way through is not retried on a later call.
     */
    private static volatile boolean sInitDone;
    /**
     * Filled in the same package lookup as sVersionName, by whichever of getVersionName or
     * getVersionCode runs first while its own field is empty.
     */
    private static volatile String sVersionCode;
    /**
     * Side results of resolveFileName and resolveCacheName: the text they recorded for the chosen
     * host, or null when the given path was used as is.
     */
    public static String sFileName;
    public static String sFileNameCache;
    /**
     * Cache for getSessionId; an empty value or the store's default both count as "not loaded" and
     * send the next call back to AdSettingsManager.
     */
    public static volatile String sCachedSessionId;
    /**
     * sCachedFirstLong, sCachedSecondLong and the three int caches below share one rule: a
     * positive value is served from memory, anything else triggers a settings read; refresh sets
     * only the three ints back to 0.
     */
    public static volatile long sCachedFirstLong;
    public static volatile long sCachedSecondLong;
    public static volatile int sCachedInt;
    public static volatile int sCachedIntTwo;
    public static volatile int sCachedIntThree;
    private static volatile String DownloadGlobals;
    /**
     * Filled by getPackageName from the SDK context; while it is empty each call asks the context
     * again.
     */
    private static volatile String sPackageName;
    private static volatile String sVersionName;
    /**
     * Written by loadUserAgent, which can run on the calling thread, from a runnable posted to the
     * main thread or from a TaskExecutor task, and by getUserAgentCached; volatile so those writes
     * are seen by the threads that read it.
     */
    private static volatile String sUserAgent;
    /**
     * Cache for getCachedTargetSdk; unlike the other caches it uses -1 for "not loaded", so a
     * stored 0 is kept and served.
     */
    public static volatile int sCachedTargetSdk;

    static {
        sUploadState = "upload_init";
        // The -1 defaults here mark "unknown" for getLastTimestamp and getCachedTargetSdk, and the
        // empty user agent makes the first getUserAgent call fall through to DeviceInfo.
        sLastTimestamp = -1L;
        DownloadGlobals = "";
        sUserAgent = "";
        sCachedTargetSdk = -1;
    }


    /**
     * Reads one int from the ad's extra JSON under a constant key; optInt yields 0 when the extra
     * is null, the key is absent or its value cannot be read as an int. The ad itself must be
     * non-null.
     */
    public static int getJsonInt(AdData ad) {
        int result = 0;
        JSONObject json = ad.getExtraJson();
        if (json != null) {
            result = json.optInt(decrypt_string.decrypt(new int[]{19774, 78, 76, 87, 93, 91}), 0);
        }
        return result;
    }

    /**
     * The extra stores a nested JSON document as text. The method parses that text, takes a child
     * object and its int type; types 3 and 6 give true, every other type false, and a null ad or
     * extra gives false.
     */
    public static boolean hasSpecialSubType(AdData ad) {
        boolean flag = false;
        if (ad == null) {
            return false;
        }
        JSONObject json = ad.getExtraJson();
        if (json == null) {
            return false;
        }
        String ext = json.optString(decrypt_string.decrypt(new int[]{60403, 144, 156, 158, 131, 159, 154, 146, 157, 144, 150, 172, 151, 146, 135, 146}));
        try {
            // An absent key makes optString return "", which JSONObject rejects with a
            // JSONException; it is caught below and the result stays false.
            JSONObject subSection = new JSONObject(ext);
            JSONObject dynamic = subSection.optJSONObject(decrypt_string.decrypt(new int[]{20912, 209, 212}));
            // optJSONObject returns null when the child is missing, and the call here then throws
            // a NullPointerException, which the catch turns into a logged warning and false.
            int type = dynamic.optInt(decrypt_string.decrypt(new int[]{27038, 238, 236, 247, 253, 247, 240, 249, 193, 234, 231, 238, 251}));
            switch (type) {
                case 3:
                case 6:
                    flag = true;
                    break;
                default:
                    flag = false;
                    break;
            }
        } catch (Exception e) {
            String detail = decrypt_string.decrypt(new int[]{25903, 74, 93, 93, 64, 93, 21}) + e.getMessage();
            Logger2.w(decrypt_string.decrypt(new int[]{30153, 157, 166, 166, 165, 156, 189, 160, 165, 186}), detail);
        }
        return flag;
    }

    /**
     * True for style types 5, 1 and 2 as read by getAdStyleType; the null check comes first
     * because getAdStyleType dereferences the ad.
     */
    public static boolean isInteractiveType(AdData ad) {
        if (ad == null) {
            return false;
        } else {
            int type = getAdStyleType(ad);
            return type == 5 || type == 1 || type == 2;
        }
    }

    /**
     * Compares the state reported by ExternalStorage with one constant state string; any other
     * state, or any throwable while reading it, counts as not ready. getExternalStorageSize relies
     * on this before touching the external files directory.
     */
    private static boolean isStorageReady() {
        boolean ready = false;
        String cmp = decrypt_string.decrypt(new int[]{61452, 97, 99, 121, 98, 120, 105, 104});
        try {
            String state = ExternalStorage.getStorageState();
            ready = cmp.equals(state);
        } catch (Throwable t) {
            ready = false;
        }
        return ready;
    }

    private static boolean hasFileInDirs(String pkg) {
        // Looks for the package under two constant directory names built by buildCacheFile; the
        // second path is only probed when the first does not exist. Nothing is created on disk.
        boolean found = buildCacheFile(decrypt_string.decrypt(new int[]{51603, 247, 242, 231, 242}), pkg).exists();
        if (!found) {
            found = buildCacheFile(decrypt_string.decrypt(new int[]{43722, 167, 175, 174, 163, 171}), pkg).exists();
        }
        return found;
    }


    /**
     * Fills sUserAgent from the platform WebView agent, passed through escapeControlChars, which
     * keeps printable ASCII and rewrites other chars. All failures are swallowed and leave the
     * previous value in place.
     */
    private static void loadUserAgent() {
        try {
            // Before API 17 there is no WebSettings.getDefaultUserAgent, so a WebView must be
            // built; a WebView has to be created on the main thread, hence the looper check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    SSWebView sswebView = new SSWebView(SdkContext.getContext());
                    // On this main-thread path the agent is only kept in memory; the posted path
                    // and the API 17+ path also write it to AdSettingsManager under a constant
                    // key.
                    sUserAgent = escapeControlChars(sswebView.getUserAgentString());
                } else {
                    // The post returns at once, so when called off the main thread this method
                    // ends before sUserAgent is updated; a caller reading the field right after
                    // sees the old value.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SSWebView sswebView = new SSWebView(SdkContext.getContext());
                                sUserAgent = escapeControlChars(sswebView.getUserAgentString());
                                AdSettingsManager.getInstance().writeString(decrypt_string.decrypt(new int[]{21320, 59, 44, 35, 23, 36, 39, 43, 41, 36, 23, 63, 45, 42, 23, 61, 41}), sUserAgent);
                            } catch (Exception ignored) {
                            }

                        }
                    });
                }
            } else {
                // API 17+ reads the default agent directly from the context without creating a
                // WebView, so no thread hop is needed here.
                sUserAgent = escapeControlChars(WebSettings.getDefaultUserAgent(SdkContext.getContext()));
                AdSettingsManager.getInstance().writeString(decrypt_string.decrypt(new int[]{39210, 89, 78, 65, 117, 70, 69, 73, 75, 70, 117, 93, 79, 72, 117, 95, 75}), sUserAgent);
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * A null ad gives a constant fallback; otherwise the end-card name, or the ad's request id
     * when there is no end card or its name is empty.
     */
    public static String getDisplayName(AdData ad) {
        if (ad == null) {
            return decrypt_string.decrypt(new int[]{62097});
        } else {
            AdLandingInfo info = ad.getEndCardBean();
            String name = null;
            if (info != null) {
                name = info.getName();
            }
            return TextUtils.isEmpty(name) ? ad.getRequestId() : name;
        }
    }

    /**
     * False for a null context or an empty package. When shouldRequestPermission returns true,
     * PackageManager.getPackageInfo decides, and its NameNotFoundException for an absent package
     * becomes false; otherwise the file probe in hasFileInDirs is used, but only if the settings
     * enable the package check, else false.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        boolean installed = false;
        if (context != null && !TextUtils.isEmpty(pkg)) {
            if (shouldRequestPermission(context)) {
                PackageManager mgr = context.getPackageManager();
                try {
                    PackageInfo info = mgr.getPackageInfo(pkg, 0);
                    if (info != null) {
                        installed = true;
                    }
                } catch (Throwable t) {
                    return false;
                }
            } else {
                boolean useCheck = SdkContext.getSettings().isPackageCheckEnabled();
                if (useCheck) {
                    installed = hasFileInDirs(pkg);
                }
            }
        }
        return installed;
    }

    /**
     * Runtime.maxMemory in bytes divided by 1,048,576 and truncated: 268,435,456 bytes gives 256.
     * The -1 start value is only returned if the runtime call throws.
     */
    public static int getMaxMemoryMb() {
        int result = -1;
        try {
            long max = Runtime.getRuntime().maxMemory();
            result = (int) ((double) max * 1.0 / 1048576.0);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Title first, then description, then a constant fallback; an empty string counts as missing.
     * The ad must be non-null.
     */
    public static String getAppPackageOrLink(AdData ad) {
        if (!TextUtils.isEmpty(ad.getTitle())) {
            return ad.getTitle();
        } else {
            return !TextUtils.isEmpty(ad.getDescription()) ? ad.getDescription() : decrypt_string.decrypt(new int[]{60793});
        }
    }

    /**
     * Handles at most getMaxOpenCount links from the settings' pending list, unless a pending
     * trigger is set or intercepting is disabled. A set trigger is cleared and consumes this one
     * run, so the next call proceeds normally.
     */
    private static void openPendingDeepLinks() {
        SdkSettings config = SdkContext.getSettings();
        boolean triggered = AdSettings.getInstance().isTriggerPending();
        if (triggered) {
            AdSettings.getInstance().setTriggerPending(false);
        } else if (!config.isInterceptDisabled()) {
            List<String> links = config.getPendingUrls();
            if (links != null) {
                int max = config.getMaxOpenCount();
                int idx = 0;

                while (true) {
                    // Stops at whichever is smaller, the configured maximum or the list size: with
                    // a maximum of 2 and five links, indexes 0 and 1 are handled; a maximum of 0
                    // or less handles none.
                    while (idx < max && idx < links.size()) {
                        String url = links.get(idx);
                        Uri uri = Uri.parse(url);
                        // Each link becomes an intent with a constant action and the parsed URI as
                        // data; openIntentWithFlag checks, with the one-day cache, whether an
                        // activity resolves it and records the answer.
                        Intent intent = new Intent(decrypt_string.decrypt(new int[]{19426, 131, 140, 134, 144, 141, 139, 134, 204, 139, 140, 150, 135, 140, 150, 204, 131, 129, 150, 139, 141, 140, 204, 180, 171, 167, 181}));
                        intent.setData(uri);
                        openIntentWithFlag(SdkContext.getContext(), intent, true);
                        ++idx;
                    }
                    return;
                }
            }
        }
    }

    /**
     * The package name followed by a constant suffix; when getPackageName is still null, Java
     * string concatenation puts the text "null" in front of the suffix.
     */
    public static String getPackageKey() {
        return getPackageName() + decrypt_string.decrypt(new int[]{55820, 34, 99, 124, 105, 98, 109, 104, 127, 104, 103, 34, 124, 105, 126, 97, 101, 127, 127, 101, 99, 98, 34, 88, 88, 83, 92, 77, 66, 75, 67, 64, 69, 66});
    }

    /**
     * Style type from the ad's extra JSON under a constant key, 0 when absent. Several checks
     * build on it: isInteractiveType, isWebAdType, isTypeNine, isVideoSpecialAd, getTypeNameFromAd
     * and getClickMode. A null ad throws, so those callers that can get one test for null first.
     */
    public static int getAdStyleType(AdData ad) {
        int result = 0;
        JSONObject json = ad.getExtraJson();
        if (json != null) {
            result = json.optInt(decrypt_string.decrypt(new int[]{4734, 31, 26, 33, 13, 18, 17, 10, 33, 10, 7, 14, 27}), 0);
        }
        return result;
    }

    /**
     * The same constant fallback is returned for a missing extra and for a missing key, so callers
     * cannot tell the two apart. The ad must be non-null.
     */
    public static String getOptionalString(AdData ad) {
        JSONObject json = ad.getExtraJson();
        String fallback = decrypt_string.decrypt(new int[]{12252});
        if (json != null) {
            return json.optString(decrypt_string.decrypt(new int[]{26803, 208, 198, 192, 199, 220, 222, 214, 193, 236, 218, 215}), fallback);
        } else {
            return fallback;
        }
    }

    /**
     * Chooses between two constant tags: the first when the ad carries a report bridge with a
     * non-empty URL, the second otherwise, including for a null ad.
     */
    public static String getEndpointTag(AdData ad) {
        String result = null;
        if (hasReportBridgeUrl(ad)) {
            result = decrypt_string.decrypt(new int[]{10065, 53, 52, 52, 33, 61, 56, 63, 58, 14, 55, 48, 56, 61});
        } else {
            result = decrypt_string.decrypt(new int[]{32271, 102, 97, 124, 123, 110, 99, 99, 106, 107});
        }
        return result;
    }


    /**
     * Starts the package's launch intent, marked with a constant boolean extra, and returns true
     * once the start call returns. Any throwable, a missing launch intent, a null context or an
     * empty package gives false.
     */
    public static boolean launchPackage(Context context, String pkg) {
        if (context != null && !TextUtils.isEmpty(pkg)) {
            boolean allowed;
            try {
                allowed = shouldRequestPermission(context);
            } catch (Throwable t) {
                return false;
            }
            String cmp = decrypt_string.decrypt(new int[]{18374, 149, 146, 135, 148, 146, 153, 137, 136, 138, 159, 153, 128, 137, 148, 153, 135, 136, 130, 148, 137, 143, 130});
            try {
                Intent intent;
                // When shouldRequestPermission is false the install check is skipped and a null
                // launch intent is the only sign of an absent app; the plain Context.startActivity
                // is used. Otherwise isPackageInstalled must pass first and ActivityUtils starts
                // the intent.
                if (!allowed) {
                    intent = getLaunchIntent(context, pkg);
                    if (intent == null) {
                        return false;
                    }
                    intent.putExtra(cmp, true);
                    context.startActivity(intent);
                    return true;
                } else if (isPackageInstalled(context, pkg)) {
                    intent = getLaunchIntent(context, pkg);
                    if (intent == null) {
                        return false;
                    }
                    intent.putExtra(cmp, true);
                    ActivityUtils.startActivity(context, intent, null);
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * Int under a constant key of the extra JSON, 0 when absent or unreadable as an int; the ad
     * must be non-null.
     */
    public static int getAdModeType(AdData ad) {
        int result = 0;
        JSONObject json = ad.getExtraJson();
        if (json != null) {
            result = json.optInt(decrypt_string.decrypt(new int[]{29045, 5, 7, 28, 22, 28, 27, 18}), 0);
        }
        return result;
    }

    /**
     * True for style types 3 and 4; a null ad gives false.
     */
    public static boolean isWebAdType(AdData ad) {
        if (ad == null) {
            return false;
        } else {
            int type = getAdStyleType(ad);
            return type == 3 || type == 4;
        }
    }

    /**
     * Extracts trusted URL entries from the raw settings text with a constant regular expression
     * and adds group 1 of each match to the shared WebUrlInterceptor.urlSet. Being a set, repeated
     * calls add no duplicates, and no entry is removed here.
     */
    public static void loadWebUrlPatterns() {
        String source = SdkContext.getSettings().getTrustedUrlsRaw();
        String pattern = decrypt_string.decrypt(new int[]{14698, 54, 22, 54, 22, 66, 49, 11, 71, 16, 43, 71, 48, 90, 71, 83, 68, 71, 55, 65, 67, 54, 52});

        try {
            Pattern compiled = Pattern.compile(pattern);
            Matcher matcher = compiled.matcher(source);

            // A null source makes matcher throw a NullPointerException; it is caught, and the
            // empty check below then skips the seeding too.
            while (matcher.find()) {
                String entry = matcher.group(1);
                if (!TextUtils.isEmpty(entry)) {
                    WebUrlInterceptor.urlSet.add(entry);
                }
            }
        } catch (Throwable ignored) {
        }

        // When settings text exists but yielded nothing, one constant entry is seeded so the set
        // is non-empty; shouldSkipUrl reloads only while the set is empty, so this stops it from
        // reparsing on every call.
        if (!TextUtils.isEmpty(source)) {
            Set<String> set = WebUrlInterceptor.urlSet;
            if (set.isEmpty()) {
                set.add(decrypt_string.decrypt(new int[]{56221, 248, 240, 237, 233, 228}));
            }
        }
    }

    /**
     * Fills a constant URL template with a constant path, then hands the result to
     * UrlHelper.appendTrackingParams.
     */
    public static String buildSignedUrl() {
        Object[] args = new Object[]{decrypt_string.decrypt(new int[]{19771, 90, 75, 75, 87, 84, 92, 21, 89, 66, 79, 94, 95, 90, 85, 88, 94, 21, 85, 94, 79, 20, 72, 94, 73, 77, 82, 88, 94, 20, 9, 20, 90, 75, 75, 100, 87, 84, 92, 100, 79, 94, 72, 79, 20})};
        String raw = String.format(decrypt_string.decrypt(new int[]{8683, 131, 159, 159, 155, 152, 209, 196, 196, 206, 152}), args);
        return UrlHelper.appendTrackingParams(raw);
    }

    public static boolean hasReportBridgeUrl(AdData ad) {
        // Null-safe through every step: a null ad, a null bridge or an empty URL all give false.
        return ad != null && ad.getReportBridge() != null && !TextUtils.isEmpty(ad.getReportBridge().getUrl());
    }


    /**
     * Runtime.freeMemory counts only unused space within the heap already reserved, not up to
     * maxMemory; converted to whole MB the same way as getMaxMemoryMb, -1 only on an exception.
     */
    public static int getFreeMemoryMb() {
        int result = -1;
        try {
            long free = Runtime.getRuntime().freeMemory();
            result = (int) ((double) free * 1.0 / 1048576.0);
        } catch (Exception ignored) {
        }
        return result;
    }


    /**
     * getInstance is called twice; a null instance gives false before isEnabled is reached.
     */
    public static boolean isSettingsReady() {
        return AdSettings.getInstance() == null ? false : AdSettings.getInstance().isEnabled();
    }

    /**
     * True when either of two constant paths exists; the second is only checked when the first is
     * missing. A SecurityException or any other throwable from File.exists leaves false.
     */
    public static boolean hasFlagFile() {
        boolean result = false;
        String modern = decrypt_string.decrypt(new int[]{25125, 10, 86, 92, 86, 81, 64, 72, 10, 71, 76, 75, 10, 86, 80});
        String legacy = decrypt_string.decrypt(new int[]{1754, 245, 169, 163, 169, 174, 191, 183, 245, 162, 184, 179, 180, 245, 169, 175});

        try {
            if (!(new File(modern)).exists()) {
                if (!(new File(legacy)).exists()) {
                    return result;
                }
            }
            result = true;
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Readies the host's action framework for a template's intent action (the framework is a stand-in, see
     * component.action: it holds nothing to ready).
     */
    public static void prepareIntentAction() {
    }

    /**
     * Registers each web handler with ComponentRegistry under its own constant name, once while
     * this class stays loaded.
     */
    public static void registerLifecycleHandlers() {

        if (!sInitDone) {
            // The flag is raised before any registration, so a throw from the registry partway
            // leaves the remaining handlers unregistered for good.
            sInitDone = true;
            ComponentRegistry reg = ComponentRegistry.getInstance();
            AppDownloadHandler download = new AppDownloadHandler();
            reg.register(decrypt_string.decrypt(new int[]{9514, 69, 90, 79, 68, 117, 89, 75, 89, 89, 117, 70, 67, 92, 79}), download);
            AppInstallHandler install = new AppInstallHandler();
            reg.register(decrypt_string.decrypt(new int[]{63526, 73, 86, 67, 72, 121, 75, 79, 72, 79, 71, 86, 86}), install);
            ActivityOpenHandler activityOpen = new ActivityOpenHandler();
            reg.register(decrypt_string.decrypt(new int[]{11818, 69, 90, 79, 68, 117, 70, 75, 68, 78, 67, 68, 77, 117, 90, 75, 77, 79}), activityOpen);
            AppPauseHandler pause = new AppPauseHandler();
            reg.register(decrypt_string.decrypt(new int[]{45377, 37, 46, 54, 47, 45, 46, 32, 37}), pause);
            AppResumeHandler resume = new AppResumeHandler();
            reg.register(decrypt_string.decrypt(new int[]{38888, 135, 152, 141, 134, 183, 155, 139, 128, 141, 133, 141}), resume);
            AppCancelHandler cancel = new AppCancelHandler();
            reg.register(decrypt_string.decrypt(new int[]{1270, 153, 134, 147, 152, 169, 134, 153, 154, 159, 149, 143}), cancel);
            AppCompleteHandler complete = new AppCompleteHandler();
            reg.register(decrypt_string.decrypt(new int[]{42252, 126, 105, 124, 99, 126, 120, 83, 105, 122, 105, 98, 120, 83, 121, 111, 100, 109, 101, 98}), complete);
            AppProgressHandler progress = new AppProgressHandler();
            reg.register(decrypt_string.decrypt(new int[]{14257, 195, 212, 193, 222, 195, 197, 238, 194, 197, 208, 197, 194, 238, 196, 210, 217, 208, 216, 223}), progress);
            EndCardWebPresenter presenter = new EndCardWebPresenter();
            reg.register(decrypt_string.decrypt(new int[]{13786, 191, 180, 190, 133, 185, 187, 168, 190}), presenter);
            AppFailHandler fail = new AppFailHandler();
            reg.register(decrypt_string.decrypt(new int[]{23710, 253, 241, 243, 243, 241, 240, 193, 238, 241, 238, 235, 238}), fail);
            FunctionDescPopupHandler functionDesc = new FunctionDescPopupHandler();
            reg.register(decrypt_string.decrypt(new int[]{47780, 192, 193, 215, 199, 251, 212, 203, 212, 209, 212}), functionDesc);
            PermissionPopupHandler permPopup = new PermissionPopupHandler();
            reg.register(decrypt_string.decrypt(new int[]{16674, 82, 71, 80, 79, 75, 81, 81, 75, 77, 76, 125, 82, 77, 82, 87, 82}), permPopup);
            PrivacyPopupHandler privacy = new PrivacyPopupHandler();
            reg.register(decrypt_string.decrypt(new int[]{60171, 123, 121, 98, 125, 106, 104, 114, 84, 123, 100, 123, 126, 123}), privacy);
            AppBroadcastHandler broadcast = new AppBroadcastHandler();
            reg.register(decrypt_string.decrypt(new int[]{5830, 162, 175, 181, 170, 175, 173, 163, 153, 182, 169, 182, 179, 182}), broadcast);
            AppQueryHandler query = new AppQueryHandler();
            reg.register(decrypt_string.decrypt(new int[]{49124, 128, 139, 147, 138, 136, 139, 133, 128, 187, 148, 139, 148, 145, 148}), query);
            AppDeepLinkHandler deeplink = new AppDeepLinkHandler();
            reg.register(decrypt_string.decrypt(new int[]{59575, 197, 210, 192, 214, 197, 211, 232, 214, 208, 214, 222, 217}), deeplink);
            // A second, separate AppDeepLinkHandler instance is registered under another name, so
            // two names lead to the same handler type.
            AppDeepLinkHandler deeplink2 = new AppDeepLinkHandler();
            reg.register(decrypt_string.decrypt(new int[]{39960, 106, 125, 111, 121, 106, 124, 71, 123, 119, 118, 108, 113, 118, 109, 125}), deeplink2);
            AppLinkHandler applink = new AppLinkHandler();
            reg.register(decrypt_string.decrypt(new int[]{26147, 64, 79, 76, 80, 70, 124, 81, 70, 84, 66, 81, 71}), applink);
        }
    }

    /**
     * The ad must be non-null. Fallback order: end-card URL, then getSource(), then the
     * title, then a fixed value.
     */
    public static String getLandingUrl(AdData ad) {
        String result = null;
        if (ad.getEndCardBean() != null && !TextUtils.isEmpty(ad.getEndCardBean().getUrl())) {
            result = ad.getEndCardBean().getUrl();
        } else if (!TextUtils.isEmpty(ad.getSource())) {
            result = ad.getSource();
        } else if (!TextUtils.isEmpty(ad.getTitle())) {
            result = ad.getTitle();
        } else {
            result = decrypt_string.decrypt(new int[]{47504});
        }
        return result;
    }


    /**
     * A null ad is allowed. Otherwise the ad's check type picks a network policy from settings: 1
     * wifi only, 2 ethernet, wifi or mobile, 3 never, 5 wifi or mobile, and 4 or any other value
     * always. With policy 5 on an ethernet-only link the result is false.
     */
    public static boolean isNetworkAllowed(AdData ad) {
        boolean allowed = false;

        if (ad == null) {
            return true;
        } else {
            int flag = getCheckType(ad);
            int allow = SdkContext.getSettings().getNetworkPolicy(flag);
            switch (allow) {
                case 1:
                    return NetworkUtils.isWifi(SdkContext.getContext());

                case 2:
                    if (!NetworkUtils.isEthernet(SdkContext.getContext()) && !NetworkUtils.isWifi(SdkContext.getContext()) && !NetworkUtils.isMobile(SdkContext.getContext())) {
                        allowed = false;
                    } else {
                        allowed = true;
                    }
                    return allowed;

                case 3:
                    return false;

                case 4:
                default:
                    return true;

                case 5:
                    if (!NetworkUtils.isWifi(SdkContext.getContext()) && !NetworkUtils.isMobile(SdkContext.getContext())) {
                        allowed = false;
                    } else {
                        allowed = true;
                    }
                    return allowed;
            }
        }
    }


    /**
     * Runtime.totalMemory is the heap currently reserved, which grows toward maxMemory; same MB
     * conversion and -1 on failure as the other memory helpers.
     */
    public static int getTotalMemoryMb() {
        int result = -1;
        try {
            long total = Runtime.getRuntime().totalMemory();
            result = (int) ((double) total * 1.0 / 1048576.0);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Null when the package has no launcher activity. The returned intent keeps its component and
     * carries the task flags below, so callers can start it from any context.
     */
    public static Intent getLaunchIntent(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return null;
        } else {
            // Below API 33 a constant category is added if the intent lacks it; hasCategory
            // prevents a duplicate entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                String cmp = decrypt_string.decrypt(new int[]{1669, 228, 235, 225, 247, 234, 236, 225, 171, 236, 235, 241, 224, 235, 241, 171, 230, 228, 241, 224, 226, 234, 247, 252, 171, 201, 196, 208, 203, 198, 205, 192, 215});
                if (!intent.hasCategory(cmp)) {
                    intent.addCategory(cmp);
                }
            }

            intent.setPackage((String) null);
            // Brings an existing task of the app forward in its usual state.
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Needed because callers may start this from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }
    }

    /**
     * Int under a constant key of the extra JSON, 0 when missing; isNetworkAllowed feeds it to the
     * settings' network policy. The ad must be non-null.
     */
    public static int getCheckType(AdData ad) {
        int result = 0;
        JSONObject json = ad.getExtraJson();
        if (json != null) {
            result = json.optInt(decrypt_string.decrypt(new int[]{20976, 130, 153, 132}), 0);
        }
        return result;
    }

    /**
     * Null, empty or invalid text becomes a null object in parseJsonObject, which optDoubleOrZero
     * turns into 0.0.
     */
    public static double parseJsonDouble(String raw) {
        JSONObject json = parseJsonObject(raw);
        return optDoubleOrZero(json);
    }

    /**
     * A random (version 4) UUID in its 36-character hyphenated text form.
     */
    public static String newUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * The ad must be non-null; a missing extra or key gives 0.0.
     */
    public static double getJsonDouble(AdData ad) {
        JSONObject json = ad.getExtraJson();
        return optDoubleOrZero(json);
    }

    /**
     * Reads a system property named by a constant string, splices the default locale into it and
     * rewrites characters outside printable ASCII. An exception puts a constant fallback text in
     * its place; a null property returns a constant string without any rewriting.
     */
    public static String getSystemUserAgent() {
        String UA = decrypt_string.decrypt(new int[]{26097, 153, 133, 133, 129, 223, 144, 150, 148, 159, 133});

        try {
            UA = System.getProperty(UA);
        } catch (Exception e) {
            UA = decrypt_string.decrypt(new int[]{16452, 49, 42, 15, 42, 43, 51});
        }

        StringBuilder buffer = new StringBuilder();
        if (UA == null) {
            return decrypt_string.decrypt(new int[]{892});
        } else {
            String sep = decrypt_string.decrypt(new int[]{48913, 42});
            // If the separator occurs at index 10, characters 0 to 10 stay in front, then the
            // locale part (prefix, language, infix, country, separator) is inserted, then
            // characters from 11 on follow. No separator leaves the text unspliced.
            int at = UA.lastIndexOf(sep);
            if (at != -1 && UA.length() > at) {
                String head = UA.substring(0, at + 1);
                String tail = UA.substring(at + 1);
                // Built from Locale.getDefault at call time, so a locale change shows up on the
                // next call; an empty country still inserts the prefix, language, infix and
                // separator.
                String lang = decrypt_string.decrypt(new int[]{56328, 40}) + Locale.getDefault().getLanguage() + decrypt_string.decrypt(new int[]{25864, 37}) + Locale.getDefault().getCountry() + sep;
                UA = head.concat(lang).concat(tail);
            }

            int len = UA.length();

            for (int i = 0; i < len; ++i) {
                char ch = UA.charAt(i);
                // Codes 32 to 126 are kept as they are; a tab (9) or a non-ASCII char such as 233
                // is replaced by a constant format applied to its int code.
                if (ch > 31 && ch < 127) {
                    buffer.append(ch);
                } else {
                    buffer.append(String.format(decrypt_string.decrypt(new int[]{42551, 107, 66, 18, 7, 3, 79}), (int) ch));
                }
            }

            return buffer.toString();
        }
    }

    /**
     * Encodes the whole URL with Uri.encode, puts it after a constant prefix and starts an intent
     * with a constant action. True once startActivity returns; an exception such as a missing
     * handler gives false, as do a null context or an empty URL.
     */
    public static boolean openUri(Context context, String schemeUrl) {
        if (context != null && !TextUtils.isEmpty(schemeUrl)) {
            try {
                Uri contentUri = Uri.parse(decrypt_string.decrypt(new int[]{39576, 236, 253, 244, 162}) + Uri.encode(schemeUrl));
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{53357, 12, 3, 9, 31, 2, 4, 9, 67, 4, 3, 25, 8, 3, 25, 67, 12, 14, 25, 4, 2, 3, 67, 41, 36, 44, 33}), contentUri);
                // A non-Activity context has no task to start into, so NEW_TASK is needed;
                // setFlags replaces all flags, but the intent carries none yet.
                boolean fromContext = !(context instanceof Activity);
                if (fromContext) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                ActivityUtils.startActivity(context, intent, null);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * False for a null ad or when AdControlConfig.isModeOneAndActionTwo holds; otherwise true only
     * for an ad count of 4 or 5.
     */
    public static boolean isDirectDownloadAd(AdData ad) {
        if (ad == null) {
            return false;
        }
        if (AdControlConfig.isModeOneAndActionTwo(ad)) {
            return false;
        }
        int type = ad.getAdCount();
        return type == 5 || type == 4;
    }

    /**
     * Served from memory when positive; otherwise read from settings with default 0 and stored, so
     * a stored 0 is read again on each call. refresh resets it.
     */
    public static int getCachedIntThree() {
        int value = sCachedIntThree;
        if (value > 0) {
            return value;
        }
        value = AdSettingsManager.getInstance().readInt(decrypt_string.decrypt(new int[]{37236, 23, 4, 1, 43, 25, 21, 12, 43, 18, 6, 17, 5}), 0);
        sCachedIntThree = value;
        return value;
    }

    /**
     * Asks the SDK context once and keeps the result; a throw is logged and the field stays empty,
     * and with no context yet the current empty or null value is returned.
     */
    @HungeonFlag
    public static String getPackageName() {
        if (!TextUtils.isEmpty(sPackageName)) {
            return sPackageName;
        } else {
            if (SdkContext.getContext() != null) {
                try {
                    sPackageName = SdkContext.getContext().getPackageName();
                } catch (Throwable e) {
                    Logger2.e(decrypt_string.decrypt(new int[]{39532, 56, 3, 3, 0, 57, 24, 5, 0, 31}), decrypt_string.decrypt(new int[]{56161, 53, 14, 14, 13, 52, 21, 8, 13, 18, 65, 6, 4, 21, 49, 0, 2, 10, 0, 6, 4, 47, 0, 12, 4, 65, 21, 9, 19, 14, 22, 18, 65, 4, 25, 2, 4, 17, 21, 8, 14, 15, 65, 91}), e);
                }
            }

            return sPackageName;
        }
    }

    /**
     * One getPackageInfo call fills both sVersionName and sVersionCode. A null version name leaves
     * the field empty, so each call repeats the lookup; failures are logged and return the current
     * value.
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(sVersionName) && SdkContext.getContext() != null) {
            try {
                String packageName = getPackageName();
                PackageInfo packageInfo = SdkContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
                sVersionCode = String.valueOf(packageInfo.versionCode);
                sVersionName = packageInfo.versionName;
            } catch (Throwable e) {
                Logger2.e(decrypt_string.decrypt(new int[]{60318, 202, 241, 241, 242, 203, 234, 247, 242, 237}), decrypt_string.decrypt(new int[]{711, 147, 168, 168, 171, 146, 179, 174, 171, 180, 231, 160, 162, 179, 145, 162, 181, 180, 174, 168, 169, 137, 166, 170, 162, 231, 179, 175, 181, 168, 176, 180, 231, 162, 191, 164, 162, 183, 179, 174, 168, 169, 231, 253}), e);
            }
        }

        return sVersionName;
    }

    /**
     * Uses the alternative host from settings, resolved through resolveCacheName (type 1), without
     * the secure query parameters.
     */
    public static String buildUrlDefault(String path) {
        return buildUrlInternal(path, false, 1);
    }

    /**
     * Same positive-means-loaded cache as getCachedIntThree, under its own settings key and field.
     */
    public static int getCachedIntTwo() {
        int value = sCachedIntTwo;
        if (value > 0) {
            return value;
        }
        value = AdSettingsManager.getInstance().readInt(decrypt_string.decrypt(new int[]{32592, 51, 32, 37, 15, 51, 62, 36}), 0);
        sCachedIntTwo = value;
        return value;
    }

    /**
     * The constant default counts as "not loaded": while the store holds no id, every call reads
     * it again and returns that default.
     */
    public static String getSessionId() {
        if (!TextUtils.isEmpty(sCachedSessionId) && !sCachedSessionId.equals(decrypt_string.decrypt(new int[]{10079, 111}))) {
            return sCachedSessionId;
        } else {
            String id = AdSettingsManager.getInstance().readString(decrypt_string.decrypt(new int[]{38025, 253, 230, 253, 232, 229, 214, 228, 236, 228, 230, 251, 240}), decrypt_string.decrypt(new int[]{10079, 111}));
            sCachedSessionId = id;
            return id;
        }
    }

    /**
     * Returns the user agent kept in settings as JSON holding the agent text and the epoch
     * millisecond time it was saved. A missing value loads it now; an old one is refreshed in the
     * background while the old text is returned. Any failure, such as a missing JSON field,
     * returns sUserAgent as it is.
     */
    public static String getUserAgentCached() {
        try {
            AdSettingsManager manager = AdSettingsManager.getInstance();
            String key = decrypt_string.decrypt(new int[]{27012, 247, 224, 239, 219, 232, 235, 231, 229, 232, 219, 243, 225, 230, 219, 241, 229});
            String defaultJson = decrypt_string.decrypt(new int[]{25045});
            String json = manager.readString(key, defaultJson);
            long lastTime = 0L;
            String cached = null;
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                String uaKey = decrypt_string.decrypt(new int[]{35257, 207, 216, 213, 204, 220});
                cached = obj.getString(uaKey);
                String timeKey = decrypt_string.decrypt(new int[]{10055, 51, 46, 42, 34});
                lastTime = obj.getLong(timeKey);
                // The cached text becomes sUserAgent before the age check, so even a stale agent
                // is served at once.
                sUserAgent = cached;
            }

            if (TextUtils.isEmpty(cached)) {
                // loadUserAgent runs on the calling thread here, and may itself only post to the
                // main thread, so the return below can still carry the old or empty value.
                loadUserAgent();
            } else if (System.currentTimeMillis() - lastTime > 259200000L) {
                String name = decrypt_string.decrypt(new int[]{41234, 102, 102, 63, 101, 119, 112, 103, 115});
                TaskExecutor.execute(new NamedRunnable(name) {
                    @Override
                    public void run() {
                        AppUtils.loadUserAgent();
                    }
                });
            }
        } catch (Throwable ignored) {
        }
        return sUserAgent;
    }

    /**
     * Shares its lookup and failure rules with getVersionName; versionCode is the int field turned
     * into decimal text, null while no lookup has succeeded.
     */
    public static String getVersionCode() {
        if (TextUtils.isEmpty(sVersionCode) && SdkContext.getContext() != null) {
            try {
                String packageName = getPackageName();
                PackageInfo packageInfo = SdkContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
                sVersionCode = String.valueOf(packageInfo.versionCode);
                sVersionName = packageInfo.versionName;
            } catch (Throwable e) {
                Logger2.e(decrypt_string.decrypt(new int[]{7908, 176, 139, 139, 136, 177, 144, 141, 136, 151}), decrypt_string.decrypt(new int[]{28063, 203, 240, 240, 243, 202, 235, 246, 243, 236, 191, 248, 250, 235, 201, 250, 237, 236, 246, 240, 241, 220, 240, 251, 250, 191, 235, 247, 237, 240, 232, 236, 191, 250, 231, 252, 250, 239, 235, 246, 240, 241, 191, 165}), e);
            }
        }

        return sVersionCode;
    }

    public static long getLastTimestamp() {
        return sLastTimestamp;
    }

    /**
     * Resolves the app's label resource; an app whose label is a plain string has labelRes 0,
     * getString then throws, and the constant fallback is returned.
     */
    public static String getAppLabel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            return decrypt_string.decrypt(new int[]{38171});
        }
    }

    /**
     * Scans a constant file for the first line containing keyword, splits it with a constant
     * regular expression and returns the second piece after logging it. No matching line gives
     * null; a line that splits into one piece throws inside the try and also gives null.
     */
    public static String readMatchingLine(Context context, String keyword) {
        BufferedReader reader = null;
        FileReader fr = null;
        String path = decrypt_string.decrypt(new int[]{2970, 181, 234, 232, 245, 249, 181, 247, 255, 247, 243, 244, 252, 245});

        String value;
        try {
            fr = new FileReader(path);
            reader = new BufferedReader(fr, 4096);

            String line;
            do {
                line = reader.readLine();
                if (line == null) {
                    return null;
                }
            } while (!line.contains(keyword));

            String[] parts = line.split(decrypt_string.decrypt(new int[]{15055, 147, 188, 228}));
            String tag = decrypt_string.decrypt(new int[]{15034, 238, 213, 213, 214, 239, 206, 211, 214, 201});
            Logger2.i(tag, decrypt_string.decrypt(new int[]{8061, 26, 24, 9, 41, 18, 9, 28, 17, 48, 24, 16, 18, 15, 4, 93, 64, 93}) + parts[1]);
            value = parts[1];
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps, so the second close
            // has nothing left to do; each close failure is swallowed so the other still runs.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }

            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception ignored) {
                }
            }

        }

        return value;
    }

    /**
     * Constant fallback for both a missing extra and a missing key; the ad must be non-null.
     */
    public static String getOptionalText(AdData ad) {
        JSONObject json = ad.getExtraJson();
        String fallback = decrypt_string.decrypt(new int[]{10088});
        if (json != null) {
            return json.optString(decrypt_string.decrypt(new int[]{63297, 51, 36, 48, 30, 40, 37}), fallback);
        } else {
            return fallback;
        }
    }

    /**
     * Positive-means-loaded cache like getCachedIntTwo and getCachedIntThree, with its own
     * settings key.
     */
    public static int getCachedInt() {
        int value = sCachedInt;
        if (value > 0) {
            return value;
        }
        value = AdSettingsManager.getInstance().readInt(decrypt_string.decrypt(new int[]{40528, 51, 32, 37, 15, 61, 57, 62, 15, 54, 34, 53, 33}), 0);
        sCachedInt = value;
        return value;
    }

    /**
     * Total size of the volume holding the app's external files directory: block count times block
     * size, so 1,000,000 blocks of 4,096 bytes give 4,096,000,000. Storage in any other state
     * gives 0; a null directory throws inside the try and also gives 0 after a warning.
     */
    public static long getExternalStorageSize() {
        long size = 0L;

        try {
            if (!isStorageReady()) {
                return size;
            } else {
                File externalFiles = SdkContext.getContext().getExternalFilesDir(null);
                StatFs stat = new StatFs(externalFiles.getPath());
                // Both int values are widened to long before the multiply, so the product does not
                // overflow past 2 GB.
                long blockSize = (long) stat.getBlockSize();
                long totalBlocks = (long) stat.getBlockCount();
                size = totalBlocks * blockSize;
            }
        } catch (Throwable t) {
            String detail = t.getMessage();
            Logger2.w(decrypt_string.decrypt(new int[]{39268, 48, 11, 11, 8, 49, 16, 13, 8, 23}), detail);
        }

        return size;
    }

    /**
     * Picks the host for buildDateUrl from a settings path and records a side value in sFileName.
     * An empty path, or one without a constant marker, returns a constant default host; the empty
     * case sets sFileName to a constant, the no-marker case to the path. A path containing the
     * marker is returned as the host and clears sFileName.
     */
    private static String resolveFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            sFileName = decrypt_string.decrypt(new int[]{49903, 138, 130, 159, 155, 150});
            return decrypt_string.decrypt(new int[]{4489, 229, 230, 238, 164, 232, 249, 224, 167, 249, 232, 231, 238, 230, 229, 224, 231, 164, 250, 237, 226, 164, 253, 230, 252, 253, 224, 232, 230, 164, 235, 167, 234, 230, 228, 166, 250, 236, 251, 255, 224, 234, 236, 166, 187, 166, 232, 249, 249, 214, 229, 230, 238, 166});
        } else {
            String m = decrypt_string.decrypt(new int[]{58087, 148, 130, 149, 145, 142, 132, 130, 200, 213, 200, 134, 151, 151, 184, 139, 136, 128});
            if (!path.contains(m)) {
                sFileName = path;
                return decrypt_string.decrypt(new int[]{4489, 229, 230, 238, 164, 232, 249, 224, 167, 249, 232, 231, 238, 230, 229, 224, 231, 164, 250, 237, 226, 164, 253, 230, 252, 253, 224, 232, 230, 164, 235, 167, 234, 230, 228, 166, 250, 236, 251, 255, 224, 234, 236, 166, 187, 166, 232, 249, 249, 214, 229, 230, 238, 166});
            } else {
                sFileName = null;
                return path;
            }
        }
    }

    /**
     * Serves sUserAgent when set; otherwise DeviceInfo.getUserAgent is given the current empty or
     * null value to work from.
     */
    public static String getUserAgent() {
        if (!TextUtils.isEmpty(sUserAgent)) {
            return sUserAgent;
        } else {
            return DeviceInfo.getUserAgent(sUserAgent);
        }
    }

    /**
     * API 17+ uses availableProcessors; older devices count entries of a constant directory whose
     * names match a constant pattern. Math.max keeps the result at 0 or above, and any failure
     * leaves 0.
     */
    public static int getCpuCoreCount() {
        int count = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            count = Math.max(Runtime.getRuntime().availableProcessors(), 0);
        } else {
            try {
                String cpuDirPath = decrypt_string.decrypt(new int[]{8793, 118, 42, 32, 42, 118, 61, 60, 47, 48, 58, 60, 42, 118, 42, 32, 42, 45, 60, 52, 118, 58, 41, 44, 118});
                File cpuDir = new File(cpuDirPath);
                if (cpuDir.exists()) {
                    File[] cpuFiles = cpuDir.listFiles(new FilenameFilter() {
                        private Pattern sIsCpuPattern = Pattern.compile(decrypt_string.decrypt(new int[]{20235, 85, 104, 123, 126, 80, 59, 38, 50, 86, 32, 47}));

                        @Override
                        public boolean accept(File dir, String filename) {
                            return this.sIsCpuPattern.matcher(filename).matches();
                        }
                    });
                    // listFiles returns null when the path is not a readable directory, which
                    // leaves the count at 0.
                    if (cpuFiles != null) {
                        count = Math.max(cpuFiles.length, 0);
                    }
                }
            } catch (Throwable ignored) {
            }
            return count;
        }
        return count;
    }

    /**
     * On the main thread the work is posted to HandlerHolder's handler so it runs after the
     * current message; off the main thread it runs at once on the caller's thread.
     */
    public static void runDeferredLaunch() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.openPendingDeepLinks();
                }
            });
        } else {
            openPendingDeepLinks();
        }
    }

    /**
     * Mirror of resolveFileName for buildUrlInternal's non-zero type, with its own marker and
     * default host, writing sFileNameCache.
     */
    private static String resolveCacheName(String path) {
        if (TextUtils.isEmpty(path)) {
            sFileNameCache = decrypt_string.decrypt(new int[]{12532, 145, 153, 132, 128, 141});
            return decrypt_string.decrypt(new int[]{22207, 222, 207, 214, 146, 222, 220, 220, 218, 204, 204, 145, 207, 222, 209, 216, 208, 211, 214, 209, 146, 204, 219, 212, 146, 203, 208, 202, 203, 214, 222, 208, 142, 145, 220, 208, 210});
        } else {
            String m = decrypt_string.decrypt(new int[]{16161, 64, 81, 72, 12, 64, 66, 66, 68, 82, 82});
            if (!path.contains(m)) {
                sFileNameCache = path;
                return decrypt_string.decrypt(new int[]{22207, 222, 207, 214, 146, 222, 220, 220, 218, 204, 204, 145, 207, 222, 209, 216, 208, 211, 214, 209, 146, 204, 219, 212, 146, 203, 208, 202, 203, 214, 222, 208, 142, 145, 220, 208, 210});
            } else {
                sFileNameCache = null;
                return path;
            }
        }
    }

    /**
     * Total size of the data partition in bytes, 0 on failure. API 18+ has long getters; older
     * ones are widened to long before multiplying, so 3,000,000 blocks of 4,096 bytes give
     * 12,288,000,000 without int overflow.
     */
    public static long getTotalDiskSize() {
        long size = 0L;

        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = 0L;
            long blockCount = 0L;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                blockCount = stat.getBlockCountLong();
            } else {
                blockSize = (long) stat.getBlockSize();
                blockCount = (long) stat.getBlockCount();
            }

            return blockCount * blockSize;
        } catch (Throwable t) {
            return size;
        }
    }

    /**
     * Caches per URI text whether some activity handles the intent. An intent without data gives
     * false with no query. With useCache, a FlagStore entry younger than one day (86,400,000 ms)
     * answers directly.
     */
    public static boolean canOpenIntentCached(Context context, Intent intent, boolean useCache) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        } else {
            String key = data.toString();
            if (useCache) {
                long day = 86400000L;
                Boolean cached = FlagStore.getFlag(key, day);
                if (cached != null) {
                    return cached;
                }
            }

            boolean available = hasResolvableActivity(context, intent);
            // The fresh answer is stored even when useCache is false, so a later cached call for
            // the same URI sees it.
            FlagStore.saveFlag(key, available);
            return available;
        }
    }

    /**
     * True only when the style type is 5 and the ad's status is 7; null gives false.
     */
    public static boolean isVideoSpecialAd(AdData ad) {
        if (ad != null) {
            boolean isVideoType = getAdStyleType(ad) == 5;
            int status = ad.getStatus();
            return status == 7 && isVideoType;
        } else {
            return false;
        }
    }

    /**
     * Appends three query parameters with constant names, the last carrying getVersionCode. A
     * parse or build failure returns the URL unchanged; the parameters are appended even if the
     * URL already holds them.
     */
    private static String appendQueryParams(String rawUrl) {
        try {
            Uri.Builder builder = Uri.parse(rawUrl).buildUpon();
            builder = builder.appendQueryParameter(decrypt_string.decrypt(new int[]{5496, 25, 17, 28}), decrypt_string.decrypt(new int[]{6627, 210, 208, 212, 210}));
            builder = builder.appendQueryParameter(decrypt_string.decrypt(new int[]{11788, 104, 105, 122, 101, 111, 105, 83, 124, 96, 109, 120, 106, 99, 126, 97}), decrypt_string.decrypt(new int[]{29533, 60, 51, 57, 47, 50, 52, 57}));
            rawUrl = builder.appendQueryParameter(decrypt_string.decrypt(new int[]{26563, 181, 166, 177, 176, 170, 172, 173, 156, 160, 172, 167, 166}), getVersionCode()).toString();
        } catch (Exception ignored) {
        }
        return rawUrl;
    }

    /**
     * Swaps one constant tag for its counterpart in every place it occurs, checking the first tag
     * before the second; a URL with neither tag, or an empty one, returns the same constant text.
     */
    public static String replaceSchemeTag(String url) {
        if (TextUtils.isEmpty(url)) {
            return decrypt_string.decrypt(new int[]{28348});
        } else {
            String HttpTag = decrypt_string.decrypt(new int[]{32952, 243, 244, 244, 243});
            if (url.contains(HttpTag)) {
                return url.replace(HttpTag, decrypt_string.decrypt(new int[]{28238, 1, 30, 30, 1}));
            } else {
                String HttpsTag = decrypt_string.decrypt(new int[]{22702, 197, 194, 194, 197});
                return url.contains(HttpsTag) ? url.replace(HttpsTag, decrypt_string.decrypt(new int[]{40968, 103, 120, 120, 103})) : decrypt_string.decrypt(new int[]{28348});
            }
        }
    }

    /**
     * Fills a constant template with the host from resolveFileName, then adds the current time,
     * formatted with a constant pattern in the default locale and time zone, as a query parameter
     * before the tracking parameters are appended.
     */
    public static String buildDateUrl() {
        Object[] args = new Object[]{resolveFileName(SdkContext.getSettings().getAdTimeSource())};
        String rawUrl = String.format(decrypt_string.decrypt(new int[]{42120, 224, 252, 252, 248, 251, 178, 167, 167, 173, 251}), args);
        SimpleDateFormat sdf = new SimpleDateFormat(decrypt_string.decrypt(new int[]{45879, 78, 78, 78, 78, 122, 122, 83, 83, 104, 127, 127, 90, 90, 68, 68}));
        Long now = System.currentTimeMillis();
        String param = sdf.format(new Date(now));
        String url = Uri.parse(rawUrl).buildUpon().appendQueryParameter(decrypt_string.decrypt(new int[]{48143, 107, 110, 123, 106, 123, 102, 98, 106}), param).toString();
        return UrlHelper.appendTrackingParams(url);
    }

    /**
     * Matches when the constant pattern is found anywhere in value, not only across all of it; a
     * null value or a pattern error throws and gives false.
     */
    public static boolean matchesPattern(String value) {
        String regex = decrypt_string.decrypt(new int[]{51263, 100, 99903, 18, 87962, 98});

        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            return matcher.find();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Style type 9 only; null gives false.
     */
    public static boolean isTypeNine(AdData ad) {
        return ad == null ? false : getAdStyleType(ad) == 9;
    }


    /**
     * Builds the path from an environment variable (a constant fallback directory when unset), a
     * constant prefix, name, a constant separator and suffix. The file is neither created nor
     * checked here.
     */
    private static File buildCacheFile(String name, String suffix) {
        File result = null;
        String env = System.getenv(decrypt_string.decrypt(new int[]{30384, 245, 232, 228, 245, 226, 254, 241, 252, 239, 227, 228, 255, 226, 241, 247, 245}));
        if (env == null) {
            env = decrypt_string.decrypt(new int[]{43795, 60, 96, 119, 112, 114, 97, 119});
        }

        File folder = new File(env, decrypt_string.decrypt(new int[]{20132, 229, 202, 192, 214, 203, 205, 192, 139}) + name + decrypt_string.decrypt(new int[]{49619, 252}) + suffix);
        result = folder;
        return result;
    }

    /**
     * Reads a constant int key; null, empty or invalid text or a missing key gives 0.
     */
    public static int parseIntFromString(String value) {
        JSONObject json = parseJsonObject(value);
        return optIntOrZero(json);
    }

    /**
     * Same as parseIntFromString but as a long under its own key; 0 for anything missing.
     */
    public static long parseLongFromString(String value) {
        JSONObject json = parseJsonObject(value);
        return optLongOrZero(json);
    }

    /**
     * Splits with a constant regular expression and parses each piece; a piece that is no number
     * stays 0 in its place, so three pieces with a bad middle give {3, 0, 5}. String.split drops
     * trailing empty pieces, so a trailing separator adds no slot.
     */
    public static int[] splitToIntArray(String value) {
        if (TextUtils.isEmpty(value)) {
            return new int[0];
        } else {
            String[] parts = value.split(decrypt_string.decrypt(new int[]{29272, 116}));
            int[] result = new int[parts.length];

            for (int i = 0; i < parts.length; ++i) {
                try {
                    result[i] = Integer.parseInt(parts[i]);
                } catch (Exception ignored) {
                }
            }

            return result;
        }
    }

    /**
     * Null arguments or restricted package visibility give false; otherwise only
     * canOpenIntentCached decides, with the one-day cache when useCache is true. No activity is
     * started.
     */
    public static boolean openIntentWithFlag(Context context, Intent intent, boolean useCache) {
        if (intent != null && context != null) {
            if (!shouldRequestPermission(context)) {
                return false;
            } else {
                return canOpenIntentCached(context, intent, useCache);
            }
        } else {
            return false;
        }
    }

    /**
     * Reads an int from the first line of one file per index, from count - 1 down to 0, and
     * returns the smallest. 0 stands for "none yet", so the next value always replaces it: reading
     * 0, 5 and 3 in turn yields 3. A count of 0 or less, or no readable file, gives 0.
     */
    public static int findMinLogValue(int count) {
        FileReader fr = null;
        BufferedReader reader = null;
        int min = 0;

        for (int i = count - 1; i >= 0; --i) {
            try {
                String filePath = decrypt_string.decrypt(new int[]{54197, 154, 198, 204, 198, 154, 209, 208, 195, 220, 214, 208, 198, 154, 198, 204, 198, 193, 208, 216, 154, 214, 197, 192, 154, 214, 197, 192}) + i + decrypt_string.decrypt(new int[]{14258, 157, 209, 194, 199, 212, 192, 215, 195, 157, 209, 194, 199, 219, 220, 212, 221, 237, 223, 219, 220, 237, 212, 192, 215, 195});
                fr = new FileReader(filePath);
                reader = new BufferedReader(fr);
                String line = reader.readLine();
                int result = Integer.parseInt(line);
                if (result < min || min == 0) {
                    min = result;
                }
            } catch (Throwable t) {
                // A missing file or a line that is no number is logged and skipped; the readers
                // are closed before the next index.
                String detail = t.getMessage();
                try {
                    Logger2.w(decrypt_string.decrypt(new int[]{34906, 14, 53, 53, 54, 15, 46, 51, 54, 41}), detail);
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }

                        if (fr != null) {
                            fr.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
                continue;
            }

            // On success both readers are closed here before the loop moves to the next index.
            try {
                reader.close();
                fr.close();
            } catch (Exception ignored) {
            }
        }

        return min;
    }


    /**
     * Class name of the package's launcher activity; an empty package gives the constant fallback,
     * and so do a package without a launch intent or an unresolved intent, through a caught
     * NullPointerException.
     */
    public static String getActivityClassName(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return decrypt_string.decrypt(new int[]{1118});
        } else {
            try {
                PackageManager pm = SdkContext.getContext().getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(pkg);
                return intent.resolveActivity(pm).getClassName();
            } catch (Exception e) {
                return decrypt_string.decrypt(new int[]{1118});
            }
        }
    }

    /**
     * targetSdkVersion from the application info, logged and returned widened to long; -1 when the
     * context throws.
     */
    public static long logTargetSdk(Context context) {
        int sdk = -1;

        try {
            sdk = context.getApplicationInfo().targetSdkVersion;
            Logger2.i(decrypt_string.decrypt(new int[]{44570, 78, 117, 117, 118, 79, 110, 115, 118, 105}),
                    decrypt_string.decrypt(new int[]{39607, 195, 214, 197, 208, 210, 195, 228, 211, 220, 225, 210, 197, 196, 222, 216, 217, 151, 138, 151}), sdk);
        } catch (Throwable ignored) {
        }

        return sdk;
    }

    /**
     * Reads a constant key; a null object or a missing key gives 0.0.
     */
    private static double optDoubleOrZero(JSONObject json) {
        return json != null ? json.optDouble(decrypt_string.decrypt(new int[]{62366, 238, 255, 253, 245, 193, 234, 247, 243, 251}), 0.0D) : 0.0D;
    }


    /**
     * Formats the first install time and now with the same constant pattern (Locale.ROOT, default
     * time zone) and compares the texts. True when the current text sorts after the install text;
     * equal texts give false. Any failure leaves the default true.
     */
    public static boolean isInstallTimeValid() {
        boolean result = true;

        try {
            Context context = SdkContext.getContext();
            PackageManager pm = context.getPackageManager();
            String pkg = context.getPackageName();
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            String pattern = decrypt_string.decrypt(new int[]{62731, 114, 114, 114, 114, 70, 70, 111, 111});
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ROOT);
            String installTime = sdf.format(info.firstInstallTime);
            String now = sdf.format(System.currentTimeMillis());
            // String comparison follows time order only when the pattern's fields run from the
            // largest to the smallest unit with fixed widths.
            int ret = now.compareTo(installTime);
            result = ret > 0;
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * Counterpart of findMinLogValue that keeps the largest value, starting from 0: all-negative
     * values or no readable file give 0, and 1,200,000 and 1,800,000 give 1,800,000.
     */
    public static int findMaxLogValue(int count) {
        FileReader fr = null;
        BufferedReader reader = null;
        int max = 0;

        for (int i = count - 1; i >= 0; --i) {
            try {
                String filePath = decrypt_string.decrypt(new int[]{60191, 48, 108, 102, 108, 48, 123, 122, 105, 118, 124, 122, 108, 48, 108, 102, 108, 107, 122, 114, 48, 124, 111, 106, 48, 124, 111, 106})
                        + i + decrypt_string.decrypt(new int[]{22140, 83, 31, 12, 9, 26, 14, 25, 13, 83, 31, 12, 9, 21, 18, 26, 19, 35, 17, 29, 4, 35, 26, 14, 25, 13});
                fr = new FileReader(filePath);
                reader = new BufferedReader(fr);
                String line = reader.readLine();
                int result = Integer.parseInt(line);
                if (result > max) {
                    max = result;
                }
            } catch (Throwable t) {
                // Failures are logged, the readers closed and the index skipped, as in
                // findMinLogValue.
                String detail = t.getMessage();
                try {
                    Logger2.w(decrypt_string.decrypt(new int[]{4274, 230, 221, 221, 222, 231, 198, 219, 222, 193}), detail);
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }

                        if (fr != null) {
                            fr.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
                continue;
            }

            try {
                reader.close();
                fr.close();
            } catch (Exception ignored) {
            }
        }

        return max;
    }

    /**
     * Same checks as openIntentWithFlag with the cache off: the query always runs, and its answer
     * is still saved to FlagStore.
     */
    public static boolean openIntent(Context context, Intent intent) {
        return intent != null && context != null ? (!shouldRequestPermission(context) ? false : canOpenIntentCached(context, intent, false)) : false;
    }

    /**
     * Type 0 uses the base URL from settings without secure parameters, the same as buildUrl(path,
     * false).
     */
    public static String buildUrlAlt(String path) {
        return buildUrlInternal(path, false, 0);
    }

    /**
     * Keeps characters 32 to 126 and rewrites each other char with a constant format of its int
     * code; an empty or null input gives a constant string. loadUserAgent passes every platform
     * agent through it.
     */
    public static String escapeControlChars(String src) {
        if (TextUtils.isEmpty(src)) {
            return decrypt_string.decrypt(new int[]{11165});
        } else {
            StringBuilder builder = new StringBuilder();
            int len = src.length();

            for (int i = 0; i < len; ++i) {
                char ch = src.charAt(i);
                if (ch > 31 && ch < 127) {
                    builder.append(ch);
                } else {
                    builder.append(String.format(decrypt_string.decrypt(new int[]{7551, 35, 10, 90, 79, 75, 7}), (int) ch));
                }
            }

            return builder.toString();
        }
    }

    /**
     * minSdkVersion exists in ApplicationInfo from API 24 only; below that, and on failure, -1 is
     * returned.
     */
    public static long logMinSdk(Context context) {
        int sdk = -1;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sdk = context.getApplicationInfo().minSdkVersion;
                Logger2.i(decrypt_string.decrypt(new int[]{25974, 34, 25, 25, 26, 35, 2, 31, 26, 5}),
                        decrypt_string.decrypt(new int[]{44503, 186, 190, 185, 132, 179, 188, 129, 178, 165, 164, 190, 184, 185, 247, 234, 247}), sdk);
            }
        } catch (Throwable ignored) {
        }

        return sdk;
    }

    /**
     * Lists distinct package names of activities resolving an intent with a constant action. Both
     * the settings switch and the browser config must be enabled; below API 23, or with either
     * off, the list is empty.
     */
    public static List<String> getBrowserPackages() {
        ArrayList<String> result = new ArrayList<>();
        SdkSettings config = SdkContext.getSettings();
        boolean allow = config.isPendingEnabled();
        if (allow) {
            allow = AdSettings.getInstance().getBrowserConfig().isEnabled();
            if (allow) {
                String scheme = decrypt_string.decrypt(new int[]{25897, 72, 71, 77, 91, 70, 64, 77, 7, 64, 71, 93, 76, 71, 93, 7, 72, 74, 93, 64, 70, 71, 7, 100, 104, 96, 103});
                Intent intent = new Intent(scheme);
                PackageManager pm = SdkContext.getContext().getPackageManager();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // MATCH_ALL asks for every matching activity, not just default ones; entries
                    // with no activity info or an empty package are skipped, and the list keeps
                    // first-seen order.
                    List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
                    Iterator<ResolveInfo> iterator = list.iterator();

                    while (true) {
                        ResolveInfo info;
                        String pack;
                        do {
                            do {
                                if (!iterator.hasNext()) {
                                    return result;
                                }

                                info = iterator.next();
                            } while (info.activityInfo == null);

                            pack = info.activityInfo.packageName;
                        } while (TextUtils.isEmpty(pack));

                        if (!result.contains(pack)) {
                            result.add(pack);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is what an
     * implicit startActivity needs; a null or empty list or a throwing query gives false.
     */
    private static boolean hasResolvableActivity(Context context, Intent intent) {
        boolean result;
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> info = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            result = info != null && info.size() > 0;
        } catch (Throwable t) {
            result = false;
        }

        return result;
    }

    /**
     * API 24+ takes the first locale of the resources' configuration, older versions the default
     * locale; an exception is logged and a constant fallback returned.
     */
    public static String getLanguage(Context context) {
        String lang = "";
        try {
            Locale local = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                local = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                local = Locale.getDefault();
            }

            lang = local.getLanguage();
        } catch (Exception e) {
            String detail = e.toString();
            Logger2.w(decrypt_string.decrypt(new int[]{12840, 124, 71, 71, 68, 125, 92, 65, 68, 91}), detail);
            lang = decrypt_string.decrypt(new int[]{29594});
        }
        return lang;
    }


    /**
     * Returns true when the app may query other packages: target SDK below 30, a device below API
     * 30, or the permission under a constant name granted (checkSelfPermission returns 0,
     * PERMISSION_GRANTED). False only when that permission is missing with both at 30 or above, or
     * when no context exists. A null argument falls back to the SDK context.
     */
    public static boolean shouldRequestPermission(Context context) {
        // true when the query-packages permission is required on this platform but not granted
        boolean restricted = false;
        if (context == null) {
            context = SdkContext.getContext();
        }

        if (context == null) {
            Logger2.e(decrypt_string.decrypt(new int[]{18794, 26, 11, 24, 11, 7, 25, 74, 9, 5, 4, 30, 15, 18, 30, 74, 3, 25, 74, 4, 31, 6, 6}));
            return false;
        } else {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    boolean granted = context.checkSelfPermission(decrypt_string.decrypt(new int[]{3749, 196, 203, 193, 215, 202, 204, 193, 139, 213, 192, 215, 200, 204, 214, 214, 204, 202, 203, 139, 244, 240, 224, 247, 252, 250, 228, 233, 233, 250, 245, 228, 230, 238, 228, 226, 224, 246})) == 0;
                    restricted = !granted;
                }
            }

            // The outcome is logged at error level on each call.
            String msg = decrypt_string.decrypt(new int[]{39430, 101, 103, 104, 38, 119, 115, 99, 116, 127, 38, 103, 106, 106, 38, 118, 103, 101, 109, 103, 97, 99, 38, 59, 38}) + !restricted;
            Logger2.e(decrypt_string.decrypt(new int[]{57171, 7, 60, 60, 63, 6, 39, 58, 63, 32}), msg);
            return !restricted;
        }
    }

    /**
     * Where a re-request of the ad's materials sits, as the ad load's kind: a server value that no file parses into
     * the ad, so 0.
     */
    /** The ad's code (slot) id, which a landing template falls back to when its data names none. */
    public static String getMaterialId(AdData ad) {
        return ad == null ? null : ad.getTagId();
    }

    public static int getMaterialsPos(AdData ad) {
        return 0;
    }

    /**
     * The ad's group that the event counter tallies under: a server value that no file parses
     * into the ad, so every ad gives 0.
     */
    public static long getGroupId(AdData ad) {
        return 0L;
    }

    /**
     * The value under key in the ad's extra JSON; null without an ad, an extra or the key.
     */
    public static String getExtra(AdData ad, String key) {
        JSONObject extra = ad == null ? null : ad.getExtraJson();
        return extra == null ? null : extra.optString(key, null);
    }

    /**
     * The time a video event of the ad is stamped with: the ad's server time.
     */
    public static long getTimestamp(AdData ad) {
        return ad == null ? 0L : ad.getServerTime();
    }

    /**
     * Whether the ad takes the renamed video event names: a server switch that no file sets, so
     * both answer false and the names stay as given.
     */
    public static boolean isEventMappingSupported(AdData ad) {
        return false;
    }

    public static boolean isEventMappingEnabled(AdData ad) {
        return false;
    }

    /** The ad's extra value under the given key; null without an ad, an extra or the key. */
    public static String getStringValue(AdData ad, String key) {
        try {
            JSONObject extra = ad == null ? null : ad.getExtraJson();
            return extra == null ? null : extra.optString(key, null);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The bytes the ad's video preloads before play, a server value that no file parses: 0. */
    public static int getPrecacheBufferLength(AdData ad) {
        return 0;
    }

    /**
     * The ad's tag id as a number (the key of its daily show limit, as AdStatusInfo counts it); 0 for a null
     * ad or a tag id that is no number.
     */
    public static int getAdIdCode(AdData ad) {
        try {
            return ad == null ? 0 : Integer.parseInt(ad.getTagId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A null ad gives null; otherwise getPlatformName returns a name for every type, so null comes
     * back only if reading the type throws.
     */
    public static String getTypeNameFromAd(AdData ad) {
        if (ad == null) {
            return null;
        } else {
            String result = null;

            try {
                int type = getAdStyleType(ad);
                result = getPlatformName(type);
            } catch (Throwable ignored) {
            }

            return result;
        }
    }

    /**
     * Served when 0 or more; otherwise read with default -1, so an absent value stays "unknown"
     * and is read again on the next call.
     */
    public static int getCachedTargetSdk(Context context) {
        int cached = sCachedTargetSdk;
        if (cached >= 0) {
            return cached;
        }

        cached = AdSettingsManager.getInstance().readInt(decrypt_string.decrypt(new int[]{64165, 204, 214, 250, 215, 202, 202, 209}), -1);
        sCachedTargetSdk = cached;

        return cached;
    }

    /**
     * Null or empty text gives null without parsing; invalid JSON prints its stack trace and gives
     * null.
     */
    public static JSONObject parseJsonObject(String json) {
        JSONObject result = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            if (json != null && !json.isEmpty()) {
                try {
                    result = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Positive-means-loaded cache for a long setting, default 0L.
     */
    public static long getCachedFirstLong(Context context) {
        long cached = sCachedFirstLong;
        if (cached > 0) {
            return cached;
        }
        cached = AdSettingsManager.getInstance().readLong(decrypt_string.decrypt(new int[]{12199, 212, 195, 196, 198, 213, 195, 248, 212, 211, 200, 213, 198, 192, 194}), 0L);
        sCachedFirstLong = cached;
        return cached;
    }

    /**
     * 1 playable, 2 native, 3 video, 4 video scroll; every other value, including 0, opens
     * TTWebPageActivity. getActivityType maps the classes back, so 7 round-trips to 0.
     */
    public static Class getActivityClass(int type) {
        Object result = null;
        switch (type) {
            case 1:
                result = TTPlayableWebPageActivity.class;
                break;
            case 2:
                result = TTNativePageActivity.class;
                break;
            case 3:
                result = TTVideoWebPageActivity.class;
                break;
            case 4:
                result = TTVideoScrollWebPageActivity.class;
                break;
            default:
                result = TTWebPageActivity.class;
        }
        return (Class) result;
    }

    /**
     * Reads a constant key; a missing object or key gives 0.
     */
    private static int optIntOrZero(JSONObject json) {
        return json != null ? json.optInt(decrypt_string.decrypt(new int[]{8694, 131, 130}), 0) : 0;
    }

    /**
     * The settings' open mode decides: -1 takes the value from the ad, 1 returns 1, any other mode
     * 0.
     */
    public static int getPlayModeFromAd(AdData ad) {
        SdkSettings config = SdkContext.getSettings();
        int openMode = config.getOpenMode();
        switch (openMode) {
            case -1:
                try {
                    int mode = 0;
                    AdItem adInfo = ad.getActionConfig();
                    AppInfo material = ad.getAppInfo();
                    // With an action config present its path alone decides, even when empty (then
                    // 0); app info is read only without one. A non-numeric string throws
                    // NumberFormatException and a null ad a NullPointerException; both are logged
                    // and give 0.
                    if (adInfo != null) {
                        String actionId = adInfo.getPath();
                        if (!TextUtils.isEmpty(actionId)) {
                            int id = Integer.valueOf(actionId);
                            mode = id;
                        }
                    } else if (material != null) {
                        String decision = material.getPermissionList();
                        if (!TextUtils.isEmpty(decision)) {
                            int value = Integer.valueOf(decision);
                            mode = value;
                        }
                    }

                    return mode;
                } catch (Exception e) {
                    String detail = e.getMessage();
                    Logger2.w(decrypt_string.decrypt(new int[]{45111, 67, 91}), detail);
                    return 0;
                }
            case 1:
                return openMode;
            default:
                return 0;
        }
    }

    /**
     * Positive-means-loaded cache backed by sCachedLongThird, default 0L.
     */
    public static long getCachedLong(Context context) {
        long cached = sCachedLongThird;
        if (cached > 0L) {
            return cached;
        }
        cached = AdSettingsManager.getInstance().readLong(decrypt_string.decrypt(new int[]{19872, 198, 210, 197, 197, 255, 211, 212, 207, 210, 193, 199, 197}), 0L);
        sCachedLongThird = cached;
        return cached;
    }

    /**
     * Always holds the creative id and start duration. When flag is false it also carries
     * totalDuration and the ext text, a constant default replacing an empty one. The ad must be
     * non-null.
     */
    public static Map<String, Object> buildAdEventParams(boolean flag, AdData ad, long startDuration, long totalDuration, String extJson) {
        Map<String, Object> result = new HashMap<>();
        String adId = ad.getCreativeId();
        result.put(decrypt_string.decrypt(new int[]{19026, 49, 32, 55, 51, 38, 59, 36, 55, 13, 59, 54}), adId);
        Long longValue = startDuration;
        result.put(decrypt_string.decrypt(new int[]{1203, 223, 220, 210, 215, 236, 199, 218, 222, 214}), longValue);
        if (!flag) {
            Long longValue2 = totalDuration;
            result.put(decrypt_string.decrypt(new int[]{40283, 62, 41, 41, 52, 41, 4, 56, 52, 63, 62}), longValue2);
            if (TextUtils.isEmpty(extJson)) {
                extJson = decrypt_string.decrypt(new int[]{12909, 24, 3, 6, 3, 2, 26, 3});
            }

            result.put(decrypt_string.decrypt(new int[]{17247, 58, 45, 45, 48, 45, 0, 50, 58, 44, 44, 62, 56, 58}), extJson);
        }

        return result;
    }

    /** How a click on the ad's video is taken (1, 2, 5: its own handler; 0 none): the settings' value for its style type. */
    public static int getClickMode(AdData ad) {
        return SdkContext.getSettings().getClickMode(getAdStyleType(ad));
    }

    /** The package name of an ad's app info; null without one. */
    public static String resolvePackageName(AppInfo appInfo) {
        return appInfo == null ? null : appInfo.getPackageName();
    }

    /** How a URL opens: 1 a web page (http, https), 2 an app's link (any other scheme); null for none. */
    public static Integer getOpenUrlType(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String scheme = android.net.Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? 1 : 2;
    }

    /** Whether the app of the ad's media (its package) is on the device; false without one. */
    public static boolean isViewVisible(Context context, String mediaId) {
        return !TextUtils.isEmpty(mediaId) && isPackageInstalled(context, mediaId);
    }

    /** Drops the values cached from the settings, so the next reads take them anew. */
    public static void refresh() {
        // Only the three int caches are reset; sCachedFirstLong, sCachedSecondLong,
        // sCachedLongThird, sCachedTargetSdk and sCachedSessionId keep their values.
        sCachedInt = 0;
        sCachedIntTwo = 0;
        sCachedIntThree = 0;
    }

    /** The time of the click a reward's cached ext records (ms since the epoch). */
    public static long getRuntimeValue() {
        return System.currentTimeMillis();
    }

    /** That time as local date and time text (yyyy-MM-dd HH:mm:ss). */
    public static String formatRuntimeValue(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(time));
    }

    /**
     * Whole days between the two times, in either order, plus one: equal times give "1", and
     * 90,000,000 ms apart is 1 full day, so "2". Day borders and time zones play no part.
     */
    public static String formatDayDiff(long start, long end) {
        long day = 86400000L;
        long diff = Math.abs(end - start);
        int count = (int) (diff / day);
        return String.valueOf(count + 1);
    }

    /**
     * Switching on hashCode first and confirming with equals maps seven constant names to case
     * indexes; equals rejects a different string with the same hash. A null type throws
     * NullPointerException.
     */
    public static int mapTypeToCode(String type) {
        byte result = -1;
        switch (type.hashCode()) {
            case -1695837674:
                if (type.equals(decrypt_string.decrypt(new int[]{17644, 142, 141, 130, 130, 137, 158, 179, 141, 136}))) {
                    result = 0;
                }
                break;
            case -1364000502:
                if (type.equals(decrypt_string.decrypt(new int[]{36424, 58, 45, 63, 41, 58, 44, 45, 44, 23, 62, 33, 44, 45, 39}))) {
                    result = 1;
                }
                break;
            case -764631662:
                if (type.equals(decrypt_string.decrypt(new int[]{59903, 153, 138, 147, 147, 140, 156, 141, 154, 154, 145, 160, 150, 145, 139, 154, 141, 140, 139, 150, 139, 150, 158, 147, 160, 158, 155}))) {
                    result = 2;
                }
                break;
            case 174971131:
                if (type.equals(decrypt_string.decrypt(new int[]{31637, 230, 229, 249, 244, 230, 253, 202, 244, 241}))) {
                    result = 3;
                }
                break;
            case 564365438:
                if (type.equals(decrypt_string.decrypt(new int[]{48104, 139, 137, 139, 128, 141, 183, 155, 152, 132, 137, 155, 128, 183, 137, 140}))) {
                    result = 4;
                }
                break;
            case 1844104722:
                if (type.equals(decrypt_string.decrypt(new int[]{58484, 29, 26, 0, 17, 6, 21, 23, 0, 29, 27, 26}))) {
                    result = 5;
                }
                break;
            case 1912999166:
                if (type.equals(decrypt_string.decrypt(new int[]{60636, 184, 174, 189, 171, 131, 189, 184}))) {
                    result = 6;
                }
                break;
            default:
                break;
        }

        // Second step from case index to code: 0→2, 1→7, 2→5, 3 and 4→4, 5→3, 6→6, and an
        // unmatched name →1.
        switch (result) {
            case 0:
                return 2;
            case 1:
                return 7;
            case 2:
                return 5;
            case 3:
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 6;
            default:
                return 1;
        }
    }

    /**
     * Reads a constant key; a missing object or key gives 0L.
     */
    private static long optLongOrZero(JSONObject json) {
        return json != null ? json.optLong(decrypt_string.decrypt(new int[]{23422, 11, 23, 26}), 0L) : 0L;
    }

    /**
     * Adds one query parameter for ads whose video type is 1 with a non-empty URL; a null ad, no
     * video or any other type returns the URL unchanged.
     */
    public static String appendVideoSuffix(AdData ad, String url) {
        if (ad == null) {
            return url;
        } else {
            com.bytedance.sdk.openadsdk.core.config.VideoInfo videoInfo = ad.getVideoInfo();
            if (videoInfo == null) {
                return url;
            } else {
                int type = videoInfo.getVideoType();
                if (type != 1) {
                    return url;
                } else if (TextUtils.isEmpty(url)) {
                    return url;
                } else {
                    StringBuilder builder = new StringBuilder(url);
                    String separator = decrypt_string.decrypt(new int[]{54856, 119});
                    // If the URL already contains the constant separator, a different joiner is
                    // appended, else the separator itself.
                    if (url.indexOf(separator) != -1) {
                        builder.append(decrypt_string.decrypt(new int[]{7256, 126}));
                    } else {
                        builder.append(separator);
                    }

                    builder.append(decrypt_string.decrypt(new int[]{26784, 207, 208, 197, 206, 255, 205, 197, 212, 200, 207, 196, 157}));
                    AppOpener helper = AppOpener.getInstance();
                    // The value is 2 when AppOpener is unavailable, otherwise the video's
                    // duration.
                    if (!helper.isAvailable()) {
                        builder.append(2);
                    } else {
                        builder.append(videoInfo.getDuration());
                    }

                    return builder.toString();
                }
            }
        }
    }

    /**
     * The constant JSON key is read, not the key argument; the argument only serves as the
     * fallback for a missing extra or key. The ad must be non-null.
     */
    public static String optStringFromAd(AdData ad, String key) {
        String result = key;
        JSONObject json = ad.getExtraJson();
        if (json != null) {
            result = json.optString(decrypt_string.decrypt(new int[]{25765, 215, 204, 209}), key);
        }

        return result;
    }

    /**
     * Positive-means-loaded cache for a second long setting, default 0L.
     */
    public static long getCachedSecondLong(Context context) {
        long cached = sCachedSecondLong;
        if (cached > 0L) {
            return cached;
        }
        cached = AdSettingsManager.getInstance().readLong(decrypt_string.decrypt(new int[]{49640, 129, 134, 156, 141, 154, 134, 137, 132, 183, 155, 156, 135, 154, 137, 143, 141}), 0L);
        sCachedSecondLong = cached;
        return cached;
    }

    /**
     * Progress is always present; the creative id only when non-empty; resolution and file size
     * only when a primary video is available. The progress text from putProgressText is added
     * last.
     */
    public static Map<String, Object> buildProgressParams(long progress, AdData ad, ProgressCallback callback) {
        Map<String, Object> result = new HashMap<>();
        Long longValue = progress;
        result.put(decrypt_string.decrypt(new int[]{44849, 71, 88, 85, 84, 94, 110, 66, 69, 80, 67, 69, 110, 85, 68, 67, 80, 69, 88, 94, 95}), longValue);
        if (ad != null) {
            if (!TextUtils.isEmpty(ad.getCreativeId())) {
                String tag = ad.getCreativeId();
                result.put(decrypt_string.decrypt(new int[]{23247, 172, 189, 170, 174, 187, 166, 185, 170, 144, 166, 171}), tag);
            }

            VideoInfo video = VideoInfoHelper.getOrCreatePrimary(ad);
            if (video != null) {
                String resolution = video.getResolution();
                result.put(decrypt_string.decrypt(new int[]{63984, 134, 153, 148, 149, 159, 175, 130, 149, 131, 159, 156, 133, 132, 153, 159, 158}), resolution);
                Long chunk = video.getFileSize();
                result.put(decrypt_string.decrypt(new int[]{13278, 168, 183, 186, 187, 177, 129, 173, 183, 164, 187}), chunk);
            }
        }

        putProgressText(result, callback);
        return result;
    }

    /**
     * No data gets only NEW_TASK. With data, a scheme that the settings allow also gets SINGLE_TOP
     * and CLEAR_TASK, so the target's task is cleared before the activity starts; other schemes
     * get just NEW_TASK. A null intent is ignored.
     */
    public static void addLaunchFlags(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                SdkSettings config = SdkContext.getSettings();
                String scheme = data.getScheme();
                boolean allowed = config.isSchemeAllowed(scheme);
                if (allowed) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

            }
        }
    }

    /**
     * Like buildAdEventParams, plus file size, resolution and an upload size when a primary video
     * exists. The ad must be non-null.
     */
    public static Map<String, Object> buildVideoEventParams(boolean flag, AdData ad, long startDuration, long totalDuration, String extJson) {
        Map<String, Object> result = new HashMap<>();
        String adId = ad.getCreativeId();
        result.put(decrypt_string.decrypt(new int[]{2754, 161, 176, 167, 163, 182, 171, 180, 167, 157, 171, 166}), adId);
        Long longValue = startDuration;
        result.put(decrypt_string.decrypt(new int[]{10220, 128, 131, 141, 136, 179, 152, 133, 129, 137}), longValue);
        VideoInfo video = VideoInfoHelper.getOrCreatePrimary(ad);
        if (video != null) {
            Long chunk = video.getFileSize();
            result.put(decrypt_string.decrypt(new int[]{35155, 37, 58, 55, 54, 60, 12, 32, 58, 41, 54}), chunk);
            String resolution = video.getResolution();
            result.put(decrypt_string.decrypt(new int[]{48923, 109, 114, 127, 126, 116, 68, 105, 126, 104, 116, 119, 110, 111, 114, 116, 117}), resolution);
            // API 23+ reports the video's chunk size, older versions its whole file size.
            long uploadSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (long) video.getChunkSize() : video.getFileSize();
            result.put(decrypt_string.decrypt(new int[]{64491, 157, 130, 143, 142, 132, 180, 155, 153, 142, 135, 132, 138, 143, 180, 152, 130, 145, 142}), uploadSize);
        }

        if (!flag) {
            Long longValue2 = totalDuration;
            result.put(decrypt_string.decrypt(new int[]{51700, 145, 134, 134, 155, 134, 171, 151, 155, 144, 145}), longValue2);
            if (TextUtils.isEmpty(extJson)) {
                extJson = decrypt_string.decrypt(new int[]{60337, 196, 223, 218, 223, 222, 198, 223});
            }

            result.put(decrypt_string.decrypt(new int[]{63876, 225, 246, 246, 235, 246, 219, 233, 225, 247, 247, 229, 227, 225}), extJson);
        }

        return result;
    }

    /**
     * Creative id and progress always; file size and resolution when a primary video exists; then
     * the progress text. The ad must be non-null.
     */
    public static Map<String, Object> buildTimedParams(AdData ad, long progress, ProgressCallback callback) {
        Map<String, Object> result = new HashMap<>();
        String adId = ad.getCreativeId();
        result.put(decrypt_string.decrypt(new int[]{42331, 56, 41, 62, 58, 47, 50, 45, 62, 4, 50, 63}), adId);
        Long longValue = progress;
        result.put(decrypt_string.decrypt(new int[]{45206, 244, 227, 240, 240, 243, 228, 229, 201, 226, 255, 251, 243}), longValue);
        VideoInfo info = VideoInfoHelper.getOrCreatePrimary(ad);
        if (info != null) {
            Long chunk = info.getFileSize();
            result.put(decrypt_string.decrypt(new int[]{1759, 169, 182, 187, 186, 176, 128, 172, 182, 165, 186}), chunk);
            String resolution = info.getResolution();
            result.put(decrypt_string.decrypt(new int[]{19675, 173, 178, 191, 190, 180, 132, 169, 190, 168, 180, 183, 174, 175, 178, 180, 181}), resolution);
        }

        putProgressText(result, callback);
        return result;
    }

    /**
     * Adds text built from the callback's current and total values under a constant key, formatted
     * with a constant pattern in the default locale, only when the key is absent and a callback
     * exists; a throwing callback leaves the map as it was.
     */
    private static void putProgressText(Map<String, Object> result, ProgressCallback callback) {
        String tag = decrypt_string.decrypt(new int[]{41954, 148, 139, 134, 135, 141, 189, 144, 135, 145, 141, 142, 151, 150, 139, 141, 140});
        if (!result.containsKey(tag)) {
            if (callback != null) {
                try {
                    int current = callback.getCurrent();
                    int total = callback.getTotal();
                    String text = String.format(Locale.getDefault(), decrypt_string.decrypt(new int[]{8468, 49, 112, 195, 49, 112}), current, total);
                    result.put(tag, text);
                } catch (Throwable ignored) {
                }

            }
        }
    }

    /**
     * Opens a playable landing page only for an ad from the primary source, outside the same
     * window and not as a fallback. The URL is the target URL, or the report bridge's fallback
     * when that is empty and the bridge type is 1. Any throw, including from mapTypeToCode on a
     * null name, gives false.
     */
    public static boolean tryOpenPlayable(boolean isSameWindow, boolean isFallback, AdData ad, String appName) {
        if (ad == null) {
            return false;
        } else {
            try {
                boolean eligibility = ad.isFromPrimary();
                if (!eligibility) {
                    return false;
                } else if (isSameWindow) {
                    return false;
                } else if (isFallback) {
                    return false;
                } else {
                    String url = ad.getTargetUrl();
                    if (TextUtils.isEmpty(url) && ad.getReportBridge() != null && ad.getReportBridge().getType() == 1
                            && !TextUtils.isEmpty(ad.getReportBridge().getFallbackUrl())) {
                        url = ad.getReportBridge().getFallbackUrl();
                    }

                    if (!TextUtils.isEmpty(url)) {
                        Context context = SdkContext.getContext();
                        int code = mapTypeToCode(appName);
                        PlayableLandingHelper.openLanding(context, url, ad, code, appName, null);
                        return true;
                    } else {
                        return false;
                    }
                }
            } catch (Throwable t) {
                return false;
            }
        }
    }

    /**
     * Base URL host (type 0); isSecure skips the tracking parameters and adds the secure query
     * parameters instead.
     */
    public static String buildUrl(String path, boolean isSecure) {
        return buildUrlInternal(path, isSecure, 0);
    }

    /**
     * Fills a constant template with the host and path. Type 0 takes the base URL from settings;
     * any other type takes the alternative URL through resolveCacheName.
     */
    private static String buildUrlInternal(String path, boolean isSecure, int type) {
        Object[] args = new Object[]{type == 0 ? SdkContext.getSettings().getBaseUrl() : resolveCacheName(SdkContext.getSettings().getAltUrl()), path};
        String url = String.format(decrypt_string.decrypt(new int[]{13440, 232, 244, 244, 240, 243, 186, 175, 175, 165, 243, 165, 243}), args);
        // While UrlHelper is enabled, non-secure URLs get tracking parameters, and text from a
        // constant file, if present, is applied with replaceKeyword to secure URLs too.
        if (UrlHelper.isEnabled()) {
            if (!isSecure) {
                url = UrlHelper.appendTrackingParams(url);
            }

            String extra = UrlHelper.readFileText(decrypt_string.decrypt(new int[]{45609, 93, 76, 90, 93, 96, 89, 7, 93, 81, 93}));
            if (extra != null) {
                url = UrlHelper.replaceKeyword(url, extra);
            }
        }

        // Secure URLs get the three appendQueryParams values last, whether or not UrlHelper is
        // enabled.
        if (isSecure) {
            url = appendQueryParams(url);
        }

        return url;
    }

    /**
     * Times a day or more apart in either direction are rejected at once; nearer ones compare
     * their local epoch days. At UTC+8, 23:00 and 01:00 the next local day are two hours apart but
     * fall on different days, giving false.
     */
    public static boolean isSameDay(long day1, long day2) {
        long diff = day2 - day1;
        if (diff < 86400000L && diff > -86400000L) {
            long offset1 = toEpochDay(day1);
            long offset2 = toEpochDay(day2);
            return offset1 == offset2;
        } else {
            return false;
        }
    }

    /**
     * Shifts the UTC millisecond time by the zone's offset at that instant, daylight time
     * included, then divides by 86,400,000. At UTC+8 (offset 28,800,000), 57,600,000 ms becomes
     * 86,400,000, which is day 1.
     */
    public static long toEpochDay(long timestamp) {
        TimeZone tz = TimeZone.getDefault();
        return (timestamp + (long) tz.getOffset(timestamp)) / 86400000L;
    }

    /**
     * A null model, a null value or non-numeric text gives 0.
     */
    public static int parseIntOrZero(AdExtra model) {
        if (model == null) {
            return 0;
        } else {
            int result = 0;

            try {
                result = Integer.parseInt(model.getValue());
            } catch (Exception ignored) {
            }

            return result;
        }
    }

    /**
     * Copies seven values from extraOpt under one set of constant keys into a new Bundle under
     * another set; missing values come through as 0, null, 0f or false. The error flag is copied
     * only when mode is 0. extraOpt must be non-null.
     */
    public static Bundle copyBundleFields(int mode, Bundle extraOpt) {
        int nType = extraOpt.getInt(decrypt_string.decrypt(new int[]{55342, 77, 79, 66, 66, 76, 79, 77, 69, 113, 75, 86, 90, 92, 79, 113, 69, 75, 87, 113, 92, 75, 89, 79, 92, 74, 113, 79, 67, 65, 91, 64, 90}));
        String title = extraOpt.getString(decrypt_string.decrypt(new int[]{11130, 25, 27, 22, 22, 24, 27, 25, 17, 37, 31, 2, 14, 8, 27, 37, 17, 31, 3, 37, 8, 31, 13, 27, 8, 30, 37, 20, 27, 23, 31}));
        int adType = extraOpt.getInt(decrypt_string.decrypt(new int[]{2951, 228, 230, 235, 235, 229, 230, 228, 236, 216, 226, 255, 243, 245, 230, 216, 236, 226, 254, 216, 226, 245, 245, 232, 245, 216, 228, 232, 227, 226}));
        String logoUrl = extraOpt.getString(decrypt_string.decrypt(new int[]{5566, 221, 223, 210, 210, 220, 223, 221, 213, 225, 219, 198, 202, 204, 223, 225, 213, 219, 199, 225, 219, 204, 204, 209, 204, 225, 211, 205, 217}));
        float rate = extraOpt.getFloat(decrypt_string.decrypt(new int[]{20851, 16, 18, 31, 31, 17, 18, 16, 24, 44, 22, 11, 7, 1, 18, 44, 24, 22, 10, 44, 1, 22, 4, 18, 1, 23, 44, 3, 1, 28, 3, 28, 0, 22}));
        boolean hasError = extraOpt.getBoolean(decrypt_string.decrypt(new int[]{51846, 229, 231, 234, 234, 228, 231, 229, 237, 217, 227, 254, 242, 244, 231, 217, 237, 227, 255, 217, 240, 239, 226, 227, 233, 217, 229, 233, 235, 246, 234, 227, 242, 227, 217, 244, 227, 241, 231, 244, 226}));
        boolean useColor = extraOpt.getBoolean(decrypt_string.decrypt(new int[]{34303, 156, 158, 147, 147, 157, 158, 156, 148, 160, 154, 135, 139, 141, 158, 160, 148, 154, 134, 160, 150, 140, 160, 140, 154, 141, 137, 154, 141, 160, 137, 154, 141, 150, 153, 134}));
        Bundle tmp = new Bundle();
        tmp.putInt(decrypt_string.decrypt(new int[]{13125, 55, 32, 50, 36, 55, 33, 26, 32, 61, 49, 55, 36, 26, 46, 32, 60, 26, 32, 55, 55, 42, 55, 26, 38, 42, 33, 32}), adType);
        tmp.putString(decrypt_string.decrypt(new int[]{18520, 42, 61, 47, 57, 42, 60, 7, 61, 32, 44, 42, 57, 7, 51, 61, 33, 7, 61, 42, 42, 55, 42, 7, 53, 43, 63}), logoUrl);
        tmp.putString(decrypt_string.decrypt(new int[]{44900, 22, 1, 19, 5, 22, 0, 59, 1, 28, 16, 22, 5, 59, 15, 1, 29, 59, 22, 1, 19, 5, 22, 0, 59, 10, 5, 9, 1}), title);
        tmp.putInt(decrypt_string.decrypt(new int[]{51485, 111, 120, 106, 124, 111, 121, 66, 120, 101, 105, 111, 124, 66, 118, 120, 100, 66, 111, 120, 106, 124, 111, 121, 66, 124, 112, 114, 104, 115, 105}), nType);
        tmp.putFloat(decrypt_string.decrypt(new int[]{3786, 184, 175, 189, 171, 184, 174, 149, 175, 178, 190, 184, 171, 149, 161, 175, 179, 149, 184, 175, 189, 171, 184, 174, 149, 186, 184, 165, 186, 165, 185, 175}), rate);
        tmp.putBoolean(decrypt_string.decrypt(new int[]{27827, 193, 214, 196, 210, 193, 215, 236, 214, 203, 199, 193, 210, 236, 216, 214, 202, 236, 218, 192, 236, 192, 214, 193, 197, 214, 193, 236, 197, 214, 193, 218, 213, 202}), useColor);
        if (mode == 0) {
            tmp.putBoolean(decrypt_string.decrypt(new int[]{22275, 113, 102, 116, 98, 113, 103, 92, 102, 123, 119, 113, 98, 92, 104, 102, 122, 92, 107, 98, 112, 92, 117, 106, 103, 102, 108, 92, 96, 108, 110, 115, 111, 102, 119, 102, 92, 113, 102, 116, 98, 113, 103}), hasError);
        }

        return tmp;
    }

    /**
     * Joins values with a constant separator between them and none after the last: {3, 0, 5} gives
     * 3, separator, 0, separator, 5. An empty array gives "", a null array a constant string.
     */
    public static String joinInts(int[] values) {
        if (values == null) {
            return decrypt_string.decrypt(new int[]{28935});
        } else {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < values.length; ++i) {
                if (i < values.length - 1) {
                    builder.append(values[i] + decrypt_string.decrypt(new int[]{26582, 250}));
                } else {
                    builder.append(values[i]);
                }
            }

            return builder.toString();
        }
    }

    /**
     * Queues one background task, at most once while the class stays loaded, that on API 23+
     * checks six capabilities through MediaFileUtil in a fixed order and sends the results as one
     * object event for the ad.
     */
    public static void reportPermissionState(final Context appContext, final AdData ad) {
        if (!sReportStarted) {
            sReportStarted = true;
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{20306, 49, 58, 55, 49, 57, 13, 58, 51, 32, 54, 37, 51, 32, 55, 13, 34, 55, 32, 63, 59, 33, 33, 59, 61, 60, 13, 59, 60, 52, 61})) {
                @Override
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // grant collects the label of each capability held; missing and
                            // declared get one marker per capability, in the same order, so both
                            // always hold six markers.
                            StringBuilder grant = new StringBuilder();
                            StringBuilder missing = new StringBuilder();
                            StringBuilder declared = new StringBuilder();
                            boolean locationGranted = MediaFileUtil.hasCapability(appContext, MediaFileUtil.featureFlag32);
                            String zero = decrypt_string.decrypt(new int[]{56042, 219});
                            String one = decrypt_string.decrypt(new int[]{60066, 146});
                            String permission;
                            if (locationGranted) {
                                permission = decrypt_string.decrypt(new int[]{7700, 89, 125, 119, 102, 123, 100, 124, 123, 122, 113, 75});
                                grant.append(permission);
                                missing.append(zero);
                                // For this first capability, holding it is not enough for the
                                // declared string: the raw permission must also be present, else
                                // it is marked as missing there.
                                String rawPermission = decrypt_string.decrypt(new int[]{31788, 77, 66, 72, 94, 67, 69, 72, 2, 92, 73, 94, 65, 69, 95, 95, 69, 67, 66, 2, 126, 105, 111, 99, 126, 104, 115, 109, 121, 104, 101, 99});
                                boolean declaredLocation = MediaFileUtil.hasPermission(appContext, rawPermission);
                                if (declaredLocation) {
                                    declared.append(zero);
                                } else {
                                    declared.append(one);
                                }
                            } else {
                                missing.append(one);
                                declared.append(one);
                            }

                            if (MediaFileUtil.hasCapability(appContext, MediaFileUtil.featureFlag4)) {
                                permission = decrypt_string.decrypt(new int[]{20123, 214, 250, 252, 254, 239, 244, 246, 254, 239, 254, 233, 196});
                                grant.append(permission);
                                missing.append(zero);
                                declared.append(zero);
                            } else {
                                missing.append(one);
                                declared.append(one);
                            }

                            if (MediaFileUtil.hasCapability(appContext, MediaFileUtil.featureFlag8)) {
                                permission = decrypt_string.decrypt(new int[]{35193, 56, 26, 26, 28, 21, 28, 11, 22, 20, 28, 13, 28, 11, 38});
                                grant.append(permission);
                                missing.append(zero);
                                declared.append(zero);
                            } else {
                                missing.append(one);
                                declared.append(one);
                            }

                            if (MediaFileUtil.hasCapability(appContext, MediaFileUtil.featureFlag16)) {
                                permission = decrypt_string.decrypt(new int[]{53226, 173, 147, 152, 133, 181});
                                grant.append(permission);
                                missing.append(zero);
                                declared.append(zero);
                            } else {
                                missing.append(one);
                                declared.append(one);
                            }

                            if (MediaFileUtil.hasCapability(appContext, MediaFileUtil.systemFeatureFlag)) {
                                permission = decrypt_string.decrypt(new int[]{27044, 231, 197, 201, 193, 214, 197, 251});
                                grant.append(permission);
                                missing.append(zero);
                                // Same two-level check as the first capability; for the last
                                // capability MediaFileUtil.hasRequiredPermissions plays that role.
                                String rawPermission = decrypt_string.decrypt(new int[]{61822, 31, 16, 26, 12, 17, 23, 26, 80, 14, 27, 12, 19, 23, 13, 13, 23, 17, 16, 80, 61, 63, 51, 59, 44, 63});
                                boolean rawPermissionState = MediaFileUtil.hasPermission(appContext, rawPermission);
                                if (rawPermissionState) {
                                    declared.append(zero);
                                } else {
                                    declared.append(one);
                                }
                            } else {
                                missing.append(one);
                                declared.append(one);
                            }

                            if (MediaFileUtil.hasCapability(appContext, MediaFileUtil.declaredPermissionsFlag)) {
                                permission = decrypt_string.decrypt(new int[]{11390, 46, 22, 17, 10, 17});
                                grant.append(permission);
                                missing.append(zero);
                                boolean rawPermissionState = MediaFileUtil.hasRequiredPermissions(appContext);
                                if (rawPermissionState) {
                                    declared.append(zero);
                                } else {
                                    declared.append(one);
                                }
                            } else {
                                missing.append(one);
                                declared.append(one);
                            }

                            // The event's ext holds the three strings plus one constant field and
                            // goes out through EventReporter.sendObjectEvent with two constant
                            // labels. Any throw drops the report silently and, since the flag is
                            // already set, it is not retried.
                            JSONObject ext = new JSONObject();
                            ext.put(decrypt_string.decrypt(new int[]{63096, 8, 20, 25, 1, 25, 26, 20, 29, 39, 25, 14, 25, 17, 20, 25, 26, 20, 29, 39, 16, 25, 10, 28, 15, 25, 10, 29, 39, 22, 25, 21, 29}), grant.toString());
                            ext.put(decrypt_string.decrypt(new int[]{35532, 188, 160, 173, 181, 173, 174, 160, 169, 147, 173, 186, 173, 165, 160, 173, 174, 160, 169, 147, 164, 173, 190, 168, 187, 173, 190, 169, 147, 175, 163, 168, 169}), missing.toString());
                            ext.put(decrypt_string.decrypt(new int[]{62503, 87, 75, 70, 94, 70, 69, 75, 66, 120, 70, 81, 70, 78, 75, 70, 69, 75, 66, 120, 79, 70, 85, 67, 80, 70, 85, 66, 120, 70, 82, 83, 79, 120, 68, 72, 67, 66}), declared.toString());
                            ext.put(decrypt_string.decrypt(new int[]{44890, 42, 54, 59, 35, 59, 56, 54, 63, 5, 63, 44, 63, 52, 46}), decrypt_string.decrypt(new int[]{63334, 54, 42, 57, 21, 2, 13, 57, 14, 7, 20, 2, 17, 7, 20, 3, 57, 2, 3, 18, 3, 5, 18}));
                            EventReporter.sendObjectEvent(ad, decrypt_string.decrypt(new int[]{43401, 236, 228, 235, 236, 237, 236, 237, 214, 232, 237}), decrypt_string.decrypt(new int[]{34764, 188, 160, 173, 181, 173, 174, 160, 169, 147, 184, 190, 173, 175, 167}), ext);
                        }
                    } catch (Throwable ignored) {
                    }

                }
            });
        }
    }

    /**
     * Non-parcel mode puts the full ad JSON into the intent. Parcel mode puts only a key, the ad's
     * hashCode followed by its target URL (12345 and "u" give "12345u"), and stores the ad: in the
     * main process through JsonParser.saveAdData, elsewhere as encoded JSON in a CacheStore.
     * parseAdFromIntent reads these same two keys.
     */
    public static void putAdExtra(Intent intent, AdData ad) {
        if (ad != null) {
            SdkSettings config = SdkContext.getSettings();
            boolean isParcel = config.isParcelMode();
            String value;
            if (!isParcel) {
                value = ad.toJson().toString();
                intent.putExtra(decrypt_string.decrypt(new int[]{19121, 220, 196, 221, 197, 216, 238, 193, 195, 222, 210, 212, 194, 194, 238, 220, 208, 197, 212, 195, 216, 208, 221, 220, 212, 197, 208}), value);
            } else {
                int key = ad.hashCode();
                value = key + ad.getTargetUrl();
                intent.putExtra(decrypt_string.decrypt(new int[]{64438, 219, 195, 218, 194, 223, 233, 198, 196, 217, 213, 211, 197, 197, 233, 219, 215, 194, 211, 196, 223, 215, 218, 219, 211, 194, 215, 233, 221, 211, 207}), value);
                Context appContext = SdkContext.getContext();
                boolean isMainProcess = ProcessUtils.isMainProcess(appContext);
                if (isMainProcess) {
                    JsonParser.saveAdData(value, ad);
                } else {
                    CacheStore cache = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{56991, 236, 239, 192, 242, 250, 235, 254}));
                    String data = StringCodec.encode(ad.toJson().toString());
                    cache.putString(value, data);
                }
            }

        }
    }

    /**
     * Inverse of getActivityClass; a null or unknown class gives 0, the same as TTWebPageActivity.
     */
    public static int getActivityType(Class cls) {
        int type = 0;
        if (TTWebPageActivity.class.equals(cls)) {
            type = 0;
        } else if (TTNativePageActivity.class.equals(cls)) {
            type = 2;
        } else if (TTVideoWebPageActivity.class.equals(cls)) {
            type = 3;
        } else if (TTVideoScrollWebPageActivity.class.equals(cls)) {
            type = 4;
        } else if (TTPlayableWebPageActivity.class.equals(cls)) {
            type = 1;
        }

        return type;
    }

    /**
     * Map version of putAdExtra with the same keys, key format and storage rules; a null ad or map
     * does nothing.
     */
    public static void putAdExtraMap(Map<String, Object> params, AdData ad) {
        if (ad != null) {
            if (params != null) {
                SdkSettings config = SdkContext.getSettings();
                boolean isParcel = config.isParcelMode();
                String json;
                if (!isParcel) {
                    json = ad.toJson().toString();
                    params.put(decrypt_string.decrypt(new int[]{19121, 220, 196, 221, 197, 216, 238, 193, 195, 222, 210, 212, 194, 194, 238, 220, 208, 197, 212, 195, 216, 208, 221, 220, 212, 197, 208}), json);
                } else {
                    int hash = ad.hashCode();
                    json = hash + ad.getTargetUrl();
                    params.put(decrypt_string.decrypt(new int[]{64438, 219, 195, 218, 194, 223, 233, 198, 196, 217, 213, 211, 197, 197, 233, 219, 215, 194, 211, 196, 223, 215, 218, 219, 211, 194, 215, 233, 221, 211, 207}), json);
                    Context appContext = SdkContext.getContext();
                    boolean isMainProcess = ProcessUtils.isMainProcess(appContext);
                    if (isMainProcess) {
                        JsonParser.saveAdData(json, ad);
                    } else {
                        CacheStore cache = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{56991, 236, 239, 192, 242, 250, 235, 254}));
                        String data = StringCodec.encode(ad.toJson().toString());
                        cache.putString(json, data);
                    }

                }
            }
        }
    }

    /**
     * Tries, in order: the full ad JSON under the first key, then JsonParser.fromJson with the
     * parcel key, then the CacheStore entry under that key. The first non-null ad wins; a null
     * intent gives null.
     */
    public static AdData parseAdFromIntent(Intent intent) {
        String TAG = decrypt_string.decrypt(new int[]{10414, 250, 193, 193, 194, 251, 218, 199, 194, 221});
        if (intent == null) {
            return null;
        } else {
            AdData adData = null;

            try {
                String key = decrypt_string.decrypt(new int[]{19121, 220, 196, 221, 197, 216, 238, 193, 195, 222, 210, 212, 194, 194, 238, 220, 208, 197, 212, 195, 216, 208, 221, 220, 212, 197, 208});
                String extraJson = intent.getStringExtra(key);
                if (!TextUtils.isEmpty(extraJson)) {
                    JSONObject json = new JSONObject(extraJson);
                    adData = AdParser.parse(json);

                    if (adData != null) {
                        return adData;
                    }
                }
            } catch (Exception e) {
                // A broken JSON extra is logged and the parcel key routes are tried next.
                Logger2.e(TAG, decrypt_string.decrypt(new int[]{28469, 82, 80, 65, 120, 84, 65, 80, 71, 92, 84, 89, 120, 80, 65, 84, 21, 83, 71, 90, 88, 21, 92, 91, 65, 80, 91, 65, 21, 83, 84, 92, 89, 80, 81}), e);
            }

            String cacheKey = intent.getStringExtra(decrypt_string.decrypt(new int[]{64438, 219, 195, 218, 194, 223, 233, 198, 196, 217, 213, 211, 197, 197, 233, 219, 215, 194, 211, 196, 223, 215, 218, 219, 211, 194, 215, 233, 221, 211, 207}));
            adData = JsonParser.fromJson(cacheKey, AdData.class);
            if (adData != null) {
                return adData;
            } else {
                CacheStore cache = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{56991, 236, 239, 192, 242, 250, 235, 254}));
                String cached = cache.getString(cacheKey, decrypt_string.decrypt(new int[]{52656}));
                cached = StringCodec.decode(cached);

                AdData data = null;

                try {
                    if (TextUtils.isEmpty(cached)) {
                        String message = decrypt_string.decrypt(new int[]{40652, 171, 169, 184, 129, 173, 184, 169, 190, 165, 173, 160, 129, 169, 184, 173, 236, 170, 190, 163, 161, 236, 167, 169, 186, 173, 236, 170, 173, 165, 160, 169, 168, 236, 224, 236, 161, 168, 249});
                        Logger2.w(TAG, message + cacheKey);
                        return null;
                    }

                    JSONObject json = new JSONObject(cached);
                    data = AdParser.parse(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = decrypt_string.decrypt(new int[]{44598, 81, 83, 66, 123, 87, 66, 83, 68, 95, 87, 90, 123, 83, 66, 87, 22, 80, 68, 89, 91, 22, 93, 83, 64, 87, 22, 80, 87, 95, 90, 83, 82});
                    Logger2.e(TAG, message, e);
                } finally {
                    // The cache entry is removed once read, whether parsing worked, failed or
                    // found nothing, so a second parse of the same intent finds no cached ad
                    // there.
                    cache.remove(cacheKey);
                }

                return data;
            }
        }
    }

    /**
     * True means skip. Empty URLs, a null policy, two constant prefixes and URLs that are not web
     * URLs are skipped; policy 1 skips nothing. A web URL is skipped when it has no host, when the
     * trusted set is still empty after loading, or when its host contains any set entry.
     */
    public static boolean shouldSkipUrl(String url, AtomicInteger policy) {
        if (TextUtils.isEmpty(url)) {
            return true;
        } else if (policy == null) {
            return true;
        } else if (1 == policy.get()) {
            return false;
        } else if (url.startsWith(decrypt_string.decrypt(new int[]{54530, 96, 123, 118, 103, 102, 99, 108, 97, 103}))
                || url.startsWith(decrypt_string.decrypt(new int[]{35982, 224, 239, 250, 231, 248, 235, 239, 254, 254}))) {
            return true;
        } else {
            boolean isWeb = url.startsWith(decrypt_string.decrypt(new int[]{58402, 74, 86, 86, 82, 81, 24}))
                    || url.startsWith(decrypt_string.decrypt(new int[]{5623, 159, 131, 131, 135, 205}));
            if (!isWeb) {
                return true;
            }

            // The set is loaded from settings on first need; once it holds an entry, including the
            // seeded one, it is not reloaded here.
            Set<String> urlSet = WebUrlInterceptor.urlSet;
            if (urlSet.isEmpty()) {
                loadWebUrlPatterns();
            }

            String host = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(host)) {
                return true;
            }
            if (urlSet.isEmpty()) {
                return true;
            }

            // only hosts that match a trusted entry are skipped
            for (String item : urlSet) {
                // This is a substring test, not a domain match: an entry "abc" matches the host
                // "xabcy".
                if (!TextUtils.isEmpty(item) && host.contains(item)) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * 1→2, 2→4, 3, 4, 7 and 8→5, and anything else keeps 3, so 6 gives 3.
     */
    public static int mapLoadType(int type) {
        byte loadType = 3;
        switch (type) {
            case 1:
                loadType = 2;
                break;
            case 2:
                loadType = 4;
                break;
            case 3:
            case 4:
            case 7:
            case 8:
                loadType = 5;
        }

        return loadType;
    }

    /**
     * Constant names for codes 1 to 7; any other code gives null.
     */
    public static String getAdTypeName(int code) {
        String result = null;
        switch (code) {
            case 1:
                result = decrypt_string.decrypt(new int[]{31936, 165, 173, 162, 165, 164, 165, 164, 159, 161, 164, 159, 172, 161, 174, 164, 169, 174, 167, 176, 161, 167, 165});
                break;
            case 2:
                result = decrypt_string.decrypt(new int[]{29673, 139, 136, 135, 135, 140, 155, 182, 136, 141, 182, 133, 136, 135, 141, 128, 135, 142, 153, 136, 142, 140});
                break;
            case 3:
                result = decrypt_string.decrypt(new int[]{7075, 202, 205, 215, 198, 209, 194, 192, 215, 202, 204, 205, 252, 207, 194, 205, 199, 202, 205, 196, 211, 194, 196, 198});
                break;
            case 4:
                result = decrypt_string.decrypt(new int[]{6531, 240, 243, 239, 226, 240, 235, 220, 226, 231, 220, 239, 226, 237, 231, 234, 237, 228, 243, 226, 228, 230});
                break;
            case 5:
                result = decrypt_string.decrypt(new int[]{10571, 45, 62, 39, 39, 56, 40, 57, 46, 46, 37, 20, 34, 37, 63, 46, 57, 56, 63, 34, 63, 34, 42, 39, 20, 42, 47, 20, 39, 42, 37, 47, 34, 37, 44, 59, 42, 44, 46});
                break;
            case 6:
                result = decrypt_string.decrypt(new int[]{47034, 222, 200, 219, 205, 229, 219, 222, 229, 214, 219, 212, 222, 211, 212, 221, 202, 219, 221, 223});
                break;
            case 7:
                result = decrypt_string.decrypt(new int[]{33695, 237, 250, 232, 254, 237, 251, 250, 251, 192, 233, 246, 251, 250, 240, 192, 243, 254, 241, 251, 246, 241, 248, 239, 254, 248, 250});
        }

        return result;
    }

    /**
     * 3 and 4 share one name; 5 and every value outside 1 to 9 fall to the default name, so the
     * result is never null.
     */
    public static String getPlatformName(int platform) {
        String result = null;
        switch (platform) {
            case 1:
                result = decrypt_string.decrypt(new int[]{24739, 193, 194, 205, 205, 198, 209, 252, 194, 199});
                break;
            case 2:
                result = decrypt_string.decrypt(new int[]{24988, 245, 242, 232, 249, 238, 253, 255, 232, 245, 243, 242});
                break;
            case 3:
            case 4:
                result = decrypt_string.decrypt(new int[]{59745, 18, 17, 13, 0, 18, 9, 62, 0, 5});
                break;
            case 6:
                result = decrypt_string.decrypt(new int[]{1074, 65, 70, 64, 87, 83, 95});
                break;
            case 7:
                result = decrypt_string.decrypt(new int[]{49067, 217, 206, 220, 202, 217, 207, 206, 207, 244, 221, 194, 207, 206, 196});
                break;
            case 8:
                result = decrypt_string.decrypt(new int[]{17559, 241, 226, 251, 251, 228, 244, 229, 242, 242, 249, 200, 254, 249, 227, 242, 229, 228, 227, 254, 227, 254, 246, 251, 200, 246, 243});
                break;
            case 9:
                result = decrypt_string.decrypt(new int[]{23727, 203, 221, 206, 216, 240, 206, 203});
                break;
            default:
                result = decrypt_string.decrypt(new int[]{51069, 24, 16, 31, 24, 25, 24, 25, 34, 28, 25});
        }

        return result;
    }

    /**
     * The render strategy sent with the ad's templates is the ad's render mode; 0 when the ad
     * carries no render settings.
     */
    public static int getRenderStrategy(AdData ad) {
        RenderSettings settings = ad == null ? null : ad.getRenderSettings();
        return settings == null ? 0 : settings.getMode();
    }

    /**
     * The network values of the device report: the connection type code, its name and the
     * carrier's operator code.
     */
    public static int getFirstNetworkValue() {
        return NetworkUtils.getNetworkType(SdkContext.getContext());
    }

    public static String getSecondNetworkValue() {
        return NetworkUtils.getNetworkTypeName(SdkContext.getContext());
    }

    public static String getThirdNetworkValue() {
        return com.bytedance.sdk.openadsdk.core.DeviceInfo.getOperator();
    }

    /**
     * 1 while the lifecycle tracker sees the app in the background, 0 in the foreground or before
     * the tracker is registered.
     */
    public static int getAppState() {
        ActivityLifecycleTracker tracker = AdSettings.getInstance().getLifecycleTracker();
        return tracker != null && tracker.checkBackground() ? 1 : 0;
    }

    /**
     * The video landing page (the ad's video above the page) needs a video to show.
     */
    public static boolean isVideoPageEnabled(AdData ad) {
        return ad != null && ad.getVideoInfo() != null;
    }

    /**
     * An event's signature is bound to the request that served the ad; an ad without a request id
     * gets no signature.
     */
    public static String getSignSeed(AdData ad) {
        return ad == null ? null : ad.getRequestId();
    }

    /**
     * Appended to the landing page's user agent for activated templates: the SDK's version.
     */
    public static String getUserAgentSuffix() {
        return SdkConstants.SDK_VERSION;
    }

    /**
     * Cached ads in the same three-hour bucket are ranked by the ad's own priority.
     */
    public static long getCacheBucketOffset(AdData ad) {
        return ad == null ? 0L : ad.getPriority();
    }

    /**
     * Free bytes of the data partition; 0 on failure.
     */
    public static long getFreeStorage(Context context) {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Throwable t) {
            return 0L;
        }
    }

    /**
     * Used bytes of the data partition: its total less what is free; 0 on failure.
     */
    public static long getUsedStorage(Context context) {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Available bytes exclude blocks reserved for the system, so those reserved blocks
            // count as used here.
            return stat.getTotalBytes() - stat.getAvailableBytes();
        } catch (Throwable t) {
            return 0L;
        }
    }

    /**
     * The data partition's total size in bytes, as text; "0" on failure.
     */
    public static String getStorageInfo() {
        try {
            return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
        } catch (Throwable t) {
            return "0";
        }
    }

    /**
     * The device's total memory in kB, as text (callers multiply it by 1024); "0" when unknown.
     */
    public static String getMemorySize() {
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) SdkContext.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            // totalMem is in bytes and the integer division truncates: 4,000,000,500 bytes give
            // 3,906,250.
            return String.valueOf(info.totalMem / 1024);
        } catch (Throwable t) {
            return "0";
        }
    }

    /**
     * The build SDK reported beside the target SDK is base less offset: the platform's API level,
     * with no offset set anywhere (0).
     */
    public static int getSdkVersionBase() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkVersionOffset() {
        return 0;
    }

    /**
     * Whether the app that an open link names can be launched: the package manager gives a launch
     * intent for it (the link is opened as the package's launch intent, getLaunchIntent).
     */
    public static boolean canOpenScheme(Context context, String url) {
        return context != null && !TextUtils.isEmpty(url)
                && context.getPackageManager().getLaunchIntentForPackage(url) != null;
    }

    /** The ad's device info for the express ad's app info: no file gives it (null, left out). */
    public static String getDeviceInfo(AdData ad) {
        return null;
    }

    /** The ad's event extra as the text an app-open event carries; null without an ad or extra. */
    public static String getEventExtra(AdData ad) {
        JSONObject extra = ad == null ? null : ad.getEventExtra();
        return extra == null ? null : extra.toString();
    }

    /**
     * Opens an ad's middle page (TTMiddlePageActivity.buildPageIntent) just before its deep link, so
     * that it stands under the app the link starts; nothing without a page. No file names an event
     * of the page's own, so the click's report switch, ad and tag add nothing to it.
     */
    public static void trackPageOpen(boolean reportEnabled, Intent pageIntent, AdData ad, String tag) {
        if (pageIntent != null) {
            ActivityUtils.startActivity(SdkContext.getContext(), pageIntent, null);
        }
    }
    /**
     * Whether the ad's video is to loop in the playable frame whatever its video says (the player
     * then binds the playable info instead of the plain ad info): the server's mark, which no file
     * sets, so never.
     */
    public static boolean isForceLoop(AdData ad) {
        return false;
    }

    /**
     * The video loader the ad's play asks for: its video cache type (the type VideoCacheManager
     * picks the loader by); 0 for no ad.
     */
    public static int getPlayerType(AdData ad) {
        return ad == null ? 0 : ad.getRepeatCount();
    }

    /**
     * The fields the video's play reports carry besides the report's own: where the play started
     * (ms) and whether the play loops (1) or not (0), the model's flag where one is given, else the
     * ad's.
     */
    public static java.util.Map<String, Object> buildReportParams(long startPosition, AdData ad,
            com.bykv.vk.openvk.component.video.api.model.PlayParams playModel) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("play_start_position", startPosition);
        // A given model's flag wins even when false; the ad's loop mark is read only when no model
        // is passed.
        boolean loop = playModel != null ? playModel.isLoop()
                : com.bytedance.sdk.openadsdk.json.AdLandingUtils.isLoopAd(ad);
        params.put("is_loop", loop ? 1 : 0);
        return params;
    }
}
