package com.bytedance.sdk.openadsdk.core.component.splash.control;

/**
 * Told how one splash load ended: the loaded splash, or the failure's info. SplashController's steps and the
 * loader and requester they run answer through it.
 */
public interface SplashCallback<T, E> {
    void onLoadSuccess(T result);

    void onLoadFail(E info);

    /** The loaded splash was shown (its impression recorded) and is no longer to be shown again; a load ignores it. */
    default void onInvalidated() {
    }
}
