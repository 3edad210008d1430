package com.bytedance.sdk.openadsdk.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.render.AdInteractionListener;
import com.bytedance.sdk.component.adexpress.render.RenderHost;
import com.bytedance.sdk.component.adexpress.render.RenderInterceptor;
import com.bytedance.sdk.component.adexpress.render.RenderListener;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.openadsdk.api.ad.listener.DislikeListener;
import com.bytedance.sdk.openadsdk.api.ad.model.DislikeDialog;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.dislike.ui.AdDislikeDialog;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.dynamic.ExpressTimeoutController;
import com.bytedance.sdk.openadsdk.core.ugeno.dynamic.UgenoRenderRequest;
import com.bytedance.sdk.openadsdk.core.ugeno.dynamic.UgenoVideoRender;
import com.bytedance.sdk.openadsdk.interaction.api.ad.callback.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.render.api.ad.callback.ExpressRenderCallback;

import com.xiaomi.ad.mediation.sdk.RenderReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own render of an express (template) ad: the ad's ugeno template (its inline data) rendered by the
 * template render (UgenoVideoRender under its timeout render) at the slot's express size into the helper's view;
 * the outcome, the view's clicks and its show go to the render callback. An ad without a template fails at once.
 * The template kinds (banner, feed image or video, template) share this render.
 */
public abstract class ExpressRenderHelper {
    /** The render's timeout (ms) when the ad names no timeout of its own. */
    private static final int DEFAULT_TIMEOUT = 3000;
    /** The code of a render that has no template to render. */
    public static final int NO_TEMPLATE = 106;

    protected final Context context;
    protected final AdData adData;
    protected final AdModel slot;
    private ExpressRenderCallback callback;
    private DislikeInteractionCallback dislikeInteractionCallback;
    private ExpressTimeoutController render;

    protected ExpressRenderHelper(Context context, AdData adData, AdModel slot) {
        this.context = context;
        this.adData = adData;
        this.slot = slot;
    }

    public void setRenderCallback(ExpressRenderCallback callback) {
        this.callback = callback;
    }

    /** The host's dislike listener: the controller hands it to the ad's controller (AdInteractionCallback.Factory). */
    /** The host's dislike listener: the controller hands it to the ad's controller itself (AdInteractionCallback.Factory). */
    public void setDislikeListener(DislikeListener dislikeListener) {
    }

    /** The host's own dislike dialog for the rendered ad: the controller places it and ties the ad's words to it. */
    public void bindDislikeDialog(Dialog dialog, int[] showLocation) {
    }

    /** The page and the host's dislike callback, which the rendered ad's dislike dialog takes. */
    public void bindActivityListener(Activity activity, DislikeInteractionCallback callback) {
        this.dislikeInteractionCallback = callback;
    }

    /** The rendered ad's dislike dialog over the page: the ad's own, with the host's callback. */
    public DislikeDialog getDislikeDialog(Activity activity) {
        AdDislikeDialog dialog = new AdDislikeDialog(activity, adData.getFilterOption(), null, false);
        dialog.setDislikeInteractionCallback(dislikeInteractionCallback);
        return dialog;
    }

    public void render() {
        JSONObject template = templateOf(adData);
        if (template == null) {
            if (callback != null) {
                callback.onRenderFail(null, "no template", NO_TEMPLATE);
            }
            return;
        }
        JSONObject material = adData.toJson();
        int timeout = adData.getTimeout() > 0 ? adData.getTimeout() : DEFAULT_TIMEOUT;
        float width = slot == null ? 0 : slot.getExpressWidth();
        float height = slot == null ? 0 : slot.getExpressHeight();
        UgenoRenderRequest request = new UgenoRenderRequest(template, material == null ? new JSONObject() : material,
                1, width, height, timeout, new UgenoRenderRequest.Reporter() {
                    @Override
                    public void report(RenderReport report) {
                        if (report.getCode() != 0) {
                            EventReporter.reportError(adData, "express_render", report.getCode(), null);
                        }
                    }
                });
        final UgenoVideoRender view = new UgenoVideoRender(context, adData, request, new FrameLayout(context));
        render = new ExpressTimeoutController(context, view, new AdInteractionListener() {
            @Override
            public void onClick(View clicked, int type, ClickInfo clickInfo) {
                if (callback != null) {
                    callback.onClicked(clicked, type);
                }
            }

            @Override
            public void onClickWithIndex(View clicked, int type, ClickInfo clickInfo, int index) {
                onClick(clicked, type, clickInfo);
            }

            @Override
            public void onClickWithExtra(View clicked, int type, ClickInfo clickInfo, int extra) {
                onClick(clicked, type, clickInfo);
            }
        }, request);
        render.intercept(new SingleRender(new RenderListener() {
            @Override
            public void onRenderSuccess(RenderHost<?> host, RenderResult result) {
                if (callback != null) {
                    callback.onRenderSuccess(host.getView(), (float) result.getWidth(), (float) result.getHeight());
                    callback.onShown(host.getView(), host.getRenderType());
                }
            }

            @Override
            public void onRenderFail(int code) {
                if (callback != null) {
                    callback.onRenderFail(null, null, code);
                }
            }
        }));
    }

    /** The ad's ugeno template (its inline data), null when it has none or it is not JSON. */
    private static JSONObject templateOf(AdData adData) {
        AdData.TemplateInfo info = adData == null ? null : adData.getUgenoTemplate();
        if (info == null || TextUtils.isEmpty(info.getUgenoData())) {
            return null;
        }
        try {
            return new JSONObject(info.getUgenoData());
        } catch (JSONException e) {
            return null;
        }
    }

    public void onPause(Activity activity) {
    }

    public void destroy() {
        if (render != null) {
            render.release();
            render = null;
        }
        callback = null;
    }

    /** A chain of one render: its failure is the chain's. */
    private static final class SingleRender implements RenderInterceptor.Chain {
        private final RenderListener listener;
        private boolean finished;

        SingleRender(RenderListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isFinished() {
            return finished;
        }

        @Override
        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        @Override
        public RenderListener getRenderListener() {
            return listener;
        }

        @Override
        public boolean hasNext(RenderInterceptor current) {
            return false;
        }

        @Override
        public void proceed(RenderInterceptor current) {
        }
    }
}
