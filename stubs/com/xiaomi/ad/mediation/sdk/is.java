// Stand-in for the mediation ad SDK's template listener (outside code, a renderer, not rebuilt): told of a template
// node's event call (its parameters, with the renderer's action helper b and notifier a_2) and of a node's own
// events (gt, the event's name and its info).
package com.xiaomi.ad.mediation.sdk;

public interface is {
    void p(jc node, b helper, a_2 notifier);

    void p(gt node, String event, ht.a_2 info);

    /** The renderer's helper for an event call. */
    interface b {
        /** Hands the renderer a done call's answer. */
        void p(org.json.JSONObject result);
    }

    /** The renderer's notifier for an event call. */
    interface a_2 {
    }
}
