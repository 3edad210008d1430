package com.google.android.exoplayer2;

import com.google.common.base.Supplier;

/**
 * Supplier returning the same captured load control each call.
 */
public final class o0oOO00 implements Supplier {
    public final LoadControl oOoO0o;

    public o0oOO00(LoadControl loadControl) {
        this.oOoO0o = loadControl;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        LoadControl loadControl = this.oOoO0o;
        return loadControl;
    }
}
