package com.bytedance.sdk.openadsdk.core.activity.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

/**
 * The middle page of a deep-link ad: the ad's landing page, opened under the app that the ad's deep
 * link starts, so that the user coming back from that app finds the ad's page.
 */
public class TTMiddlePageActivity extends TTWebPageActivity {

    /**
     * The page for the ad, with its landing URL under the landing page's URL extra; null without an
     * ad, a landing URL or the SDK's context.
     */
    public static Intent buildPageIntent(AdData adData) {
        Context context = SdkContext.getContext();
        if (adData == null || context == null || TextUtils.isEmpty(adData.getTargetUrl())) {
            return null;
        }
        Intent intent = new Intent(context, TTMiddlePageActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{9672, 189, 186, 164}), adData.getTargetUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Opens the ad's middle page (buildPageIntent's) from the context; nothing without one. */
    public static void yp(Context context, AdData adData) {
        Intent intent = buildPageIntent(adData);
        if (context != null && intent != null) {
            ActivityUtils.startActivity(context, intent, null);
        }
    }
}
