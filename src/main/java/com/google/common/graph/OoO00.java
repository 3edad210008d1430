package com.google.common.graph;

// Static forwarders for the default methods of Network.
public final class OoO00 {
    /**
     * Both forwarders pass node unchanged to the methods of Network.
     */
    public static Iterable $default$predecessors(Network $this, Object node) {
        return $this.predecessors(node);
    }

    public static Iterable $default$successors(Network $this, Object node) {
        return $this.successors(node);
    }
}
