package com.bytedance.sdk.openadsdk.core.yp.visibility.event;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's click event: a click's params, with the page's extras on top, go to the event queue
 * under the page's tag and label; a tracker without an ad or a label reports nothing and leaves
 * the click to the next component.
 */
public class PageEventTracker extends VisibilityBase {
    private final String tag;
    private final String label;
    private Map<String, Object> extras = new HashMap<>();

    public PageEventTracker(AdData adData, String tag, String label) {
        this.adData = adData;
        this.tag = tag;
        this.label = label;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras != null ? extras : new HashMap<String, Object>();
    }

    public void addExtraParams(Map<String, Object> params) {
        if (params != null) {
            extras.putAll(params);
        }
    }

    @Override
    public boolean performClick(Map<String, Object> extraInfo) {
        if (adData == null || TextUtils.isEmpty(label)) {
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        if (extraInfo != null) {
            params.putAll(extraInfo);
        }
        params.putAll(extras);
        EventReporter.postMapEvent(adData, tag, label, params);
        return true;
    }
}
