/*
 * Builds a template-driven ad view inside the given container and routes the template's user
 * actions to ad interactions. renderTemplate starts the chain: render data comes from the ad, an
 * empty object or a network request. applyDataAndLoad stores it, and loadMaterialData attaches ad
 * config JSON, fetching the config on a TaskExecutor thread when none is cached. fetchTemplateData
 * then loads the template, and renderWithData hands both to the TouchView, whose success callback
 * adds the view to the container and wires the video and sound elements. Several failures report a
 * negative code to the RenderListener: -1 for a missing template, -3 for data, -4 for an empty
 * code id. TouchView calls back onAction, which opens dialogs, toggles playback or sound, or binds
 * the lazily created video controller; the host forwards onPause, onResume and onDestroy.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template3;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ClickHandlerBase;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ComplianceInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.bytedance.sdk.openadsdk.core.click.handler.AppInfoLayout;
import com.bytedance.sdk.openadsdk.core.click.handler.AudioController;
import com.bytedance.sdk.openadsdk.core.events.PlayableReporter;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;
import com.bytedance.sdk.openadsdk.core.net.AdRequestUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.listener.RenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoWidget;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.RenderCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateLoader;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.jc;
import com.xiaomi.ad.mediation.sdk.jn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateRenderer implements TouchView.ActionCallback {

    private Activity activity;
    protected AdData adInfo;
    protected RenderListener renderListener;
    private VideoWidget videoComponent;
    /**
     * Set in setupPlayerViews when the element found under a fixed key is a jn; its o() result is
     * cast to ImageView for both background and icon.
     */
    private jn soundButton;
    /**
     * Receives reportStart and reportError calls and is also passed into each new TouchView.
     */
    private PlayableReporter renderCallback;
    protected TouchView touchView;
    /**
     * Render data stored by applyDataAndLoad; getCodeId reads its first array entry.
     */
    private JSONObject dataJson;
    private ViewGroup container;
    protected String slotKey;
    protected int templateType;
    /**
     * Written by getCodeId's caller in loadMaterialData and read later by the executor task, so it
     * must be set before that task is queued.
     */
    private String codeId;
    /**
     * Its closed flag picks the initial sound state, and it is handed to the video widget.
     */
    private MultiProcessState multiProcessListener;
    /**
     * Created lazily by ensureVideoController, so it stays null until the first mute or report
     * action; the lifecycle methods null-check it for that reason.
     */
    private AdInteractionCallback videoController;
    /**
     * Installed as the controller's download listener; every callback body is empty, so download
     * progress changes nothing here.
     */
    private DownloadEvent videoListener = new DownloadEvent() {
        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long remainBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadPaused(long totalBytes, long remainBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long remainBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        }

        @Override
        public void onInstalled(String fileName, String appName) {
        }
    };
    /**
     * Null until the executor task in loadMaterialData fetches it; once set, the dialog methods
     * build their URL from it instead of from the ad's own fields.
     */
    private AdConfig adResponse;
    /**
     * Assigned in onRenderSuccess; setupPlayerViews looks up child elements through its e(key)
     * method, so it must be set first.
     */
    private gt<View> renderedView;

    /**
     * Only stores references; nothing is built or rendered until renderTemplate is called.
     */
    public TemplateRenderer(Activity activity, ViewGroup container, PlayableReporter renderCallback, AdData adInfo, String slotKey, int templateType, MultiProcessState multiProcessListener) {
        this.adInfo = adInfo;
        this.activity = activity;
        this.renderCallback = renderCallback;
        this.container = container;
        this.slotKey = slotKey;
        this.templateType = templateType;
        this.multiProcessListener = multiProcessListener;
    }

    private String getMaterialId() {
        return AppUtils.getMaterialId(adInfo);
    }

    /**
     * Does nothing when no VideoWidget was found in the rendered tree.
     */
    private void attachVideoListener() {
        if (videoComponent != null) {
            videoComponent.setMultiProcessState(multiProcessListener);
        }
    }

    /**
     * The controller is configured only once, with app info, the download listener and auto-open
     * turned off. setActivity runs on every call, so even a cached controller is pointed at the
     * current activity.
     */
    private void ensureVideoController() {
        if (videoController == null) {
            videoController = ControllerFactory.create(activity, adInfo, slotKey);
            videoController.setAppInfo(AppInfoLayout.create(adInfo));
            videoController.setDownloadListener(videoListener);
            videoController.setAutoOpen(false);
        }
        videoController.setActivity(activity);
    }

    /**
     * Runs only when checkVideoStatus returns 200. For any other status, neither widget field is
     * set, and the later sound and play actions stay no-ops.
     */
    private void setupPlayerViews() {
        if (adInfo != null && VideoInfoHelper.checkVideoStatus(adInfo) == 200) {
            gt videoHolder = renderedView.e(decrypt_string.decrypt(new int[]{55073, 87, 72, 69, 68, 78}));
            if (videoHolder instanceof VideoWidget) {
                videoComponent = (VideoWidget) videoHolder;
                // Playback starts by itself once the widget is found; no action is needed.
                videoComponent.setAutoPlay(true);
                attachVideoListener();
            }

            gt soundHolder = renderedView.e(decrypt_string.decrypt(new int[]{56448, 237, 245, 244, 229}));
            if (soundHolder instanceof jn) {
                soundButton = (jn) soundHolder;
                // Gives the sound button an oval background 28 dp square, converted to pixels for
                // this activity, filled with a fixed color.
                ShapeDrawable soundDrawable = new ShapeDrawable(new OvalShape());
                soundDrawable.getPaint().setColor(Color.parseColor(decrypt_string.decrypt(new int[]{61894, 229, 255, 255, 245, 245, 245, 245, 245, 245})));
                soundDrawable.setIntrinsicWidth(DisplayUtils.dpToPx(activity, 28.0f));
                soundDrawable.setIntrinsicHeight(DisplayUtils.dpToPx(activity, 28.0f));
                ((ImageView) soundButton.o()).setBackground(soundDrawable);
            }

            // A closed state means muted; with no state object the video starts muted.
            if (multiProcessListener != null) {
                setSoundIcon(multiProcessListener.closed);
            } else {
                setSoundIcon(true);
            }
        }
    }

    /**
     * The URL is a fixed prefix followed by getAdCount, so a count of 3 gives the prefix with "3"
     * appended.
     */
    private void fetchTemplateData(JSONObject materialData) {
        String url = decrypt_string.decrypt(new int[]{21646, 226, 254, 209}) + adInfo.getAdCount();
        TemplateLoader.load(adInfo.getTemplateName(), url, adInfo.getAppIconUrl(), new TemplateLoader.Callback() {
            @Override
            public void onLoaded(JSONObject templateData) {
                // A null template is reported twice, as -1 to the reporter with a message and as
                // -1 to the listener.
                if (templateData == null) {
                    renderCallback.reportError(-1, decrypt_string.decrypt(new int[]{33961, 221, 204, 196, 217, 197, 200, 221, 204, 137, 192, 199, 207, 198, 137, 197, 198, 200, 205, 137, 207, 200, 192, 197}));
                    RenderListener listener = renderListener;
                    if (listener != null) {
                        listener.onRenderFail(-1);
                    }
                } else {
                    try {
                        // Extra ad data is added to the same object that is passed to the
                        // onDataLoaded hook and then to rendering. A JSONException here stops
                        // rendering without any listener callback.
                        materialData.put(decrypt_string.decrypt(new int[]{42918, 197, 212, 195, 199, 210, 207, 208, 195}), adInfo.getExtraData());
                        onDataLoaded(materialData);
                        renderWithData(templateData, materialData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Falls back to the material id at each missing step: no data, no array under the key, no
     * object at index 0, or an empty field. For example, a first element without the field makes
     * optString return an empty string, so the material id is returned.
     */
    private String getCodeId() {
        if (dataJson == null) {
            return getMaterialId();
        }
        JSONArray array = dataJson.optJSONArray(decrypt_string.decrypt(new int[]{18502, 34, 41, 49, 40, 42, 41, 39, 34, 25, 36, 51, 50, 50, 41, 40, 53}));
        if (array == null) {
            return getMaterialId();
        }
        JSONObject firstItem = array.optJSONObject(0);
        if (firstItem == null) {
            return getMaterialId();
        }
        String codeId = firstItem.optString(decrypt_string.decrypt(new int[]{1483, 190, 185, 167}));
        if (TextUtils.isEmpty(codeId)) {
            return getMaterialId();
        } else {
            return codeId;
        }
    }

    /**
     * Takes one of two paths. A cached config is nested into data at once on this thread;
     * otherwise the config is fetched in a background task and fetchTemplateData is called from
     * that task.
     */
    private void loadMaterialData(JSONObject data) {
        if (adResponse != null) {
            try {
                // The config JSON is copied, given a fixed flag field, and nested under a key of
                // data before the template is fetched.
                JSONObject materialData = new JSONObject(adResponse.toJson());
                materialData.put(decrypt_string.decrypt(new int[]{31600, 25, 3, 47, 3, 5, 0, 0, 31, 2, 4, 47, 22, 5, 30, 19, 47, 20, 21, 3, 19}), decrypt_string.decrypt(new int[]{29443, 119, 113, 118, 102}));
                data.put(decrypt_string.decrypt(new int[]{4771, 194, 211, 211}), materialData);
                fetchTemplateData(data);
            } catch (Throwable e) {
                return;
            }
        } else {
            codeId = getCodeId();
            // An empty code id fails with -4 before any background work starts.
            if (TextUtils.isEmpty(codeId)) {
                RenderListener listener = renderListener;
                if (listener != null) {
                    listener.onRenderFail(-4);
                    return;
                }
                return;
            }
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{7907, 151, 151, 188, 147, 143, 188, 135, 140, 148, 141, 143, 140, 130, 135, 188, 128, 139, 134, 128, 136})) {
                @Override
                public void run() {
                    // Storing the result in the field lets later dialog actions and later loads
                    // use the cached config.
                    adResponse = SdkContext.getAdManager().getConfig(adInfo, codeId);
                    boolean built = false;
                    try {
                        JSONObject adInfoJson;
                        // The source is chosen in order: config JSON, then the ad URL parsed as
                        // JSON, then an empty object.
                        if (adResponse != null) {
                            adInfoJson = new JSONObject(adResponse.toJson());
                        } else if (adInfo.getAdUrl() != null) {
                            adInfoJson = new JSONObject(adInfo.getAdUrl());
                        } else {
                            adInfoJson = new JSONObject();
                        }
                        adInfoJson.put(decrypt_string.decrypt(new int[]{11628, 5, 31, 51, 31, 25, 28, 28, 3, 30, 24, 51, 10, 25, 2, 15, 51, 8, 9, 31, 15}), decrypt_string.decrypt(new int[]{6093, 185, 191, 184, 168}));
                        data.put(decrypt_string.decrypt(new int[]{24083, 114, 99, 99}), adInfoJson);
                        // This is added after nesting; data holds the same object, so the code id
                        // still shows up in it.
                        adInfoJson.put(decrypt_string.decrypt(new int[]{24745, 205, 198, 222, 199, 197, 198, 200, 205, 246, 220, 219, 197}), codeId);
                        // built is set before fetchTemplateData, so an exception thrown inside
                        // that call is caught but not reported as -3.
                        built = true;
                        fetchTemplateData(data);
                    } catch (Throwable e) {
                        // A failure building the data stops the loading and is reported as a data failure
                        RenderListener listener = renderListener;
                        if (!built && listener != null) {
                            listener.onRenderFail(-3);
                        }
                    }
                }
            });
        }
    }

    /**
     * dataJson must be assigned before loadMaterialData, because getCodeId reads it on the
     * no-cache path.
     */
    private void applyDataAndLoad(JSONObject data) {
        this.dataJson = data;
        loadMaterialData(data);
    }

    /**
     * Creates the controller if needed. The flag reaches the notifier's setEnabled only when the
     * controller is an AudioController; otherwise only the creation happens.
     */
    private void setMuteState(boolean muted) {
        ensureVideoController();
        if (videoController instanceof AudioController) {
            ((AudioController) videoController).getNotifier().setEnabled(muted);
        }
    }

    /**
     * Passes false to the notifier, then binds the controller with the given compliance flag.
     */
    private void reloadWithFlag(boolean useNewFlow) {
        setMuteState(false);
        reportVideoEvent(useNewFlow);
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    /**
     * The URL is chosen in order: the cached config's package URL, then the compliance permission
     * URL, then a fixed string. Each dialog outcome tells a TTNativePageActivity host that the
     * dialog was dismissed.
     */
    private void showAppDetailDialog(AdData info) {
        if (info == null) {
            return;
        }
        ComplianceInfo complianceInfo = info.getComplianceInfo();
        String url = adResponse != null ? adResponse.getPackageUrl() : (complianceInfo == null ? decrypt_string.decrypt(new int[]{39021}) : complianceInfo.getPermissionUrl());
        DelegateLauncher.startDelegateWithCallback(activity, url, info.getCreativeId(), new DelegateLauncher.Callback() {
            @Override
            public void onCancel() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onDialogDismiss();
                }
            }

            @Override
            public void onConfirm() {
                // Confirming binds the controller with compliance info hidden before the host is
                // told of the dismissal.
                reportVideoEvent(true);
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onDialogDismiss();
                }
            }

            @Override
            public void onClose() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onDialogDismiss();
                }
            }
        });
    }

    /**
     * Creates a new TouchView on every call, so calling again replaces the one that handles
     * actions.
     */
    public void renderTemplate() {
        touchView = new TouchView(activity, renderCallback, slotKey, templateType);
        if (adInfo.getRenderData() != null) {
            try {
                // The render data is copied by reparsing its string form; a parse failure is only
                // printed, and the listener is not notified.
                applyDataAndLoad(new JSONObject(adInfo.getRenderData().toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            int type = adInfo.getAdCount();
            // Counts 4 and 5 skip the request and use an empty object, so getCodeId falls back to
            // the material id.
            if (type == 5 || type == 4) {
                applyDataAndLoad(new JSONObject());
            } else {
                // Other counts request JSON using the ad's JS code; an error reports -3 to both
                // the reporter and the listener.
                AdRequestUtils.requestJson(adInfo.getJsCode(), new AdRequestUtils.ErrorCodeJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        applyDataAndLoad(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        renderCallback.reportError(-3, decrypt_string.decrypt(new int[]{19689, 136, 141, 201, 132, 140, 157, 136, 201, 128, 135, 143, 134, 201, 133, 134, 136, 141, 201, 143, 136, 128, 133}));
                        RenderListener listener = renderListener;
                        if (listener != null) {
                            listener.onRenderFail(-3);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true only when e.a().o() is a TextView whose non-empty text contains a fixed
     * substring. The action branches pass this result on as the compliance-hiding flag.
     */
    private boolean hasKeywordText(jc e) {
        if (e == null) {
            return false;
        }
        View view = e.a().o();
        if (!(view instanceof TextView)) {
            return false;
        }
        CharSequence text = ((TextView) view).getText();
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String textStr = text.toString();
        return textStr.contains(decrypt_string.decrypt(new int[]{12164, 90511, 106745}));
    }

    /**
     * Builds a fresh PlayableWebView component on each call and turns on tracking and reporting
     * for its click handler. It then binds the controller to the ad and its JSON, makes the
     * controller the click listener, and signals readiness.
     */
    private void reportVideoEvent(boolean hideComplianceInfo) {
        ensureVideoController();
        AdComponentHost component = new PlayableWebView(activity, adInfo, decrypt_string.decrypt(new int[]{52774, 67, 75, 68, 67, 66, 67, 66, 121, 71, 66, 121, 74, 71, 72, 66, 79, 72, 65, 86, 71, 65, 67}), templateType);
        component.getComponent(ClickHandlerBase.class).setTrackingEnabled(true);
        component.getComponent(ClickHandlerBase.class).setNeedReport(true);
        JSONObject originData = AdData.toJsonSafely(adInfo);
        // Set on every call, so a value from an earlier action does not carry over.
        videoController.setHideComplianceInfo(hideComplianceInfo);
        videoController.bind(adInfo, originData);
        component.getComponent(ClickHandlerBase.class).setClickListener(videoController);
        videoController.onReady(adInfo, originData);
    }

    /**
     * Pauses both the controller and the video widget; either one may be absent.
     */
    public void onPause() {
        if (videoController != null) {
            videoController.pause();
        }
        if (videoComponent != null) {
            videoComponent.pause();
        }
    }

    /**
     * With a cached config, the compliance privacy and permission URLs are passed to its update,
     * and its JSON is passed on as the url argument; without one, the ad URL is used.
     */
    private void openLandingPage(AdData info) {
        if (info == null) {
            return;
        }
        String url;
        if (adResponse != null) {
            ComplianceInfo complianceInfo = info.getComplianceInfo();
            if (complianceInfo != null) {
                adResponse.update(complianceInfo.getPrivacyUrl());
                adResponse.update(complianceInfo.getPermissionUrl());
            }
            url = adResponse.toJson();
        } else {
            url = info.getAdUrl();
        }

        // The host is told a dialog is showing; each of the three callbacks below balances this
        // with onDialogDismiss.
        if (activity instanceof TTNativePageActivity) {
            ((TTNativePageActivity) activity).onDialogShow();
        }

        DelegateLauncher.startDelegateWithCallback(activity, url, info.getCreativeId(), new DelegateLauncher.Callback() {
            @Override
            public void onCancel() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onDialogDismiss();
                }
            }

            @Override
            public void onConfirm() {
                reportVideoEvent(true);
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onDialogDismiss();
                }
            }

            @Override
            public void onClose() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onDialogDismiss();
                }
            }
        });
    }

    /**
     * Reports the start, then registers this object as the TouchView's action callback so template
     * actions reach onAction.
     */
    private void renderWithData(JSONObject templateData, JSONObject materialData) {
        renderCallback.reportStart();
        touchView.setActionCallback(this);
        touchView.render(templateData, materialData, new RenderCallback() {
            @Override
            public void onRenderSuccess(gt<View> view) {
                renderedView = view;
                // The view is sized by y() and jz() and added before the listener is told.
                // setupPlayerViews runs after renderedView is assigned, because it reads from it.
                container.addView(view.o(), new FrameLayout.LayoutParams(view.y(), view.jz()));
                RenderListener listener = renderListener;
                if (listener != null) {
                    listener.onRenderSuccess(view.o());
                }
                setupPlayerViews();
                onViewRendered(view);
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                RenderListener listener = renderListener;
                if (listener != null) {
                    listener.onRenderFail(errorCode);
                }
            }
        });
    }

    /**
     * Passing true mutes the video and shows the first drawable name; false unmutes it and shows
     * the second.
     */
    private void setSoundIcon(boolean closed) {
        if (videoComponent != null) {
            videoComponent.setMuted(closed);
        }
        if (soundButton != null && soundButton.o() != null) {
            ((ImageView) soundButton.o()).setImageDrawable(ResourceUtils.getDrawable(activity, closed ? decrypt_string.decrypt(new int[]{14043, 175, 175, 132, 182, 174, 175, 190}) : decrypt_string.decrypt(new int[]{54380, 24, 24, 51, 25, 2, 1, 25, 24, 9})));
        }
    }

    /**
     * Hook for subclasses, called with the merged data after the extra data is added and before
     * rendering; empty by default.
     */
    protected void onDataLoaded(JSONObject mergedData) {
    }

    /**
     * Hook for subclasses, called last in the render-success callback, after the player views are
     * set up.
     */
    protected void onViewRendered(gt<View> rendered) {
    }

    /**
     * Only the controller is resumed; the video widget is not touched here.
     */
    public void onResume() {
        if (videoController != null) {
            videoController.resume();
        }
    }

    /**
     * Handles only events whose b() is 1. optString returns an empty string for a missing type,
     * and no branch matches that.
     */
    @Override
    public void onAction(jc e) {
        if (e == null) {
            return;
        }
        if (e.b() == 1) {
            JSONObject data = e.c();
            if (data == null) {
                return;
            }
            String actionType = data.optString(decrypt_string.decrypt(new int[]{28447, 107, 102, 111, 122}));
            // Dispatch the template action by its type
            if (actionType.equals(decrypt_string.decrypt(new int[]{31384, 247, 232, 253, 246, 217, 232, 232, 200, 253, 234, 245, 241, 235, 235, 241, 247, 246}))) {
                openAppDetail(adInfo);
            } else if (actionType.equals(decrypt_string.decrypt(new int[]{61631, 220, 211, 214, 220, 212, 233, 214, 219, 218, 208}))) {
                VideoWidget component = videoComponent;
                if (component != null) {
                    component.togglePlay();
                }
            } else if (actionType.equals(decrypt_string.decrypt(new int[]{16295, 200, 215, 194, 201, 230, 215, 215, 225, 210, 201, 196, 211, 206, 200, 201, 227, 194, 212, 196}))) {
                showAppDetailDialog(adInfo);
            } else if (actionType.equals(decrypt_string.decrypt(new int[]{20657, 213, 222, 198, 223, 221, 222, 208, 213, 244, 199, 212, 223, 197}))) {
                // Passes true to the notifier, then binds the controller with the keyword check as
                // the hiding flag.
                setMuteState(true);
                reportVideoEvent(hasKeywordText(e));
            } else if (actionType.equals(decrypt_string.decrypt(new int[]{57458, 22, 29, 5, 28, 30, 29, 19, 22, 54, 27, 0, 23, 17, 6}))) {
                reloadWithFlag(hasKeywordText(e));
            } else if (actionType.equals(decrypt_string.decrypt(new int[]{11515, 150, 142, 143, 158, 173, 146, 159, 158, 148}))) {
                // Needs both widgets. It flips the current state, so a muted video gets
                // setSoundIcon(false), which unmutes it and swaps the icon.
                if (soundButton != null && videoComponent != null) {
                    setSoundIcon(!videoComponent.isMuted());
                }
            } else if (actionType.equals(decrypt_string.decrypt(new int[]{33366, 57, 38, 51, 56, 23, 38, 38, 6, 57, 58, 63, 53, 47}))) {
                openLandingPage(adInfo);
            } else if (actionType.equals(decrypt_string.decrypt(new int[]{60054, 249, 230, 243, 248, 223, 248, 240, 228, 255, 248, 241, 243, 251, 243, 248, 226}))) {
                DelegateLauncher.launchAdDetail(activity, adInfo);
            }
        }
    }

    /**
     * Releases the controller and video widget when present; neither field is cleared afterwards.
     */
    public void onDestroy() {
        if (videoController != null) {
            videoController.release();
        }
        if (videoComponent != null) {
            videoComponent.release();
        }
    }

    /**
     * Uses the same URL choice and dialog show and dismiss sequence as openLandingPage; confirming
     * also binds the controller with compliance info hidden.
     */
    private void openAppDetail(AdData info) {
        if (info == null) {
            return;
        }

        String url;
        if (adResponse != null) {
            ComplianceInfo complianceInfo = info.getComplianceInfo();
            if (complianceInfo != null) {
                adResponse.update(complianceInfo.getPrivacyUrl());
                adResponse.update(complianceInfo.getPermissionUrl());
            }
            url = adResponse.toJson();
        } else {
            url = info.getAdUrl();
        }

        if (activity instanceof TTNativePageActivity) {
            ((TTNativePageActivity) activity).onDialogShow();
        }

        DelegateLauncher.startDelegateWithCallback(activity, url, info.getCreativeId(), new DelegateLauncher.Callback() {
            @Override
            public void onCancel() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onDialogDismiss();
                }
            }

            @Override
            public void onConfirm() {
                reportVideoEvent(true);
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onDialogDismiss();
                }
            }

            @Override
            public void onClose() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onDialogDismiss();
                }
            }
        });
    }
}
