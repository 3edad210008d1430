package com.google.common.collect;

import java.util.Collection;

// Static forwarder for the default method of BiMap.
public final class o0o0Oo0 {
    /**
     * Returns values() of the receiver directly, with no wrapping in between.
     */
    public static Collection $default$values(BiMap $this) {
        return $this.values();
    }
}
