/*
 * Declares, with only abstract members, the host's view of a loaded express feed ad, so each
 * subclass supplies every behaviour, including what it does on null or empty input. Callers read
 * its texts, images and video data, and render it into a container through one of several render
 * variants that differ in how many view lists they take. The same ad also gives its dislike
 * dialog, a download handle and bid reporting. The feed renderer keeps one as its controller: it
 * takes the logo bitmap from it and binds the host's container through renderFourViewLists with a
 * listener of its own.
 */
package com.bytedance.sdk.openadsdk.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.ad.listener.DislikeListener;
import com.bytedance.sdk.openadsdk.api.ad.model.AdDislike;
import com.bytedance.sdk.openadsdk.api.ad.model.AdImage;
import com.bytedance.sdk.openadsdk.api.ad.model.DislikeDialog;
import com.bytedance.sdk.openadsdk.api.ad.model.DownloadStatusController;
import com.bytedance.sdk.openadsdk.api.ad.model.VideoInfo;
import com.bytedance.sdk.openadsdk.bridge.ad.listener.AdCallback;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.ExpressInteractionListener;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.ExpressRenderListener;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.PlayableListener;
import com.bytedance.sdk.openadsdk.interaction.api.ad.callback.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead.MediationManager;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;

import java.util.List;
import java.util.Map;

/**
 * A loaded express (template) feed ad as the host sees it: its texts and images, its render into the host's
 * container with the views that take clicks, its dislike dialog, download handle and bid reports.
 */
public abstract class PoolSettings {
    /**
     * The view the ad renders into; the host attaches it to its own layout.
     */
    public abstract View getRenderView();

    public abstract String getTitle();

    public abstract String getTitleText();

    public abstract String getDescriptionText();

    public abstract String getBrandName();

    public abstract VideoInfo getVideoInfo();

    public abstract int getInteractionType();

    public abstract int getAdType();

    /**
     * BaseNativeRenderer.getAdLogo returns this result unchanged, so the host's logo is exactly
     * what this yields, null included.
     */
    public abstract Bitmap getLogoBitmap();

    public abstract AdImage getLogoInfo();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract int getVideoDuration();

    public abstract AdDislike getDislikeManager();

    public abstract Map<String, Object> getExtraInfo();

    public abstract DownloadStatusController getDownloadStatusController();

    public abstract void destroy();

    /**
     * Declares no show callback of its own; shows are heard through the listener handed to a
     * render variant.
     */
    public abstract void showAd();

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract MediationManager createMediationManager();

    public abstract List<AdImage> getImageInfoList();

    public abstract AdImage getImageInfo();

    /**
     * The narrowest render variant: one click view rather than lists of them.
     */
    public abstract void renderView(ViewGroup container, View clickView, ExpressInteractionListener listener);

    public abstract void renderViewLists(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                         ExpressInteractionListener listener);

    public abstract void renderViewListsWithView(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                                 View nativeAdLogo, ExpressInteractionListener listener);

    /**
     * Takes the privacy, creative and playable view lists plus the logo view; it is the three-list
     * step between renderViewListsWithView and renderFourViewLists.
     */
    public abstract void renderThreeViewLists(ViewGroup container, List<View> privacyViews, List<View> creativeViews,
                                              List<View> playableViews, View nativeAdLogo,
                                              ExpressInteractionListener listener);

    /**
     * BaseNativeRenderer.bindContainer passes its extraViews, clickViews, creativeViews,
     * videoClickViews and extraView here in that order. The host's click views therefore land in
     * creativeViews, and its extra view lands in nativeAdLogo; reordering either side shifts every
     * list by one role.
     */
    public abstract void renderFourViewLists(ViewGroup container, List<View> privacyViews, List<View> creativeViews,
                                             List<View> playableViews, List<View> livianViews, View nativeAdLogo,
                                             ExpressInteractionListener listener);

    /**
     * Unlike the other render variants, this one also takes the page and the request slot.
     */
    public abstract void renderFullScreen(Activity activity, ViewGroup expressContainer, List<View> clickViews,
                                          List<View> creativeViews, List<View> playViews,
                                          ExpressInteractionListener listener, AdModel slot);

    public abstract void setAdLoadListener(AdCallback adLoadListener);

    public abstract void setDislikeCallback(DislikeListener dislikeListener);

    public abstract DislikeDialog getDislikeDialog(Activity activity);

    public abstract void bindDislikeDialog(Dialog dialog, int[] showLocation);

    /**
     * Shares bindDislikeDialog's arguments but returns the dialog as a DislikeDialog that the host
     * can then show or reset.
     */
    public abstract DislikeDialog wrapDialog(Dialog dialog, int[] clickPos);

    public abstract void setRenderListener(ExpressRenderListener listener);

    public abstract void setPlayableListener(PlayableListener listener);

    public abstract void bindActivityListener(Activity activity, DislikeInteractionCallback callback);

    public abstract void reportReason(String reportReason);

    /**
     * The bid methods take a boxed Double, so a caller may pass null; how null is handled rests
     * with the subclass.
     */
    public abstract void setBidPrice(Double bidPrice);

    public abstract void reportBidPrice(Double price);

    /**
     * Pairs a losing price with the winning network's id and a result code.
     */
    public abstract void reportBidResult(Double lossPrice, String adnId, String code);
}
