/*
 * Slides a view on both axes between an offset and its resting position, using one animator per
 * axis over properties named by decrypted strings. Offsets come from the item in dp and become
 * rounded pixels. By default the view starts at the offset and ends at 0. Right-to-left layouts
 * mirror the X values, and the view's translation is set to the start values before the animators
 * are built.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.util.LayoutDirectionUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class Slide extends BaseAnimator {
    public Slide(View view, TemplateItem params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // open and close hold the start X and Y offsets in pixels.
        float open = DisplayUtils.dpToPxRounded(AdContextProvider.getContext(),params.getSlideOffsetX());
        float close = DisplayUtils.dpToPxRounded(AdContextProvider.getContext(),params.getSlideOffsetY());
        String effect = params.getEffect();
        // With offsets of 10 and 20 dp at density 2, the matching effect runs from (0, 0) to (20,
        // 40), and any other effect runs from (20, 40) to (0, 0).
        float endX = 0;
        float endY;
        // this effect starts at rest and moves out to the offset
        if (decrypt_string.decrypt(new int[]{41876, 230, 241, 226, 241, 230, 231, 241}).equals(effect)) {
            endX = open;
            endY = close;
            open = 0;
            close = 0;
        } else {
            endY = 0;
        }

        // Only the X values flip, e.g. a start of 20 becomes -20, while a zero end stays 0.
        if (LayoutDirectionUtils.isRtl(view.getContext())) {
            open = -open;
            endX = -endX;
        }

        // Applying the start translation now keeps the view from showing its resting position
        // before the first frame.
        view.setTranslationX(open);
        view.setTranslationY(close);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{14621, 105, 111, 124, 115, 110, 113, 124, 105, 116, 114, 115, 69}), open, endX).setDuration((int) (params.getDuration() * 1000));
        ObjectAnimator slideAniamtor = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{28819, 231, 225, 242, 253, 224, 255, 242, 231, 250, 252, 253, 202}), close, endY).setDuration((int) (params.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();

        animators.add(configure(alphaAnimator));
        animators.add(configure(slideAniamtor));

        return animators;
    }
}
