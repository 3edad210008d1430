/*
 * Drives one dynamic ad render. The controller owns a DynamicRootView, starts a timeout, hands the
 * request to a DynamicRenderEngine, and turns the layout tree the engine returns into views on the
 * main thread. scheduleRender must run first, because it stores the RenderCallback that
 * onRenderSuccess later reports to. The engine's onLoad callback cancels the timeout, sorts
 * children by position, adjusts widths and margins, and then asks the root view to build the
 * layout. Every failure, including the timeout firing, goes through rootView.reportError with a
 * code that depends on the engine type. The root view gets this controller as its render listener,
 * so results and clicks come back here and are forwarded.
 */
package com.bytedance.sdk.component.adexpress.dynamic.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.cache.ResourceCache;
import com.bytedance.sdk.component.adexpress.dynamic.render.DynamicLoadListener;
import com.bytedance.sdk.component.adexpress.dynamic.render.DynamicRenderOptions;
import com.bytedance.sdk.component.adexpress.dynamic.data.AdTemplateData;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.Releasable;
import com.bytedance.sdk.component.adexpress.dynamic.layout.DynamicRenderEngine;
import com.bytedance.sdk.component.adexpress.dynamic.layout.DynamicRenderTask;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.adexpress.render.AdInteractionListener;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.component.adexpress.render.RenderEvents;
import com.bytedance.sdk.component.adexpress.render.RenderHost;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 动态渲染类
 */
public class DynamicRenderController implements RenderHost, RenderEvents {
    /**
     * The render result is handled only once
     */
    private AtomicBoolean renderStarted = new AtomicBoolean(false);

    /* Render Engine */
    private DynamicRenderEngine renderEngine;
    /* Render Info */
    private AdInfo renderRequest;
    /* Render RootView */
    private DynamicRootView rootView;

    private Context context;

    /**
     * Set by scheduleRender. onRenderSuccess calls it without a null check, so scheduleRender has
     * to run before any result is delivered.
     */
    private RenderCallback renderCallback;
    /**
     * 交互监听器
     */
    private AdInteractionListener interactionListener;

    /**
     * Holds the RenderTimeoutTask scheduled by scheduleRender. cancelTimeout cancels it and clears
     * the field when the engine delivers a layout, so the timeout error is raised only if loading
     * outlasts the request's timeout.
     */
    private ScheduledFuture<?> timeoutFuture;

    /**
     * Builds the root view from the same request and options, then registers this controller as
     * its render listener, so its results and clicks come back to onRenderSuccess and the onClick
     * methods.
     */
    public DynamicRenderController(Context context, ThemeStatusBroadcastReceiver receiver, boolean isCache, DynamicRenderEngine renderEngine, AdInfo renderRequest, DynamicRenderOptions renderOptions) {
        this.context = context;
        rootView = new DynamicRootView(context, receiver, isCache, renderRequest, renderOptions);
        this.renderEngine = renderEngine;
        this.renderRequest = renderRequest;
        rootView.setRenderListener(this);
        this.renderRequest = renderRequest;
    }

    @Override
    public View getView() {
        return getRootViewInternal();
    }

    public DynamicRootView getRootView() {
        return rootView;
    }

    public void setSoundMute(boolean mute) {
        rootView.setSoundMute(mute);
    }

    public void setInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }


    @Override
    public void onRenderSuccess(RenderResult result) {

        // Only the first result is acted on. The flag is set by the first call, and any later call
        // returns here without touching the callback.
        if (renderStarted.get()) {
            return;
        }
        renderStarted.set(true);
        // A result counts as success only when it says so and the root view holds at least one
        // child. Otherwise the callback gets the result's error code and message.
        if (result.isSuccess() && hasChildViews()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            // The root view is made to fill its parent before it is handed to the callback.
            rootView.setLayoutParams(layoutParams);
            renderCallback.onSuccess(getRootViewInternal(), result);
        } else {
            renderCallback.onFail(result.getErrorCode(), result.getErrorMessage());
        }

    }

    @Override
    public void onClick(View view, int type, ClickInfo clickInfo) {
        // With no interaction listener set, the click is dropped.
        if (interactionListener != null) {
            interactionListener.onClick(view, type, clickInfo);
        }
    }

    @Override
    public void onClickWithExtra(View view, int type, ClickInfo clickInfo, int extra) {
        if (interactionListener != null) {
            interactionListener.onClickWithExtra(view, type, clickInfo, extra);
        }
    }

    @Override
    public int getRenderType() {
        // Returns 3 for a DynamicRenderTask engine and 2 for any other engine. The value goes to
        // the tracker's onStart, onLoad and onRender calls and to renderLayout.
        if (renderEngine instanceof DynamicRenderTask) {
            return 3;
        }
        return 2;
    }

    @Override
    public void scheduleRender(RenderCallback callback) {
        // Stored before anything else so that any later result can reach the caller.
        this.renderCallback = callback;

        int timeout = renderRequest.getTimeout();

        // Check timeout parameters
        if (timeout >= 0) {

            // Add timeout task
            timeoutFuture = TaskExecutor.getScheduler().schedule(new RenderTimeoutTask(RenderTimeoutTask.TIMEOUT_RENDER), timeout, TimeUnit.MILLISECONDS);

            // Renders synchronously only when already on the main thread with no delay; otherwise
            // renderAd is posted to the shared handler. For example, timeout 3000 and delay 0 on
            // the main thread renders at once, while delay 500 posts renderAd 500 ms later. The
            // timeout scheduled above is already counting during that delay.
            if (Looper.getMainLooper() == Looper.myLooper() && renderRequest.getDelayMillis() <= 0) {
                renderAd();
            } else {
                HandlerHolder.getHandler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                renderAd();
                            }
                        },
                        renderRequest.getDelayMillis()
                );
            }

        } else {
            // A negative timeout skips both the timeout task and rendering. It reports an error
            // whose message ends with the timeout value, for example -1, using code 127 for a
            // DynamicRenderTask engine and 117 otherwise.
            int errorCode = this.renderEngine instanceof DynamicRenderTask ? 127 : 117;
            rootView.reportError(errorCode, decrypt_string.decrypt(new int[]{57853, 137, 148, 144, 152, 221, 148, 142, 221}) + timeout);
        }
    }

    public void pause() {
        rootView.pause();
    }

    public void resume() {
        rootView.resume();
    }

    public void release() {
        // Releases every view in the tree under the root view; see releaseViews.
        View rootView = getRootViewInternal();
        releaseViews(rootView);
    }

    /**
     * 根据父节点尺寸修正当前节点及子节点的宽度和左边距
     */
    private void adjustLayout(LayoutNode adTemplateNode) {

        // A null node ends this branch of the recursion.
        if (adTemplateNode == null) {
            return;
        }

        List<LayoutNode> children = adTemplateNode.getChildren();

        float offsetExcessHeight = 0f;
        float offsetExcessWidth = 0f;

        if (children != null && children.size() > 0) {

            for (LayoutNode child : children) {

                float requiredOffset = 0f;

                // Only a child whose width fits inside this node's width minus the child's left
                // margin is inspected. For example, node width 300, child width 200 and margin 50
                // pass, since 200 <= 250. Among that child's children, the last one whose style
                // type matches the constant supplies requiredOffset. offsetExcessWidth becomes
                // -requiredOffset + node width - child width + the child's offsetFromItems; with
                // value -20 and offsetFromItems 10 that is 20 + 300 - 200 + 10 = 130.
                if (child.getWidth() <= adTemplateNode.getWidth() - child.getMarginLeft()) {
                    List<LayoutNode> subChildren = child.getChildren();
                    if (subChildren != null && subChildren.size() > 0) {
                        for (LayoutNode subChild : subChildren) {
                            if (subChild.getStyle().getType().equals(decrypt_string.decrypt(new int[]{2144, 12, 15, 7, 15, 77, 21, 14, 9, 15, 14}))) {
                                requiredOffset = subChild.getStyle().getValue();
                                offsetExcessWidth = -requiredOffset + adTemplateNode.getWidth() - child.getWidth() + child.getStyle().getStyle().getOffsetFromItems();
                            }
                        }
                    }
                }

                // The recursion finishes the child's subtree, including turning the child's size
                // into a difference from this node, before the margin shift below acts on it.
                adjustLayout(child);

                // Only offsets of -15 or less move the child. With -20, its left margin grows by
                // 20, its width shrinks by 20 and each of its children widens by 20.
                if (requiredOffset <= -15) {
                    child.setMarginLeft(child.getMarginLeft() - requiredOffset);
                    child.setWidth(child.getWidth() + requiredOffset);
                    for (LayoutNode childnNode : child.getChildren()) {
                        childnNode.setWidth(childnNode.getWidth() - requiredOffset);
                    }
                }
            }

        }

        LayoutNode parentLayoutNode = adTemplateNode.getParent();
        // The root has no parent and returns here, so its size stays as it is and any
        // offsetExcessWidth found among its children is never applied.
        if (parentLayoutNode == null) {
            return;
        }

        offsetExcessHeight = adTemplateNode.getHeight() - parentLayoutNode.getHeight();
        float widthDifference = adTemplateNode.getWidth() - parentLayoutNode.getWidth();

        // Height and width are replaced by their difference from the parent's. For example, width
        // 200 under a 300-wide parent becomes -100.
        adTemplateNode.setHeight(offsetExcessHeight);
        adTemplateNode.setWidth(widthDifference);

        // A positive offsetExcessWidth from the loop narrows this node, moves it right by the same
        // amount and widens each of its children by it.
        if (offsetExcessWidth > 0) {
            adTemplateNode.setWidth(adTemplateNode.getWidth() - offsetExcessWidth);
            adTemplateNode.setMarginLeft(adTemplateNode.getMarginLeft() + offsetExcessWidth);
            for (LayoutNode childnNode : adTemplateNode.getChildren()) {
                childnNode.setWidth(childnNode.getWidth() + offsetExcessWidth);
            }

        }

    }

    /**
     * 设置 style.data.position排序
     */
    private void sortChildren(LayoutNode rootLayoutNode) {
        if (rootLayoutNode == null) {
            return;
        }

        List<LayoutNode> subNodes = rootLayoutNode.getChildren();
        if (subNodes != null && subNodes.size() > 0) {
            // Orders each level by ascending style position. A pair where either node lacks style
            // data compares as equal, and equal positions compare as 1.
            Collections.sort(subNodes, new Comparator<LayoutNode>() {
                @Override
                public int compare(LayoutNode o1, LayoutNode o2) {
                    AdTemplateData data1 = o1.getStyle().getStyle();
                    AdTemplateData data2 = o2.getStyle().getStyle();
                    if (data1 == null || data2 == null) {
                        return 0;
                    }
                    if (data1.getPosition() >= data2.getPosition()) {
                        return 1;
                    }
                    return -1;
                }
            });

            // Recurses so that every level below is sorted too, skipping null entries.
            for (LayoutNode child : subNodes) {
                if (child == null) {
                    continue;
                }
                sortChildren(child);
            }
        }
    }

    private boolean hasChildViews() {
        FrameLayout root = this.rootView;
        if (root == null) {
            return false;
        }
        return root.getChildCount() != 0;
    }

    private void releaseViews(View view) {
        if (view == null) {
            return;
        }

        // Children are handled before their parent, so the tree is released bottom-up, and each
        // view that implements Releasable gets cancel().
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                releaseViews(childView);
            }
        }

        if (view instanceof Releasable) {
            ((Releasable) view).cancel();
        }
    }

    public DynamicRootView getRootViewInternal() {
        return getRootView();
    }

    private void renderAd() {

        // The tracker hears of the start before the JSON check, so a failed check still counts as
        // a started render.
        renderRequest.getTracker().onStart(getRenderType());

        final JSONObject originalJson = renderRequest.getJson();
        // Without a valid flag on the request JSON, rendering stops with code 123 for a
        // DynamicRenderTask engine or 113 otherwise. The message ends with true when the JSON is
        // null and false otherwise.
        if (!ResourceCache.hasValidFlag(originalJson)) {
            int errorCode = this.renderEngine instanceof DynamicRenderTask ? 123 : 113;
            rootView.reportError(errorCode, decrypt_string.decrypt(new int[]{30861, 233, 236, 249, 236, 173, 227, 248, 225, 225, 173, 228, 254, 173}) + (originalJson == null));
            return;
        }

        // The listener has to be in place before render is called, because the engine delivers its
        // layout tree through it.
        renderEngine.setRenderer(new DynamicLoadListener() {
            @Override
            public void onLoad(final LayoutNode layoutNode) {
                // Stopping the timeout as soon as the tree arrives means that sorting, adjusting
                // and building the views are not counted against it.
                cancelTimeout();

                renderRequest.getTracker().onLoad(getRenderType());

                // Sorting runs before adjustLayout. Both change the tree in place on the thread
                // that delivered it.
                sortChildren(layoutNode);
                adjustLayout(layoutNode);

                // Views are built only on the main thread. When the tree arrives on another
                // thread, the build is posted, and the background setters below then run before
                // it.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    showDynamicView(layoutNode);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showDynamicView(layoutNode);
                        }
                    });
                }

                // 根据根节点设置背景色
                if (rootView != null && layoutNode != null) {
                    rootView.setBgColor(layoutNode.getUrl());
                    rootView.setBgMaterialCenterCalcColor(layoutNode.getIdTexts());
                }
            }
        });
        renderEngine.render(renderRequest);
    }

    private void cancelTimeout() {
        try {
            // cancel(false) lets a timeout task that has already started run to its end. The field
            // is cleared only after the cancel succeeds, and an exception returns before the log
            // line.
            if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            Logger2.log(decrypt_string.decrypt(new int[]{9478, 66, 127, 104, 103, 107, 111, 101, 84, 99, 104, 98, 99, 116}), decrypt_string.decrypt(new int[]{27954, 101, 87, 80, 100, 91, 87, 69, 18, 96, 87, 92, 86, 87, 64, 18, 81, 83, 92, 81, 87, 94, 18, 70, 91, 95, 87, 93, 71, 70, 18, 70, 91, 95, 87, 64}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so it can read the controller's engine and root view when it
     * fires.
     */
    public class RenderTimeoutTask implements Runnable {
        public static final int TIMEOUT_RENDER = 2;
        private int timeoutType;

        public RenderTimeoutTask(int timeoutType) {
            this.timeoutType = timeoutType;
        }

        @Override
        public void run() {
            // Only TIMEOUT_RENDER is acted on. It reports code 127 for a DynamicRenderTask engine,
            // otherwise 117, with no message.
            if (this.timeoutType == RenderTimeoutTask.TIMEOUT_RENDER) {
                Logger2.log(decrypt_string.decrypt(new int[]{37942, 114, 79, 88, 87, 91, 95, 85, 100, 83, 88, 82, 83, 68}), decrypt_string.decrypt(new int[]{61433, 189, 128, 151, 152, 148, 144, 154, 217, 137, 152, 139, 138, 156, 217, 141, 144, 148, 156, 217, 150, 140, 141}));
                int errorCode = DynamicRenderController.this.renderEngine instanceof DynamicRenderTask ? 127 : 117;
                rootView.reportError(errorCode, null);
            }
        }

    }

    private void showDynamicView(LayoutNode renderNode) {
        // A null tree reports code 123 or 113, the same codes renderAd uses for an invalid JSON
        // flag.
        if (renderNode == null) {
            int errorCode = this.renderEngine instanceof DynamicRenderTask ? 123 : 113;
            rootView.reportError(errorCode, decrypt_string.decrypt(new int[]{63189, 185, 180, 172, 186, 160, 161, 128, 187, 188, 161, 245, 188, 166, 245, 187, 160, 185, 185}));
            return;
        }
        renderRequest.getTracker().onRender(getRenderType());

        // Any exception while building the views becomes code 128 or 118, with the exception's
        // message appended.
        try {
            rootView.renderLayout(renderNode, getRenderType());
        } catch (Exception e) {
            int errorCode = this.renderEngine instanceof DynamicRenderTask ? 128 : 118;
            rootView.reportError(errorCode, decrypt_string.decrypt(new int[]{64770, 103, 122, 97, 103, 114, 118, 107, 109, 108, 34, 107, 113, 34}) + e.getMessage());
        }
    }


}
