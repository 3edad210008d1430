// Stand-in for the mediation ad SDK's template node as its parent and the ad SDK's template render see it (outside
// code, not served): the view it shows, its size as its parent places it, the node of its tree with an id, its
// parent, whether it has calls of an event type, its click area's info, and showing, refreshing or dropping its view.
// The template layers (BaseLayer) are such nodes.
package com.xiaomi.ad.mediation.sdk;

import android.view.View;

public interface ViewHolder<T extends View> {
    T getView();

    ViewHolder<View> findById(String id);

    ViewHolder getParent();

    void setVisibility(int visibility);

    int getWidth();

    int getHeight();

    boolean hasEvent(int eventType);

    String getAreaInfo();

    void refresh();

    void destroy();
}
