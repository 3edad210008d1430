// Stand-in for the mediation ad SDK's template touch listener as the ad SDK's template render names it (outside
// code, a renderer, not rebuilt): told each touch on a node's view (UgenoComponentFactory.setTouchListener).
package com.xiaomi.ad.mediation.sdk;

import android.view.MotionEvent;

public interface UgenoTouchListener {
    void onTouch(ViewHolder component, MotionEvent event);
}
