// Stand-in for the mediation ad SDK's timer view (outside code, a renderer, not rebuilt): a plain frame that knows
// the timer node (ji) it shows; the ad SDK's template render plays the ad's video in it.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class jj extends FrameLayout {
    private ji node;

    public jj(Context context) {
        super(context);
    }

    public void a(ji node) {
        this.node = node;
    }
}
