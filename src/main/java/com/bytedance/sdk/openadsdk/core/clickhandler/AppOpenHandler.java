/*
 * Tries to open a target app for an ad click as one link in a chain of AdActionHandler objects,
 * passing the click to the next handler whenever it cannot. handle reads the target from the
 * landing info, hands it to handleUrl, which either launches it directly or first checks that the
 * scheme can be opened, and launchIntent starts the activity. After a successful launch the click
 * is offered to the host bridge, and an event is reported locally only if the bridge does not
 * accept it. The setters for ad data and reporting should be called before handle, because every
 * report and the bridge request read those fields.
 */
package com.bytedance.sdk.openadsdk.core.clickhandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.ReportDispatcher;
import com.bytedance.sdk.openadsdk.core.click.handler.chain.AdActionHandler;
import com.common.decrypt_string;

import java.util.Map;

public class AppOpenHandler implements AdActionHandler {
    private AdActionHandler next;
    private AdLandingInfo materialInfo;
    private Context context;
    private String adId;
    private Bridge bridge;
    private AdData adInfo;
    private boolean reportEnabled;

    /**
     * With this constructor next stays null, so when the app cannot be opened handle ends the
     * chain and returns false.
     */
    public AppOpenHandler(AdLandingInfo info, Context context, String adId) {
        materialInfo = info;
        this.context = context;
        this.adId = adId;
        // The bridge is looked up once here. If it is null, requestMediation always returns false
        // and the event goes through EventReporter instead.
        bridge = AdSettings.getInstance().getHostBridge();
    }

    public AppOpenHandler(AdActionHandler nextHandler, AdLandingInfo info, Context context, String adId) {
        next = nextHandler;
        materialInfo = info;
        this.context = context;
        this.adId = adId;
        bridge = AdSettings.getInstance().getHostBridge();
    }

    public void setAdInfo(AdData adInfo) {
        this.adInfo = adInfo;
    }

    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    @Override
    public boolean handle(Map<String, Object> extras) {
        if (materialInfo == null) {
            return (next != null && next.handle(extras));
        }

        // The value returned by getPackageName is what handleUrl tries to open. An empty value
        // sends the click straight to the next handler.
        String fallbackUrl = materialInfo.getPackageName();
        if (TextUtils.isEmpty(fallbackUrl)) {
            return (next != null && next.handle(extras));
        }

        if (handleUrl(fallbackUrl)) {
            // A launched app always counts as handled. Only the reporting path differs: local
            // event reporting runs when the bridge is missing or answers false.
            if (!requestMediation(adId, decrypt_string.decrypt(new int[]{11687, 196, 203, 206, 196, 204, 248, 200, 215, 194, 201}), adInfo)) {
                String jsonString = AppUtils.getEventExtra(adInfo);
                EventReporter.sendParamsEvent(adInfo, adId, jsonString, null);
            }
            return true;
        }

        return (next != null && next.handle(extras));
    }

    private boolean requestMediation(String adId, String sceneId, AdData adData) {
        if (bridge == null)
            return false;

        ParamBuilder paramBuilder = new ParamBuilder<>()
                .add(decrypt_string.decrypt(new int[]{31692, 184, 173, 171, 133, 162, 184, 169, 190, 175, 169, 188, 184}), adId)
                .add(decrypt_string.decrypt(new int[]{61990, 74, 71, 68, 67, 74}), sceneId);
        // When a bridge exists this dereferences adData, so adInfo must have been set before
        // handle runs.
        String adDataJson = adData.toJson().toString();
        ParamBuilder fullParams = paramBuilder.add(decrypt_string.decrypt(new int[]{53632, 237, 229, 244, 225}), adDataJson);
        // The three named values go to the bridge under action code 2, and its Boolean answer
        // decides whether handle still reports the event itself.
        return bridge.call(2, com.xiaomi.ad.mediation.sdk.b.a().a(0, fullParams).b(), Boolean.class);
    }

    public boolean handleUrl(String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        if (reportEnabled) {
            EventReporter.sendStringValueEvent(adInfo, adId, decrypt_string.decrypt(new int[]{47423, 83, 79, 96, 80, 79, 90, 81, 96, 91, 79, 83}), url);
        }

        // When no permission check is needed, the intent is launched without asking canOpenScheme
        // first.
        if (!AppUtils.shouldRequestPermission(context))
            return launchIntent(url);

        try {
            if (AppUtils.canOpenScheme(context, url)) {
                return launchIntent(url);
            }
            // This is reached only when canOpenScheme returned false. A Throwable from either call
            // skips this event and still returns false.
            if (reportEnabled) {
                EventReporter.sendBasicEvent(adInfo, adId, decrypt_string.decrypt(new int[]{4330, 134, 154, 181, 133, 154, 143, 132, 159, 152, 134, 181, 140, 139, 131, 134, 143, 142}));
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    // Starts the activity resolved for the URL and reports success or failure.
    private boolean launchIntent(String url) {
        try {
            // A null intent returns false without sending the failure event that an exception
            // below would send.
            Intent intent = AppUtils.getLaunchIntent(context, url);
            if (intent == null)
                return false;

            intent.putExtra(decrypt_string.decrypt(new int[]{52666, 233, 238, 251, 232, 238, 229, 245, 244, 246, 227, 229, 252, 245, 232, 229, 251, 244, 254, 232, 245, 243, 254}), true);
            // The extra flag is added before the launch so the started activity receives it.
            context.startActivity(intent);

            if (reportEnabled) {
                EventReporter.sendBasicEvent(adInfo, adId, decrypt_string.decrypt(new int[]{38590, 210, 206, 225, 209, 206, 219, 208, 203, 204, 210}));
            }

            if (reportEnabled) {
                ReportDispatcher.getInstance().schedule2(adInfo, adId, true);
            }
            return true;
        } catch (Exception ignored) {
        }

        if (reportEnabled) {
            EventReporter.sendBasicEvent(adInfo, adId, decrypt_string.decrypt(new int[]{59369, 133, 153, 182, 134, 153, 140, 135, 156, 155, 133, 182, 143, 136, 128, 133, 140, 141}));
        }
        return false;
    }
}
