/*
 * Handles a click on a playable ad by collecting click data into a map and passing it to
 * AdConfigCache.reportRequest before starting the download. performClick returns false on every
 * path. Along the way it takes a status holder and an overridden flag out of the shared ParamCache
 * entry for the ad. These feed the loaded, finished and overridden checks that decide the banner
 * flag. So they must be read before shouldShowBanner runs. The banner needs a special-type ad, an
 * allowed click mode, a video view in the clicked tree and an unconsumed click.
 */
package com.bytedance.sdk.openadsdk.core.click.interceptor;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.cache.memory.ParamCache;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.click.handler2.NativeVideoClickHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.cache.AdConfigCache;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.web.launch.WebPageLauncher;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class PlayableLoader extends ClickHandlerBase {

    /**
     * Click mode cached from AppUtils.getClickMode. 0 means not yet read, so a lookup that itself
     * returns 0 is repeated on every call.
     */
    private int videoStatus = 0;
    /**
     * Filled from ParamCache in performClick; while null, both isLoaded and hasFinished report
     * false.
     */
    private NativeVideoClickHandler.ActionCallback statusHolder;
    /**
     * Filled from ParamCache in performClick; when true, canShowPlayable returns false at once.
     */
    private boolean overridden;

    /**
     * 判断能否显示Playable
     */
    private boolean canShowPlayable () {
        if(adData == null){
            return false;
        }

        if(isOverridden()){
            return false;
        }
        if (!AdData.isSpecialType(adData)){
            return false;
        }
        if(videoStatus == 0){
            videoStatus = AppUtils.getClickMode(adData);
        }

        // The message only feeds the debug log below and does not affect the decision.
        String msg = decrypt_string.decrypt(new int[]{8253, 28, 84, 78, 107, 84, 88, 74, 107, 84, 78, 84, 95, 84, 81, 84, 73,
                68, 21, 20, 0}) + !isLoaded() +
                decrypt_string.decrypt(new int[]{4668, 16, 85, 79, 125, 73, 72, 83, 108, 80, 93, 69, 20, 21, 1}) + isNetworkAllowed() +
                decrypt_string.decrypt(new int[]{3650, 110, 99, 43, 49, 1, 45, 52, 39, 48, 18, 35, 37, 39, 20, 43, 49, 43, 32, 43, 46, 43, 54, 59, 106, 107, 127}) + !hasFinished();
        Logger2.debug(decrypt_string.decrypt(new int[]{2010, 153, 182, 179, 185, 177, 153, 168, 191, 187, 174, 179, 172, 191, 150, 179, 169, 174, 191, 180, 191,
                168}), msg);
        // Mode 5 on a video ad waits for the resource. If the network is allowed but the resource
        // is neither prepared nor ready, the playable is held back. Example: mode 5, allowed
        // network, holder not prepared and not ready gives false.
        if (videoStatus == 5 && isVideoAd()) {
            if(isNetworkAllowed() && !isLoaded() && !hasFinished()){
                return false;
            }
        }
        // Only modes 1, 2 and 5 allow the playable; any other value, including a 0 from the
        // lookup, gives false.
        return videoStatus == 1 || videoStatus == 2 || videoStatus == 5;
    }
    private boolean isVideoAd(){
        if(adData != null) {
            // Ad type 1 alone is not enough; the special-type check must also pass.
            return adData.getAdType() == 1 && AdData.isSpecialType(adData);
        }
        return false;
    }

    private boolean shouldShowBanner () {
        boolean canShowPlayable;
        canShowPlayable = canShowPlayable();

        if (!canShowPlayable) {
            return false;
        }
        //检测点击的View或其子View是否包含视频View
        boolean existVideoView = containsVideoView(view);
        if (!existVideoView) {
            return false;
        }
        // A click already consumed by another handler suppresses the banner.
        return !clickInfo.isConsumed();
    }

    /**
     * 判断点击view是不是视频view
     */
    private boolean containsVideoView(View view) {
        if (view == null) {
            return false;
        }
        // Checked first so any NativeVideoTsView matches without an id lookup.
        if (view instanceof NativeVideoTsView) {
            return true;
        }

        // Matching any of these fixed ids also counts as a video view, so views that are not
        // NativeVideoTsView can still qualify.
        if (view.getId() == 2114387961 ||
                view.getId() == 2114387667 ||
                view.getId() == 2114387957 ||
                view.getId() == 2114387769||
                view.getId() == 2114387689) {
            return true;
        }
        if(view.getId() == 2114387629) {
            return true;
        }
        // Depth-first search that stops at the first match; an empty group or a non-group leaf
        // without a match yields false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsVideoView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isOverridden() {
        return overridden;
    }

    public boolean hasFinished() {
        if (statusHolder == null) {
            return false;
        }
        // Readiness comes from the holder taken out of ParamCache during performClick.
        return statusHolder.isReady();
    }

    /**
     * 判断Playable资源是否已加载
     */
    public boolean isLoaded() {
        if (statusHolder == null) {
            return false;
        }
        // Prepared state comes from the same holder as hasFinished.
        return statusHolder.isPrepared();
    }

    /**
     * 判断当前网络状态是否允许展示Playable
     */
    protected boolean isNetworkAllowed() {
        if(adData == null){
            // With no ad data there is no policy to look up, so any network is allowed.
            return true;
        }
        int videoStatus = AppUtils.getAdStyleType(adData);
        int currentState = SdkContext.getSettings().getNetworkPolicy(videoStatus);
        // Policy 1 needs Wi-Fi, 2 accepts 4G, 5G or Wi-Fi, 3 always refuses, 5 accepts Wi-Fi or
        // 5G, and any other value allows every network.
        switch (currentState){
            case 1:
                return NetworkUtils.isWifi(context);
            case 2:
                return NetworkUtils.is4G(context) || NetworkUtils.isWifi(context)
                        || NetworkUtils.is5G(context);
            case 3:
                return false;
            case 5:
                return NetworkUtils.isWifi(context)|| NetworkUtils.is5G(context);
            default:
                return true;
        }
    }

    @Override
    public boolean performClick(final Map<String, Object> extra) {
        // adData is dereferenced here without a null check, so it must be set before performClick.
        setRenderMode(adData.getMaterialType());

        enableVideoClick();

        final ViewActionListener l = clickInfo.getViewActionListener();
        // The listener is called on the UI thread, so it can run after the rest of this method has
        // finished.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onReady(view, clickInfo.getActionType());
                }
            }
        });
        Map<String, Object> clickParams = clickInfo.getExtras();

        String tag = clickArea.getClickTag();
        // An empty click tag is replaced by a fixed fallback. The check after it returns false
        // only if that fallback is empty too.
        if (TextUtils.isEmpty(tag)) {
            tag = decrypt_string.decrypt(new int[]{30828, 15, 0, 5, 15, 7, 41, 26, 9, 2, 24});
        }

        if (TextUtils.isEmpty(tag)) {
            return false;
        }

        clickParams.put(decrypt_string.decrypt(new int[]{19901, 222, 209, 212, 222, 214, 226, 219, 207, 210, 208, 226, 200, 222, 213,
                220, 212, 211}), 1);
        clickParams.put(decrypt_string.decrypt(new int[]{61772, 41, 58, 41, 34, 56, 19, 56, 53, 60, 41}), tag);
        AppUtils.refresh();
        // data carries everything reportRequest needs: ad, model, context, URL, source type, view,
        // the caller's extras and listener details.
        HashMap<String, Object> data = new HashMap<String, Object>();
        {
            data.put(decrypt_string.decrypt(new int[]{2551, 154, 150, 131, 146, 133, 158, 150, 155, 168, 154, 146, 131, 150}), adData);
            String model = clickArea.getModel();
            data.put(decrypt_string.decrypt(new int[]{7266, 6, 18, 3, 61, 22, 3, 5}), model);

            data.put(decrypt_string.decrypt(new int[]{11565, 78, 66, 67, 89, 72, 85, 89}), context);

            data.put(decrypt_string.decrypt(new int[]{37928, 77, 94, 77, 70, 92, 119, 92, 73, 79}), clickInfo.getJumpUrl());
            data.put(decrypt_string.decrypt(new int[]{58941, 78, 82, 72, 79, 94, 88}), clickInfo.getSourceType());

            data.put(decrypt_string.decrypt(new int[]{37837, 187, 164, 168, 186}), view);
            data.put(decrypt_string.decrypt(new int[]{44984, 208, 217, 214, 220, 212, 221, 231, 219, 208, 217, 209, 214, 231, 220, 217, 204, 217}), extra);

            AdInteractionCallback adInteractionCallback = clickInfo.getClickListener();
            // Listener entries, including its enabled state and extra params, are added only when
            // a listener exists. Its extras may overwrite keys put before them.
            if (adInteractionCallback != null) {
                data.put(decrypt_string.decrypt(new int[]{60978, 86, 93, 69, 92, 94, 93, 83, 86, 109, 83, 86, 83, 66, 70, 87,
                        64}), adInteractionCallback);
                Boolean b = adInteractionCallback.isEnabled();
                data.put(decrypt_string.decrypt(new int[]{62443, 130, 152, 180, 134, 138, 153, 128, 142, 159, 180, 136, 132, 157,
                        142, 153, 159}), b);
                data.putAll(adInteractionCallback.getExtraParams());
            }
            // Entry shared with other code, keyed by a value built from the ad's hash code and
            // request id.
            Map<String, Object> callbackMap = ParamCache.getInstance().getParams(adData.hashCode() + adData.getRequestId());
            // remove takes the holder out of the shared entry so it is used once. It must run
            // before shouldShowBanner, which reads it through isLoaded and hasFinished.
            Object viewHolder = callbackMap.remove(decrypt_string.decrypt(new int[]{38545, 231, 248, 226, 248, 243, 248, 253, 248, 229, 232, 206, 253, 248, 226, 229, 244, 255, 244, 227}));
            if (viewHolder instanceof NativeVideoClickHandler.ActionCallback) {
                statusHolder = (NativeVideoClickHandler.ActionCallback) viewHolder;
            }
            // A non-Boolean or missing value leaves the previous overridden state unchanged.
            Object overriddenStatus = callbackMap.remove(decrypt_string.decrypt(new int[]{58400, 73, 83, 127, 69, 88, 80, 82, 69, 83, 83, 127, 65, 68}));
            if (overriddenStatus instanceof Boolean) {
                this.overridden = (Boolean) overriddenStatus;
            }

            boolean hasBanner = shouldShowBanner();
            data.put(decrypt_string.decrypt(new int[]{42972, 181, 175, 131, 170, 181, 184, 185, 179, 131, 176, 172}), hasBanner);
            // Remaining cache entries are copied after the removals, so the holder and overridden
            // flag are not forwarded. Any other cache key can overwrite an earlier value in data.
            data.putAll(callbackMap);

            data.put(decrypt_string.decrypt(new int[]{30180, 135, 139, 138, 146, 129, 150, 144, 187, 130, 150, 139, 137, 187, 128,
                    139, 147, 138, 136, 139, 133, 128, 129, 150}), false);
            boolean consumed = clickInfo.isConsumed();
            data.put(decrypt_string.decrypt(new int[]{40967, 100, 104, 105, 113, 98, 117, 115, 88, 97, 117, 104, 106, 88, 107,
                    102, 105, 99, 110, 105, 96, 88, 119, 102, 96, 98}), consumed);

            WebPageLauncher launcher = new WebPageLauncher(adData, this.context, clickInfo.getJumpUrl(), clickInfo.getSourceType());
            // Controls the launcher's reopened mode; see isPlayableValid for the conditions.
            boolean isPlayableValid = isPlayableValid(adData, clickInfo.getClickObject());
            launcher.setReopened(isPlayableValid);
            launcher.setWebMode(clickInfo.hasJumpInfo());
            launcher.setLaunchExtra(clickInfo.getClickObject());
            data.put(decrypt_string.decrypt(new int[]{37848, 177, 171, 135, 183, 168, 189, 182, 135, 175, 189, 186, 135, 168, 185,
                    191, 189}), false);
            launcher.setExtras(data);
            // The open type is derived from the launcher's URL, so the launcher must be built with
            // the jump URL first.
            Integer openUrlType = AppUtils.getOpenUrlType(launcher.getUrl());
            data.put(decrypt_string.decrypt(new int[]{42698, 171, 169, 190, 163, 188, 163, 190, 179, 149, 190, 179, 186, 175}),
                    openUrlType);


            int pt = launcher.getVideoProgress();
            // Integer.MIN_VALUE marks no progress, so only a real value is written into the click
            // info extras.
            if (pt != Integer.MIN_VALUE) {
                Map<String, Object> clickInfoMap = clickInfo.getExtras();
                clickInfoMap.put(decrypt_string.decrypt(new int[]{51889, 193, 221, 208, 200, 238, 193, 212, 195, 210, 212, 223, 197}), pt);
            }
        }

        // The click params, the tag and the data map all go out in one request before the download
        // starts.
        AdConfigCache.reportRequest(adData, clickParams, tag, data, clickInfo.getJumpUrl());
        startDownload();
        return false;

    }

    private boolean isPlayableValid(AdData ad, Object extra) {
        // Needs video, then either a click object or a progress ratio other than 100, then a
        // passing status check. Example: video present, no click object and ratio exactly 100f
        // gives false whatever the status.
        return AdConditionUtils.hasVideo(ad) && (extra != null || ad.getProgressRatio() != 100f) && AdConfig2.isStatusSafe(ad);
    }
}
