package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

/**
 * Something a render stops when it is released: a widget's animations, an animator.
 */
public interface Releasable {
    void cancel();
}
