package com.bytedance.sdk.openadsdk.core.component.splash.base.control;

/**
 * Told how a splash material load (a SplashLoadStrategy) went: the loaded material, the failure's info, or, for an
 * interactive splash, that its material is ready ahead of the load's end.
 */
public interface SplashResultCallback<T, E> {
    void onSuccess(T result);

    void onFail(E info);

    void onReady(T result);
}
