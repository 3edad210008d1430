/*
 * Chooses which in-app page activity shows an ad's landing page and starts it, passing ad details
 * as string intent extras. handle checks that ad data exists and then calls resolveTargetActivity.
 * That method picks a class from flags set beforehand (playable, reopened, web mode), from the
 * launch object and from ad config. launchActivity then builds the intent, fills and copies the
 * extras map, and starts it. Ads with material type 2 instead get an implicit intent that carries
 * the target URL as data. Resolution consumes the reopened flag, and any video state found is
 * written into extras and videoProgress.
 */
package com.bytedance.sdk.openadsdk.core.web.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.api.ad.web.WebOnlyAd;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.click.handler.chain.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState.StateAccessor;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressVideoAd;
import com.bytedance.sdk.openadsdk.core.ugeno.UgenoSettings;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class WebPageLauncher implements AdActionHandler {

    /**
     * Read and then reset by resolveTargetActivity, so it affects only the next resolution.
     */
    private boolean reopened = false;
    private boolean playableMode = false;
    private boolean webMode;
    /**
     * Stays Integer.MIN_VALUE until resolveVideoActivity reaches its progress computation.
     */
    private int videoProgress = Integer.MIN_VALUE;
    private String pageUrl;
    private Object webObject;
    private Context context;
    /**
     * Either supplied through setExtras or created here when first needed. fillExtras and the
     * video helpers write into it, and launchActivity copies its non-null entries into the intent.
     */
    private Map<String, Object> extras;
    private AdData webPageInfo;
    private boolean enableExtras = false;
    private String entryUrl;
    private int pageType;

    public WebPageLauncher(AdData webPageInfo, Context context, String entryUrl, int pageType) {
        this.webPageInfo = webPageInfo;
        this.context = context;
        this.entryUrl = entryUrl;
        this.pageType = pageType;
    }

    public void setWebMode(boolean webMode) {
        this.webMode = webMode;
    }

    public void setReopened(boolean reopened) {
        this.reopened = reopened;
    }

    public void setEnableExtras(boolean enableExtras) {
        this.enableExtras = enableExtras;
    }

    public void setPlayableMode(boolean playableMode) {
        this.playableMode = playableMode;
    }

    /**
     * Does nothing unless extras are enabled and ad data exists. An empty pageUrl is replaced by
     * the ad's target URL and stored back, so getUrl later returns the same value. Existing
     * entries with the same keys are overwritten.
     */
    private void fillExtras() {
        if (!enableExtras) {
            return;
        }
        if (webPageInfo == null) {
            return;
        }
        if (extras == null) {
            extras = new HashMap<>();
        }
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = webPageInfo.getTargetUrl();
        }
        Map<String, Object> extras = this.extras;
        extras.put(decrypt_string.decrypt(new int[]{9672, 189, 186, 164}), pageUrl);
        String adTag2 = webPageInfo.getPageUrlAlt();
        extras.put(decrypt_string.decrypt(new int[]{22616, 63, 61, 59, 51, 55, 7, 49, 60}), adTag2);
        String appPackage = webPageInfo.getTitle();
        extras.put(decrypt_string.decrypt(new int[]{31790, 89, 75, 76, 113, 90, 71, 90, 66, 75}), appPackage);
        // Values stay boxed objects here; launchActivity later turns each one into text with
        // toString.
        Integer version = SdkConstants.versionCode;
        extras.put(decrypt_string.decrypt(new int[]{52284, 79, 88, 87, 99, 74, 89, 78, 79, 85, 83, 82}), version);
        String adId = webPageInfo.getCreativeId();
        extras.put(decrypt_string.decrypt(new int[]{14434, 3, 6, 11, 6}), adId);
        String adJson = webPageInfo.getLogExtra();
        extras.put(decrypt_string.decrypt(new int[]{51816, 4, 7, 15, 55, 13, 16, 28, 26, 9}), adJson);
        // A missing icon stores null, which launchActivity then skips.
        String primaryMaterialInfo = webPageInfo.getIcon() == null ? null : webPageInfo.getIcon().getUrl();
        extras.put(decrypt_string.decrypt(new int[]{1593, 80, 90, 86, 87, 102, 76, 75, 85}), primaryMaterialInfo);
        String entryUrl = this.entryUrl;
        extras.put(decrypt_string.decrypt(new int[]{2065, 116, 103, 116, 127, 101, 78, 101, 112, 118}), entryUrl);
        Integer pageType = this.pageType;
        extras.put(decrypt_string.decrypt(new int[]{28747, 56, 36, 62, 57, 40, 46}), pageType);
        Boolean videoProgress = Boolean.TRUE;
        extras.put(decrypt_string.decrypt(new int[]{25494, 255, 229, 201, 249, 227, 226, 243, 228, 201, 245, 250, 255, 245, 253}), videoProgress);
        AppUtils.putAdExtraMap(extras, webPageInfo);
    }

    /**
     * Returns null unless the ad is special per AdConfig2 and a launch object is set. A
     * StateAccessor's state is recorded first. If the object is also an ExpressVideoAd, its video
     * state replaces the map entry when non-null and always replaces the return value, even when
     * it is null.
     */
    private MultiProcessState resolveVideoInfo() {
        if (!AdConfig2.isSpecial(webPageInfo)) {
            return null;
        }
        Object obj = webObject;
        if (obj == null) {
            return null;
        }
        MultiProcessState multiProcessState = null;
        if (obj instanceof StateAccessor) {
            multiProcessState = ((StateAccessor) obj).getState();
        }
        String str = decrypt_string.decrypt(new int[]{50409, 132, 156, 133, 157, 128, 182, 153, 155, 134, 138, 140, 154, 154, 182, 141, 136, 157, 136});
        if (multiProcessState != null) {
            extras.put(str, multiProcessState.toJson().toString());
        }
        if (!(obj instanceof ExpressVideoAd)) {
            return multiProcessState;
        }
        ExpressVideoAd loadInfoExpressObject = (ExpressVideoAd) obj;
        MultiProcessState state = loadInfoExpressObject.getVideoState();
        if (state != null) {
            extras.put(str, state.toJson().toString());
        }
        return state;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    /**
     * Checks run in this order: playable mode, then a native page, then a web-only ad. The video
     * page is considered only for special, reopened ads whose launch object is not ready and whose
     * video page is enabled. reopened is cleared before any return, so a second call without
     * setReopened(true) takes the plain web page path.
     */
    public Class<?> resolveTargetActivity() {
        boolean reopen = reopened;
        reopened = false;
        if (playableMode) {
            return TTPlayableWebPageActivity.class;
        }
        if (UgenoSettings.isNativePage(webPageInfo)) {
            return TTNativePageActivity.class;
        }
        if (webObject instanceof WebOnlyAd) {
            return TTWebPageActivity.class;
        }
        if (!AdConfig2.isSpecial(webPageInfo)) {
            return TTWebPageActivity.class;
        }
        if (!reopen) {
            return TTWebPageActivity.class;
        }

        if (checkPlayableReady(webObject)) {
            return TTWebPageActivity.class;
        }

        if (!AppUtils.isVideoPageEnabled(webPageInfo)) {
            return TTWebPageActivity.class;
        } else {
            return resolveVideoActivity(TTVideoWebPageActivity.class);
        }
    }

    /**
     * An exception thrown by isReady counts as not ready.
     */
    private static boolean checkPlayableReady(Object webObject) {
        if (webObject == null) {
            return false;
        }
        if (!(webObject instanceof StateAccessor)) {
            return false;
        }
        try {
            return ((StateAccessor) webObject).isReady();
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns false only when the material type 2 branch rejects or cannot parse the URL. Every
     * other path returns true without waiting for the start result, because both start callbacks
     * are empty.
     */
    public boolean launchActivity(Class activityClass) {
        if (webPageInfo.getMaterialType() == 2) {
            return launchUri(webPageInfo.getTargetUrl());
        }
        Intent intent = new Intent(context, activityClass);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(decrypt_string.decrypt(new int[]{57106, 123, 97, 77, 125, 103, 102, 119, 96, 77, 113, 126, 123, 113, 121}), true);
        fillExtras();
        if (extras == null) {
            extras = new HashMap<>();
        }
        // Null values are dropped and every other value is put as its toString text, so the
        // receiving page reads booleans and numbers as strings.
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            Object object = entry.getValue();
            if (object == null) {
                continue;
            }
            intent.putExtra(entry.getKey(), object.toString());
        }
        ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
        return true;
    }

    /** The ad object the page is opened for (an express video ad, a web-only ad, a state holder). */
    public void setLaunchExtra(Object webObject) {
        this.webObject = webObject;
    }

    /** The URL the page opens: the one set, else the ad's target URL. */
    public String getUrl() {
        if (!TextUtils.isEmpty(pageUrl) || webPageInfo == null) {
            return pageUrl;
        }
        return webPageInfo.getTargetUrl();
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * Rejects any URL that NetworkUtils does not accept before building the intent; a failure
     * while building the intent or parsing the URL also returns false.
     */
    private boolean launchUri(String url) {
        boolean valid = NetworkUtils.isValidUrl(url);
        if (!valid) {
            return false;
        }
        Intent intent;
        try {
            intent = new Intent(decrypt_string.decrypt(new int[]{33790, 159, 144, 154, 140, 145, 151, 154, 208, 151, 144, 138, 155, 144, 138, 208, 159, 157, 138, 151, 145, 144, 208, 168, 183, 187, 169}));
            Uri uri = Uri.parse(url);
            intent.setData(uri);
        } catch (Exception e) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtils.startActivity(context, intent, null);
        return true;
    }

    @Override
    public boolean handle(Map<String, Object> extras) {
        if (webPageInfo == null) {
            return false;
        }
        return launchActivity(resolveTargetActivity());
    }

    /**
     * The clicked flag is stored for any non-null state before the class check. tempWebPage is
     * returned unchanged unless it is the video page class.
     */
    private Class resolveVideoActivity(Class tempWebPage) {
        MultiProcessState state = resolveVideoInfo();
        if (state != null) {
            Boolean clicked = state.clicked;
            extras.put(decrypt_string.decrypt(new int[]{41977, 143, 144, 157, 156, 150, 166, 144, 138, 166, 152, 140, 141, 150, 166, 137, 149, 152, 128}), clicked);
        }
        if (!TTVideoWebPageActivity.class.equals(tempWebPage)) {
            return tempWebPage;
        }
        // With no video state, only web mode goes on to the scroll page decision.
        if (state == null && !webMode) {
            return tempWebPage;
        }
        try {
            int progress;
            if (state != null) {
                // Progress is duration divided by timestamp as a percentage, e.g. duration 30 and
                // timestamp 60 give 50. A zero timestamp gives infinity or NaN in float, which the
                // int cast turns into Integer.MAX_VALUE or 0.
                progress = (int) ((float) state.duration / state.timestamp * 100);
            } else {
                // With no state but web mode on, a state at full progress is built (duration 100,
                // loaded, clicked taken from the network check) and stored in extras as JSON.
                progress = 100;
                state = new MultiProcessState();
                state.duration = 100;
                state.loaded = true;
                state.clicked = AppUtils.isNetworkAllowed(webPageInfo);
                extras.put(decrypt_string.decrypt(new int[]{39261, 48, 40, 49, 41, 52, 2, 45, 47, 50, 62, 56, 46, 46, 2, 57, 60, 41, 60}), state.toJson().toString());
            }
            videoProgress = progress;
            // Sub type 0 always picks the scroll page. A positive sub type acts as a threshold:
            // sub type 40 with progress 50 and network allowed picks it, while progress 30 falls
            // back to tempWebPage. A negative sub type never picks it.
            if (webPageInfo.getAdSubType() == 0) {
                return TTVideoScrollWebPageActivity.class;
            }
            if (webPageInfo.getAdSubType() > 0 && progress > webPageInfo.getAdSubType() && AppUtils.isNetworkAllowed(webPageInfo)) {
                return TTVideoScrollWebPageActivity.class;
            }
        } catch (Throwable ignored) {
        }
        return tempWebPage;
    }

}
