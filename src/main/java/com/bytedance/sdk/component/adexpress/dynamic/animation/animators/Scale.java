/*
 * Builds one animator that drives a view property, named by a decrypted string, from 0 to 1 over
 * the item's duration. An ImageView inside a DynamicImageView is first swapped for that wrapper,
 * and clipping is turned back on for the wrapper and its parent.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class Scale extends BaseAnimator{
    public Scale(View view, TemplateItem params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        if (view instanceof ImageView && view.getParent() instanceof DynamicImageView) {
            // These two ancestors are the same parent and grandparent whose clipping
            // AnimatorFactory turned off, so content is clipped again during the animation.
            view = (DynamicImageView)view.getParent();
            ((ViewGroup)view).setClipChildren(true);
            ((ViewGroup)view.getParent()).setClipChildren(true);
        }
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{34820, 119, 112, 118, 97, 112, 103, 108, 82, 101, 104, 113, 97}), 0, 1).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(scaleAnimator));
        return animators;
    }

}
