package com.bytedance.sdk.component.render.handler;

/** Sees a render node's events before its action handler; the rule render's callers hand none (null). */
public interface EventInterceptor {
}
