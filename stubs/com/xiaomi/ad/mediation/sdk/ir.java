// Stand-in for the mediation ad SDK's template widget listener (outside code, a renderer, not rebuilt): told when a
// widget raises its node's event (the node, the event type, the event's action).
package com.xiaomi.ad.mediation.sdk;

public interface ir {
    void a(gt node, String type, ht.a_2 action);
}
