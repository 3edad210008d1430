// Stand-in for the mediation ad SDK's template action listener (outside code, a renderer, not rebuilt): told of a
// node's named action, with the renderer's callback for it.
package com.xiaomi.ad.mediation.sdk;

public interface UgenoActionListener {
    void onAction(ViewHolder component, String type, Callback callback);

    /** The renderer's callback for an action (its info, ht.a_2): b() the action's kind. */
    interface Callback {
        String b();
    }
}
