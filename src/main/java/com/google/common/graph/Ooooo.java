package com.google.common.graph;

// Static forwarders for the default methods of Graph.
public final class Ooooo {
    /**
     * Both forwarders pass node unchanged to the methods of Graph.
     */
    public static Iterable $default$predecessors(Graph $this, Object node) {
        return $this.predecessors(node);
    }

    public static Iterable $default$successors(Graph $this, Object node) {
        return $this.successors(node);
    }
}
