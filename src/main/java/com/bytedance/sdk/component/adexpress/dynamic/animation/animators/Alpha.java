/*
 * Builds one animator that moves a view property, named by a decrypt_string result, between two
 * alpha values that the template item gives as percentages. One effect value reverses the range,
 * and the view's alpha is set to the start value before the animator is returned.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class Alpha extends BaseAnimator{

    public Alpha(View view, TemplateItem params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // Percent values become fractions, e.g. 50 gives 0.5f and 100 gives 1.0f.
        float open = Float.valueOf(params.getStartAlpha()) / 100;
        float close = Float.valueOf(params.getEndAlpha()) / 100;
        String effect = params.getEffect();
        // When the effect matches and the effect value is zero or negative, start and end swap, so
        // the run goes from the end alpha back to the start alpha.
        if (decrypt_string.decrypt(new int[]{51638, 196, 211, 192, 211, 196, 197, 211}).equals(effect) && params.getEffectValue() <= 0) {
            float temp = open;
            open = close;
            close = temp;
        }
        // Setting the start value now means the view already shows it before the animator's first
        // frame.
        view.setAlpha(open);
        // Duration is the item's seconds times 1000 cast to int, e.g. 1.5 gives 1500 ms.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{45487, 206, 195, 223, 199, 206}), open, close).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(alphaAnimator));
        return animators;
    }
}
