// Stand-in for the mediation ad SDK's timer view (outside code, a renderer, not rebuilt): a plain view that knows
// the timer node (ji) it shows.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;

public class jj extends View {
    private ji node;

    public jj(Context context) {
        super(context);
    }

    public void a(ji node) {
        this.node = node;
    }
}
