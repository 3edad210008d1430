package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.ad.PoolSettings;
import com.bytedance.sdk.openadsdk.api.ad.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseAdPresenter;
import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ClickHandlerBase;
import com.bytedance.sdk.openadsdk.core.clickhandler.DeepLinkHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadHandler;
import com.bytedance.sdk.openadsdk.core.report.download.DefaultDownloadHandler;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.UgenInteractManager;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.UGenVideoPanelView;
import com.bytedance.sdk.openadsdk.core.web.launch.WebPageLauncher;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.ExpressInteractionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The show and clicks of an express ad rendered into the host's own views: the views the host registers take the
 * ad's click (through the scene's click host, core.click.PlayableWebView, under the template's name, then the ad's
 * action), the container reports the ad's show once it is on the screen (EmptyView), and both go on to the host's
 * listeners.
 */
public class AdInteractionManager {
    private final Context context;
    private final PoolSettings ad;
    private final AdData adData;
    private final String typeName;
    private int templateType;
    private Activity activity;
    private Double bidPrice;
    private AdInteractionCallback dislikeCallback;
    private DownloadHandler downloadHandler;
    private UgenInteractManager.EventSender eventSender;
    private ExpressInteractionListener listener;
    private ExpressInteractionListener expressCallback;
    private AdInteractionListener interactionListener;
    private BaseAdPresenter nativeAd;
    private final List<View> registered = new ArrayList<>();

    public AdInteractionManager(Context context, PoolSettings ad, AdData adData, String typeName) {
        this.context = context;
        this.ad = ad;
        this.adData = adData;
        this.typeName = typeName;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    /** The page the ad shows on, which its clicks open over. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The ad's price in a bid, sent with its show. */
    public void setBidPrice(Double bidPrice) {
        this.bidPrice = bidPrice;
    }

    /** The ad's controller that the host's dislike listener hears (released with the ad). */
    public void setDislikeCallback(AdInteractionCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    /** The feed presenter's listener: told of the ad's show, its clicks and its creative clicks. */
    public void setInteractionListener(AdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /** The feed presenter the host knows the ad as (kept for the host's calls; nothing here reads it yet). */
    public void setNativeAd(BaseAdPresenter nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** The template's panel over the feed ad's video: a tap on it is the ad's click. */
    public void bindPanelView(UGenVideoPanelView panel) {
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdInteractionManager.this.onClick(v, null);
            }
        });
        registered.add(panel);
    }

    /** The ad's controller set with the dislike callback (null until then). */
    public AdInteractionCallback getInteractionCallback() {
        return dislikeCallback;
    }

    public void setEasyPlayableEventSender(UgenInteractManager.EventSender eventSender) {
        this.eventSender = eventSender;
    }

    /** The ad's app download handle, made on first ask. */
    public DownloadHandler getDownloadHandler() {
        if (downloadHandler == null && adData != null) {
            downloadHandler = new DefaultDownloadHandler(context, adData, typeName);
        }
        return downloadHandler;
    }

    /**
     * Registers the host's views: a tap on a creative or click view is the ad's click, and the container reports
     * the ad's show once it is on the screen. The privacy, live and logo views keep their own behavior.
     */
    public void registerViews(ViewGroup container, List<View> privacyViews, List<View> creativeViews,
                              List<View> clickViews, List<View> liveViews, View logoView,
                              ExpressInteractionListener listener, ExpressInteractionListener expressCallback) {
        this.listener = listener;
        this.expressCallback = expressCallback;
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdInteractionManager.this.onClick(v, null);
            }
        };
        for (List<View> views : new List[]{creativeViews, clickViews}) {
            if (views == null) {
                continue;
            }
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(onClick);
                    registered.add(view);
                }
            }
        }
        if (container == null) {
            return;
        }
        EmptyView emptyView = new EmptyView(context, container, 0);
        emptyView.setMaterialMeta(adData);
        emptyView.setAdType(templateType);
        emptyView.setCallback(new EmptyView.Callback() {
            @Override
            public void onReady() {
            }

            @Override
            public void onShow(View view) {
                onAdShow();
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
            }

            @Override
            public void onRemoved() {
            }
        });
        container.addView(emptyView, 0, 0);
        emptyView.setNeedCheckingShow(true);
    }

    private void onAdShow() {
        EventReporter.sendAdShowEventAsync(adData, typeName, null, bidPrice);
        if (eventSender != null) {
            eventSender.sendShowEvent();
        }
        if (listener != null) {
            listener.onAdShow(ad);
        }
        if (expressCallback != null && expressCallback != listener) {
            expressCallback.onAdShow(ad);
        }
        if (interactionListener != null) {
            interactionListener.onShow(null);
        }
    }

    /**
     * A click on the ad (with its touch, when one is known): the click host takes it, then the ad's action and the
     * host's listeners.
     */
    public void onClick(View view, ClickArea clickArea) {
        onClick(view, clickArea, false);
    }

    /** A click on the ad's creative (its button) in the video view, with the view's source type: the ad's click. */
    public void onCreativeClick(View view, int sourceType) {
        onClick(view, null, true);
    }

    private void onClick(View view, ClickArea clickArea, boolean creative) {
        Context host = activity != null ? activity : context;
        PlayableWebView clickHost = new PlayableWebView(host, adData, typeName, AppUtils.mapTypeToCode(typeName));
        boolean link = AppUtils.hasReportBridgeUrl(adData);
        if (!link) {
            clickHost.getComponent(ClickHandlerBase.class).setDownloadHandler(getDownloadHandler());
        }
        clickHost.onClick(view, clickArea);
        if (link || !AppUtils.isDirectDownloadAd(adData)) {
            openAd(host);
        }
        if (listener != null) {
            listener.onAdClicked(view, ad);
        }
        if (expressCallback != null && expressCallback != listener) {
            expressCallback.onAdClicked(view, ad);
        }
        if (interactionListener != null && creative) {
            interactionListener.onCreativeClick(view, null);
        } else if (interactionListener != null) {
            interactionListener.onClick(view, null);
        }
    }

    /**
     * The ad's action past the click host (which starts a download ad's download through its download handler, the
     * ad's controller): an ad's deep link goes to the click chain's deep-link link, with the ad's controller as its
     * listener and the landing launcher next: the app opens where one resolves the link, else the landing page; a
     * download ad's link has no fallback, and the ad's download starts when no app takes it. An ad without a link
     * opens its landing page.
     */
    private void openAd(Context host) {
        if (!AppUtils.hasReportBridgeUrl(adData)) {
            DelegateLauncher.launchAdDetail(host, adData);
            return;
        }
        boolean download = AppUtils.isDirectDownloadAd(adData);
        WebPageLauncher landing = new WebPageLauncher(adData, host, typeName, AppUtils.mapTypeToCode(typeName));
        landing.setEnableExtras(true);
        DeepLinkHandler deepLink = new DeepLinkHandler(landing, adData, typeName, adData.getReportBridge(), host);
        deepLink.setListener(ControllerFactory.create(host, adData, typeName));
        deepLink.setFallbackEnabled(!download);
        if (!deepLink.handle(new HashMap<String, Object>()) && download) {
            getDownloadHandler().handleClick(AdData.getDownloadInfo(adData));
        }
    }

    /** Unregisters the host's views and releases the ad's controller. */
    public void destroy() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
        listener = null;
        expressCallback = null;
        if (dislikeCallback != null) {
            dislikeCallback.release();
        }
    }
}
