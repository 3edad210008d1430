package com.bytedance.sdk.component.pool;

/**
 * NamedRunnable under the short name CacheTrimmer uses.
 */
public abstract class mr extends NamedRunnable {
    public mr(String name, int priority) {
        super(name, priority);
    }
}
