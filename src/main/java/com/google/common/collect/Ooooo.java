package com.google.common.collect;

// Static forwarder for the default method of FilteredSetMultimap.
public final class Ooooo {
    /**
     * Returns unfiltered() of the receiver directly; no filtering happens in this method.
     */
    public static Multimap $default$unfiltered(FilteredSetMultimap $this) {
        return $this.unfiltered();
    }
}
