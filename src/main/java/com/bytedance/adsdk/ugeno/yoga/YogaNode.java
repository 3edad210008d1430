// Part of the template layout stand-in (see YogaLayout): a layout's node, keeping the flex settings
// the template gives it; its padding is the layout view's padding.
package com.bytedance.adsdk.ugeno.yoga;

import android.view.View;

public class YogaNode {
    private final View view;
    /**
     * These defaults hold until a setter runs. Each setter stores its argument as given, null
     * included, with no check.
     */
    YogaPositionType positionType = YogaPositionType.RELATIVE;
    YogaAlignType alignType = YogaAlignType.FLEX_START;
    YogaWrapType wrapType = YogaWrapType.NO_WRAP;
    YogaMeasureMode widthSpec = YogaMeasureMode.UNDEFINED;
    YogaMeasureMode heightSpec = YogaMeasureMode.UNDEFINED;

    /**
     * Package-private, so nodes are made only inside this package, each bound to the view whose
     * padding setPadding changes.
     */
    YogaNode(View view) {
        this.view = view;
    }

    public void setPositionType(YogaPositionType positionType) {
        this.positionType = positionType;
    }

    public void setAlignType(YogaAlignType alignType) {
        this.alignType = alignType;
    }

    public void setWrapType(YogaWrapType wrapType) {
        this.wrapType = wrapType;
    }

    public void setWidthSpec(YogaMeasureMode widthSpec) {
        this.widthSpec = widthSpec;
    }

    public void setHeightSpec(YogaMeasureMode heightSpec) {
        this.heightSpec = heightSpec;
    }

    /**
     * Casts the value toward zero (12.9 becomes 12, -2.5 becomes -2) and sets only the named side.
     * The other three sides are read back from the view, so padding from earlier calls for other
     * sides stays. A side that matches none of the four sets the current padding again, unchanged.
     */
    public void setPadding(YogaDirectionType side, float value) {
        int px = (int) value;
        view.setPadding(side == YogaDirectionType.LEFT ? px : view.getPaddingLeft(),
                side == YogaDirectionType.TOP ? px : view.getPaddingTop(),
                side == YogaDirectionType.RIGHT ? px : view.getPaddingRight(),
                side == YogaDirectionType.BOTTOM ? px : view.getPaddingBottom());
    }
}
