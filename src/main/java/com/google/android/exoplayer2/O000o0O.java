package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.base.Supplier;

/**
 * Supplier that returns the captured factory on every call.
 */
public final class O000o0O implements Supplier {
    public final MediaSource.Factory oOoO0o;

    public O000o0O(MediaSource.Factory factory) {
        this.oOoO0o = factory;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        MediaSource.Factory factory = this.oOoO0o;
        return factory;
    }
}
