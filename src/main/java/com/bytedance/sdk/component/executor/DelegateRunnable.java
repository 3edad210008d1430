package com.bytedance.sdk.component.executor;

/**
 * Marks a task that one pool handed to another, so that it is not handed on again.
 */
public class DelegateRunnable implements Runnable {
    private final Runnable delegate;

    public DelegateRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.run();
    }
}
