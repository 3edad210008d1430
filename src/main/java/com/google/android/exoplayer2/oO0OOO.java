/*
 * Stores the given TrackSelector at construction and returns that same object from every get,
 * typed as Object. A null selector is neither rejected nor replaced.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.common.base.Supplier;

/**
 * Supplier returning the same captured track selector each call.
 */
public final class oO0OOO implements Supplier {
    public final TrackSelector oOoO0o;

    public oO0OOO(TrackSelector trackSelector) {
        this.oOoO0o = trackSelector;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        TrackSelector trackSelector = this.oOoO0o;
        return trackSelector;
    }
}
