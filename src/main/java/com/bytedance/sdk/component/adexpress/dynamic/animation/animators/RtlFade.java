/*
 * Stores the item's RTL fade tag on the view and builds one animator over a property named by a
 * decrypted string. It runs 0 to 1 in left-to-right layouts and 1 to 0 when the view's context
 * reports right-to-left.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.bytedance.sdk.component.adexpress.util.LayoutDirectionUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RtlFade extends BaseAnimator{

    public RtlFade(View view, TemplateItem params) {
        super(view, params);
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    List<ObjectAnimator> createAnimators() {
        view.setTag(2097610711, Integer.valueOf(params.getRtlFadeTag()));
        // Only 0 and 1 are needed, and these ints widen to float in the ofFloat call.
        int initialAlpha = 0;
        int endAlpha = 1;

        // Right-to-left contexts reverse the range, so the value falls from 1 to 0 instead of
        // rising.
        if (view != null && LayoutDirectionUtils.isRtl(view.getContext())) {
            initialAlpha = 1;
            endAlpha = 0;
        }
        ObjectAnimator rtlFadeAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{47870, 141, 150, 151, 144, 155, 168, 159, 146, 139, 155}), initialAlpha, endAlpha).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(rtlFadeAnimator));
        return animators;
    }
}
