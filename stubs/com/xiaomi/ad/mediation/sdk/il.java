// Stand-in for the mediation ad SDK's template touch listener (outside code, a renderer, not rebuilt): told each
// touch on a node's view (in.a(il) registers it).
package com.xiaomi.ad.mediation.sdk;

import android.view.MotionEvent;

public interface il {
    void p(gt node, MotionEvent event);
}
