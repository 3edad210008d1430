package com.google.android.exoplayer2;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.base.Function;

/**
 * Passes the captured collector and the given Clock to access$23200, then returns the collector; a
 * non-Clock argument throws ClassCastException.
 */
public final class O0ooooO implements Function {
    public final AnalyticsCollector oOoO0o;

    public O0ooooO(AnalyticsCollector analyticsCollector) {
        this.oOoO0o = analyticsCollector;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        AnalyticsCollector analyticsCollector = this.oOoO0o;
        ExoPlayer.Builder.access$23200(analyticsCollector, (Clock) obj);
        return analyticsCollector;
    }
}
