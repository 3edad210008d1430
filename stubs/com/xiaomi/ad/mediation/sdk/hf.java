// Stand-in for the mediation ad SDK's list node attach listener (outside code, a renderer, not rebuilt): told when an
// item's node comes onto the list's window (p) and leaves it (yp).
package com.xiaomi.ad.mediation.sdk;

import android.view.View;

public interface hf {
    void p(gt<View> node);

    void yp(gt<View> node);
}
