package com.bytedance.sdk.openadsdk.core.yp.visibility.event;

import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.TrackingUrlSender;

import java.util.Map;

/**
 * The ad's own click tracking: a click sends the ad's tracking URL (TrackingUrlSender) and ends
 * the chain; without an ad it leaves the click to the next component.
 */
public class AdEventTracker extends VisibilityBase {

    public AdEventTracker(AdData adData) {
        this.adData = adData;
    }

    @Override
    public boolean performClick(Map<String, Object> extraInfo) {
        if (adData == null) {
            return false;
        }
        TrackingUrlSender.sendTracking(adData, null);
        return true;
    }
}
