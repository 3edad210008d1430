/*
 * Renders a dynamic ad template into a caller-supplied container and sends template actions and
 * touches back out. render() checks the RenderInfo, then loadDynamicTemplate looks the template up
 * in TemplateStore by type and id, fetching it through AdRequestUtils when it is absent. Either
 * path ends in renderContent, which builds the ad's material JSON, posts the view build to the
 * AppHandler handler, adds the resulting view to the container and reports success or failure to
 * the RenderListener. Touch callbacks fill one shared ClickArea, which handleAction later hands to
 * the AdComponentHost with click actions.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render2;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.device.DeviceReporter;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.net.AdRequestUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateStore;
import com.bytedance.sdk.openadsdk.core.ugeno.listener.RenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.webview.PageWebView;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.ht;
import com.xiaomi.ad.mediation.sdk.il;
import com.xiaomi.ad.mediation.sdk.in;
import com.xiaomi.ad.mediation.sdk.io_2;
import com.xiaomi.ad.mediation.sdk.is;
import com.xiaomi.ad.mediation.sdk.jc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 将动态模板渲染到容器中，并处理模板的事件与触摸
 */
public class DynamicAdView implements il, is {

    /**
     * Failure code for every failure path here: a null model, a failed fetch and a null renderer.
     */
    private static final int CALLBACK_ERROR = -1;

    private Context context;
    private ViewGroup container;
    private RenderInfo adModel;
    private AdData dataProvider;
    private JSONObject materialJson;
    /**
     * Created once and reused: the touch handler overwrites its fields on each event, and this
     * same instance goes out with every click.
     */
    private ClickArea touchInfo = new ClickArea();
    private Map<String, Object> extraParams;
    /**
     * Assigned on the handler thread inside renderContent's posted runnable, so it stays null
     * until that runnable has run.
     */
    private gt renderer;
    private RenderListener renderListener;
    private AdComponentHost callback;

    public DynamicAdView(Context context, ViewGroup container, RenderInfo adModel, AdData dataProvider) {
        this.context = context;
        this.container = container;
        this.adModel = adModel;
        this.dataProvider = dataProvider;
    }

    /**
     * 释放WebView资源
     */
    public void releaseWebView() {
        // materialJson is null until renderContent has run, so calling this before rendering
        // passes null.
        PageWebView.release(this.materialJson);
    }

    /**
     * 设置渲染回调
     */
    public void setCallback(RenderListener callback) {
        this.renderListener = callback;
    }

    /**
     * 设置DownloadListener
     */
    public void setDownloadListener(DownloadListener listener) {
        // Like releaseWebView, this uses materialJson, which only exists after renderContent has
        // run.
        PageWebView.setDownloadListener(this.materialJson, listener);
    }

    /**
     * 主渲染方法
     */
    public void render() {
        // Without a model, failure is reported synchronously and nothing is looked up or fetched.
        if (adModel == null) {
            if (renderListener != null) {
                renderListener.onRenderFail(CALLBACK_ERROR);
            }
            return;
        }

        loadDynamicTemplate();
    }

    /**
     * 加载动态模板
     */
    private void loadDynamicTemplate() {
        // The two keys AdRequestUtils.requestWithParams files a fetched template under in the store.
        final String templateName = adModel.getType();
        final String templateVersion = adModel.getId();

        // Called before the lookup, so it runs whether the template is found locally or fetched.
        adModel.markUsed();

        // 获取模板内容
        JSONObject template = TemplateStore.getInstance().getTemplate(templateName, templateVersion);
        // On a miss, rendering happens later from the request callback; on a hit it starts right
        // away on the calling thread.
        if (template == null) {
            // 本地没有模板时异步获取
            AdRequestUtils.requestWithParams(adModel, new AdRequestUtils.JsonCallback() {
                @Override
                public void onSuccess(JSONObject templateData) {
                    // The callback's thread is not switched here; renderContent posts its view
                    // work to the handler itself, so it can be entered from any thread.
                    renderContent(templateData);
                }

                @Override
                public void onError() {
                    if (renderListener != null) {
                        renderListener.onRenderFail(CALLBACK_ERROR);
                    }
                }
            });
        } else {
            // 直接渲染现有模板
            renderContent(template);
        }
    }

    /**
     * 渲染内容
     */
    public void renderContent(final JSONObject templateData) {
        // A new in and io_2 are created on each call, and materialJson is overwritten with this
        // call's dataProvider.toJson() result.
        final in adRender = new in(context);
        // The final local lets the posted runnable use this call's JSON even if renderContent runs
        // again before it executes.
        final JSONObject material = materialJson = dataProvider.toJson();

        final io_2 dataHandler = new io_2();
        dataHandler.a(context);
        Map<String, Object> dataMap = new HashMap<>();
        // extraParams is read at this moment, so setExtraParams only takes effect if called before
        // rendering; a null map is stored as a null value.
        dataMap.put(decrypt_string.decrypt(new int[]{32833, 42, 36, 56, 30, 51, 36, 54, 32, 51, 37, 30, 49, 32, 38, 36}),
                extraParams);
        dataHandler.a(dataMap);
        adRender.a(decrypt_string.decrypt(new int[]{58860, 158, 137, 155, 141, 158, 136, 179, 156, 141, 139, 137}),
                dataHandler);
        // Registers this object as the is listener, which is how template events reach p(jc, ...)
        // below.
        adRender.a((is) this);

        // 投递到 Handler 中执行渲染
        AppHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the AppHandler handler; a null result from adRender.a(templateData) is
                // reported as failure and the container is left untouched.
                renderer = adRender.a(templateData);
                if (renderer == null) {
                    if (renderListener != null) {
                        renderListener.onRenderFail(CALLBACK_ERROR);
                    }
                    return;
                }

                // b(material) is called only once a renderer exists; the view is then added with
                // width renderer.y() and height renderer.jz().
                adRender.b(material);
                container.addView(renderer.o(), new FrameLayout.LayoutParams(
                        renderer.y(), renderer.jz()));

                if (renderListener != null) {
                    // Success hands out the same view that was just added to the container.
                    renderListener.onRenderSuccess(renderer.o());
                }
            }
        });
    }

    /**
     * Empty: this overload ignores its arguments.
     */
    @Override
    public void p(gt rootView, String url, ht.a_2 listener) {
    }

    @Override
    public void p(jc node, is.b helper, is.a_2 notifier) {
        if (node == null) {
            return;
        }

        // Only nodes whose b() returns 1 dispatch an action; null nodes and any other value are
        // ignored.
        if (node.b() == 1) {
            JSONObject actionParams = node.c();
            handleAction(node, actionParams);
        }
    }

    /**
     * 处理动作
     */
    private void handleAction(jc rootView, JSONObject params) {
        if (params == null) {
            return;
        }

        // optString yields an empty string for a missing key, so the emptiness check covers both a
        // missing and an empty action.
        final String actionValue = params.optString(
                decrypt_string.decrypt(new int[]{16995, 23, 26, 19, 6}));
        if (TextUtils.isEmpty(actionValue)) {
            return;
        }

        // Two action values are recognized: the first forwards the view from rootView.a().o() plus
        // the shared touchInfo to callback, the second opens the ad detail through
        // DelegateLauncher; any other value is dropped.
        if (actionValue.equals(decrypt_string.decrypt(new int[]{54109, 62, 49, 52, 62, 54, 24, 43, 56, 51, 41}))) {
            if (callback != null) {
                // If setSessionCallback was never called the click is silently dropped.
                callback.onClick(rootView.a().o(), touchInfo);
            }
        } else if (actionValue.equals(decrypt_string.decrypt(new int[]{1559, 120, 103, 114, 121, 71, 120, 123, 126, 116, 110}))) {
            DelegateLauncher.launchAdDetail(context, dataProvider);
        }
    }

    /**
     * 设置回调
     */
    public void setSessionCallback(AdComponentHost callback) {
        this.callback = callback;
    }

    /**
     * 触摸事件处理
     */
    @Override
    public void p(gt rootView, MotionEvent motionEvent) {
        // Device id, tool type and source are refreshed on every event, including cancel and
        // pointer events that fall to default.
        touchInfo.setDeviceId(motionEvent.getDeviceId());
        touchInfo.setToolType(motionEvent.getToolType(0));
        touchInfo.setSource(motionEvent.getSource());

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored twice: truncated and raw, e.g. rawX 123.7 gives downX
                // 123 and downRawX 123.7.
                touchInfo.setDownX((int) motionEvent.getRawX());
                touchInfo.setDownY((int) motionEvent.getRawY());
                touchInfo.setDownRawX(motionEvent.getRawX());
                touchInfo.setDownRawY(motionEvent.getRawY());
                touchInfo.setDownTime(System.currentTimeMillis());
                touchInfo.setToolType(motionEvent.getToolType(0));
                touchInfo.setDeviceId(motionEvent.getDeviceId());
                touchInfo.setSource(motionEvent.getSource());
                // Set on every down and never reset in this class.
                touchInfo.setClicked(true);
                DeviceReporter.reportTouch(motionEvent);
                break;
            // Up and move write the same raw fields, so after lift-off they hold the last finger
            // position; only up records a time.
            case MotionEvent.ACTION_UP:
                touchInfo.setRawX(motionEvent.getRawX());
                touchInfo.setRawY(motionEvent.getRawY());
                touchInfo.setUpTime(System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_MOVE:
                touchInfo.setRawX(motionEvent.getRawX());
                touchInfo.setRawY(motionEvent.getRawY());
                break;
            default:
                break;
        }
    }

    /**
     * 设置额外参数
     */
    public void setExtraParams(Map<String, Object> extraParams) {
        // Only read by renderContent, so it must be set before rendering.
        this.extraParams = extraParams;
    }
}
