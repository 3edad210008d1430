/*
 * Builds one translation animator for a view and picks the variant from the template item's bounce
 * mode. Each variant converts the bounce distance from dp to rounded pixels, negates it, and
 * animates a property named by a decrypted string from 0 to that offset. Three variants use a
 * BounceInterpolator. The linear variant halves the duration, sets reverse repeat mode and doubles
 * the item's repeat count before the animator goes to configure. bounceFromTop and bounceFromSide
 * also reset translationY to 0 when their animation ends.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class Bounce extends BaseAnimator{
    public Bounce(View view, TemplateItem params) {
        super(view, params);
    }

    /**
     * Negating the distance makes the offset negative, e.g. 10 dp at density 2 gives -20 px.
     */
    private void bounceFromTop(List<ObjectAnimator> animators) {
        float deltaX = -DisplayUtils.dpToPxRounded(AdContextProvider.getContext(),params.getBounceDistance());
        ObjectAnimator bounceAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{51808, 20, 18, 1, 14, 19, 12, 1, 20, 9, 15, 14, 57}), 0, deltaX).setDuration((int) (params.getDuration() * 1000));
        bounceAnimator.setInterpolator(new BounceInterpolator());
        bounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Puts translationY back to 0 once the run ends, so the view is left at rest.
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animators.add(configure(bounceAnimator));
    }

    /**
     * Uses the same offset and interpolator as bounceFromTop but adds no end listener, so the
     * value from the last frame stays on the animated property.
     */
    private void bounceFromBottom(List<ObjectAnimator> animators) {
        float deltaX = -DisplayUtils.dpToPxRounded(AdContextProvider.getContext(),params.getBounceDistance());
        ObjectAnimator bounceAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{40281, 45, 43, 56, 55, 42, 53, 56, 45, 48, 54, 55, 0}), 0, deltaX).setDuration((int) (params.getDuration() * 1000));
        bounceAnimator.setInterpolator(new BounceInterpolator());
        animators.add(configure(bounceAnimator));
    }

    /**
     * Builds the same kind of animator as bounceFromTop, including the end listener that zeroes
     * translationY.
     */
    private void bounceFromSide(List<ObjectAnimator> animators) {
        float deltaX = -DisplayUtils.dpToPxRounded(AdContextProvider.getContext(),params.getBounceDistance());
        ObjectAnimator bounceAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{65313, 85, 83, 64, 79, 82, 77, 64, 85, 72, 78, 79, 120}), 0, deltaX).setDuration((int) (params.getDuration() * 1000));
        bounceAnimator.setInterpolator(new BounceInterpolator());
        bounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animators.add(configure(bounceAnimator));
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        List<ObjectAnimator> animators = new ArrayList<>();
        // The mode must not be null, because equals is called on it and a null would throw
        // NullPointerException.
        String from = params.getBounceMode();
        // The fourth branch and the final else both call bounceFromTop, so any unrecognised mode
        // behaves like that one.
        if (from.equals(decrypt_string.decrypt(new int[]{6485, 55, 58, 33, 61}))) {
            linearOscillate(animators);
        } else if (from.equals(decrypt_string.decrypt(new int[]{18988, 74, 67, 94, 91, 77, 94, 72, 95}))) {
            bounceFromBottom(animators);
        } else if (from.equals(decrypt_string.decrypt(new int[]{51106, 192, 195, 193, 201, 213, 195, 208, 198, 209}))) {
            bounceFromSide(animators);
        } else if (from.equals(decrypt_string.decrypt(new int[]{59337, 167, 166, 167, 172}))) {
            bounceFromTop(animators);
        } else {
            bounceFromTop(animators);
        }
        return animators;
    }

    private void linearOscillate(List<ObjectAnimator> animators) {
        float deltaX = -DisplayUtils.dpToPxRounded(AdContextProvider.getContext(),params.getBounceDistance());
        // Each leg gets half the time. The cast binds before the division, so odd values truncate,
        // e.g. 2.0 s gives 1000 ms and 1.001 s gives 500 ms.
        int duration = (int) (params.getDuration() * 1000) / 2;
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{56200, 252, 250, 233, 230, 251, 228, 233, 252, 225, 231, 230, 209}), 0, deltaX).setDuration(duration);
        firstAnimator.setInterpolator(new LinearInterpolator());
        // REVERSE makes every second repeat play backwards, so the view goes out to the offset and
        // then back.
        firstAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        // Since one out-and-back cycle now takes two repeats, doubling keeps the number of cycles
        // equal to the original count, e.g. 3 becomes 6. This writes to the shared item, so each
        // call doubles it again.
        params.setRepeatCount(params.getRepeatCount() * 2);
        animators.add(configure(firstAnimator));
    }
}
