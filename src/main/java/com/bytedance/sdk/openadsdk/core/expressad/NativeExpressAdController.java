/*
 * Presents one ad's data as a native express ad. It answers text, images, logo, video sizes and
 * the dislike and download controls from the AdData, and it drives template rendering and view
 * registration. showAd renders through the helper that createRenderer picked from the layout and
 * template type. The helper's callback stores the result in shared state (rendered, selfRendered,
 * expressView, mediaWidth, mediaHeight) and passes it to the render listener. The renderView
 * overloads all funnel into renderFourViewLists, which either moves the self-rendered view into
 * the container or registers the views and adds a hidden video view, and then binds the
 * UgenInteractManager. Because selfRendered is set only on a successful render, calling showAd
 * before the register calls decides which path runs.
 */
package com.bytedance.sdk.openadsdk.core.expressad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.utils.Preconditions;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.api.ad.ExpressRenderHelper;
import com.bytedance.sdk.openadsdk.api.ad.PoolSettings;
import com.bytedance.sdk.openadsdk.api.ad.listener.DislikeListener;
import com.bytedance.sdk.openadsdk.api.ad.model.AdDislike;
import com.bytedance.sdk.openadsdk.api.ad.model.AdImage;
import com.bytedance.sdk.openadsdk.api.ad.model.DislikeDialog;
import com.bytedance.sdk.openadsdk.api.ad.model.DownloadStatusController;
import com.bytedance.sdk.openadsdk.api.ad.model.VideoInfo;
import com.bytedance.sdk.openadsdk.api.ad.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.bridge.ad.listener.AdCallback;
import com.bytedance.sdk.openadsdk.core.AdInteractionManager;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressHelper;
import com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressVideoHelper;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDetailConfig;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.config.ScreenInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.config.VideoRequestWrapper;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.TrackingUrlSender;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeDialogBinder;
import com.bytedance.sdk.openadsdk.core.dislike.filter.AdDislikeImpl;
import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterOption;
import com.bytedance.sdk.openadsdk.core.dislike.helper.DislikeDialogHelper;
import com.bytedance.sdk.openadsdk.core.dislike.ui.AdDislikeDialog;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.log.CrashReporter;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressImageHelper;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressTemplateHelper;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressVideoHelper;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadHandler;
import com.bytedance.sdk.openadsdk.core.report.download.DefaultDownloadHandler;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.UgenInteractManager;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.ExpressInteractionListener;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.ExpressRenderListener;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.PlayableListener;
import com.bytedance.sdk.openadsdk.interaction.api.ad.callback.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.json.AdLandingUtils;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead.MediationManager;
import com.bytedance.sdk.openadsdk.render.api.ad.callback.ExpressRenderCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeExpressAdController extends PoolSettings {
    private ExpressRenderListener renderListener; // 接收渲染监听
    /**
     * Passed as the last argument to renderer.registerViews; set only through setExpressCallback,
     * so it must be set before registration to take effect.
     */
    private ExpressInteractionListener expressCallback;
    /**
     * Stored by renderFourViewLists and told of clicks from the UgenInteractManager callback and
     * of clicks and shows from the render callback; stays null until a register call.
     */
    private ExpressInteractionListener expressInteractionListener;
    /**
     * Read only for template type 5, where true makes the video view follow
     * nativeParams.isAutoPlay() instead of defaultAutoPlay.
     */
    private boolean autoPlay = false;
    /**
     * Auto-play value for every template other than 5, and for type 5 while autoPlay is false.
     */
    private boolean defaultAutoPlay = true;
    /** Whether the Sdk has returned the rendering results */
    private AtomicBoolean rendered = new AtomicBoolean(false);
    /** Whether it is self rendering */
    private AtomicBoolean selfRendered = new AtomicBoolean(false);
    // 外层自渲染传入的adcontainer
    private ViewGroup container;
    /**
     * Set by the render callback: the helper's view on success, the container on failure; a
     * repeated showAd replays it to the render listener.
     */
    private View expressView;
    /**
     * When false, addVideoView returns at once and no hidden video view is ever added.
     */
    private final boolean videoEnabled;

    /**
     * Width and height from the last render result, replayed by renderAd once rendered is set.
     */
    private float mediaWidth;
    private float mediaHeight;

    /**
     * Bid price, win notification, bid notification
     */
    private boolean winReported = false;
    /**
     * Each report flag is set after its tracking is sent, so each of win and loss tracking goes
     * out at most once per controller.
     */
    private boolean lossReported = false;
    /**
     * Weak reference to the presenter's video view; it supplies the video controller to the
     * interaction callback and receives the event sender in bindExpressView.
     */
    private WeakReference<NativeVideoTsView> videoViewRef = null;
    /**
     * Zero until isVideoAllowed computes it from the ad data; showAd passes whatever value it
     * holds, so it is still 0 if no register call has run.
     */
    private int adSlotType;
    /**
     * Created on the first getLogoBitmap call with ad copy text and reused for later calls.
     */
    private TextView measureTextView;//用于测量并生成标签位图

    // 以下为公共属性
    private final AdData adModel;
    private final Context context;
    /**
     * Chooses the render helper, the type name sent to the renderer and dislike dialog, the
     * auto-play rule, and whether a self-rendered view is moved into the container (types 1, 5 and
     * 9).
     */
    private int templateType;
    /**
     * Built lazily by getDislikeDialog and kept; renderFourViewLists hands it the current
     * container.
     */
    private DislikeDialog dislikeDialog;
    /**
     * Owns view registration, click handling, the download handler, bid price and the dislike
     * callback for this ad.
     */
    private final AdInteractionManager renderer;
    private AdModel nativeParams;
    private final UgenInteractManager interactionManager;
    /**
     * Null unless the layout type is 2 and the template type is 1, 5 or 9; a null helper makes
     * showAd report a failed render at once.
     */
    private ExpressRenderHelper expressAdHelper;// 模版化渲染帮助类
    /**
     * Cached by getDownloadStatusController so that repeat calls return the same controller.
     */
    private DownloadStatusController downloadStatusController;

    /**
     * A null data argument fails fast, and a null context falls back to the SDK context. The
     * renderer and all fields read by createRenderer (context, templateType, nativeParams) are
     * assigned before the helper is created, so the order of these statements matters.
     */
    public NativeExpressAdController(Context context, AdData data, int templateType, AdModel nativeAd,
                                     boolean videoEnabled) {
        Preconditions.checkNotNull(data, decrypt_string.decrypt(new int[]{3245,192,204,217,200,223,196,204,193,224,200,217,204,82592,101456,82583,195,216,193,193}));
        this.videoEnabled = videoEnabled;
        this.adModel = data;
        if (context == null) {
            context = SdkContext.getContext();
        }
        this.context = context;
        this.templateType = templateType;
        this.nativeParams = nativeAd;
        renderer = new AdInteractionManager(context, this, data, getTypeName(templateType));
        renderer.setTemplateType(templateType);
        this.expressAdHelper = createRenderer(adModel);

        // The interaction manager is given callbacks that forward clicks to the express listener
        // or the renderer and expose the presenter's video controller.
        interactionManager = new UgenInteractManager(data, new InteractCallback() {
            @Override
            public void onClick(View view) {
                // The listener is null until a register call stores it, so clicks that arrive
                // earlier are dropped here.
                if (expressInteractionListener != null) {
                    expressInteractionListener.onAdClicked(view, NativeExpressAdController.this);
                }

            }

            // Only the render's config.ClickInfo carries coordinates and times. Any other ClickInfo reaches the
            // renderer with a null click area.
            @Override
            public void onClick(View view, int i, ClickInfo clickInfo) {
                ClickArea clickArea = null;
                if (clickInfo instanceof com.bytedance.sdk.openadsdk.core.config.ClickInfo) {
                    com.bytedance.sdk.openadsdk.core.config.ClickInfo ugenClickInfo = (com.bytedance.sdk.openadsdk.core.config.ClickInfo) clickInfo;
                    clickArea = new ClickArea();
                    clickArea.setDownRawX(ugenClickInfo.getDownX());
                    clickArea.setDownRawY(ugenClickInfo.getDownY());
                    clickArea.setRawX(ugenClickInfo.getUpX());
                    clickArea.setRawY(ugenClickInfo.getUpY());
                    clickArea.setDownTime(ugenClickInfo.getDownTime());
                    clickArea.setUpTime(ugenClickInfo.getUpTime());
                    clickArea.setExtra(ugenClickInfo.getExtraJson());
                }
                // The renderer gets the click even when no coordinates could be built; then the
                // area is null.
                renderer.onClick(view, clickArea);
            }

            @Override
            public void onContainerBound(ViewGroup viewGroup) {
            }

            @Override
            public VideoController getVideoController() {
                // Null when no video view was set or the weak reference has been cleared.
                VideoController videoController = null;
                if (videoViewRef != null) {
                    NativeVideoTsView videoView = videoViewRef.get();
                    if (videoView != null) {
                        videoController = videoView.getNativeVideoController();
                    }
                }
                return videoController;
            }
        });
    }

    @Override
    public View getRenderView() {
        // The rendered view is delivered through the render listener rather than this getter.
        return null;
    }

    @Override
    public String getTitle() {
        return adModel.getSource();
    }

    @Override
    public String getTitleText() {
        // Title choice: the detail config title wins when the ad is reportable and it is set.
        // Otherwise the setting picks the order: title, end card name, source when app names are
        // preferred, else end card name, source, title. For example, with app names not preferred,
        // an empty end card name and source "A", "A" is returned even if the title is set.
        if (adModel == null) {
            return decrypt_string.decrypt(new int[]{31183});
        }
        if (ClickReporter.isReportable(adModel) && !TextUtils.isEmpty(AdDetailConfig.getTitle(adModel))) {
            return AdDetailConfig.getTitle(adModel);
        }
        if (SdkContext.getSettings().preferAppName()) {
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
            if (adModel.getEndCardBean() != null && !TextUtils.isEmpty(adModel.getEndCardBean().getName())) {
                return adModel.getEndCardBean().getName();
            }
            if (!TextUtils.isEmpty(getTitle())) {
                return getTitle();
            }
        } else {
            if (adModel.getEndCardBean() != null && !TextUtils.isEmpty(adModel.getEndCardBean().getName())) {
                return adModel.getEndCardBean().getName();
            }
            if (!TextUtils.isEmpty(getTitle())) {
                return getTitle();
            }
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
        }
        // Reached only when every candidate is empty.
        return decrypt_string.decrypt(new int[]{31183});
    }

    @Override
    public String getDescriptionText() {
        // Same scheme as getTitleText: detail config first when reportable, then description
        // before title when app names are preferred, or title before description otherwise.
        if (adModel == null) {
            return decrypt_string.decrypt(new int[]{44546});
        }
        if (ClickReporter.isReportable(adModel) && !TextUtils.isEmpty(AdDetailConfig.getDescription(adModel))) {
            return AdDetailConfig.getDescription(adModel);
        }
        if (SdkContext.getSettings().preferAppName()) {
            if (!TextUtils.isEmpty(adModel.getDescription())) {
                return adModel.getDescription();
            }
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
        } else {
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
            if (!TextUtils.isEmpty(adModel.getDescription())) {
                return adModel.getDescription();
            }
        }
        return decrypt_string.decrypt(new int[]{44546});
    }

    @Override
    public String getBrandName() {
        return adModel.getAppDesc();
    }

    public VideoRequestWrapper getVideoModel() {
        // Only material type 4 gets a video wrapper; every other type yields null, and so does
        // getVideoInfo.
        if (adModel != null && adModel.getMaterialType() == 4) {
            return new VideoRequestWrapper(adModel);
        }
        return null;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return getVideoModel();
    }

    @Override
    public int getInteractionType() {
        // Both this and getAdType return -1 when there is no ad data; otherwise this gives the ad
        // type and getAdType gives the material type.
        if (adModel == null) {
            return -1;
        }
        return adModel.getAdType();
    }

    @Override
    public int getAdType() {
        if (adModel == null) {
            return -1;
        }
        return adModel.getMaterialType();
    }

    @Override
    public Bitmap getLogoBitmap() {
        // Without ad copy text the logo is a bundled drawable looked up by name. With text, the
        // text is styled into a measuring TextView and that view is captured as the bitmap.
        String appName = decrypt_string.decrypt(new int[]{18652,168,168,131,189,184,131,176,179,187,179,131,178,185,171});
        if (adModel == null) {
            return BitmapFactory.decodeResource(context.getResources(), ResourceUtils.getDrawableId(SdkContext.getContext(), appName));
        }
        String adChoice = adModel.getAdCopy();
        if (TextUtils.isEmpty(adChoice)) {
            return BitmapFactory.decodeResource(context.getResources(), ResourceUtils.getDrawableId(SdkContext.getContext(), appName));
        }
        // The measuring view is built once with wrap-content size so the capture matches the text.
        if (measureTextView == null) {
            measureTextView = new TextView(SdkContext.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            measureTextView.setLayoutParams(layoutParams);
        }
        DisplayUtils.styleLabel(measureTextView, adChoice, SdkContext.getContext());
        return DisplayUtils.captureView(measureTextView);
    }

    @Override
    public AdImage getLogoInfo() {
        // Reportable ads take the icon from the detail config and other ads take the ad's own
        // icon; a missing icon gives a 0 by 0 image with a fixed URL.
        boolean reportable = ClickReporter.isReportable(adModel);
        String appName = decrypt_string.decrypt(new int[]{19797});
        if (reportable) {
            if (TextUtils.isEmpty(AdDetailConfig.getIcon(adModel))) {
                return ImageInfo.create(0, 0, appName, 0.0);
            } else
                return ImageInfo.create(AdDetailConfig.getIconWidth(adModel), AdDetailConfig.getIconHeight(adModel), AdDetailConfig.getIcon(adModel), 0.0);
        } else {
            if (adModel.getIcon() == null) {
                return ImageInfo.create(0, 0, appName, 0.0);
            } else
                return ImageInfo.toAdImage(adModel.getIcon());
        }
    }

    @Override
    public int getVideoWidth() {
        // All three video metrics come from the end card bean and fall back to 0 when it is
        // absent.
        if (adModel.getEndCardBean() != null) {
            return adModel.getEndCardBean().getWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (adModel.getEndCardBean() != null) {
            return adModel.getEndCardBean().getHeight();
        }
        return 0;
    }

    @Override
    public int getVideoDuration() {
        if(adModel.getEndCardBean() != null){
            return adModel.getEndCardBean().getDuration();
        }
        return 0;
    }

    @Override
    public AdDislike getDislikeManager() {
        // This changes the shared filter option by setting its selected id to the template type
        // name before wrapping it; null when the ad has no filter option.
        if (adModel != null && adModel.getFilterOption() != null) {
            adModel.getFilterOption().setSelectedId(getTypeName(templateType));
            return new AdDislikeImpl(adModel.getFilterOption());
        } else {
            return null;
        }
    }

    public boolean isAutoPlay() {

        return autoPlay;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        if (adModel != null) {
            return adModel.getExtraMap();
        }
        return null;
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        // Once a template helper exists and a render result has come back, no download controller
        // is offered.
        if (expressAdHelper != null && rendered.get()) {
            return null;
        }
        // Built once and cached, and only when the renderer has a download handler.
        if (downloadStatusController == null && renderer != null) {
            final DownloadHandler downloadHandler = renderer.getDownloadHandler();
            if (downloadHandler != null) {
                downloadStatusController = new DownloadStatusController() {
                    @Override
                    public void changeStatus() {
                        if (downloadHandler instanceof DefaultDownloadHandler) {
                            int status = ((DefaultDownloadHandler) downloadHandler).getStatus();
                            // For a DefaultDownloadHandler in status 1, 4, 6 or 7, a click event
                            // carrying one extra flag and the screen density metrics is reported
                            // before the click is handled; other statuses and handler types go
                            // straight to the click.
                            if (1 == status || 4 == status || 6 == status || 7 == status) {
                                Map<String, Object> extra = new HashMap<>();
                                extra.put(decrypt_string.decrypt(new int[]{3951,11,0,24,1,3,0,14,11,28,27,14,27,26,28,12,0,1,27,29,0,3,3,10,29,48,27,22,31,10}), 1);
                                String typeName = getTypeName(templateType);
                                ScreenInfo screenInfo = new ScreenInfo.Builder()
                                        .density(DisplayUtils.getDensity(context))
                                        .densityDpi(DisplayUtils.getDensityDpi(context))
                                        .scaledDensity(DisplayUtils.getScaledDensity(context))
                                        .build();
                                EventReporter.reportEvent(decrypt_string.decrypt(new int[]{19586,225,238,235,225,233}), adModel, screenInfo, typeName, true, extra, 1, false);
                            }
                        }
                        // The click is marked as a user click before the handler acts on the ad's
                        // download info.
                        downloadHandler.setUserClick(true);
                        downloadHandler.handleClick(AdData.getDownloadInfo(adModel));
                    }

                    @Override
                    public void cancel() {
                        downloadHandler.cancelDownload();
                    }
                };
            }
        }
        return downloadStatusController;
    }

    @Override
    public void destroy() {
        // Releases the helper first, then the load listener stored under the ad's unique tag, then
        // the renderer and the interaction manager.
        if (expressAdHelper != null) {
            expressAdHelper.destroy();
        }
        if (adModel != null) {
            JsonParser.process(adModel.getUniqueTag());
        }
        if (renderer != null) {
            renderer.destroy();
        }
        interactionManager.destroy();
    }

    @Override
    public void showAd() {
        // Rendering starts first; the crash reporter then records the ad, the template type and
        // the current ad slot type.
        renderAd();
        CrashReporter.getInstance().setAppInfo(adModel).setErrorType(templateType).setAppVersion(this.adSlotType);
    }

    @Override
    public void onResume(Activity activity) {
        // A null activity is ignored and the renderer keeps its previous one.
        if (activity != null) {
            renderer.setActivity(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Only the template helper is told of a pause; without a helper this does nothing.
        if (expressAdHelper != null) {
            expressAdHelper.onPause(activity);
        }
    }

    @Override
    public MediationManager createMediationManager() {
        return new MediationNativeManagerDefault();
    }

    @Override
    public List<AdImage> getImageInfoList() {
        // Never returns null: an absent or empty image list gives an empty list, and images that
        // fail conversion are skipped.
        List<AdImage> imgInfoList = new ArrayList<>();
        if (adModel.getImageList() == null || adModel.getImageList().isEmpty()) {
            return imgInfoList;
        }
        for (ImageInfo imageInfo : adModel.getImageList()) {
            AdImage imageInfo1 = ImageInfo.toAdImage(imageInfo);
            if (imageInfo1 != null) {
                imgInfoList.add(imageInfo1);
            }
        }
        return imgInfoList;
    }

    @Override
    public AdImage getImageInfo() {
        // Without ad data, without a detail image URL on reportable ads, or without video info on
        // other ads, a 0 by 0 image with a fixed URL is returned.
        if (adModel == null) {
            return ImageInfo.create(0, 0, decrypt_string.decrypt(new int[]{55412}), 0.0);
        }
        if (ClickReporter.isReportable(adModel)) {
            if (TextUtils.isEmpty(AdDetailConfig.getImageUrl(adModel))) {
                return ImageInfo.create(0, 0, decrypt_string.decrypt(new int[]{55412}), 0.0);
            } else
                return ImageInfo.create(AdDetailConfig.getImageWidth(adModel), AdDetailConfig.getImageHeight(adModel),
                        AdDetailConfig.getImageUrl(adModel), 0.0);
        } else {
            if (VideoInfoHelper.getOrCreatePrimary(adModel) != null) {
                String imageUrl = VideoInfoHelper.getVideoUrl(adModel);
                // The video's cover: getQuality gives its width and getHeight its height, the pair
                // VideoConfigUtil.isAspectRatioMatched holds against the video's width and height.
                return ImageInfo.create(VideoInfoHelper.getQuality(adModel), VideoInfoHelper.getHeight(adModel), imageUrl, 0.0);
            }
        }
        return ImageInfo.create(0, 0, decrypt_string.decrypt(new int[]{55412}), 0.0);
    }

    @Override
    public void renderView(ViewGroup container, View clickView, ExpressInteractionListener expressAdInteractionListener) {
        // The null checks are relaxed once the ad has rendered itself, since the rendered view is
        // then placed in the container without registration.
        Preconditions.checkArgument(container != null || selfRendered.get(), decrypt_string.decrypt(new int[]{27648,99,111,110,116,97,105,110,101,114,74253,126205,74298,110,117,108,108}));
        Preconditions.checkArgument(clickView != null || selfRendered.get(), decrypt_string.decrypt(new int[]{17828,199,200,205,199,207,242,205,193,211,68521,116057,68510,202,209,200,200}));
        this.container = container;

        // The single click view is wrapped in a one-element list, so the later non-empty check
        // passes even when that view is null.
        List<View> clickViews = new ArrayList<>(1);
        clickViews.add(clickView);
        renderViewLists(container, clickViews, null, expressAdInteractionListener);
    }

    @Override
    public void renderViewLists(ViewGroup container, List<View> clickViews, List<View> creativeViews, ExpressInteractionListener expressCallback) {
        Preconditions.checkArgument(container != null || selfRendered.get(), decrypt_string.decrypt(new int[]{37865,138,134,135,157,136,128,135,140,155,122340,70420,122323,135,156,133,133}));
        Preconditions.checkArgument(clickViews != null || selfRendered.get(), decrypt_string.decrypt(new int[]{40186,153,150,147,153,145,172,147,159,141,119543,72711,119488,148,143,150,150}));
        // This check is not relaxed by self-rendering: a null or empty list always throws.
        Preconditions.checkArgument(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{15953,50,61,56,50,58,7,56,52,38,34,88865,110494,90516,108074,92022,94431,83224,94431,96}));
        this.container = container;
        // The arguments shift: the click views become creative views and the creative views become
        // playable views in the next overload.
        renderViewListsWithView(container, clickViews, creativeViews, null, expressCallback);

    }

    @Override
    public void renderViewListsWithView(ViewGroup container, List<View> clickViews, List<View> creativeViews, View nativeAdLogo, ExpressInteractionListener expressAdInteractionListener) {
        Preconditions.checkArgument(container != null || selfRendered.get(), decrypt_string.decrypt(new int[]{12853,86,90,91,65,84,92,91,80,71,97336,111304,97295,91,64,89,89}));
        Preconditions.checkArgument(clickViews != null || selfRendered.get(), decrypt_string.decrypt(new int[]{55190,245,250,255,245,253,192,255,243,225,104859,87915,104876,248,227,250,250}));
        Preconditions.checkArgument(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{40037,6,9,12,6,14,51,12,0,18,22,129301,69034,115616,66590,116034,119531,124716,119531,84}));
        this.container = container;
        // The next overload receives null privacy views, the click views as creative views and the
        // creative views as playable views.
        renderThreeViewLists(container, null, clickViews, creativeViews, nativeAdLogo, expressAdInteractionListener);
    }

    @Override
    public void renderThreeViewLists(ViewGroup container, List<View> privacyViews, List<View> creativeViews, List<View> playableViews, View nativeAdLogo, ExpressInteractionListener expressAdInteractionListener) {
        Preconditions.checkArgument(container != null || selfRendered.get(), decrypt_string.decrypt(new int[]{22672,243,255,254,228,241,249,254,245,226,71325,120941,71338,254,229,252,252}));
        Preconditions.checkArgument(creativeViews != null || selfRendered.get(), decrypt_string.decrypt(new int[]{15144,75,68,65,75,67,126,65,77,95,95525,113621,95506,70,93,68,68}));
        Preconditions.checkArgument(creativeViews != null && creativeViews.size() > 0,
                decrypt_string.decrypt(new int[]{59554,193,206,203,193,201,244,203,199,213,209,101842,96621,112487,94425,110981,108076,103403,108076,147}));
        this.container = container;
        // Livian views are always null on this path.
        renderFourViewLists(container, privacyViews, creativeViews, playableViews, null, nativeAdLogo, expressAdInteractionListener);
    }

    @Override
    public void renderFourViewLists(ViewGroup container, List<View> privacyViews, List<View> creativeViews, List<View> playableViews, List<View> livianViews, View nativeAdLogo, ExpressInteractionListener expressAdInteractionListener) {
        Preconditions.checkArgument(container != null || selfRendered.get(), decrypt_string.decrypt(new int[]{2594,65,77,76,86,67,75,76,71,80,82991,101087,82968,76,87,78,78}));
        Preconditions.checkArgument(creativeViews != null || selfRendered.get(), decrypt_string.decrypt(new int[]{17498,57,54,51,57,49,12,51,63,45,68183,115879,68192,52,47,54,54}));
        Preconditions.checkArgument(creativeViews != null && creativeViews.size() > 0,
                decrypt_string.decrypt(new int[]{31377,242,253,248,242,250,199,248,244,230,226,73697,125790,75092,123626,74678,78879,66008,78879,160}));
        this.container = container;
        // The listener is stored before any branch so that both the render callback and the
        // interaction callback can use it.
        this.expressInteractionListener = expressAdInteractionListener;
        // The registration is reported with success true only when at least one playable view was
        // given.
        reportRenderState(playableViews != null && playableViews.size() > 0);

        // When video is allowed, creative and playable views are merged into one list; otherwise
        // only the playable views are passed on.
        List<View> views = playableViews;
        if (isVideoAllowed()) {
            //合并逻辑；
            views = mergeViewLists(creativeViews, playableViews);
        }
        if (selfRendered.get()) {
            // Only the template types that createRenderer can build a helper for move the rendered
            // view into the container.
            if(templateType == 5 || templateType == 1 || templateType == 9){
                attachVideoToContainer();
            }
        }
        if (!selfRendered.get()) {
            // Views are registered, and a hidden video view is added, only when the ad did not
            // render itself.
            renderer.registerViews(container, privacyViews, creativeViews, views, livianViews, nativeAdLogo, expressAdInteractionListener, expressCallback);
            addVideoView(container);
        }

        // 将容器传给dislike弹窗
        if (dislikeDialog instanceof AdDislikeDialog) {
            ((AdDislikeDialog) dislikeDialog).updateContainer(this.container);
        }

        // 绑定ugen交互
        bindExpressView();
    }

    /**
     * Copies creative views first and then the other list into a new list, skipping null lists but
     * keeping null or duplicate elements; for example [a, b] and [c] give [a, b, c].
     */
    private List<View> mergeViewLists(List<View> creativeViews, List<View> viewList) {
        List<View> viewList2 = new LinkedList<>();
        if (creativeViews != null && !creativeViews.isEmpty()) {
            for(int i = 0; i < creativeViews.size(); i++) {
                viewList2.add(creativeViews.get(i));
            }
        }

        if (viewList != null && !viewList.isEmpty()) {
            for(int j = 0; j < viewList.size(); j++) {
                viewList2.add(viewList.get(j));
            }
        }
        return viewList2;
    }

    @Override
    public void renderFullScreen(Activity activity, ViewGroup expressContainer, List<View> clickViews, List<View> creativeViews, List<View> playViews,
                                 ExpressInteractionListener expressCallback, AdModel slot) {

    }

    public void setExpressCallback(ExpressInteractionListener expressCallback) {
        // Takes effect only for register calls made after it.
        this.expressCallback = expressCallback;
    }

    public void setVideoView(WeakReference<NativeVideoTsView> videoViewRef) {
        this.videoViewRef = videoViewRef;
    }

    /** The feed presenter's listener, told of the ad's show and clicks through the renderer. */
    public void setInteractionListener(AdInteractionListener interactionListener) {
        // Forwarded directly, so the renderer owns the listener from here on.
        renderer.setInteractionListener(interactionListener);
    }

    /**
     * The presenter made its own video view (set through setVideoView): it takes the tag that
     * addVideoView looks for, so that registering the container reuses it instead of adding a second one.
     */
    public void onVideoViewCreated() {
        NativeVideoTsView videoView = videoViewRef != null ? videoViewRef.get() : null;
        if (videoView != null) {
            // The tag matches the one findVideoView compares against, so addVideoView updates this
            // view instead of creating a new one.
            videoView.setTag(decrypt_string.decrypt(new int[]{966,167,162,169,153,178,167,161}));
        }
    }

    @Override
    public void setAdLoadListener(AdCallback adLoadListener) {
        // The listener is stored under the ad's unique tag; destroy releases that tag.
        if (adModel != null) {
            JsonParser.process(adModel.getUniqueTag(), adLoadListener);
        }
    }

    @Override
    public void setDislikeCallback(DislikeListener dislikeListener) {
        // A null listener throws. The listener reaches the renderer wrapped with the ad data, and
        // reaches the template helper directly.
        Preconditions.checkNotNull(dislikeListener, decrypt_string.decrypt(new int[]{5354,142,133,157,132,134,133,139,142,166,131,153,158,143,132,143,152,88807,103447,88784,132,159,134,134}));
        AdInteractionCallback downloadEvent = AdInteractionCallback.Factory.create(dislikeListener, adModel);
        renderer.setDislikeCallback(downloadEvent);
        if (expressAdHelper != null) {
            expressAdHelper.setDislikeListener(dislikeListener);
        }
    }

    @Override
    public DislikeDialog getDislikeDialog(Activity activity) {
        // After a self-render the helper's dialog is returned. Otherwise one dialog is created on
        // first call and cached, so the activity passed on later calls is not used.
        if (expressAdHelper != null && selfRendered.get()) {
            return expressAdHelper.getDislikeDialog(activity);
        }
        if (dislikeDialog == null) {
            createDislikeDialog(activity);
        }
        return dislikeDialog;
    }

    @Override
    public void bindDislikeDialog(Dialog dialog, int[] showLocation) {
        // The filter options are attached only when the dialog's decor view attaches to a window;
        // anything thrown while reaching the window is caught and ignored.
        if (expressAdHelper != null) {
            expressAdHelper.bindDislikeDialog(dialog, showLocation);
        }
        try {
            dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                    FilterOption filterWord = adModel != null ? adModel.getFilterOption() : null;
                    if (filterWord != null) {
                        DislikeDialogHelper.attach(filterWord, dialog, showLocation);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        } catch (Throwable e) {

        }
    }

    @Override
    public DislikeDialog wrapDialog(Dialog dialog, int[] clickPos) {
        // A null dialog throws. The wrapper attaches the filter options at once and shows the
        // dialog only when its context is an Activity that is not finishing; isShowing always
        // reports false and the other methods do nothing.
        if (dialog == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{15051,175,162,170,167,164,172,235,162,184,235,165,190,167,167,231,235,187,167,174,170,184,174,235,168,163,174,168,160}));
        }
        DislikeDialogHelper.attach(adModel.getFilterOption(), dialog, clickPos);
        return new DislikeDialog() {
            @Override
            public void setDislikeInteractionCallback(DislikeInteractionCallback dislikeInteractionCallback) {

            }

            @Override
            public boolean isShowing() {
                return false;
            }

            @Override
            public void show() {
                Context context = dialog.getContext();
                boolean isValidContext = context instanceof Activity && !((Activity) context).isFinishing();
                if (isValidContext) {
                    dialog.show();
                }
            }

            @Override
            public void resetDislike() {

            }

            @Override
            public void setDislikeSource(String id) {

            }
        };
    }

    @Override
    public void setRenderListener(ExpressRenderListener expressRenderListener) {
        // It must be set before showAd to receive the first result; after rendering, each later
        // showAd replays the stored result to it.
        this.renderListener = expressRenderListener;
    }

    @Override
    public void setPlayableListener(PlayableListener playableListener) {
        interactionManager.setPlayableListener(playableListener);
    }

    @Override
    public void bindActivityListener(Activity activity, DislikeInteractionCallback callback) {
        // Does nothing when either argument is null or there is no template helper.
        if (callback == null || activity == null) {
            return;
        }
        if (expressAdHelper != null) {
            expressAdHelper.bindActivityListener(activity, callback);
        }
    }

    @Override
    public void reportReason(String reportReason) {
        EventReporter.reportReason(adModel, reportReason);
    }

    public void setAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }
    // 获取上下文
    public Context getContext() {
        return context;
    }
    // 获取广告数据
    public AdData getAdData() {
        return adModel;
    }
    /**
     * 获取渲染器逻辑
     */
    private ExpressRenderHelper createRenderer(AdData data) {
        // Only layout type 2 gets a helper. Template 1 gives a banner helper and 5 a native
        // helper, each with a video or image variant chosen by whether primary video info exists;
        // 9 always gives the template helper, and any other type gives null.
        if (this.adModel == null || this.adModel.getLayoutType() != 2) {
            return null;
        }
        boolean isVideoAd = VideoInfoHelper.getOrCreatePrimary(data) != null;
        switch (templateType) {
            case 1:
                if (isVideoAd) {
                    return new BannerExpressVideoHelper(context, data, nativeParams);
                }
                return new BannerExpressHelper(context, data, nativeParams);
            case 5:
                if (isVideoAd) {
                    return new NativeExpressVideoHelper(context, data, nativeParams);
                }
                return new NativeExpressImageHelper(context, data, nativeParams);
            case 9:
                return new NativeExpressTemplateHelper(context, data, nativeParams);
        }

        return null;
    }

    public boolean isDefaultAutoPlay() {
        return defaultAutoPlay;
    }

    public void setDefaultAutoPlay(boolean defaultAutoPlay) {
        this.defaultAutoPlay = defaultAutoPlay;
    }

    public AdInteractionManager getRenderer() {
        return renderer;
    }

    private void renderAd() {
        // Without a helper, the render listener is told of failure at once, with the container
        // (possibly still null) and the express size from the slot.
        if (expressAdHelper == null) {
            if (renderListener != null) {
                renderListener.onRenderResult(container, nativeParams.getExpressWidth(), nativeParams.getExpressHeight(), false);
            }
            return;
        }
        // A finished render is replayed instead of rendering again; with no listener set, the
        // helper is given a new callback and renders again.
        if (rendered.get() && renderListener != null) {
            renderListener.onRenderResult(expressView, mediaWidth, mediaHeight, selfRendered.get());
            return;
        }
        expressAdHelper.setRenderCallback(new ExpressRenderCallback(null) {
            @Override
            public void onClicked(View v, int type) {
                if (expressInteractionListener != null) {
                    expressInteractionListener.onAdClicked(v, NativeExpressAdController.this);
                }
            }

            @Override
            public void onShown(View v, int type) {
                if (expressInteractionListener != null) {
                    expressInteractionListener.onAdShow(NativeExpressAdController.this);
                }
                if (interactionManager != null && interactionManager.getEventSender() != null) {
                    interactionManager.getEventSender().sendShowEvent();
                }
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                // A failed render marks rendered but leaves selfRendered false, so register calls
                // still go through normal view registration; the container and the slot size stand
                // in for the view.
                rendered.set(true);
                expressView = container;
                mediaWidth = nativeParams.getExpressWidth();
                mediaHeight = nativeParams.getExpressHeight();
                if (renderListener != null) {
                    renderListener.onRenderResult(container, nativeParams.getExpressWidth(), nativeParams.getExpressHeight(), false);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Success sets selfRendered, which relaxes the register checks and makes
                // renderFourViewLists move this view into the container.
                rendered.set(true);
                selfRendered.set(true);
                NativeExpressAdController.this.expressView = view;
                NativeExpressAdController.this.mediaWidth = width;
                NativeExpressAdController.this.mediaHeight = height;
                if (renderListener != null) {
                    renderListener.onRenderResult(expressView, width, height, true);
                }
            }
        });
        expressAdHelper.render();
    }

    private void reportRenderState(boolean isRenderSuccess) {
        // Tells the event manager the template type, the ad and whether playable views were
        // registered.
        EventManager.getInstance().onViewsRegistered(templateType, adModel, isRenderSuccess);
    }

    /**
     * 创建dislike弹窗
     */
    private void createDislikeDialog(Activity activity) {
        // 如果context是未结束的Activity，则优先使用它
        Activity transParentActivity = activity;
        // A caller activity is replaced by this controller's context when that context is an
        // Activity that is not finishing.
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            transParentActivity = (Activity) this.context;
        }
        dislikeDialog = new AdDislikeDialog(transParentActivity, adModel.getFilterOption(), getTypeName(templateType), false);
        DislikeDialogBinder.bind(transParentActivity, (AdDislikeDialog) dislikeDialog, adModel);
    }

    private void attachVideoToContainer() {
        // Needs a container, a helper and a rendered view. The container is cleared, and so is
        // every child of the view's old parent, because a view can be added to only one parent.
        if (container != null && expressAdHelper != null && expressView != null) {
            container.removeAllViews();
            if (expressView.getParent() != null) {
                ViewGroup parent = (ViewGroup) expressView.getParent();
                parent.removeAllViews();
            }
            container.addView(expressView);
        }
    }

    /**
     * 获取模版类型
     */
    private String getTypeName(int typeTyp) {
        // Types 1, 2, 9 and 6 each map to their own name; every other type keeps the default.
        String type = decrypt_string.decrypt(new int[]{16762,31,23,24,31,30,31,30,37,27,30});
        switch (typeTyp) {
            case 1:
                type = decrypt_string.decrypt(new int[]{33885,63,60,51,51,56,47,2,60,57});
                break;
            case 2:
                type = decrypt_string.decrypt(new int[]{6492,53,50,40,57,46,61,63,40,53,51,50});
                break;
            case 9:
                type = decrypt_string.decrypt(new int[]{41586,22,0,19,5,45,19,22});
                break;
            case 6:
                type = decrypt_string.decrypt(new int[]{64636,15,8,14,25,29,17});
                break;
        }
        return type;
    }

    private boolean isVideoAllowed() {
        if (adModel == null) {
            return false;
        }
        // Material type 5 never allows video. Otherwise the slot type is computed once while it is
        // 0, and video is allowed only when the video switch setting for that slot type is 1.
        if (adModel.getMaterialType() == 5) {
            return false;
        }
        if (adSlotType == 0) {
            adSlotType = AppUtils.getAdStyleType(adModel);
        }
        if (SdkContext.getSettings().getVideoSwitch(adSlotType) != 1) {
            //不允许展示视频
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns early for a null container, disabled video, or an ad that cannot show video. An
     * existing tagged video view only has its auto-play updated; for example, with template 5,
     * autoPlay false and defaultAutoPlay true, it auto-plays.
     */
    void addVideoView(ViewGroup container) {
        if (container == null) {
            return;
        }

        if (!videoEnabled) {
            return;
        }

        if (!AdLandingUtils.canShowVideo(adModel)) {
            return;
        }
        NativeVideoTsView videoView = findVideoView(container);
        // 如果视频view已存在，则直接更新自动播放设置
        if (videoView != null) {
            if (5 == templateType) {
                videoView.setIsAutoPlay(autoPlay ? nativeParams.isAutoPlay() : defaultAutoPlay);
            } else {
                videoView.setIsAutoPlay(defaultAutoPlay);
            }
            return;
        }
        // 创建videoView
        videoView = new NativeVideoTsView(context, adModel, false,
                false, AppUtils.getPlatformName(templateType), false, false);
        if (5 == templateType) {
            videoView.setIsAutoPlay(autoPlay ? nativeParams.isAutoPlay() : defaultAutoPlay);
        } else {
            videoView.setIsAutoPlay(defaultAutoPlay);
        }
        videoView.setTag(decrypt_string.decrypt(new int[]{966,167,162,169,153,178,167,161}));
        // The added video view has zero size, so it is present in the container without taking
        // visible space.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        videoView.setLayoutParams(layoutParams);
        container.addView(videoView);
    }

    private NativeVideoTsView findVideoView(ViewGroup container) {
        // Only direct children are searched, and the first child with the video tag that is also a
        // video view is returned.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            Object tagId = child.getTag();
            if (decrypt_string.decrypt(new int[]{5986,3,6,13,61,22,3,5}).equals(tagId)) {
                if (child instanceof NativeVideoTsView) {
                    return (NativeVideoTsView) child;
                }
            }
        }
        return null;
    }

    /**
     * 设置对应模版的bidding price
     */
    @Override
    public void setBidPrice(Double bidPrice) {
        // The bid price is stored by the renderer.
        if (renderer != null) {
            renderer.setBidPrice(bidPrice);
        }
    }

    // 绑定ugen
    public void bindExpressView() {
        // The interaction manager's event sender is shared with the presenter's video view and the
        // renderer before binding, so all three report through the same sender; the controller is
        // null when no video view is set.
        NativeVideoTsView controller = null;
        if (videoViewRef != null && videoViewRef.get() != null) {
            controller = videoViewRef.get();
            controller.setEasyPlayableEventSender(interactionManager.getEventSender());
        }
        if (renderer != null) {
            renderer.setEasyPlayableEventSender(interactionManager.getEventSender());
        }
        interactionManager.bind(container, controller);
    }

    @Override
    public void reportBidPrice(Double price) {
        // Only the first call sends win tracking; later calls are ignored whatever the price.
        if (winReported) {
            return;
        }
        TrackingUrlSender.sendTracking(adModel, price);
        winReported = true;
    }

    @Override
    public void reportBidResult(Double lossPrice, String adnId, String code) {
        // Only the first call sends loss tracking with the price, ad network id and code; later
        // calls are ignored.
        if (lossReported) {
            return;
        }
        TrackingUrlSender.sendTrackingWithParams(adModel, lossPrice, adnId, code);
        lossReported = true;
    }
}
