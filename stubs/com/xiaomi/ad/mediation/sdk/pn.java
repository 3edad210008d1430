// Stand-in for the security SDK's config (relocated into the mediation SDK; a security service, not rebuilt):
// built with pn.a_2 from the instance key, app key, licence and collection level, a token observer, extra pairs,
// the app id and a mode.
package com.xiaomi.ad.mediation.sdk;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import java.util.HashMap;
import java.util.Map;

public class pn {
    final String instanceKey;
    final String appKey;
    final int level;
    final PglITokenObserver observer;
    final Map<String, String> extras;
    final String appId;
    final int mode;

    private pn(a_2 builder) {
        instanceKey = builder.instanceKey;
        appKey = builder.appKey;
        level = builder.level;
        observer = builder.observer;
        extras = new HashMap<>(builder.extras);
        appId = builder.appId;
        mode = builder.mode;
    }

    public static class a_2 {
        private final String instanceKey;
        private final String appKey;
        private final int level;
        private PglITokenObserver observer;
        private final Map<String, String> extras = new HashMap<>();
        private String appId;
        private int mode;

        public a_2(String instanceKey, String appKey, String licence, int level) {
            this.instanceKey = instanceKey;
            this.appKey = appKey;
            this.level = level;
        }

        public a_2 a(PglITokenObserver observer) {
            this.observer = observer;
            return this;
        }

        public a_2 a(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public a_2 a(String appId) {
            this.appId = appId;
            return this;
        }

        public a_2 a(int mode) {
            this.mode = mode;
            return this;
        }

        public pn a() {
            return new pn(this);
        }
    }
}
