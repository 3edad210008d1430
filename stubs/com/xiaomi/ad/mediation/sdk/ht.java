// Stand-in for the mediation ad SDK's template event (outside code, a renderer, not rebuilt): an event of a template
// node and its action (b()), whose kind (a_2.b()) tells the ad SDK what the event does; the action is the callback
// a UgenoActionListener is handed.
package com.xiaomi.ad.mediation.sdk;

public class ht {
    private final a_2 action;

    public ht(a_2 action) {
        this.action = action;
    }

    public a_2 b() {
        return action;
    }

    public static class a_2 implements UgenoActionListener.Callback {
        private final String kind;

        public a_2(String kind) {
            this.kind = kind;
        }

        @Override
        public String b() {
            return kind;
        }
    }
}
