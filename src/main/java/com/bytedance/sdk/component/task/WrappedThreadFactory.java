package com.bytedance.sdk.component.task;

import java.util.concurrent.ThreadFactory;

/**
 * A thread factory that wraps another; ThreadPoolManager reports its pools under the wrapped
 * factory's class name.
 */
public interface WrappedThreadFactory extends ThreadFactory {
    String getDelegateClassName();
}
