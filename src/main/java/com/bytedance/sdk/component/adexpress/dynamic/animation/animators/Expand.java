/*
 * Reveals a view by running a property, named by a decrypted string, from 0 to 1 while a second
 * animator grows the width or height from 0 to the size taken from its layout params. The inner
 * Resizer receives the animated integer through a custom Property. It either writes layout params
 * or, in one direction mode, shifts the view and its children with translations. An ImageView
 * inside a DynamicBaseWidget is first swapped for that wrapper. When the first animator ends, the
 * captured height is applied again.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class Expand extends BaseAnimator{
    /**
     * Height captured from layout params in createAnimators, which Resizer uses to compute its
     * translation offsets.
     */
    private float startHeight;
    private float startWidth;
    /**
     * Created in createAnimators, and both the property setter and the end listener go through it.
     */
    private Resizer resizer;
    public Expand(View view, TemplateItem params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // This replaces the inherited view field, so later uses, including Expand.this.view inside
        // Resizer, refer to the wrapper.
        if (view instanceof ImageView && view.getParent() instanceof DynamicBaseWidget) {
            view = (DynamicBaseWidget)view.getParent();
        }
        view.setAlpha(0);
        ObjectAnimator upDownAnimator =
                ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{30685, 188, 177, 173, 181, 188}), 0, 1)
                        .setDuration((int) (params.getDuration() * 1000));
        resizer  = new Resizer(view);
        // Layout params may hold MATCH_PARENT (-1) or WRAP_CONTENT (-2), and such values are
        // captured as they are and become the resize end value.
        float startHeight  = view.getLayoutParams().height;
        this.startHeight = startHeight;
        startWidth = view.getLayoutParams().width;
        String property = "";
        float close = 0;
        boolean vertical = false;
        // The first two direction values both animate width to startWidth. Every other direction,
        // including null, animates height to startHeight.
        if (decrypt_string.decrypt(new int[]{27862, 186, 179, 176, 162}).equals(params.getDirection())) {
            property = decrypt_string.decrypt(new int[]{13337, 110, 112, 125, 109, 113});
            close = startWidth;
        }
        else if (decrypt_string.decrypt(new int[]{23924, 6, 29, 19, 28, 0}).equals(params.getDirection())) {
            property = decrypt_string.decrypt(new int[]{13337, 110, 112, 125, 109, 113});
            close = startWidth;
        }
        else {
            vertical = true;
            close = startHeight;
            property = decrypt_string.decrypt(new int[]{52546, 42, 39, 43, 37, 42, 54});
        }
        // The animator drives the resizer through a property of that name and moves it from 0 to
        // the captured size.
        final boolean applyVertical = vertical;
        // get returns 0, which matches the explicit start value, while the range itself comes from
        // 0 and close.
        ObjectAnimator expandAnimator =
                ObjectAnimator.ofInt(resizer, new Property<Resizer, Integer>(Integer.class, property) {
                    @Override
                    public Integer get(Resizer target) {
                        return 0;
                    }

                    @Override
                    public void set(Resizer target, Integer value) {
                        if (applyVertical) {
                            target.applyHeight(value);
                        } else {
                            target.applyWidth(value);
                        }
                    }
                }, 0, (int) close)
                        .setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(upDownAnimator));
        animators.add(configure(expandAnimator));
        // Copied into a local so the listener can capture it.
        float finalHeight = startHeight;
        animators.get(0).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Applying the full height here, e.g. 200 for a captured 200, sets translations to
                // 0 in the shifting mode, or restores the layout height otherwise.
                resizer.applyHeight((int) finalHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {

            }
        });
        return animators;
    }

    /**
     * An inner class, so it can read params, startHeight and Expand.this.view.
     */
    public class Resizer{
        private View view;
        public Resizer(View view) {
            this.view = view;
        }
        public void applyHeight(int height) {
            // In this mode layout is untouched. The view moves by startHeight - height and each
            // child by the opposite, e.g. 200 and 50 give 150 and -150, so children keep their
            // screen position while the container moves.
            if (decrypt_string.decrypt(new int[]{45565, 137, 146, 141}).equals(params.getDirection())) {
                if (Expand.this.view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) Expand.this.view).getChildCount(); i++) {
                        ((ViewGroup) Expand.this.view).getChildAt(i).setTranslationY(height - startHeight);
                    }
                }
                Expand.this.view.setTranslationY(startHeight - height);
            } else {
                // Other modes write the height into layout params and request layout, so the view
                // is measured again on each frame.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
                view.requestLayout();
            }
        }

        /**
         * Called by the property setter when the direction is one of the first two values.
         */
        private void applyWidth(int width) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
            view.requestLayout();
        }

    }
}
