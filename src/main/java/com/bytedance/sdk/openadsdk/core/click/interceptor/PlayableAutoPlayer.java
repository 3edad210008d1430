/*
 * Decides whether a click should be skipped by filling the shared params map with jump flags and
 * then passing them to the click action's playable-result call. When the click info has jump info,
 * flags are written and the video-last setting is read from the click info. Otherwise the
 * native-jump choice comes from the ad data and is written back into the click info. The click is
 * skipped exactly when sendPlayableResult returns false.
 */
package com.bytedance.sdk.openadsdk.core.click.interceptor;

import com.bytedance.sdk.openadsdk.api.interact.click.ClickInfo;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.common.decrypt_string;

import java.util.Map;

public class PlayableAutoPlayer extends ClickHandlerBase{

    /**
     * Set through setAutoPlayed; when true, the first flag is written even when the click object
     * is not a ClickInfo.
     */
    protected boolean autoPlayed = false;

    public void setAutoPlayed(boolean autoPlayed) {
        this.autoPlayed = autoPlayed;
    }

    @Override
    public boolean shouldSkipClick(Map<String, Object> params) {

        boolean jumpVideoLast = true;
        boolean isPlayVideoLast = true;
        boolean jumpNative = false;
        String jumpUrl = clickInfo.getJumpUrl();

        if (clickInfo.hasJumpInfo()) {
            Boolean uc = Boolean.TRUE;
            if (clickInfo.getClickObject() instanceof ClickInfo || autoPlayed) {
                params.put(decrypt_string.decrypt(new int[]{20325, 12, 22, 58, 11, 0, 0, 1, 58, 23, 0, 21, 10, 23,
                        17, 58, 6, 9, 12, 6, 14, 58, 7, 16, 17, 17, 10, 11}), uc);
            }

            jumpVideoLast = clickInfo.isJumpVideoLast();
            params.put(decrypt_string.decrypt(
                    new int[]{58605,134, 136, 148, 178, 130, 157, 136, 131, 178, 155,
                            132, 137, 136, 130, 178, 137, 136, 153, 140, 132, 129, 178, 157, 140, 138, 136, 178, 137, 132,
                            159, 136, 142, 153}), uc);
            // The jump-info path always passes false in this slot, while jumpVideoLast keeps the
            // value read just above.
            isPlayVideoLast = false;

        } else {
           boolean shouldJumpNative = AdConditionUtils.shouldJumpNative(adData);
            jumpNative = shouldJumpNative;
            PlayableContext tmp = clickInfo;
            // Without a native jump, the URL is replaced by the ad type name for the source type.
            // The chosen value and flag are stored on the click info so later handlers see the
            // same decision.
            jumpUrl = shouldJumpNative ? tmp.getJumpUrl() : AppUtils.getAdTypeName(tmp.getSourceType());
            clickInfo.setJumpUrl(jumpUrl);
            clickInfo.setJumpNative(shouldJumpNative);
        }

        // The tag and reward time must be in params before they are handed to sendPlayableResult.
        this.putClickTag(params);
        clickAction.fillRewardTime(adData,params);
        return !clickAction.sendPlayableResult(params,jumpNative, jumpUrl,
                jumpVideoLast, isPlayVideoLast,false);
    }
}
