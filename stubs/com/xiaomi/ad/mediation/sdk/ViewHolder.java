// Stand-in for the mediation ad SDK's template node as its parent sees it (outside code, not
// served): the view it shows. The template layers (BaseLayer) are such nodes.
package com.xiaomi.ad.mediation.sdk;

import android.view.View;

public interface ViewHolder {
    View getView();
}
