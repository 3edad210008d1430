/*
 * Builds one animator that moves a view property, named by a decrypted string, through 0,
 * amplitude, 0, amplitude, 0 over the item's duration, which gives two pulses in the same
 * direction.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class Jitter extends BaseAnimator{
    public Jitter(View view, TemplateItem params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // Five keyframes split the progress into four equal segments, so the value peaks at a
        // quarter and at three quarters of the run.
        float[] upDownVibration = {0, params.getJitterAmplitude(), 0, params.getJitterAmplitude(), 0};
        ObjectAnimator upDownAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{6085, 183, 170, 177, 164, 177, 172, 170, 171}), upDownVibration).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(upDownAnimator));
        return animators;
    }
}
