/*
 * Builds one animator that moves a view property, named by a decrypted string, through 0, +20 dp,
 * 0, -20 dp, 0 over the item's duration, with dp converted to rounded pixels through the app
 * context.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class Shake extends BaseAnimator{
    public Shake(View view, TemplateItem params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The 20 dp swing is fixed rather than read from the item. At density 3 the keyframes are
        // 0, 60, 0, -60, 0, each segment covering a quarter of the progress.
        float[] rightShaker = {0, DisplayUtils.dpToPxRounded(AdContextProvider.getContext(),20), 0, -DisplayUtils.dpToPxRounded(AdContextProvider.getContext(),20), 0};
        ObjectAnimator leftRightAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{35167, 43, 45, 62, 49, 44, 51, 62, 43, 54, 48, 49, 7}), rightShaker).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(leftRightAnimator));
        return animators;
    }
}
