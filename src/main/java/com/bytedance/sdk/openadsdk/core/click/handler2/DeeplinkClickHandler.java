/*
 * Handles a click on an ad whose model carries a deep link. performClick asks resolveClickAction,
 * which returns null when the model, its deepLink key or the matching NamedConfigs entry is
 * missing. Otherwise it opens in-app through PlayableLandingHelper for type 1, or launches an
 * Intent for any other type. After a handled click the host's p component runs, and the e
 * component runs only if p declines. Call the setters before performClick, because adModel,
 * eventTag, interactionType and extras are only read at that point.
 */
package com.bytedance.sdk.openadsdk.core.click.handler2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.PlayableLandingHelper;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdModelBean;
import com.bytedance.sdk.openadsdk.core.config.NamedConfigs;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.ReportDispatcher;
import com.bytedance.sdk.openadsdk.core.device.UrlUtils;
import com.common.decrypt_string;

import java.util.Map;

/***
 * 处理 deeplink 点击：按类型在应用内打开，或通过 Intent 启动。
 */
public class DeeplinkClickHandler extends VisibilityBase {

    /**
     * Read by resolveClickAction; while it is null every click is unhandled.
     */
    private AdModelBean adModel;

    private int interactionType;

    private String eventTag;

    private Map<String, Object> extras;
    /**
     * Component host supplied only by the three-argument constructor; performClick looks
     * components up in it after a handled click.
     */
    private AdComponentHost clickHandler;


    public DeeplinkClickHandler() {
    }

    public DeeplinkClickHandler(AdData adData, Context context, AdComponentHost clickHandler) {
        this.clickHandler = clickHandler;
        this.adData = adData;
        this.context = context;
    }


    public void setAdModel(AdModelBean adModel) {
        this.adModel = adModel;
    }


    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }


    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }


    /**
     * Returns true once a launch has been started. Returns false when the config title is empty,
     * when startActivity throws, or when AppUtils.openIntent refuses the intent.
     */
    private boolean launchDeepLink() {
        String deepLinkUrl = NamedConfigs.getTitle(adData, adModel.deepLink);
        if (TextUtils.isEmpty(deepLinkUrl)) {
            return false;
        }
        // The configured value goes through UrlUtils.buildDeepLinkUrl with the ad before parsing,
        // so the launched URI can differ from the stored string.
        Uri uri = Uri.parse(UrlUtils.buildDeepLinkUrl(adData, deepLinkUrl));
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{57838, 143, 128, 138, 156, 129, 135, 138, 192, 135, 128, 154, 139, 128, 154, 192, 143, 141, 154, 135, 129, 128, 192, 184, 167, 171, 185}));
        intent.setData(uri);
        AppUtils.addLaunchFlags(intent);
        // This flag chooses between a direct, synchronous launch and one routed through
        // ActivityUtils with success and failure callbacks.
        boolean useLaunchHelper = AppUtils.shouldRequestPermission(context);
        String source = decrypt_string.decrypt(new int[]{47318, 185, 166, 179, 184, 137, 163, 164, 186, 137, 183, 166, 166});
        if (!useLaunchHelper) {
            try {
                // The info event is sent before startActivity, so it has already been reported
                // even when the launch then throws and false is returned.
                EventReporter.sendCommonInfoEvent(adData, eventTag, source, null);
                context.startActivity(intent);
                EventReporter.sendTypeInfoEvent(adData, eventTag, decrypt_string.decrypt(new int[]{40283, 63, 62, 62, 43, 55, 50, 53, 48, 4, 40, 46, 56, 56, 62, 40, 40, 4, 41, 62, 58, 55, 47, 50, 54, 62}));
                ReportDispatcher.getInstance().schedule2(adData, eventTag, false);
                return true;
            } catch (Throwable th) {
                return false;
            }
        } else if (AppUtils.openIntent(context, intent)) {
            ActivityUtils.LaunchCallback callback = new ActivityUtils.LaunchCallback() {
                @Override
                public void onSuccess() {
                    EventReporter.sendTypeInfoEvent(adData, eventTag, decrypt_string.decrypt(new int[]{64162, 198, 199, 199, 210, 206, 203, 204, 201, 253, 209, 215, 193, 193, 199, 209, 209, 253, 208, 199, 195, 206, 214, 203, 207, 199}));
                }

                @Override
                public void onFailure(Throwable error) {
                    EventReporter.sendTypeInfoEvent(adData, eventTag, decrypt_string.decrypt(new int[]{12051, 119, 118, 118, 99, 127, 122, 125, 120, 76, 117, 114, 122, 127, 76, 97, 118, 114, 127, 103, 122, 126, 118}));
                }
            };
            ActivityUtils.startActivity(context, intent, callback);
            EventReporter.sendCommonInfoEvent(adData, eventTag, source, null);
            ReportDispatcher.getInstance().schedule2(adData, eventTag, false);
            return true;
        }
        return false;
    }

    /****
     * 类型为 1 时，交给 PlayableLandingHelper 在应用内打开
     */

    private boolean tryOpenInApp() {
        // Uses the same config lookup as launchDeepLink, but passes the value through unchanged
        // together with interaction type and extras.
        String url = NamedConfigs.getTitle(adData, adModel.deepLink);
        return PlayableLandingHelper.openLanding(context, url, adData, interactionType, eventTag, extras);
    }

    @Override
    public boolean performClick(Map<String, Object> extraInfo) {
        // Tri-state result: null means no usable deep link, so the click falls through with false.
        Boolean handled = resolveClickAction();
        if (handled == null) {
            return false;
        }
        // Follow-up components run only after a handled click, and e is tried only when p's
        // performClick returns false. A false result from launching skips both.
        if (handled && !clickHandler.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.p.class).performClick(extraInfo)) {
            clickHandler.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.e.class).performClick(extraInfo);
        }
        return handled;
    }


    /***
     * 没有可用的 deeplink 时返回 null
     */
    private Boolean resolveClickAction() {

        if (adModel == null || TextUtils.isEmpty(adModel.deepLink)) {
            return null;
        }
        // A non-empty key is not enough; the ad's NamedConfigs must also hold an entry for it,
        // else null is returned.
        if (!NamedConfigs.hasEntry(adData, adModel.deepLink)) {
            return null;
        }
        int type = NamedConfigs.getType(adData, adModel.deepLink);
        // Only type 1 opens in-app; every other value, including unknown ones, launches an Intent.
        if (type != 1) {
            return launchDeepLink();
        } else {
            return tryOpenInApp();
        }
    }


    public void setExtras(Map<String, Object> tf) {
        this.extras = tf;
    }

}
