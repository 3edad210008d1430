// Stand-in for the mediation ad SDK's template ad loader (an ad service, not rebuilt). Its one network is the ad SDK
// it hosts: a load for an ad unit, once the SDK's init has succeeded, first asks that SDK's ad loader for a feed ad
// (AdLoader.loadFeedAd), or for a splash where the request is a splash's (AdLoader.loadSplashAd), for a slot named
// by the ad unit, and answers on the main thread with one template ad that
// holds the SDK's first ad, or, when the network gives none, a plain placeholder, as a mediation waterfall does; before
// init or without an ad unit it answers an error.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseAdPresenter;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.component.loader.AdLoader;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.NativeAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    private final Context context;
    private final String tagId;

    public MMAdTemplate(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    /** The loader's start; the stand-in has nothing to set up. */
    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!MiMoNewSdk.isInitialized()) {
                    listener.onTemplateAdLoadError(new MMAdError(MMAdError.ERROR_NOT_INITIALIZED, "sdk not initialized"));
                } else if (TextUtils.isEmpty(tagId)) {
                    listener.onTemplateAdLoadError(new MMAdError(MMAdError.ERROR_NO_AD_UNIT, "no ad unit"));
                } else {
                    requestNetwork(config, listener);
                }
            }
        });
    }

    private void requestNetwork(final MMAdConfig config, final TemplateAdListener listener) {
        AdModel slot = new AdModel();
        slot.setAdId(tagId);
        // The loader answers on the main thread: its first ad, or its error (then the placeholder).
        NativeAdListener answer = new NativeAdListener() {
            @Override
            public void onAdLoaded(List<BaseAdPresenter> ads) {
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(context, config, ads.get(0))));
            }

            @Override
            public void onError(int code, String message) {
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(context, config, null)));
            }
        };
        if (config.isSplash()) {
            AdLoader.getInstance().loadSplashAd(context, slot, answer);
        } else {
            AdLoader.getInstance().loadFeedAd(context, slot, answer);
        }
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }
}
