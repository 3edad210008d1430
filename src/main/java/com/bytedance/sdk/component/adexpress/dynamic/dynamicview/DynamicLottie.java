package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A Lottie element: the render request's Lottie animation, played from its URL in a looping
 * LottieAnimationView filling the widget.
 */
public class DynamicLottie extends DynamicBaseWidget {
    public DynamicLottie(Context context, DynamicRootView rootView, LayoutNode node, String lottieUrl) {
        super(context, rootView, node);
        LottieAnimationView lottieView = new LottieAnimationView(context);
        lottieView.setAnimationFromUrl(lottieUrl);
        lottieView.setRepeatCount(-1);
        lottieView.playAnimation();
        addView(lottieView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
