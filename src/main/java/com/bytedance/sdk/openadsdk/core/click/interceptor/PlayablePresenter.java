/*
 * Wraps a PlayableContext and decides, for a click, between running a playable and opening a
 * landing page. sendPlayableResult branches on click type. Type 0 opens the page as a non-intent
 * jump unless a deeplink failed and a listener exists. Type -1 hands the ad to the listener, and
 * any other type opens the page as an intent jump. openLandingPage opens nothing when
 * isPlayableReady reports a ready playable. fillAdFlags and fillRewardTime write extra flags and
 * adjusted reward timing into the extras maps and the ad's extra info.
 */
package com.bytedance.sdk.openadsdk.core.click.interceptor;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.api.interact.result.PlayableResultCallback;
import com.bytedance.sdk.openadsdk.core.PlayableLandingHelper;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.click.handler.BaseClickHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.config.PlayConfig;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoModel;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayablePresenter {

    private PlayableContext host;
    public PlayablePresenter(PlayableContext data) {
        this.host = data;
    }

    /**
     * 直接打开落地页
     */
    public void jumpToLanding() {
        AdData ad = host.getAd();
        if (ad == null) {
            return;
        }
        boolean shouldJumpNative = AdConditionUtils.shouldJumpNative(ad);
        // Opened as an intent-object jump and marked as not already displayed.
        openLandingPage(shouldJumpNative, shouldJumpNative ? host.getJumpUrl() : AppUtils.getAdTypeName(host.getSourceType()), true, false);
    }

    /**
     * 判断Playable资源是否有效
     */
    public boolean isPlayableReady() {
        AdData ad = host.getAd();
        if (ad == null) {
            return false;
        }
        String url = ad.getPlayableData();
        // Both the playable data string and its key must be non-empty, and the playable info
        // status must be 1.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ad.getPlayableKey())) {
            return false;
        }
        if (ad.getPlayableInfo().getStatus() != 1) {
            return false;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{5631, 135, 152, 156, 160, 155, 144}), decrypt_string.decrypt(new int[]{23497, 160, 167, 189, 141, 186, 185, 132, 168, 187}));
        // The playable data string is parsed as JSON into a callback. A null parse result means
        // not ready.
        PlayableResultCallback model = JsonParser.fromJson(url, PlayableResultCallback.class);
        if (model == null) {
            return false;
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put(decrypt_string.decrypt(new int[]{20530, 91, 65, 109, 80, 71, 70, 70, 93, 92}), false);
            // The callback runs with code 100 on a map seeded with false; it and appendAdInfo may
            // fill in the entry read next.
            model.onResult(100, params);
            BaseClickHandler.appendAdInfo(params, false, ad.getRequestId(), ad.getLogExtra());
            Object valObj = params.get(decrypt_string.decrypt(new int[]{17593, 218, 214, 215, 207, 220, 203, 205, 230, 203, 220, 202, 204, 213, 205}));
            // A Boolean entry decides readiness; a missing entry or any other type counts as
            // ready.
            if (valObj instanceof Boolean) {
                return (boolean)valObj;
            }
            return true;
        }
    }

    void fillAdFlags() {
        int clickType = host.getClickType();
        AdData ad = host.getAd();
        Map<String, Object> params = host.getExtras();

        // Integer.MIN_VALUE means no click type. Jump is enabled only for click types 1 and 3, and
        // skip comes from the ad config.
        if( clickType != Integer.MIN_VALUE && AdConditionUtils.hasVideo(ad)){
            boolean jumpEnable = clickType == 1 || clickType == 3;
            params.put(decrypt_string.decrypt(new int[]{3013, 170, 181, 160, 171, 149, 169, 164, 188, 164, 167, 169, 160, 137, 164, 171, 161, 172, 171, 162, 149, 164, 162, 160}), jumpEnable);
            boolean skipEnable = AdConfig2.isSkipAllowed(ad);
            params.put(decrypt_string.decrypt(
                    new int[]{21134, 239, 226, 226, 225, 249, 209, 225, 254, 235, 224, 209, 254, 226, 239, 247, 239, 236, 226, 235, 209, 226, 239, 224, 234, 231, 224, 233, 209, 254, 239, 233, 235}),
                    skipEnable);
        }
        // The preload flag is written for every video ad, whatever the click type.
        if( AdConditionUtils.hasVideo(ad)){
            boolean isPreloadSplash = AdConfig2.isPreload(ad);
            params.put(decrypt_string.decrypt(new int[]{57479, 238, 244, 216, 247, 235, 230, 254, 216, 240, 238, 243, 239, 216, 227, 232, 240, 233, 235, 232, 230, 227}), isPreloadSplash);
        }
    }

    public boolean sendPlayableResult(Map<String, Object> extras, boolean jumpWebPage, String jumpUrl,
                                      boolean enable, boolean isJumpVideoLast, boolean isDeeplinkFailed) {
        if (host == null) {
            return false;
        }

        int clickType = host.getClickType();
        Object isLandingPageShown = extras.get(decrypt_string.decrypt(new int[]{11747, 136, 134, 154, 188, 140, 147, 134, 141, 188, 149, 138, 135, 134, 140, 188, 135, 134, 151, 130, 138, 143, 188, 147, 130, 132, 134, 188, 135, 138, 145, 134, 128, 151}));
        // A missing entry counts as no landing page shown.
        boolean hasLandingPage = isLandingPageShown != null && (boolean)isLandingPageShown;
        boolean result;
        if (clickType == 0) {
            AdInteractionCallback callback = host.getClickListener();
            // A failed deeplink with a listener hands the ad to the listener instead of opening a
            // page.
            if (isDeeplinkFailed && callback != null) {
                callback.setHandled(true);
                callback.onReady(host.getAd(), AdData.toJsonSafely(host.getAd()));
                result = true;
            } else {
                result = openLandingPage(jumpWebPage, jumpUrl,false, hasLandingPage);
            }
        } else if (clickType != -1) {
            result = openLandingPage(jumpWebPage, jumpUrl, true, hasLandingPage);
        } else {
            AdInteractionCallback callback = host.getClickListener();
            if (callback != null) {
                callback.setHandled(true);

                callback.onReady(host.getAd(), AdData.toJsonSafely(host.getAd()));
                result = true;
            } else {
                result = false;
            }
        }
        AdData ad = host.getAd();
        VideoModel videoPlaybackInfo = host.getVideoModel();
        // While the video model reports play state 1 this returns false, even if a landing page
        // was already opened above.
        if(videoPlaybackInfo != null && videoPlaybackInfo.getPlayState() == 1){
            return false;
        }
        if (ad != null && enable) {
            AdUrlInfo urlInfo = ad.getReportBridge();
            // Example: isJumpVideoLast true, result false and report bridge type 2 returns false
            // without writing flags. Every other case with an ad and enable set writes flags and
            // the result, then returns true.
            if (isJumpVideoLast && !result && urlInfo != null && urlInfo.getType() == 2) {
                return false;
            } else {
                fillAdFlags();
                extras.put(decrypt_string.decrypt(new int[]{61477, 70, 74, 75, 83, 64, 87, 81, 122, 87, 64, 86}), result);
                return true;
            }
        } else {
            return false;
        }
    }

    boolean openLandingPage(boolean shouldJumpToWeb, String jumpUrl, boolean isJumpIntentObject, boolean isLandDisplayed) {
        boolean playableReady = isPlayableReady();
        Logger2.log(decrypt_string.decrypt(new int[]{65119, 39, 56, 60, 0, 59, 48}), decrypt_string.decrypt(new int[]{10710, 191, 184, 162, 236}) + playableReady);
        // A ready playable wins, so no landing page is opened and false is returned.
        if (playableReady) {
            return false;
        }
        // The displayed flag is set before openLanding so the helper sees it for this opening.
        PlayableLandingHelper.setLandingDisplayed(isLandDisplayed);
        return PlayableLandingHelper.openLanding(host, jumpUrl
                , shouldJumpToWeb, isJumpIntentObject);
    }


    /**
     * 填充视频奖励相关的时间
     */
    public void fillRewardTime(AdData ad ,Map<String,Object> data){
        // Nothing is written unless the ad exists, PlayConfig enables it and slot info is present.
        if(ad == null){
            return;
        }
        if(!PlayConfig.isEnabled(ad)){
            return;
        }
        AdExtraInfo adExtraInfo = ad.getSlotBean();
        if(adExtraInfo == null ){
            return;
        }

        String ext = adExtraInfo.getExt();
        String extInfoCache = adExtraInfo.getExtCache();
        int style= PlayConfig.getStyle(ad);
        long videoEndTime = adExtraInfo.getVideoEndTime();
        // The offset is subtracted only when the end time is larger. A time equal to or below it
        // stays as is, so it is never made negative here.
        if(videoEndTime > TTAdConstant.LIVE_REWARD_TIME){
            videoEndTime = videoEndTime - TTAdConstant.LIVE_REWARD_TIME;
        }
        try {
            if(!TextUtils.isEmpty(ext)) {
                JSONObject extJsonObject = new JSONObject(ext);
                // A non-positive end time or style 1 writes -1 into ext.
                if (videoEndTime <= 0 || style == 1) {
                    extJsonObject.put(decrypt_string.decrypt(new int[]{4218, 27, 30, 37, 9, 22, 21, 14, 37, 14, 3, 10, 31}), -1);
                    adExtraInfo.setExt(extJsonObject.toString());
                }
            }
            if(!TextUtils.isEmpty(extInfoCache)){
                JSONObject extCacheJsonObject = new JSONObject(extInfoCache);
                // Negative times clamp to 0, then are divided by 1000 with truncation, e.g. 15500
                // becomes 15.
                long cacheVideoTime = videoEndTime <= 0 ? 0 : videoEndTime;
                extCacheJsonObject.put(decrypt_string.decrypt(new int[]{62475, 104, 100, 126, 101, 127, 84, 111, 100, 124, 101, 84, 127, 98, 102, 110}), cacheVideoTime / 1000);
                extCacheJsonObject.put(decrypt_string.decrypt(new int[]{919, 231, 252, 240, 200, 249, 246, 250, 242}), AppUtils.getRuntimeValue());
                extCacheJsonObject.put(decrypt_string.decrypt(new int[]{52583, 6, 4, 19, 56, 9, 6, 10, 2}), AppUtils.formatRuntimeValue(AppUtils.getRuntimeValue()));
                adExtraInfo.setExtCache(extCacheJsonObject.toString());
            }
            // Set only when both JSON steps succeed. A parse failure skips it and is only printed,
            // so some ext changes may already be saved.
            data.put(decrypt_string.decrypt(new int[]{7780, 13, 23, 59, 22, 1, 19, 5, 22, 0, 59, 8, 13, 18, 1}), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
