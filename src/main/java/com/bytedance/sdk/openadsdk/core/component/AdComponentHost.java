package com.bytedance.sdk.openadsdk.core.component;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The click host of an ad view: its touch tracker records the touches of the views it tracks, and
 * a click runs through the host's components in the order they were added, until one of them
 * takes it (core.click.visibility.VisibilityBase.performClick answers true).
 */
public class AdComponentHost {
    protected final Context context;
    protected final TouchTracker touchTracker = new TouchTracker(this);
    private final List<VisibilityBase> components = new ArrayList<>();
    private ClickArea clickArea;

    public AdComponentHost(Context context) {
        this.context = context;
    }

    protected void addComponent(VisibilityBase component) {
        components.add(component);
    }

    /** The first component that is of the type, or null. */
    public <T> T getComponent(Class<T> type) {
        for (VisibilityBase component : components) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }

    /** The area a click without its own area is reported with. */
    public void setClickArea(ClickArea clickArea) {
        this.clickArea = clickArea;
    }

    /** Runs the click through the components with one extra map that they share. */
    public void onClick(View view, ClickArea clickArea) {
        ClickArea area = clickArea != null ? clickArea : this.clickArea;
        Map<String, Object> extraInfo = new HashMap<>();
        for (VisibilityBase component : new ArrayList<>(components)) {
            component.setClickTarget(view, area);
            if (component.performClick(extraInfo)) {
                return;
            }
        }
    }
}
