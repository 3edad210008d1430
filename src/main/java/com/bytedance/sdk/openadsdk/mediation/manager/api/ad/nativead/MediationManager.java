package com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead;

/** The mediation layer's view of a feed ad (the mediation SDK asks a feed ad for it); no file names its calls. */
public interface MediationManager {
}
