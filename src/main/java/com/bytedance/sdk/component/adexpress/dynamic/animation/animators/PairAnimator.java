/*
 * Animates two float properties of a view, held in scaleXAnimator and scaleYAnimator, between 1
 * and the values from TemplateItem. It also turns off clipping on the parent and on up to two
 * further DynamicBaseWidget ancestors, so the view can draw beyond their bounds. The mode decides
 * which end of each animation is 1, and both animators then go through the shared configure step
 * in BaseAnimator.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;

import java.util.ArrayList;
import java.util.List;

public class PairAnimator extends BaseAnimator {

    /**
     * This body runs after createAnimators, which super already called, so clipping changes happen
     * after the animators exist but before start.
     */
    public PairAnimator(View view, TemplateItem params) {
        super(view, params);
        // The parent and grandparent are cast to ViewGroup, so each non-null ancestor reached here
        // must be a ViewGroup.
        ViewGroup vg = (ViewGroup)view.getParent();
        if (vg != null) {
            vg.setClipChildren(false);
            vg.setClipToPadding(false);
            // Clipping is also turned off on the grandparent only when it is a DynamicBaseWidget,
            // and on the great-grandparent only when both it and the grandparent are
            // DynamicBaseWidgets.
            ViewGroup childVg = (ViewGroup)vg.getParent();
            if (childVg != null) {
                if (childVg instanceof DynamicBaseWidget) {
                    childVg.setClipChildren(false);
                    childVg.setClipToPadding(false);
                    ViewGroup child2Vg = (ViewGroup)childVg.getParent();
                    if (child2Vg != null) {
                        if (child2Vg instanceof DynamicBaseWidget) {
                            child2Vg.setClipChildren(false);
                            child2Vg.setClipToPadding(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        float baseScaleX = (float) params.getFromValue();
        float baseScaleY = (float) params.getToValue();
        float scaleX = 1f;
        float scaleY;

        String layoutorientation = params.getMode();
        // For the two listed modes, X runs from fromValue to 1 and Y from toValue to 1. For any
        // other mode the ends swap. For example, fromValue 0.5 and toValue 0.8 give X 1 to 0.5 and
        // Y 1 to 0.8.
        if (!com.common.decrypt_string.decrypt(new int[]{58515, 225, 246, 229, 246, 225, 224, 246}).equals(layoutorientation)
                && !com.common.decrypt_string.decrypt(new int[]{277, 116, 121, 97, 112, 103, 123, 116, 97, 112, 56, 103, 112, 99, 112, 103, 102, 112}).equals(layoutorientation)) {
            // 其他模式从 1 缩放到目标值
            scaleX = baseScaleX;
            scaleY = baseScaleY;
            baseScaleX = 1f;
            baseScaleY = 1f;
        } else {
            scaleY = 1f;
        }

        // Stores the template tag on the view under a fixed key, for code that reads it back by
        // that key.
        view.setTag(2097610710, params.getTag());

        // Both animators share the duration, converted from seconds to ms, so 0.3 becomes 300 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, com.common.decrypt_string.decrypt(new int[]{25817, 170, 186, 184, 181, 188, 129}), baseScaleX, scaleX).setDuration((int) (params.getDuration() * 1000.0));
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, com.common.decrypt_string.decrypt(new int[]{38216, 59, 43, 41, 36, 45, 17}), baseScaleY, scaleY).setDuration((int) (params.getDuration() * 1000.0));

        List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
        // Both animators pass through configure, so they share delay, repeat, mode, interpolator
        // and the reveal-on-first-frame listener.
        animators.add(configure(scaleXAnimator));
        animators.add(configure(scaleYAnimator));
        return animators;
    }
}
