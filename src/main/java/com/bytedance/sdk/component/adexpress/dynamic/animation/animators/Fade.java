/*
 * Stores the item's fade tag on the view under a fixed key and builds one animator that drives a
 * view property, named by a decrypted string, from 0 to 1 over the item's duration. The
 * SuppressLint annotation silences the lint check on whether the view has a setter for that
 * property name.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class Fade extends BaseAnimator{
    public Fade(View view, TemplateItem params) {
        super(view, params);
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    List<ObjectAnimator> createAnimators() {
        view.setTag(2097610709, Integer.valueOf(params.getFadeTag()));
        // The duration is seconds times 1000 cast to int, e.g. 0.3 s gives 300 ms.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{28870, 171, 167, 180, 183, 179, 163, 163, 144, 167, 170, 179, 163}), new float[]{0.0f, 1.0f}).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(fadeAnimator));
        return animators;
    }
}
