// Stand-in for the mediation ad SDK's template node info (outside code, a renderer, not rebuilt): the values the
// renderer gives a node and its widgets (c()), as a map of names to values.
package com.xiaomi.ad.mediation.sdk;

import java.util.Map;

public class io_2 {
    private Map<String, Object> values;

    public void a(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> c() {
        return values;
    }
}
