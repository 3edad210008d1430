/*
 * Decides whether an ad click should be reported and, if so, passes it on to the click trackers.
 * performClick calls report, which stops when status is below 2, builds merge params and asks
 * LiveConfig to try a live open. Only a result code of zero lets dispatchEvent run. dispatchEvent
 * notifies the playable's view listener on the UI thread, then offers the params to the page
 * tracker and falls back to the ad tracker. After every click, status is reset from the ad's
 * creative type, so a value set through onResponse or setStatus applies to one click only.
 */
package com.bytedance.sdk.openadsdk.core.click.handler2;

import android.content.Context;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ClickHandlerBase;
import com.bytedance.sdk.openadsdk.core.click.interceptor.PlayableContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ApiResponse;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdEventReporter extends VisibilityBase {
    /**
     * Starts as the ad's creative type, or -1 without ad data. Values below 2 block reporting, and
     * only 101 to 103 are copied into the merge params.
     */
    private int status;
    private String requestId;
    private AdComponentHost serviceLocator;

    public AdEventReporter() {
    }

    /**
     * Does nothing without a service locator; the listener notification and the tracker hand-off
     * both need its components.
     */
    private void dispatchEvent(Map<String, Object> params) {
        if (serviceLocator != null) {

            try {
                final ClickHandlerBase click = serviceLocator.getComponent(ClickHandlerBase.class);
                if (click != null && click.getClickInfo() != null) {
                    final PlayableContext playable = click.getClickInfo();
                    final ClickHandlerBase.ViewActionListener listener = playable.getViewActionListener();
                    // The callback is posted with the base-class view and the playable's action
                    // type; a null listener is skipped inside the runnable.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onReady(view, playable.getActionType());
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The page tracker (its click report) gets the event first. The ad's tracker (its show on
            // a click) reports it only when the page tracker returns false.
            com.bytedance.sdk.openadsdk.core.yp.p.e.p page = serviceLocator.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.p.class);
            // Unlike the listener step, failures here are not caught locally and reach the
            // Throwable catch in performClick.
            if (!page.performClick(params)) {
                serviceLocator.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.e.class).performClick(params);
            }
        }
    }

    /**
     * Returns true only after the click has been dispatched. A low status or a nonzero live-open
     * code ends it with false, and the trackers are not called.
     */
    private boolean report(Map<String, Object> params) {
        if (status < 2) {
            return false;
        }
        Map<String, Object> mergeParams = new HashMap<>(2);
        if (isRetryable(status)) {
            mergeParams.put(decrypt_string.decrypt(new int[]{28277, 25, 28, 3, 16, 42, 6, 20, 20, 6, 42, 5, 20, 7, 20, 24, 42, 28, 27, 1, 16, 7, 20, 22, 1, 28, 26, 27, 42, 1, 12, 5, 16}), status);
        }
        mergeParams.put(decrypt_string.decrypt(new int[]{13161, 12, 31, 12, 7, 29, 54, 29, 8, 14}), requestId);

        ClickArea clickInfo = clickArea;
        if (clickInfo != null) {
            String clickType = clickInfo.getClickType();
            if (clickType != null) {
                mergeParams.put(decrypt_string.decrypt(new int[]{35858, 118, 98, 115, 77, 102, 115, 117}), clickType);
            }
        }

        LiveConfig.getInstance().collectParams(view, adData.getLiveInfo(), mergeParams, params);

        // 低8位为结果码，8~15位非0时写入参数
        int result = LiveConfig.getInstance().tryOpenLive(context, adData, mergeParams);
        // For example, result 0x0300 gives code 0 and extraCode 3, so the extra code is written
        // and the click is dispatched; 0x0105 writes extraCode 1 but returns false on code 5.
        int code = result & 0xff;
        int extraCode = (result & 0xff00) >> 8;
        if (extraCode > 0) {
            params.put(decrypt_string.decrypt(new int[]{24651, 40, 39, 34, 40, 32, 20, 56, 42, 42, 56, 20, 42, 40, 63, 34, 36, 37}), extraCode);
        }
        if (code != 0) {
            return false;
        }

        dispatchEvent(params);
        return true;
    }

    public AdEventReporter(AdData model, Context context, AdComponentHost serviceLocator) {
        adData = model;
        this.context = context;
        this.serviceLocator = serviceLocator;
        refreshStatus();
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Replaces status with an int read from the response JSON, using -1 when the key is absent;
     * any exception, such as a null response, leaves status unchanged.
     */
    public void onResponse(ApiResponse processimpl) {
        try {
            JSONObject ret = processimpl.getResponseJson();
            int curStatus = ret.optInt(decrypt_string.decrypt(new int[]{2832, 124, 121, 102, 117, 79, 99, 113, 113, 99, 79, 96, 113, 98, 113, 125, 79, 121, 126, 100, 117, 98, 113, 115, 100, 121, 127, 126, 79, 100, 105, 96, 117}), -1);
            Logger2.i(decrypt_string.decrypt(new int[]{23121, 54, 61, 34, 48, 34}), decrypt_string.decrypt(new int[]{25819, 183, 168, 178, 175, 225, 251}) + curStatus);
            status = curStatus;
            Logger2.print(decrypt_string.decrypt(new int[]{3071, 179, 150, 137, 154, 172, 158, 158, 140, 183, 202, 188, 147, 150, 156, 148, 183, 158, 145, 155, 147, 154, 141}), processimpl.getResponseJson());
        } catch (Exception e) {

        }
    }

    public void setStatus(int status) {
        Logger2.i(decrypt_string.decrypt(new int[]{51031, 48, 59, 36, 54, 36}), decrypt_string.decrypt(new int[]{15898, 118, 105, 115, 110, 32, 58}) + status);
        this.status = status;
    }

    /**
     * Any Throwable from report yields false. Status is refreshed on both paths, so each click
     * starts again from the creative type.
     */
    @Override
    public boolean performClick(Map<String, Object> params) {
        boolean result = false;
        try {
            result = report(params);
        } catch (Throwable ignored) {
            refreshStatus();
            return result;
        }
        try {
            Logger2.i(decrypt_string.decrypt(new int[]{38928, 119, 124, 99, 113, 99}), decrypt_string.decrypt(new int[]{46098, 118, 96, 40, 50}) + result);
        } catch (Throwable ignored) {
        }
        refreshStatus();
        return result;
    }

    /**
     * Also runs from the constructor, so status is valid before the first click.
     */
    public void refreshStatus() {
        if (adData != null) {
            status = adData.getCreativeType();
        } else {
            status = -1;
        }
    }

    /**
     * Null hosts and null-pointer failures during lookup are ignored, making this a best-effort
     * reset.
     */
    public static void refresh(AdComponentHost model) {
        try {
            AdEventReporter manager = model == null ? null : model.getComponent(AdEventReporter.class);
            if (manager != null) {
                manager.refreshStatus();
            }
        } catch (NullPointerException ignore) {
        }
    }

    /**
     * report checks status < 2 first, so these three codes also pass that gate.
     */
    public static boolean isRetryable(int status) {
        switch (status) {
            case 101:
            case 102:
            case 103:
                return true;
            default:
                return false;
        }
    }
}
