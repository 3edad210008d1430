/*
 * The constructor's factory is stored once, and get returns it typed as Object. A null argument
 * passes through unchanged and needs a cast on the caller's side.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.base.Supplier;

/**
 * Supplier returning the same captured factory each call.
 */
public final class OO00O implements Supplier {
    public final MediaSource.Factory oOoO0o;

    public OO00O(MediaSource.Factory factory) {
        this.oOoO0o = factory;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        MediaSource.Factory factory = this.oOoO0o;
        return factory;
    }
}
