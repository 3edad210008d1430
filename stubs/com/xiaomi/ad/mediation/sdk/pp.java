// Stand-in for a started security SDK instance (relocated into the mediation SDK; a security service, not rebuilt):
// keeps the events reported to it and the app id it is told; it signs nothing, so a request gets no security headers.
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class pp {
    public final List<String> reports = new ArrayList<>();
    public volatile String appId;

    pp(String appId) {
        this.appId = appId;
    }

    public synchronized void a(String event) {
        reports.add(event);
    }

    public void b(String appId) {
        this.appId = appId;
    }

    public Map<String, String> a(String url, byte[] data) {
        return new HashMap<>();
    }
}
