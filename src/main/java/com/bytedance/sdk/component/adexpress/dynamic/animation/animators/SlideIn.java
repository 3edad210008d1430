/*
 * Brings a view in from one width to the right while it fades in. Translation X is set to the
 * layout width, then two animators over properties named by decrypted strings run from the width
 * to 0 and from 0 to 1.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class SlideIn extends BaseAnimator{
    public SlideIn(View view, TemplateItem params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The width comes from layout params, so MATCH_PARENT or WRAP_CONTENT give -1 or -2, and
        // the start offset becomes that many pixels to the left rather than a full width.
        int objectWidth = view.getLayoutParams().width;
        view.setTranslationX(objectWidth); // 初始位置：向右偏移自身宽度

        // Both animators share the item's duration, so the slide and the fade end together.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{19851, 255, 249, 234, 229, 248, 231, 234, 255, 226, 228, 229, 211}), objectWidth, 0).setDuration((int) (params.getDuration() * 1000));

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{55444, 245, 248, 228, 252, 245}), 0, 1).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(translationXAnimator));
        animators.add(configure(alphaAnimator));
        return animators;
    }
}
