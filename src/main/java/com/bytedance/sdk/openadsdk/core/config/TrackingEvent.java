/*
 * Holds the tag, event name, ad id and extra text of one tracking event, can be reset in place
 * with update, and renders them as a JSON string in toString.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TrackingEvent {

    private String adId;
    private String eventName;
    private String tag;
    private String extra;

    /**
     * The parameters come in the order tag, eventName, adId, extra, unlike the field order, and
     * update takes the same order.
     */
    public TrackingEvent(String tag, String eventName, String adId, String extra) {
        this.adId = adId;
        this.eventName = eventName;
        this.tag = tag;
        this.extra = extra;
    }

    public void update(String tag, String eventName, String adId, String extra) {
        this.adId = adId;
        this.eventName = eventName;
        this.tag = tag;
        this.extra = extra;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Any exception from the chained puts is swallowed, so toString always returns JSON
            // text, possibly with fewer keys.
            jsonObject.put(decrypt_string.decrypt(new int[]{40197, 113, 110}), this.adId).put(decrypt_string.decrypt(new int[]{43620, 18, 0}), this.tag).put(decrypt_string.decrypt(new int[]{52298, 41, 56}), this.extra).put(decrypt_string.decrypt(new int[]{2519, 178, 165, 165}), this.eventName);
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    public String getAdId() {
        return this.adId;
    }

    public String getEventName() {
        return this.eventName;
    }
}
