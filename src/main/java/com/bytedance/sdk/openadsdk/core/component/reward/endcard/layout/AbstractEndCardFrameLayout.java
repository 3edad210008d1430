package com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame a reward page shows its end card in (the end-card controller lays its pages out in it). */
public abstract class AbstractEndCardFrameLayout extends FrameLayout {
    public AbstractEndCardFrameLayout(Context context) {
        super(context);
    }
}
