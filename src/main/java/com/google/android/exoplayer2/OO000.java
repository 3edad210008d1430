/*
 * The meter is fixed in a public final field at construction and never replaced. get returns that
 * one instance as Object, with no copy and no null check.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.common.base.Supplier;

/**
 * Supplier returning the same captured bandwidth meter each call.
 */
public final class OO000 implements Supplier {
    public final BandwidthMeter oOoO0o;

    public OO000(BandwidthMeter bandwidthMeter) {
        this.oOoO0o = bandwidthMeter;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        BandwidthMeter bandwidthMeter = this.oOoO0o;
        return bandwidthMeter;
    }
}
