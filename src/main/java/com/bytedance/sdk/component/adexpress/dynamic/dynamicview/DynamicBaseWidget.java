package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.animation.animators.AnimatorFactory;
import com.bytedance.sdk.component.adexpress.dynamic.animation.animators.BaseAnimator;
import com.bytedance.sdk.component.adexpress.dynamic.core.DynamicWidgetFactory;
import com.bytedance.sdk.component.adexpress.dynamic.data.AdTemplateData;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One laid-out template element as a view: placed in its parent at the frame the layout gave its
 * node, holding its children's widgets (made by DynamicWidgetFactory) and playing its element's
 * animations. The type-specific widgets draw their content in it.
 */
public class DynamicBaseWidget extends FrameLayout implements Releasable {
    protected final DynamicRootView rootView;
    protected final LayoutNode node;
    protected boolean canUseSensor;
    /**
     * The view the element's animations play on: the widget, or the view a subclass draws in.
     */
    protected View animationView = this;
    private final List<BaseAnimator> animators = new ArrayList<>();

    public DynamicBaseWidget(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context);
        this.rootView = rootView;
        this.node = node;
        setClipChildren(false);
        // The layout engine keeps a node's frame (dp) in four slots: x, y, width and height; the
        // render controller has made x and y relative to the parent.
        LayoutParams params = new LayoutParams(toPx(node.getFontSize()), toPx(node.getMarginLeft()));
        params.leftMargin = toPx(node.getHeight());
        params.topMargin = toPx(node.getWidth());
        setLayoutParams(params);
    }

    private int toPx(float dp) {
        return (int) DisplayUtils.dpToPxRounded(getContext(), dp);
    }

    public void setCanUseSensor(boolean canUseSensor) {
        this.canUseSensor = canUseSensor;
    }

    /**
     * Adds the children's widgets, each built in turn, then starts this element's animations (once
     * the widget is in its parent, which some animators reach for).
     */
    void build() {
        List<LayoutNode> children = node.getChildren();
        if (children != null) {
            for (LayoutNode child : children) {
                DynamicBaseWidget widget = DynamicWidgetFactory.createWidget(getContext(), rootView, child);
                if (widget != null) {
                    addView(widget);
                    widget.build();
                }
            }
        }
        AdTemplateData data = node.getStyle().getStyle();
        if (data != null && data.getItems() != null) {
            for (TemplateItem item : data.getItems()) {
                BaseAnimator animator = AnimatorFactory.getInstance().createAnimation(animationView, item);
                if (animator != null) {
                    // A delayed animation shows its view at its first frame (BaseAnimator.configure).
                    if (item.getDelay() > 0) {
                        animationView.setVisibility(INVISIBLE);
                    }
                    animators.add(animator);
                    animator.start();
                }
            }
        }
    }

    void setPaused(boolean paused) {
        for (BaseAnimator animator : animators) {
            if (animator.animators == null) {
                continue;
            }
            for (ObjectAnimator objectAnimator : animator.animators) {
                if (paused) {
                    objectAnimator.pause();
                } else {
                    objectAnimator.resume();
                }
            }
        }
    }

    @Override
    public void cancel() {
        for (BaseAnimator animator : animators) {
            animator.cancel();
        }
    }
}
