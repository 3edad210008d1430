/*
 * Renders a template into a view on the main thread through an in renderer and relays the
 * renderer's events to callbacks set by the caller. render runs renderView directly on the main
 * looper and otherwise posts it to the app handler. renderView builds the view from the template,
 * registers this object as both listener types, applies the dynamic data and reports success or
 * failure. Afterwards, action events whose info has b() equal to 1 go to the ActionCallback, and
 * touch events go to the touch listener, each only if set.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template3;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.events.PlayableReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.RenderCallback;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.ht;
import com.xiaomi.ad.mediation.sdk.il;
import com.xiaomi.ad.mediation.sdk.in;
import com.xiaomi.ad.mediation.sdk.is;
import com.xiaomi.ad.mediation.sdk.jc;

import org.json.JSONObject;

public class TouchView implements il, is {

    private Context context;
    private ActionCallback actionCallback;
    private gt<View> view;

    private PlayableReporter loadCallback;
    private String templateId;
    private il touchListener;
    private int sourceType;

    public TouchView(Context context, PlayableReporter loadCallback, String templateId, int sourceType) {
        this.context = context;
        this.loadCallback = loadCallback;
        this.templateId = templateId;
        this.sourceType = sourceType;
    }

    /**
     * A null view from a(template) is reported with code -1 to both the reporter and the render
     * callback. The method then returns before any listener is registered or dynamic data applied.
     */
    private void renderView(final JSONObject template, final JSONObject dynamic, RenderCallback callback) {
        in rendererService = new in(context);
        view = rendererService.a(template);
        if (view == null) {
            if (loadCallback != null) {
                loadCallback.reportError(-1, decrypt_string.decrypt(new int[]{55245, 184, 170, 168, 163, 162, 237, 191, 168, 163, 169, 168, 191, 237, 171, 172, 164, 161}));
            }
            if (callback != null) {
                callback.onRenderFail(-1, decrypt_string.decrypt(new int[]{11402}));
            }
            return;
        }

        // The casts pick which overload registers this object, once as the il listener and once as
        // the is listener.
        rendererService.a((il) this);
        rendererService.a((is) this);

        rendererService.b(dynamic);
        loadCallback.reportPlayEnd(0L);
        if (callback != null) {
            callback.onRenderSuccess(view);
        }
    }

    public void setActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
    }

    public void setTouchListener(il touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * The thread check runs on every call. When the work is posted, rendering and every callback
     * happen later on the handler, after render has already returned.
     */
    public void render(final JSONObject template, final JSONObject dynamic, final RenderCallback callback) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            renderView(template, dynamic, callback);
        } else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    renderView(template, dynamic, callback);
                }
            });
        }
    }

    /**
     * Null info is ignored, and only info whose b() returns 1 reaches the action callback; with no
     * callback set nothing happens.
     */
    @Override
    public void p(jc viewInfo, is.b operation, is.a_2 transfer) {
        if (viewInfo == null) {
            return;
        }

        if (viewInfo.b() == 1) {
            if (actionCallback != null) {
                actionCallback.onAction(viewInfo);
            }
        }
    }

    @Override
    public void p(gt view, String msg, ht.a_2 target) {

    }

    /**
     * Touches are passed on unchanged, so the listener from setTouchListener receives the same
     * view and MotionEvent.
     */
    @Override
    public void p(gt view, MotionEvent motion) {
        if (touchListener != null) {
            touchListener.p(view, motion);
        }
    }

    public interface ActionCallback {
        void onAction(jc viewInfo);
    }
}
