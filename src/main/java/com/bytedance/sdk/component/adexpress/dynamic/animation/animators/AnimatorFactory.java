/*
 * A lazily created singleton maps a template item's animation type string to one BaseAnimator
 * subclass. Before choosing, it turns off child clipping on the view's parent and grandparent, so
 * animated content can draw outside their bounds. Each type is compared with a string from
 * decrypt_string.decrypt. A null item or an unmatched type yields null, and callers must handle
 * that.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.common.decrypt_string;

public class AnimatorFactory {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static AnimatorFactory instance = null;
    private AnimatorFactory(){}

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock keeps two racing threads from each creating one.
     */
    public static AnimatorFactory getInstance(){
        if (instance == null) {
            synchronized(AnimatorFactory.class){
                if (instance == null) {
                    instance = new AnimatorFactory();
                }
            }
        }
        return instance;
    }

    public BaseAnimator createAnimation(View view, TemplateItem params) {
        // A null item returns before the view is touched, so its ancestors keep their clipping in
        // that case.
        if (params == null) return null;
        // Clipping is turned off on up to two ancestor levels, so moved, scaled or bouncing
        // content is not cut at the parent's edge.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).setClipChildren(false);
        }
        if (view.getParent() != null && view.getParent().getParent() != null) {
            ((ViewGroup) view.getParent().getParent()).setClipChildren(false);
        }
        // This type is checked first and returns a PairAnimator before any of the chain below is
        // tried.
        if (decrypt_string.decrypt(new int[]{20671, 204, 220, 222, 211, 218}).equals(params.getAnimationType())){
            return new PairAnimator(view, params);
        }

        // The first matching string wins. A null type matches nothing, because equals(null) is
        // false, and falls through to null.
        if (decrypt_string.decrypt(new int[]{62208, 116, 114, 97, 110, 115, 108, 97, 116, 101}).equals(params.getAnimationType())) {
            return new Slide(view, params);
        } else if (decrypt_string.decrypt(new int[]{58875, 137, 146, 139, 139, 151, 158}).equals(params.getAnimationType())) {
            return new SingleAnimator(view, params);
        } else if (decrypt_string.decrypt(new int[]{18672, 157, 145, 130, 129, 133, 149, 149}).equals(params.getAnimationType())) {
            return new Fade(view, params);
        } else if (decrypt_string.decrypt(new int[]{25109, 98, 116, 114, 114, 121, 112}).equals(params.getAnimationType())) {
            return new Shake(view, params);
        } else if (decrypt_string.decrypt(new int[]{5860, 151, 140, 141, 138, 129}).equals(params.getAnimationType())) {
            return new RtlFade(view, params);
        } else if (decrypt_string.decrypt(new int[]{60463, 92, 88, 70, 65, 72}).equals(params.getAnimationType())) {
            return new Jitter(view, params);
        } else if (decrypt_string.decrypt(new int[]{47489, 231, 224, 229, 228}).equals(params.getAnimationType())) {
            return new Alpha(view, params);
        } else if (decrypt_string.decrypt(new int[]{55805, 143, 136, 159, 180, 147}).equals(params.getAnimationType())) {
            return new Expand(view, params);
        } else if (decrypt_string.decrypt(new int[]{58776, 234, 247, 236, 249, 236, 253}).equals(params.getAnimationType())) {
            return new Rotate(view, params);
        } else if (decrypt_string.decrypt(new int[]{49696, 67, 85, 84, 105, 78}).equals(params.getAnimationType())) {
            return new SlideIn(view, params);
        } else if (decrypt_string.decrypt(new int[]{28486, 53, 50, 52, 35, 50, 37, 46}).equals(params.getAnimationType())) {
            return new Scale(view, params);
        } else if (decrypt_string.decrypt(new int[]{4269, 207, 194, 216, 195, 206, 200}).equals(params.getAnimationType())) {
            return new Bounce(view, params);
        }

        // This is reached for an unmatched type, and the clipping changes made above stay in
        // effect.
        return null;
    }

}
