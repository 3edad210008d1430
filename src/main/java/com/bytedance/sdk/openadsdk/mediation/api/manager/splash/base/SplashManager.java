package com.bytedance.sdk.openadsdk.mediation.api.manager.splash.base;

/** The mediation layer's view of a splash ad (the mediation SDK asks a splash ad for it); no file names its calls. */
public interface SplashManager {
}
