package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.core.DynamicWidgetFactory;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.render.DynamicRenderOptions;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.adexpress.render.RenderEvents;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;

import java.util.Map;

/**
 * The root of a dynamic render: holds the widget tree made from the laid-out node tree and tells
 * its render listener the result (success with its size, or an error code and message).
 */
public class DynamicRootView extends FrameLayout {
    private final ThemeStatusBroadcastReceiver themeReceiver;
    private final boolean isCache;
    private final AdInfo renderRequest;
    private final DynamicRenderOptions renderOptions;
    private RenderEvents renderListener;
    private boolean soundMute;
    private Map<Integer, String> bgMaterialCenterCalcColor;

    public DynamicRootView(Context context, ThemeStatusBroadcastReceiver themeReceiver, boolean isCache,
                           AdInfo renderRequest, DynamicRenderOptions renderOptions) {
        super(context);
        this.themeReceiver = themeReceiver;
        this.isCache = isCache;
        this.renderRequest = renderRequest;
        this.renderOptions = renderOptions;
        setClipChildren(false);
    }

    public AdInfo getRenderRequest() {
        return renderRequest;
    }

    public void setRenderListener(RenderEvents renderListener) {
        this.renderListener = renderListener;
    }

    public void setSoundMute(boolean soundMute) {
        this.soundMute = soundMute;
    }

    /**
     * Builds the widget of the root node, with its subtree, and reports the rendered size in dp. A
     * node that gets no widget leaves the root empty, which the render takes as a failure.
     */
    public void renderLayout(LayoutNode node, int renderType) {
        DynamicBaseWidget widget = DynamicWidgetFactory.createWidget(getContext(), this, node);
        if (widget != null) {
            addView(widget);
            widget.build();
        }
        RenderResult result = new RenderResult();
        result.setSuccess(true);
        result.setWidth(node.getFontSize());
        result.setHeight(node.getMarginLeft());
        renderListener.onRenderSuccess(result);
    }

    public void reportError(int code, String message) {
        RenderResult result = new RenderResult();
        result.setSuccess(false);
        result.setErrorCode(code);
        result.setErrorMessage(message);
        renderListener.onRenderSuccess(result);
    }

    public void pause() {
        setAnimatorsPaused(this, true);
    }

    public void resume() {
        setAnimatorsPaused(this, false);
    }

    private static void setAnimatorsPaused(View view, boolean paused) {
        if (view instanceof DynamicBaseWidget) {
            ((DynamicBaseWidget) view).setPaused(paused);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setAnimatorsPaused(group.getChildAt(i), paused);
            }
        }
    }

    /**
     * The root style's colour (as Color.parseColor reads it); none keeps the background.
     */
    public void setBgColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            setBackgroundColor(Color.parseColor(color));
        }
    }

    public void setBgMaterialCenterCalcColor(Map<Integer, String> colors) {
        this.bgMaterialCenterCalcColor = colors;
    }
}
