// Stand-in for the mediation ad SDK's template ad loader (an ad service, not rebuilt): no ad network behind it. A
// load for an ad unit, once the SDK's init has succeeded, answers on the main thread with one template ad that
// renders a plain placeholder into the request's container; before init or without an ad unit it answers an error.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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
                    List<MMTemplateAd> ads = Collections.singletonList(new MMTemplateAd(context, config));
                    listener.onTemplateAdLoaded(ads);
                }
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }
}
