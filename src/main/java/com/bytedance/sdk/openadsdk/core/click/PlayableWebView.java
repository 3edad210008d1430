package com.bytedance.sdk.openadsdk.core.click;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.click.handler2.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ClickHandlerBase;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The click host of an ad's view in a scene (a template, the splash, the reward page, the video):
 * a click goes first to the click handler (the live room and the ad's action), then to the click
 * reporter, then is reported as the scene's click (core.yp.p.e.p, tag: the scene's name), then
 * as the ad's show when the ad asks it of a click (core.yp.p.e.e).
 */
public class PlayableWebView extends AdComponentHost {
    /**
     * @param tag the scene's name, the click event's tag
     * @param type the scene's code (AppUtils.mapTypeToCode of its name)
     */
    public PlayableWebView(Context context, AdData adData, String tag, int type) {
        super(context);
        ClickHandlerBase clickHandler = new ClickHandlerBase();
        clickHandler.setAd(adData);
        clickHandler.setContext(context);
        clickHandler.setDisplayType(type);
        addComponent(clickHandler);
        addComponent(new AdEventReporter(adData, context, this));
        com.bytedance.sdk.openadsdk.core.yp.p.e.p pageTracker = new com.bytedance.sdk.openadsdk.core.yp.p.e.p(adData, context);
        pageTracker.p(tag);
        addComponent(pageTracker);
        addComponent(new com.bytedance.sdk.openadsdk.core.yp.p.e.e(adData, context));
    }

    private View dislikeView;

    /** The ad's dislike button (the splash's): a tap on it is not the ad's click. */
    public void setDislikeView(View dislikeView) {
        this.dislikeView = dislikeView;
    }

    @Override
    public void onClick(View view, ClickArea clickArea) {
        if (view == null || view != dislikeView) {
            super.onClick(view, clickArea);
        }
    }
}
