/*
 * apply ignores its argument, so any input, null included, yields the collector given to the
 * constructor. The result is typed Object, and a null collector comes back as null.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.common.base.Function;

/**
 * Returns the captured collector, whatever Clock it is given.
 */
public final class O0ooooO implements Function {
    public final AnalyticsCollector oOoO0o;

    public O0ooooO(AnalyticsCollector analyticsCollector) {
        this.oOoO0o = analyticsCollector;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        AnalyticsCollector analyticsCollector = this.oOoO0o;
        return analyticsCollector;
    }
}
