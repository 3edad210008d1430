package com.google.common.graph;

// Static forwarders for the default methods of BaseGraph.
public final class o0o0Oo0 {
    /**
     * Both forwarders pass node unchanged to the methods of BaseGraph.
     */
    public static Iterable $default$predecessors(BaseGraph $this, Object node) {
        return $this.predecessors(node);
    }

    public static Iterable $default$successors(BaseGraph $this, Object node) {
        return $this.successors(node);
    }
}
