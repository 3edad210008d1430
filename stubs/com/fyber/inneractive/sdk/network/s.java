package com.fyber.inneractive.sdk.network;

/**
 * Stand-in for the ad SDK's event report: a builder over a session that sends nothing, since no ad network is
 * reached here.
 */
public class s {

    public static class a_2 {
        private final q session;
        private Object[] params = new Object[0];

        public a_2(q session) {
            this.session = session;
        }

        public a_2 a(Object... params) {
            this.params = params;
            return this;
        }

        public void a(String extra) {
        }
    }
}
