package com.ss.android.downloadlib.action2;

/**
 * The answer of an install guide check: true when the app came back to the foreground in time
 * (the deep link may be used).
 */
public interface GuideCallback {
    void onResult(boolean success);
}
