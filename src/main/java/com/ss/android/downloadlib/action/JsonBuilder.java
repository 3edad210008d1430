package com.ss.android.downloadlib.action;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * The extra JSON an ad download carries into the engine: the ad's id (under the key that
 * DownloadCache.findByDownloadInfo reads back), the notification's jump URL, whether to toast,
 * and the model type.
 */
public class JsonBuilder {

    public static String build(String adId, String notificationJumpUrl, boolean showToast, String modelType) {
        JSONObject json = new JSONObject();
        IntentResolver.putValue(json, decrypt_string.decrypt(new int[]{64857, 60, 33, 45, 43, 56}), adId);
        IntentResolver.putValue(json, "notification_jump_url", notificationJumpUrl);
        IntentResolver.putValue(json, "show_toast", showToast);
        IntentResolver.putValue(json, "model_type", modelType);
        return json.toString();
    }
}
