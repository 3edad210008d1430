package com.google.common.graph;

// Static forwarders for the default methods of Network.
public final class OoO00 {
    /**
     * Both forwarders pass node unchanged to the _2 methods of Network.
     */
    public static Iterable $default$predecessors(Network $this, Object node) {
        return $this.predecessors_2(node);
    }

    public static Iterable $default$successors(Network $this, Object node) {
        return $this.successors_2(node);
    }
}
