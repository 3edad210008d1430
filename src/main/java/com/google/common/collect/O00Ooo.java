package com.google.common.collect;

import java.util.Set;
import java.util.SortedSet;

// Static forwarders for the default methods of SortedMultiset.
public final class O00Ooo {
    public static Set $default$elementSet(SortedMultiset $this) {
        return $this.elementSet();
    }

    /**
     * Same call as above; only the declared return type differs, here SortedSet.
     */
    public static SortedSet $default$elementSet_2(SortedMultiset $this) {
        return $this.elementSet();
    }
}
