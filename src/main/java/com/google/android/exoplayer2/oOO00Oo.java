package com.google.android.exoplayer2;

import com.google.common.base.Supplier;

/**
 * Supplier returning the same captured renderers factory each call.
 */
public final class oOO00Oo implements Supplier {
    public final RenderersFactory oOoO0o;

    public oOO00Oo(RenderersFactory renderersFactory) {
        this.oOoO0o = renderersFactory;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        RenderersFactory renderersFactory = this.oOoO0o;
        return renderersFactory;
    }
}
