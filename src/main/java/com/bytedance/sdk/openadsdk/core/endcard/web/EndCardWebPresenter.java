/*
 * Shows an ad end card as a web page inside an SSWebView that is held only through a weak
 * reference. render either just reveals a view that was already prepared (nonzero actionType), or,
 * on the first pass, adds a one-shot layout listener and builds the event tracker, the progress
 * listener, the page URL and the AdSession before it installs the WebView and chrome clients.
 * initAdComponents has to run before setupWebView, because the clients are built from
 * webController and statsRecorder, and loadPage depends on the webUrl that initAdComponents
 * builds. Later lifecycle requests come in as integer codes on messageHandler and reach the
 * matching public methods. Page state is shared through the loaded, webReady, pageLoadSuccess and
 * errorCode/errorMessage fields, and a click that arrives before the page is ready is stored and
 * replayed from the load callback.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.render.annotation.RenderComponent;
import com.bytedance.sdk.component.render.annotation.RenderParam;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.component.render.core.api.Renderer;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.webview.WebViewProvider;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.callback.LoadCallback;
import com.bytedance.sdk.openadsdk.core.callback.SizeProvider;
import com.bytedance.sdk.openadsdk.core.callback.WebLifecycleCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.mode.LandingPageOnlyMode;
import com.bytedance.sdk.openadsdk.core.component.reward.util.KeywordTagger;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.click.handler.AppInfoLayout;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.WebViewHelper;
import com.bytedance.sdk.openadsdk.core.endcard.render.param.EndCardParam;
import com.bytedance.sdk.openadsdk.core.events.EventTracker;
import com.bytedance.sdk.openadsdk.core.events.ProgressListener;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebViewClient;
import com.bytedance.sdk.openadsdk.core.widget.webview.WebViewConfigurer;
import com.bytedance.sdk.openadsdk.listener.CloseListener;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@RenderComponent
public class EndCardWebPresenter implements Renderer {

    /* ############# As view for web #############*/

    @RenderParam(key = "web_view")
    private WeakReference<SSWebView> webViewRef;

    @RenderParam(key = "download_listener")
    private DownloadListener downloadListener;

    @RenderParam(key = "material_meta")
    private AdData materialMeta;

    /**
     * 显示形式
     */
    @RenderParam(key = "show_type")
    private int showType;

    /**
     * Only value 1 changes anything: buildWebUrl then appends one extra query segment before the
     * size parameters.
     */
    @RenderParam(key = "orientation")
    private int orientation;

    /**
     * Appended to the page URL by buildWebUrl, together with endCardHeight and the ad's show
     * ratio.
     */
    @RenderParam(key = "end_card_width")
    private int endCardWidth;

    @RenderParam(key = "end_card_height")
    private int endCardHeight;

    @RenderParam(key = "end_card_param")
    private EndCardParam endCardParam;

    //是否为激励视频
    @RenderParam(key = "is_reward")
    private boolean isReward;

    //数据项报需要使用
    @RenderParam(key = "event_tag")
    private String eventTag;

    @RenderParam(key = "extra_map")
    private Map<String, Object> extraMap;

    @RenderParam(key = "activity")
    protected TTBaseVideoActivity activity;

    /**
     * Nonzero makes render only reveal the view; zero runs the full setup sequence.
     */
    @RenderParam(key = "action_type")
    private int actionType;

    /**
     * Handed to the AdSession in initAdComponents; not used anywhere else here.
     */
    @RenderParam(key = "close_button")
    private View closeButton;


    /**
     * Set by buildWebUrl and still null before initAdComponents runs; loadPage loads it,
     * isTemplateUrl parses it, and onReceivedHttpError compares request URLs against it.
     */
    protected String webUrl;

    protected AdWebViewClient webViewClient;

    /**
     * Created in initAdComponents and set to null by releaseListener; every use checks for null,
     * so after a release, reporting calls silently do nothing and onDestroy flushes nothing.
     */
    protected EventTracker webListener;

    ProgressListener statsRecorder;

    protected AdSession webController;

    /**
     * Looked up by interceptCachedImage using the request URL with its fixed prefix removed;
     * cleared in onDestroy.
     */
    private final Map<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Counts intercepted requests made while the ad has a non-empty alternate page URL; it is only
     * ever incremented.
     */
    int interceptCount = 0;

    int counter = 0;

    /**
     * Holds the most recent error seen by the client callbacks; each new error overwrites it, so a
     * sub-resource error reported after a main-page error replaces that code.
     */
    int errorCode = 0;

    /**
     * Starts as a fixed string from decrypt_string and is overwritten by the error callbacks.
     */
    String errorMessage = decrypt_string.decrypt(new int[]{57469});

    /**
     * Becomes true only after loadUrl is called, which makes loadPage a one-shot operation.
     */
    protected boolean loaded = false;

    /**
     * Becomes true on the first successful load callback and is never reset; until then
     * sendEndCardInfo queues its data instead of sending it.
     */
    protected boolean webReady = false;

    /**
     * Starts true and is only ever cleared: by any legacy onReceivedError, or by a main-frame
     * failure in the newer callbacks.
     */
    protected final AtomicBoolean pageLoadSuccess = new AtomicBoolean(true);

    // dispatches lifecycle actions by message code
    private Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    onDestroy();
                    break;
                case 2:
                    loadPage();
                    break;
                case 3:
                    recordStartTime();
                    break;
                case 4:
                    onShowEndCard();
                    break;
                case 5:
                    releaseListener();
                    break;
                case 6:
                    onVisibilityChanged();
                    break;
                case 7:
                    onHide();
                    break;
                case 8:
                    onTimerPause();
                    break;
                case 9:
                    onResume();
                    break;
                case 10:
                    onStopVideo();
                    break;
                case 11:
                    pauseVideo();
                    break;
                case 12:
                    resumeVideo();
                    break;
                case 13:
                    onReplay();
                    break;
                case 14:
                    sendJsEvent();
                    break;
            }
        }
    };

    /**
     * Stops a second slide animation from starting while one is running; each animator's
     * onAnimationEnd clears it again.
     */
    protected AtomicBoolean animating = new AtomicBoolean(false);

    /**
     * Animates the view over 1000 ms on a property whose name comes from decrypt_string, from 0 to
     * the screen's long side, then sets it GONE. It is used by onShowEndCard in landing-page-only
     * mode.
     */
    private void slideInWebView() {
        // getAndSet claims the animation slot atomically, so a call that arrives while a slide is
        // running returns at once.
        if (animating.getAndSet(true)) {
            return;
        }
        WeakReference<SSWebView> ref = webViewRef;
        if (ref == null) {
            return;
        }
        final SSWebView webView = ref.get();
        if (webView == null) {
            return;
        }

        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(webView, decrypt_string.decrypt(new int[]{13777, 165, 163, 176, 191, 162, 189, 176, 165, 184, 190, 191, 136}), 0.0f, (float)DisplayUtils.getScreenLongSide(activity));
        slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnimator.setDuration(1000);
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                DisplayUtils.setVisibilitySafe(webView, View.GONE);
                animating.set(false);
            }
        });
        slideInAnimator.start();
    }

    /**
     * The reverse of slideInWebView: it animates the same kind of property from the screen's long
     * side back to 0 and leaves the view visible; any Throwable while building or starting the
     * animator is printed and swallowed.
     */
    private void slideOutWebView() {
        if (animating.getAndSet(true)) {
            return;
        }
        WeakReference<SSWebView> ref = webViewRef;
        if (ref == null) {
            return;
        }

        final SSWebView slideOutWebView = ref.get();
        try {
            ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(slideOutWebView, decrypt_string.decrypt(new int[]{60494, 58, 60, 47, 32, 61, 34, 47, 58, 39, 33, 32, 23}), (float)DisplayUtils.getScreenLongSide(activity), 0.0f);
            slideOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideOutAnimator.setDuration(1000);
            slideOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating.set(false);
                }
            });
            slideOutAnimator.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the page's size to the AdSession. A missing or not yet measured view (size 0 or
     * less) falls back to the screen: before layout on a 1080x2340 screen, getHeight returns 2340
     * (long side) and getWidth returns 1080 (short side).
     */
    protected SizeProvider sizeProvider = new SizeProvider() {
        @Override
        public int getHeight() {
            SSWebView webView = null;
            if (webViewRef != null) {
                webView = webViewRef.get();
            }
            int h = -1;
            if (webView != null) {
                h = webView.getMeasuredHeight();
            }

            return h <= 0 ? DisplayUtils.getScreenLongSide(activity) : h;
        }

        @Override
        public int getWidth() {
            SSWebView webView = null;
            if (webViewRef != null) {
                webView = webViewRef.get();
            }
            int w = -1;
            if (webView != null) {
                w = webView.getMeasuredWidth();
            }

            return w <= 0 ? DisplayUtils.getScreenShortSide(activity) : w;
        }
    };

    /**
     * Passed to the AdSession so the session can pause or stop the web content; both methods do
     * nothing once the view is gone.
     */
    protected WebLifecycleCallback visibilityCallback = new WebLifecycleCallback() {
        @Override
        public void pause() {
            SSWebView web = webViewRef != null ? webViewRef.get() : null;
            if (web == null) {
                return;
            }
            web.pauseWeb();
        }

        @Override
        public void stop() {
            SSWebView web = webViewRef != null ? webViewRef.get() : null;
            if (web == null) {
                return;
            }
            web.stopWeb();
        }
    };

    /**
     * Installed on the session last in initAdComponents. It logs the result; on success it marks
     * the page ready and replays a queued click; then it reports the outcome only when
     * VideoInfoHelper.isReady accepts the ad.
     */
    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onLoadFinished(boolean success, int errorCode, String errMsg) {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{48075, 168, 164, 175, 174, 246}));
            sb.append(errorCode);
            sb.append(decrypt_string.decrypt(new int[]{40080, 176, 253, 227, 247, 173}));
            sb.append(errMsg);
            sb.append(decrypt_string.decrypt(new int[]{38027, 171, 226, 248, 217, 238, 229, 239, 238, 249, 216, 254, 232, 182}));
            sb.append(success);
            Logger2.debug(decrypt_string.decrypt(new int[]{12312, 125, 118, 124, 56, 123, 121, 106, 124, 56, 116, 119, 121, 124, 56, 126, 113, 118, 113, 107, 112, 34, 56}), sb.toString());

            if (success) {
                // webReady is set before the replay below, so sendEndCardInfo sends the queued
                // data right away instead of queuing it again.
                webReady = true;

                if (pendingSend) {
                    // The arguments are passed in the same order the fields were stored, and
                    // pendingSend is cleared afterwards, so a queued click is replayed at most
                    // once per successful load.
                    sendEndCardInfo(downPosX, downY, upX, downX, clickId);
                    pendingSend = false;
                }
            }
            if (VideoInfoHelper.isReady(materialMeta)) {
                onLoadResult(success, errorCode, errMsg);
            }
        }
    };

    /**
     * Only the latest click is kept while the page is not ready: each queued call overwrites all
     * five fields.
     */
    private boolean pendingSend;
    private double downPosX, downY, upX, downX;
    private String clickId;

    private final CloseListener closeListener = new CloseListener() {
        @Override
        public void onClose() {
            // Every close requested through the session goes to the activity with the fixed
            // argument 1.
            activity.handleClose(1);
        }
    };

    /**
     * Forwards each scroll offset from the web view to the same session. onResume calls this, so a
     * new listener object is installed on every resume.
     */
    private void bindScrollListener() {
        if (webController == null) {
            return;
        }
        webController.setScrollListener(new SSWebView.ScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (webController != null) {
                    webController.notifyScroll(scrollY);
                }
            }
        });
    }

    /**
     * Does nothing when no EndCardParam was injected; otherwise it binds a fresh, empty anonymous
     * EndCardParam to the injected one.
     */
    private void bindEndCardParam() {
        if (endCardParam == null) {
            return;
        }
        endCardParam.bind(new EndCardParam() {
        });
    }

    /**
     * Builds the page URL from the ad's local file path. materialMeta must be non-null because the
     * ratio is read before the emptiness check, and a null or empty path leaves webUrl unchanged
     * with no parameters added.
     */
    private void buildWebUrl() {
        webUrl = VideoInfoHelper.getFilePath(materialMeta);

        float ratio = materialMeta.getShowRatio();

        if (!TextUtils.isEmpty(webUrl)) {
            String posParamName = decrypt_string.decrypt(new int[]{48383, 192});
            if (orientation == 1) {//竖版
                // Which suffix is used depends on whether the URL already contains posParamName,
                // so the separator matches the query string already present.
                if (webUrl.contains(posParamName)) {
                    webUrl = webUrl + decrypt_string.decrypt(new int[]{2448, 182, 255, 226, 249, 245, 254, 228, 241, 228, 249, 255, 254, 173, 224, 255, 226, 228, 226, 241, 249, 228});
                } else {
                    webUrl = webUrl + decrypt_string.decrypt(new int[]{58556, 131, 211, 206, 213, 217, 210, 200, 221, 200, 213, 211, 210, 129, 204, 211, 206, 200, 206, 221, 213, 200});
                }
            }
            // Re-checked after the orientation suffix, so the size parameters pick their separator
            // from the URL as it now stands.
            boolean hasPosParam = webUrl.contains(posParamName);
            String ratioParamName = decrypt_string.decrypt(new int[]{48614, 192, 135, 149, 150, 131, 133, 146, 185, 148, 135, 146, 143, 137, 219});
            String widthParamName = decrypt_string.decrypt(new int[]{40014, 104, 57, 39, 42, 58, 38, 115});
            if (hasPosParam) {
                // Appends height, then width, then ratio; for example, endCardHeight 640,
                // endCardWidth 360 and a show ratio of 0.5f add the values 640, 360 and 0.5 in
                // that order after their parameter names.
                webUrl = webUrl + decrypt_string.decrypt(new int[]{8132, 226, 172, 161, 173, 163, 172, 176, 249}) + endCardHeight
                        + widthParamName + endCardWidth + ratioParamName + ratio;
            } else {
                webUrl = webUrl + decrypt_string.decrypt(new int[]{5536, 159, 200, 197, 201, 199, 200, 212, 157}) + endCardHeight
                        + widthParamName + endCardWidth + ratioParamName + ratio;
            }
            // Keyword tagging runs last, on the URL with all parameters added.
            webUrl = KeywordTagger.appendKeywords(webUrl);
        }
    }

    /** Whether the page's URL was loaded into the WebView. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Whether the page finished its load (a successful load callback). */
    public boolean isWebReady() {
        return webReady;
    }

    /** The page's ad session, made by initAdComponents; null before. */
    public AdSession getSession() {
        return webController;
    }

    public void pauseVideo() {
        if (webListener != null) {
            webListener.reportStop();
        }
    }

    /**
     * WebView.resumeTimers applies to every WebView in the process, not just this one. Alpha is
     * set back to 1 here, which undoes the alpha 0 that showType 1 applies in showWebView.
     */
    public void onResume() {
        WeakReference<SSWebView> ref = webViewRef;
        if (ref == null) {
            return;
        }
        SSWebView webView = ref.get();
        if (webView == null) {
            return;
        }

        webView.resumeWeb();
        webView.getWebView().resumeTimers();
        DisplayUtils.setAlphaSafe(webView, 1.0f);
        bindScrollListener();
    }

    public void resumeVideo() {
        if (webListener != null) {
            webListener.reportResume();
        }
    }

    /**
     * Loads a fixed URL string from decrypt_string into the live view; nothing happens once the
     * view is gone.
     */
    public void sendJsEvent() {
        WeakReference<SSWebView> ref = webViewRef;
        if (ref == null) {
            return;
        }
        SSWebView webView = ref.get();
        if (webView == null) {
            return;
        }
        webView.loadUrl(decrypt_string.decrypt(new int[]{41189, 132, 135, 138, 144, 145, 223, 135, 137, 132, 139, 142}));
    }

    /**
     * Resumes the page and tells the session it is visible again; play state and visibility events
     * then follow the view's actual visibility.
     */
    public void onVisibilityChanged() {
        SSWebView webView = webViewRef != null ? webViewRef.get() : null;

        if (webView != null) {
            webView.resumeWeb();
        }

        if (webController != null) {
            webController.onResume();
            if (webView != null) {
                // A VISIBLE view enables play, sends play state 1 and a visibility event of
                // (false, true); any other visibility disables play, sends 0 and (true, false).
                if (webView.getVisibility() == View.VISIBLE) {

                    // Calls the session directly, so unlike setPlayEnabled this call is not
                    // skipped while the activity is finishing.
                    webController.setPlayEnabled(true);
                    sendPlayState(true);
                    sendVisibilityEvent(false, true);
                } else {
                    webController.setPlayEnabled(false);
                    sendPlayState(false);
                    sendVisibilityEvent(true, false);
                }
            }
        }
        if (statsRecorder != null) {
            statsRecorder.onResume();
        }
        if (webViewClient != null) {
            webViewClient.setPaused(false);
        }
    }

    public void onTimerPause() {
        if (statsRecorder != null) {
            statsRecorder.onPause();
        }
    }

    /**
     * After this call, no tracker events are reported, including the flush in onDestroy.
     */
    public void releaseListener() {
        webListener = null;
    }

    public void onStopVideo() {
        if (webListener != null) {
            webListener.stopVideo();
        }
    }

    /**
     * The web view is removed from its parent and cleared before being destroyed, and only then is the
     * reference cleared. webListener is forced before its events are flushed, so they are sent.
     */
    public void onDestroy() {
        SSWebView webView = null;
        if (webViewRef != null) {
            webView = webViewRef.get();
        }
        if (webView != null) {
            // The view is taken out of its parent before being reset and destroyed.
            DisplayUtils.removeFromParent(webView);
            webView.resetWebView();
            webView.destroyWeb();
        }
        if (webViewRef != null) {
            webViewRef.clear();
        }

        // The session and the progress listener are released after the view, and the image cache
        // is emptied last.
        if (webController != null) {
            webController.destroy();
        }

        if (webListener != null) {
            webListener.setForced(true);
            webListener.flushEvents();
        }

        if (statsRecorder != null) {
            statsRecorder.release();
        }

        bitmapCache.clear();
    }

    /**
     * The tracker's video state is reset before the replay is reported.
     */
    public void onReplay() {
        if (webListener != null) {
            webListener.resetVideo();
            webListener.reportReplay();
        }
    }

    /**
     * Mirrors the hidden branch of onVisibilityChanged: it pauses the page and session, disables
     * play, sends play state 0 and a visibility event of (true, false), and pauses the client.
     */
    public void onHide() {
        SSWebView webView = webViewRef != null ? webViewRef.get() : null;
        if (webView != null) {
            webView.pauseWeb();
        }

        if (webController != null) {
            webController.onPause();
            webController.setPlayEnabled(false);
            sendPlayState(false);
            sendVisibilityEvent(true, false);
        }

        if (webViewClient != null) {
            webViewClient.onPause();
        }
    }

    public void recordStartTime() {
        if (statsRecorder != null) {
            statsRecorder.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Loads webUrl at most once per presenter; call it only after initAdComponents has built the
     * URL. If the view is gone, loaded stays false, so a later call can still load the page.
     */
    public void loadPage() {
        WeakReference<SSWebView> ref = webViewRef;
        if (ref == null) {
            return;
        }
        SSWebView webView = ref.get();
        if (webView == null) {
            return;
        }
        if (loaded) {
            return;
        }

        webView.loadUrl(webUrl);
        loaded = true;
    }

    /**
     * Installs the clients on the live view. It needs webController and statsRecorder from
     * initAdComponents and a non-null materialMeta, because the client is built from all three.
     */
    public void setupWebView() {
        WeakReference<SSWebView> ref = webViewRef;
        if (ref == null) {
            return;
        }
        SSWebView webView = ref.get();
        if (webView == null) {
            return;
        }

        webViewClient = new AdWebViewClient(activity, webController, materialMeta.getCreativeId(), statsRecorder) {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webListener != null) {
                    // The tracker is told about the finished page before the base client handles
                    // it.
                    webListener.reportFinish();
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                if (webListener != null) {
                    webListener.onPageStarted();
                }
                super.onPageStarted(view, url, favicon);
            }

            // This older callback carries no main-frame flag, so it clears pageLoadSuccess for
            // every error it receives.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageLoadSuccess.set(false);
                EndCardWebPresenter.this.errorCode = errorCode;
                EndCardWebPresenter.this.errorMessage = description;

                if (webListener != null) {
                    try {
                        JSONObject extraData = new JSONObject();
                        // Below API 23 the error fields are left out and an empty JSON object is
                        // reported.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            extraData.put(decrypt_string.decrypt(new int[]{30087, 228, 232, 227, 226}), errorCode);
                            extraData.put(decrypt_string.decrypt(new int[]{19939, 142, 144, 132}), description);
                        }
                        webListener.reportJson(extraData);
                    } catch (JSONException e) {
                        // ignore
                    }
                }

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Reports the HTTP status of every failing resource, but records a page failure only
            // when the request URL string equals webUrl exactly; for example, a 404 on an image
            // inside the page is reported while errorCode stays unchanged.
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (webListener != null) {
                    try {
                        JSONObject extraData = new JSONObject();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            extraData.put(decrypt_string.decrypt(new int[]{38388, 151, 155, 144, 145}), errorResponse.getStatusCode());
                            extraData.put(decrypt_string.decrypt(new int[]{52000, 77, 83, 71}), errorResponse.getReasonPhrase());
                        }
                        webListener.reportJson(extraData);
                    } catch (JSONException e) {
                        // ignore
                    }
                }

                if (!webUrl.equals(String.valueOf(request.getUrl()))) {
                    // errors of other resources are not recorded
                    super.onReceivedHttpError(view, request, errorResponse);
                    return;
                }
                if (request.isForMainFrame()) {
                    pageLoadSuccess.set(false);
                }

                // errorMessage is set to a fixed string, not the response's reason phrase.
                if (errorResponse != null) {
                    EndCardWebPresenter.this.errorCode = errorResponse.getStatusCode();
                    EndCardWebPresenter.this.errorMessage = decrypt_string.decrypt(new int[]{56324, 107, 106, 86, 97, 103, 97, 109, 114, 97, 96, 76, 112, 112, 116, 65, 118, 118, 107, 118});
                }

                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Cached bitmaps are served before the base client sees the request.
                WebResourceResponse imageResponse = interceptCachedImage(url);
                if (imageResponse != null) return imageResponse;
                return super.shouldInterceptRequest(view, url);
            }

            // Cache hits are returned first. For every other request the base client's response is
            // used, and the only extra effect is counting requests while an alternate page URL is
            // set. Any Throwable falls back to the request-based base method.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                try {
                    String url = request.getUrl().toString();
                    if (materialMeta == null) return super.shouldInterceptRequest(view, url);

                    WebResourceResponse imageResponse = interceptCachedImage(url);
                    if (imageResponse != null) return imageResponse;

                    String altUrl = materialMeta.getPageUrlAlt();
                    if (TextUtils.isEmpty(altUrl)) {
                        return super.shouldInterceptRequest(view, url);
                    }

                    interceptCount++;

                    return super.shouldInterceptRequest(view, url);
                } catch (Throwable t) {
                    // ignore
                    return super.shouldInterceptRequest(view, request);
                }
            }

            // Only a main-frame error clears pageLoadSuccess, but errorCode and errorMessage are
            // overwritten for every failing resource.
            @Override
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    pageLoadSuccess.set(false);
                }
                if (webListener != null) {
                    try {
                        JSONObject extraData = new JSONObject();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            extraData.put(decrypt_string.decrypt(new int[]{20626, 241, 253, 246, 247}), error.getErrorCode());
                            extraData.put(decrypt_string.decrypt(new int[]{63285, 88, 70, 82}), error.getDescription());
                        }
                        webListener.reportJson(extraData);
                    } catch (JSONException e) {
                        // ignore
                    }
                }

                errorCode = error.getErrorCode();
                errorMessage = String.valueOf(error.getDescription());
                super.onReceivedError(view, request, error);
            }
        };
        // The client is set before configureWebView so the view's settings are applied to a view
        // that already has its client.
        webView.setWebViewClient(webViewClient);
        configureWebView(webView);
        webView.setBackgroundColor(Color.WHITE);
        webView.setDisplayZoomControls(false);
        // The progress override only delegates to the base chrome client.
        webView.setWebChromeClient(new AdWebChromeClient(webController, statsRecorder) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });
        // Downloads started by the page go to the injected listener, which may be null.
        webView.setDownloadListener(downloadListener);
    }

    /**
     * Makes the page visible, applies the showType effect, updates the session's download state,
     * and then sends play state 1, enables play and sends a visibility event of (false, true).
     */
    public void showWebView() {
        WeakReference<SSWebView> ref = webViewRef;
        if (ref == null) {
            return;
        }
        SSWebView webView = ref.get();
        if (webView == null) {
            return;
        }

        DisplayUtils.setVisibilitySafe(webView, View.VISIBLE);
        if (showType == 1) {
            DisplayUtils.setAlphaSafe(webView, 0.0F);
        }
        if (showType == 2) {
            slideOutWebView();
        }
        if (webController != null) {
            webController.updateDownloadAd(AppUtils.isDirectDownloadAd(materialMeta), false);
        }
        sendPlayState(true);
        setPlayEnabled(true);
        sendVisibilityEvent(false, true);
    }

    /**
     * In landing-page-only mode the view is animated off and hidden by slideInWebView; otherwise
     * it is set GONE at once.
     */
    public void onShowEndCard() {
        if (activity.getPlayMode() instanceof LandingPageOnlyMode) {
            slideInWebView();
            return;
        }

        WeakReference<SSWebView> ref = webViewRef;
        if (ref == null) {
            return;
        }
        DisplayUtils.setVisibilitySafe(ref.get(), View.GONE);
    }

    /**
     * True only when webUrl parses and has a query parameter with the fixed name from
     * decrypt_string. Parse errors, including getQueryParameterNames throwing on an opaque URI,
     * give false.
     */
    protected boolean isTemplateUrl() {
        if (webUrl == null) {
            return false;
        }
        try {
            Uri parsedUri = Uri.parse(webUrl);
            Set<String> queryParams = parsedUri.getQueryParameterNames();
            return queryParams.contains(decrypt_string.decrypt(new int[]{52944, 163, 184, 191, 167, 143, 188, 177, 190, 180, 185, 190, 183, 160, 177, 183, 181}));
        } catch (Exception ignore) {
            // ignore
        }

        return false;
    }

    /**
     * Builds the tracker, the progress listener, the URL and the session, in that order. It does
     * nothing when the view is gone, and materialMeta must be non-null.
     */
    public void initAdComponents() {
        SSWebView webView = webViewRef != null ? webViewRef.get() : null;
        if (webView == null) {
            return;
        }

        JSONObject ext = new JSONObject();
        webListener = new EventTracker(eventTag, materialMeta, ext);
        // The flag is written into ext, the same object the tracker was just built with.
        webListener.putExtra(ext, decrypt_string.decrypt(new int[]{1727, 200, 218, 221, 201, 214, 218, 200, 224, 204, 208, 202, 205, 220, 218}), 2);
        statsRecorder = new ProgressListener(materialMeta, webView).setAutoReport(true);
        statsRecorder.setReportEnabled(true);

        buildWebUrl();

        String webCorePlugin;
        // Three plugin names are possible: a template URL wins over the reward flag, and every
        // other case gets the third name.
        if (isTemplateUrl()) {
            webCorePlugin = decrypt_string.decrypt(new int[]{29684, 152, 149, 154, 144, 157, 154, 147, 132, 149, 147, 145, 171, 145, 154, 144, 151, 149, 134, 144});
        } else if (isReward) {
            webCorePlugin = decrypt_string.decrypt(new int[]{51907, 177, 166, 180, 162, 177, 167, 156, 166, 173, 167, 160, 162, 177, 167});
        } else {
            webCorePlugin = decrypt_string.decrypt(new int[]{6974, 88, 75, 82, 82, 77, 93, 76, 91, 91, 80, 97, 91, 80, 90, 93, 95, 76, 90});
        }
        statsRecorder.setPluginName(webCorePlugin);

        // The session's scene type is 7 for rewarded ads and 5 otherwise; the load callback is
        // attached only after all other settings.
        webController = new AdSession(activity) {
        };
        webController.setWebView(webView)
                .setAdData(materialMeta)
                .setAdId(materialMeta.getCreativeId())
                .setAdJson(materialMeta.getLogExtra())
                .setSceneType(isReward ? 7 : 5)
                .setSizeProvider(sizeProvider)
                .setDownloadAd(AppUtils.isDirectDownloadAd(materialMeta))
                .setRenderView(webView)
                .setAppInfoLayout(AppInfoLayout.create(materialMeta))
                .setEventTracker(webListener)
                .setEventTag(eventTag)
                .setExtraMap(extraMap)
                .setLifecycleCallback(visibilityCallback)
                .setCloseButton(closeButton)
                .setCloseListener(closeListener);
        webController.setLoadCallback(loadCallback);
    }

    /**
     * The two maps and the result are not read, and the method always returns true; page loading
     * is not started here and needs message code 2 or a direct loadPage call.
     */
    @Override
    public boolean render(Map<String, Object> stringObjectMap, Map<String, Object> extraParams, RenderResult result) {
        if (actionType != 0) {
            showWebView();
        } else {
            addLayoutListener();
            initAdComponents();
            setupWebView();
            bindEndCardParam();
        }
        return true;
    }

    /**
     * Does nothing without a tracker; otherwise it records a success or the error code and
     * message.
     */
    public void onLoadResult(boolean success, int errorCode, String errMsg) {
        if (webListener == null) {
            return;
        }

        if (success) {
            webListener.onLoadSuccess();
        } else {
            webListener.reportError(errorCode, errMsg);
        }
    }

    /**
     * The listener removes itself on the first layout pass, so it runs once. The size is sent only
     * if the view is VISIBLE at that moment: a first layout at 1080x1920 sends width 1080 and
     * height 1920, and a hidden view sends nothing and is never measured again here.
     */
    protected void addLayoutListener() {
       WeakReference<SSWebView> ref = webViewRef;

        if (ref == null) {
            return;
        }
        SSWebView webView = ref.get();
        if (webView == null) {
            return;
        }

        final SSWebView localWebView = webView;
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (localWebView == null || localWebView.getViewTreeObserver() == null) {
                    return;
                }


                localWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int widthOnPx = localWebView.getMeasuredWidth();
                int heightOnPx = localWebView.getMeasuredHeight();
                if (localWebView.getVisibility() == View.VISIBLE) {

                    sendSizeEvent(widthOnPx, heightOnPx);
                    return;
                }
            }
        });
    }

    /**
     * Skipped without a session or while the activity is finishing; exceptions are printed and
     * dropped.
     */
    private void sendSizeEvent(int width, int height) {
        if (webController == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject size = new JSONObject();
            size.put(decrypt_string.decrypt(new int[]{3074, 117, 107, 102, 118, 106}), width);
            size.put(decrypt_string.decrypt(new int[]{41825, 9, 4, 8, 6, 9, 21}), height);
            webController.sendEvent(decrypt_string.decrypt(new int[]{11759, 157, 138, 156, 134, 149, 138}), size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off cache and zoom, sets the user agent from the SDK version and the ad's tag, and
     * resets text zoom. On API 21 and above it allows mixed content in compatibility mode, and
     * below API 24 it sets the layer type to none.
     */
    protected void configureWebView(SSWebView webView) {
        if (webView == null) {
            return;
        }

        WebViewConfigurer
                .create(activity)
                .setCacheEnabled(false)
                .setSupportZoom(false)
                .configure(webView);

        WebViewHelper.setUserAgent(webView, SdkConstants.SDK_VERSION, AdData.getUserAgentTag(materialMeta));

        DisplayUtils.resetTextZoom((WebViewProvider) webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

    }

    /**
     * A guarded wrapper: no session or a finishing activity means no call, and exceptions are
     * printed rather than thrown.
     */
    public void setPlayEnabled(boolean enabled) {
        if (webController == null || activity.isFinishing()) {
            return;
        }

        try {
            webController.setPlayEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the state as 1 or 0 rather than a boolean; the guard and error handling match
     * setPlayEnabled.
     */
    public void sendPlayState(boolean playState) {
        if (webController == null || activity.isFinishing()) {
            return;
        }

        try {
            JSONObject jsObject = new JSONObject();
            jsObject.put(decrypt_string.decrypt(new int[]{58494, 8, 23, 27, 9, 45, 10, 31, 10, 11, 13}), playState ? 1 : 0);
            webController.sendEvent(decrypt_string.decrypt(new int[]{34981, 211, 204, 192, 210, 196, 199, 201, 192, 230, 205, 196, 203, 194, 192}), jsObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends both flags as booleans in one event, with the same guard as sendPlayState.
     */
    public void sendVisibilityEvent(boolean isVisibleToUser, boolean windowVisible) {
        if (webController == null || activity.isFinishing()) {
            return;
        }

        try {
            JSONObject jsObject = new JSONObject();
            jsObject.put(decrypt_string.decrypt(new int[]{48258, 231, 236, 230, 225, 227, 240, 230, 221, 239, 247, 246, 231}), isVisibleToUser);
            jsObject.put(decrypt_string.decrypt(new int[]{63050, 47, 36, 46, 41, 43, 56, 46, 21, 57, 34, 37, 61}), windowVisible);
            webController.sendEvent(decrypt_string.decrypt(new int[]{32450, 167, 172, 166, 161, 163, 176, 166, 157, 161, 173, 172, 182, 176, 173, 174, 157, 167, 180, 167, 172, 182}), jsObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a session or while the activity is finishing, the click is dropped, not queued.
     * Before the page is ready the values are stored and replayed by loadCallback; JSON errors are
     * swallowed.
     */
    public void sendEndCardInfo(double downPosX, double downY, double upX, double downX, String clickId) {
        if (webController == null || activity.isFinishing()) {
            return;
        }
        if (!webReady) {
            this.downPosX = downPosX;
            this.downY = downY;
            this.downX = downX;
            this.upX = upX;
            this.clickId = clickId;
            pendingSend = true;
            return;
        }

        try {
            JSONObject jsObject = new JSONObject();
            jsObject.put(decrypt_string.decrypt(new int[]{44231, 191}), downPosX);
            jsObject.put(decrypt_string.decrypt(new int[]{17013, 12}), downY);
            jsObject.put(decrypt_string.decrypt(new int[]{51593, 254, 224, 237, 253, 225}), upX);
            jsObject.put(decrypt_string.decrypt(new int[]{3613, 117, 120, 116, 122, 117, 105}), downX);
            jsObject.put(decrypt_string.decrypt(new int[]{37796, 210, 205, 192, 193, 203, 226, 214, 197, 201, 193, 239, 193, 221}), clickId);

            webController.sendEvent(decrypt_string.decrypt(new int[]{5426, 87, 92, 86, 81, 83, 64, 86, 102, 64, 83, 92, 65, 84, 93, 64, 95}), jsObject);

        } catch (JSONException e) {
        }
    }

    /**
     * Serves a cached bitmap for URLs that start with a fixed prefix: the key is the URL with that
     * prefix replaced by a fixed string. A hit is compressed to PNG on every request (PNG is
     * lossless, so the quality value has no effect) and returned with fixed MIME type and encoding
     * strings; a miss returns null so the caller goes on to its next step.
     */
    private WebResourceResponse interceptCachedImage(String url) {
        if (url.startsWith(decrypt_string.decrypt(new int[]{65418, 233, 249, 224, 233, 230, 227, 239, 228, 254, 227, 231, 237, 176, 165, 165}))) {
            String key = url.replace(decrypt_string.decrypt(new int[]{65418, 233, 249, 224, 233, 230, 227, 239, 228, 254, 227, 231, 237, 176, 165, 165}), decrypt_string.decrypt(new int[]{46502}));
            Bitmap bitmap = bitmapCache.get(key);

            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] bitmapData = stream.toByteArray();
                ByteArrayInputStream inputStream = new ByteArrayInputStream(bitmapData);
                return new WebResourceResponse(decrypt_string.decrypt(new int[]{10068, 32, 49, 44, 32, 123, 60, 32, 57, 56}), decrypt_string.decrypt(new int[]{20176, 133, 132, 150, 253, 232}), inputStream);
            }
        }
        return null;
    }
}
