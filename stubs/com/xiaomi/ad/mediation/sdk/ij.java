// Stand-in for the mediation ad SDK's template tap listener (outside code, a renderer, not rebuilt): told of each tap
// on a node's view (in.a(ij) registers it).
package com.xiaomi.ad.mediation.sdk;

public interface ij {
    void p(gt node);
}
