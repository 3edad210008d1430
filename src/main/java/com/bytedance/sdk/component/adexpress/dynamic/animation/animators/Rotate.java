/*
 * Builds one animator that drives a view property, named by a decrypted string, from 0 to 360 over
 * the item's duration converted from seconds to milliseconds, and returns it after configure.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class Rotate extends BaseAnimator{
    public Rotate(View view, TemplateItem params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The cast to int truncates fractional milliseconds, e.g. 0.0015 s gives 1 ms.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{7489, 51, 46, 53, 32, 53, 40, 46, 47}), 0, 360)
                .setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(rotateAnimator));
        return animators;
    }
}
