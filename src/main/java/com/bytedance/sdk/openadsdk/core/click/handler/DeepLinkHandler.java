/*
 * Handles an ad click by launching the report bridge's URL as an Intent built from a fixed action
 * string. It returns true only when startActivity succeeds. Scheme, open and success events are
 * sent around the launch, and fallback events are sent when the start throws. If no launch
 * happened, an open-fail event may be recorded once, depending on the status, handled and finished
 * state inherited from BaseClickHandler.
 */
package com.bytedance.sdk.openadsdk.core.click.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.activity.base.TTMiddlePageActivity;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.ReportDispatcher;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.common.decrypt_string;

/**
 * 深度链接点击处理
 */
public class DeepLinkHandler extends BaseClickHandler {

    public DeepLinkHandler(Context context, AdData adData, String mPageType) {
        super(context, adData, mPageType);
    }

    @Override
    public boolean needsLandingPage() {
        // This handler never asks for a landing page.
        return false;
    }

    @Override
    public boolean handleClick() {
        final String ENEVT_TAG = decrypt_string.decrypt(new int[]{57224, 231, 248, 237, 230, 215, 253, 250, 228, 215, 233, 248, 248});
        // Without a report bridge the method returns false and sends no events at all.
        if (this.adData.getReportBridge() == null) {
            return false;
        } else {
            String deeplinkUrl = this.adData.getReportBridge().getUrl();
            if (!TextUtils.isEmpty(deeplinkUrl)) {
                // The default URL is reset before the launch attempt, whether or not the launch
                // succeeds.
                AdUrlInfo.setDefaultUrl(null);
                
                Uri uri = Uri.parse(deeplinkUrl);

                Intent intent = new Intent(decrypt_string.decrypt(new int[]{37587, 178, 189, 183, 161, 188, 186, 183, 253, 186, 189, 167, 182, 189, 167, 253, 178, 176, 167, 186, 188, 189, 253, 133, 154, 150, 132}));
                intent.setData(uri);

                if (reportEnabled) {
                    // The URL's scheme is sent only when reporting is enabled.
                    EventReporter.sendStringValueEvent(this.adData, this.pageId, decrypt_string.decrypt(new int[]{43089, 61, 33, 14, 62, 33, 52, 63, 14, 53, 33, 61}), getScheme(deeplinkUrl));
                }

                try {
                    Context context = getContext();
                    if (!(context instanceof Activity)) {
                        // Required when starting an activity from a non-Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    
                    // isEventSent makes this event fire at most once for the page and ad.
                    if (!isEventSent(pageId, ENEVT_TAG, adData)) {
                        EventReporter.sendCommonInfoEvent(this.adData, this.pageId, ENEVT_TAG, null);
                    }

                    // The page open is tracked before startActivity, so it is recorded even when
                    // the start throws.
                    AppUtils.trackPageOpen(reportEnabled, TTMiddlePageActivity.buildPageIntent(adData), adData, pageId);
                    context.startActivity(intent);
                    // Reached only if startActivity did not throw.
                    ReportDispatcher.getInstance().schedule2(this.adData, this.pageId, reportEnabled);

                    if (reportEnabled) {
                        EventReporter.sendBasicEvent(this.adData, this.pageId, decrypt_string.decrypt(new int[]{18182, 106, 118, 89, 105, 118, 99, 104, 115, 116, 106}));
                        EventReporter.sendTypeInfoEvent(this.adData, this.pageId, decrypt_string.decrypt(new int[]{58563, 175, 179, 156, 167, 166, 166, 179, 175, 170, 173, 168, 156, 176, 182, 160, 160, 166, 176, 176, 156, 177, 166, 162, 175, 183, 170, 174, 166}));
                    } else {
                        EventReporter.sendTypeInfoEvent(this.adData, this.pageId, decrypt_string.decrypt(new int[]{13649, 53, 52, 52, 33, 61, 56, 63, 58, 14, 34, 36, 50, 50, 52, 34, 34, 14, 35, 52, 48, 61, 37, 56, 60, 52}));
                    }

                    return true;
                } catch (Throwable e) {
                    // This failure event is sent whether or not reporting is enabled; the fallback
                    // event that follows uses a different tag in each case.
                    EventReporter.sendBasicEvent(this.adData, this.pageId, decrypt_string.decrypt(new int[]{40442, 149, 138, 159, 148, 165, 156, 155, 150, 150, 152, 155, 153, 145, 165, 158, 149, 141, 148, 150, 149, 155, 158}));
                    if (reportEnabled) {
                        EventReporter.sendBasicEvent(this.adData, this.pageId, decrypt_string.decrypt(new int[]{31517, 113, 109, 66, 114, 109, 120, 115, 104, 111, 113, 66, 123, 124, 116, 113, 120, 121}));
                        sendFallbackEvent(this.adData, this.pageId, decrypt_string.decrypt(new int[]{2439, 235, 247, 216, 227, 226, 226, 247, 235, 238, 233, 236, 216, 225, 230, 238, 235, 216, 245, 226, 230, 235, 243, 238, 234, 226}));
                    } else {
                        sendFallbackEvent(this.adData, this.pageId, decrypt_string.decrypt(new int[]{43157, 241, 240, 240, 229, 249, 252, 251, 254, 202, 243, 244, 252, 249, 202, 231, 240, 244, 249, 225, 252, 248, 240}));
                    }
                }
            }

            // Reached when the URL is empty or the launch threw. Open-fail is recorded only when
            // status is neither 3 nor 4 and the click is either not yet handled or finished.
            // Setting handled blocks a repeat until finished is set, and isEventSent removes
            // duplicates as well.
            if (this.status.get() != 4 && this.status.get() != 3 && (!handled || this.finished.get())) {
                handled = true;
                String openFailTag = decrypt_string.decrypt(new int[]{62605, 226, 253, 232, 227, 210, 235, 236, 225, 225, 239, 236, 238, 230, 210, 248, 255, 225});
                if (!isEventSent(pageId, openFailTag, adData)) {
                    EventReporter.sendCommonInfoEvent(this.adData, this.pageId, openFailTag, null);
                }
            }

            // False in every path that did not start the activity.
            return false;
        }
    }
}
