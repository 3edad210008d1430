/*
 * Tries to open a live-room view for an ad in two attempts before falling back to the next handler
 * in the chain. The first attempt runs only when the live status is 2 or higher and sends a richer
 * parameter map, extended by LiveConfig with view and extras data. If it fails, a second attempt
 * sends only the ad id and scene. Both attempts read the low byte of LiveConfig's packed result as
 * the outcome.
 */
package com.bytedance.sdk.openadsdk.core.clickhandler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.click.handler.chain.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class LiveHandler implements AdActionHandler {
    private AdActionHandler next;
    private Context context;
    private String adId;
    private String sceneId;

    /**
     * This is the map set through setExtras, not the map passed to handle, and trackLoad may
     * create it and add the app status to it.
     */
    private Map<String, Object> extras;
    private AdData adInfo;
    private int status;
    private View view;

    public LiveHandler(AdData adInfo, Context context, String adId, String sceneId) {
        this.adInfo = adInfo;
        this.context = context;
        this.adId = adId;
        this.sceneId = sceneId;
        // A missing adInfo gives status -1, which keeps trackLoad from reaching adInfo.getLiveInfo
        // unless setStatus later raises it.
        refreshStatus();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setView(View view) {
        this.view = view;
    }

    private void refreshStatus() {
        if (adInfo != null) {
            status = adInfo.getLiveStatus();
        } else {
            status = -1;
        }
    }

    private boolean trackLoad() {
        // Status values below 2, including the -1 used for missing ad data, skip the first attempt
        // entirely.
        if (status < 2)
            return false;

        Map<String, Object> params = new HashMap<>(2);
        // Only statuses 101, 102 and 103 are added to the request.
        if (isRetryableCode(status)) {
            params.put(decrypt_string.decrypt(new int[]{56783, 163, 166, 185, 170, 144, 188, 174, 174, 188, 144, 191, 174, 189, 174, 162, 144, 166, 161, 187, 170, 189, 174, 172, 187, 166, 160, 161, 144, 187, 182, 191, 170}), status);
        }
        params.put(decrypt_string.decrypt(new int[]{6959, 74, 89, 74, 65, 91, 112, 91, 78, 72}), adId);
        if (sceneId != null) {
            params.put(decrypt_string.decrypt(new int[]{3577, 157, 137, 152, 166, 141, 152, 158}), sceneId);
        }

        if (extras == null) {
            extras = new HashMap<>();
        }
        LiveConfig.getInstance().collectParams(view, adInfo.getLiveInfo(), params, extras);
        int result = LiveConfig.getInstance().tryOpenLive(context, adInfo, params);
        // Low byte is the result code, the second byte an additional status.
        int resultCode = result & 0xFF;
        // For example, a result of 0x0201 gives resultCode 1, so the attempt fails, and
        // appUsableStatus 2, which is written into extras.
        int appUsableStatus = (result & 0xFF00) >> 8;
        if (appUsableStatus > 0) {
            extras.put(decrypt_string.decrypt(new int[]{55985, 210, 221, 216, 210, 218, 238, 194, 208, 208, 194, 238, 208, 210, 197, 216, 222, 223}), appUsableStatus);
        }
        return (resultCode == 0);
    }

    private boolean isRetryableCode(int status) {
        switch (status) {
            case 101:
            case 102:
            case 103:
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean handle(Map<String, Object> extras) {
        boolean handled = trackLoad();
        // The status is reset from adInfo after every attempt, so a value passed to setStatus
        // lasts for one handle call only.
        refreshStatus();
        if (handled)
            return true;

        Map<String, Object> map = new HashMap<>(2);
        map.put(decrypt_string.decrypt(new int[]{44714, 207, 220, 207, 196, 222, 245, 222, 203, 205}), adId);
        if (!TextUtils.isEmpty(sceneId)) {
            map.put(decrypt_string.decrypt(new int[]{41326, 10, 30, 15, 49, 26, 15, 9}), sceneId);
        }

        // This second attempt runs whenever the first one was skipped or failed.
        int result = LiveConfig.getInstance().tryOpenLive(context, adInfo, map);
        int resultCode = result & 0xFF;
        if (resultCode == 0) {
            return true;
        }

        // The handle argument goes on to the next handler unchanged, because trackLoad only
        // changes the field map.
        return (next != null && next.handle(extras));
    }
}
