/*
 * Builds one animator that moves a float property of the view from 0 to 1 over the template
 * duration. It also turns off child clipping on three ancestor levels, so the view can draw beyond
 * their bounds.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;

import java.util.ArrayList;
import java.util.List;

public class SingleAnimator extends BaseAnimator {

    public SingleAnimator(View view, TemplateItem params) {
        super(view, params);
    }

    @Override
    @SuppressLint({"ObjectAnimatorBinding"})
    List<ObjectAnimator> createAnimators() {
        // Duration is in seconds, so 0.4 becomes 400 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, com.common.decrypt_string.decrypt(new int[]{40602, 232, 243, 234, 234, 246, 255, 204, 251, 246, 239, 255}), 0f, 1f)
                .setDuration((int) (params.getDuration() * 1000.0));
        ((ViewGroup) view.getParent()).setClipChildren(false);
        ((ViewGroup) ((ViewGroup) view.getParent()).getParent()).setClipChildren(false);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) view.getParent()).getParent()).getParent()).setClipChildren(false);
        // Stores the animation type on the view under a fixed key, for code that reads it back by
        // that key.
        view.setTag(2097610712, params.getAnimationType());
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(alpha));
        return animators;
    }
}
