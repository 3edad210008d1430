// Stand-in for the template's flexbox layout (a layout engine: the served yoga package runs only on
// its native Android library, and its types stand under other names). It places its children as a
// frame: each at its margins within the padding, a child with the absolute value type moved by its
// offsets; the flex settings (weight, grow, shrink, basis, measure mode, aspect ratio) are kept on
// the params and its node (YogaNode) for the template, not laid out.
package com.bytedance.adsdk.ugeno.yoga;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.sdk.BaseLayer;

public class YogaLayout extends FrameLayout {
    private final YogaNode yogaNode = new YogaNode(this);
    private BaseLayer<?> layer;

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaNode getYogaNode() {
        return yogaNode;
    }

    public void setLayer(BaseLayer<?> layer) {
        this.layer = layer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                if (params.valueType == YogaValueType.ABSOLUTE.intValue()) {
                    child.offsetLeftAndRight(params.offsetLeft - params.offsetRight);
                    child.offsetTopAndBottom(params.offsetTop - params.offsetBottom);
                }
            }
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        int valueType = YogaValueType.RELATIVE.intValue();
        int weight;
        int measureMode;
        float flexGrow;
        float flexShrink;
        float flexBasis;
        float aspectRatio;
        int offsetLeft, offsetTop, offsetRight, offsetBottom;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setValueType(int valueType) {
            this.valueType = valueType;
        }

        public void setMarginLeft(int margin) {
            leftMargin = margin;
        }

        public void setMarginTop(int margin) {
            topMargin = margin;
        }

        public void setMarginRight(int margin) {
            rightMargin = margin;
        }

        public void setMarginBottom(int margin) {
            bottomMargin = margin;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setMeasureMode(int measureMode) {
            this.measureMode = measureMode;
        }

        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }

        public void setFlexShrink(float flexShrink) {
            this.flexShrink = flexShrink;
        }

        public void setFlexBasis(float flexBasis) {
            this.flexBasis = flexBasis;
        }

        public void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public void setOffsetLeft(int offset) {
            offsetLeft = offset;
        }

        public void setOffsetTop(int offset) {
            offsetTop = offset;
        }

        public void setOffsetRight(int offset) {
            offsetRight = offset;
        }

        public void setOffsetBottom(int offset) {
            offsetBottom = offset;
        }
    }
}
