// Stand-in for the mediation ad SDK's template event listener (outside code, a renderer, not rebuilt): told of each
// event call of a node (UgenoEvent), with the chain it came through (the node) and the renderer's callback; it
// hears the nodes' actions too.
package com.xiaomi.ad.mediation.sdk;

public interface UgenoEventListener extends UgenoActionListener {
    void onEvent(UgenoEvent event, Chain target, Callback callback);

    /** The chain an event came through: proceed hands on the event after it. */
    interface Chain {
        void proceed(UgenoEvent next);
    }

    /** The renderer's callback for an event. */
    interface Callback {
    }
}
