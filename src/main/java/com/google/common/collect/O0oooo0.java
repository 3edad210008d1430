package com.google.common.collect;

import java.util.Set;

// Static forwarder for the default method of SortedMultisetBridge.
public final class O0oooo0 {
    /**
     * Hands the receiver straight to elementSet and returns its result unchanged.
     */
    public static Set $default$elementSet(SortedMultisetBridge $this) {
        return $this.elementSet();
    }
}
