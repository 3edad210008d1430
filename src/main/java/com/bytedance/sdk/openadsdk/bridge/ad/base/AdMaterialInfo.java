package com.bytedance.sdk.openadsdk.bridge.ad.base;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.bridge.ad.listener.AdCallback;
import com.bytedance.sdk.openadsdk.callback.splash.api.events.SplashEventListener;
import com.bytedance.sdk.openadsdk.callback.splash.api.events.SplashInteractionListener;
import com.bytedance.sdk.openadsdk.callback.splash.api.events.SplashLifecycleListener;
import com.bytedance.sdk.openadsdk.mediation.api.manager.splash.base.SplashManager;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.Map;

/**
 * A loaded splash ad as the host sees it: it shows in the host's container, tells the host's listeners of its life,
 * reports the price it won at and hands the plugin protocol its values.
 */
public abstract class AdMaterialInfo {
    /** The ad's values for the plugin protocol; none at this level. */
    public ValueSet values() {
        return b.a;
    }

    /** The ad's own view, which a splash that shows itself hands the host; none at this level. */
    public View getAdView() {
        return null;
    }

    public abstract int getAdMaterialType();

    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract SplashManager getMediationManager();

    public abstract void showCard(ViewGroup container);

    public abstract void showCardWithActivity(ViewGroup container, Activity activity);

    public abstract void bindContainer(ViewGroup container);

    public abstract View getCardView();

    public abstract View getSplashCardView();

    public abstract int[] getSplashCardSize();

    public abstract View getExtraView();

    public abstract void triggerShowAd();

    public abstract void hideSkipButton();

    public abstract void destroy();

    public abstract void setEcpm(Double ecpm);

    public abstract void reportPrice(Double ecpm);

    public abstract void reportPriceDetail(Double finalEcpm, String currency, String bidWinnerId);

    public abstract void setDownloadListener(DownloadEvent listener);

    public abstract void setInteractionListener(SplashInteractionListener listener);

    public abstract void setEventListener(SplashEventListener listener);

    public abstract void setLifecycleListener(SplashLifecycleListener listener);

    public abstract void setAdCallback(AdCallback callback);
}
