/*
 * Links one ad's playable web view with a PlayableListener. It pulls playable data from the
 * listener, forwards material info to it, and on a success or failure outcome sends an analytics
 * event before calling the matching listener callback. The listener and web view are injected
 * through setters after construction and may be absent. Data fetched by collectJson is cached and
 * later attached to the state event, so calling collectJson before sendPlayableState lets that
 * event include it.
 */
package com.bytedance.sdk.openadsdk.core.expressad;

import android.content.Context;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.PlayableFeedWebView;
import com.bytedance.sdk.openadsdk.playable.core.feed.listener.PlayableListener;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayableController {

    private PlayableFeedWebView playableWebView;
    private AdData material;
    private PlayableListener listener;
    /**
     * Captured once from the SDK-wide context when the controller is built.
     */
    private final Context context = SdkContext.getContext();
    private JSONObject cachedJson;

    public PlayableController(AdData material) {
        this.material = material;
    }

    public void dispose() {
        // The release is gated by the version check, so when that check fails the listener is not
        // released.
        if (!AdSlotConfig.isVersionSupported()) return;

        Logger2.e(decrypt_string.decrypt(new int[]{45417, 17, 12, 8, 26, 16}), decrypt_string.decrypt(new int[]{38902, 153, 149}));
        if (listener != null) {
            listener.release();
        }
    }

    public Context getContext() {
        return context;
    }

    public void setListener(PlayableListener listener) {
        this.listener = listener;
    }

    public JSONObject collectJson() {
        JSONObject jsonObject = new JSONObject();
        // There are three possible results. If the version check fails or there is no listener, a
        // new empty object comes back. With a listener, whatever it returns is given back and also
        // kept in cachedJson. If the listener throws, the message is logged as a warning and the
        // empty object is returned, while cachedJson keeps its old value.
        if (!AdSlotConfig.isVersionSupported()) return jsonObject;
        try {
            if (listener != null) {
                cachedJson = listener.getPlayableData();
                return cachedJson;
            }
        } catch (Exception e) {
            String errMessage = e.getMessage();
            Logger2.w(decrypt_string.decrypt(new int[]{24003, 187, 166, 162, 176, 186}), errMessage);
        }
        return jsonObject;
    }

    public void setPlayableWebView(PlayableFeedWebView webView) {
        playableWebView = webView;
    }

    public AdData getMaterial() {
        return material;
    }

    public void reportMaterialInfo(AdData adData) {
        // Unlike the other methods, this one has no version check. If the put fails, the stack
        // trace is printed and the listener still receives the object, which may be empty.
        if (listener != null) {
            JSONObject jsonObject = new JSONObject();
            String reportKeys = decrypt_string.decrypt(new int[]{22186, 217, 222, 211, 198, 207, 245, 201, 203, 222, 207, 205, 197, 216, 211});
            try {
                jsonObject.put(reportKeys, String.valueOf(AdSlotConfig.getPlayableValue(adData)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.updateAdInfo(jsonObject);
        }
    }

    public void sendPlayableState(boolean state, JSONObject data) {
        if (!AdSlotConfig.isVersionSupported()) return;

        Logger2.e(decrypt_string.decrypt(new int[]{9923, 187, 166, 162, 176, 186}), decrypt_string.decrypt(new int[]{27736, 61, 42, 98}) + state);
        if (listener != null) {
            try {
                JSONObject logExtra = new JSONObject();
                // Success is encoded as 1 and failure as 0. If cachedJson is still null,
                // org.json's put with a null value leaves that key out.
                logExtra.put(decrypt_string.decrypt(new int[]{42705, 162, 164, 178, 178, 180, 162, 162}), state ? 1 : 0);
                logExtra.put(decrypt_string.decrypt(new int[]{4959, 58, 44, 43, 54, 50, 62, 43, 58, 59, 30, 45, 58, 62}), cachedJson);
                // With no web view set, these calls throw. The catch below logs the error, no
                // event is sent, and the listener callback still runs.
                logExtra.put(decrypt_string.decrypt(new int[]{26537, 219, 204, 200, 197, 232, 219, 204, 200}), playableWebView.getMaxRectJson());
                logExtra.put(decrypt_string.decrypt(new int[]{30185, 140, 145, 138, 140, 140, 141, 168, 155, 140, 136, 187, 136, 157, 140}), playableWebView.getExceedAreaRate());
                logExtra.put(decrypt_string.decrypt(new int[]{32130, 245, 235, 230, 229, 231, 246, 195, 240, 231, 227}), playableWebView.getActualRectJson());
                EventReporter.sendJsonWithEventTag(material, decrypt_string.decrypt(new int[]{56793, 188, 184, 170, 160, 134, 169, 181, 184, 160, 134, 170, 177, 182, 174}), logExtra);
            } catch (Exception e) {
                Logger2.e(decrypt_string.decrypt(new int[]{9923, 187, 166, 162, 176, 186}), decrypt_string.decrypt(new int[]{55477, 211, 212, 220, 217, 143}) + e.getMessage());
            }

            // The callback fires after the report attempt, whatever its outcome, and passes the
            // caller's data through unchanged.
            if (state) {
                listener.onSuccess(data);
            } else {
                listener.onFailure(data);
            }
        }
    }


}
