// Stand-in for the security SDK's entry (relocated into the mediation SDK; a security service, not rebuilt):
// pm.a(context, config) registers an instance's config, pm.b(key) starts it, pm.a(key) gives its reporter (null
// before the start). No server stands behind it: it loads no token, so its observer is never told one.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class pm {
    private static final Map<String, pn> configs = new HashMap<>();
    private static final Map<String, pp> started = new HashMap<>();

    public static synchronized void a(Context context, pn config) {
        configs.put(config.instanceKey, config);
    }

    public static synchronized void b(String instanceKey) {
        pn config = configs.get(instanceKey);
        if (config != null && !started.containsKey(instanceKey)) {
            started.put(instanceKey, new pp(config.appId));
        }
    }

    public static synchronized pp a(String instanceKey) {
        return started.get(instanceKey);
    }
}
