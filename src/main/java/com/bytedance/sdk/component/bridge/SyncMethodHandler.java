package com.bytedance.sdk.component.bridge;

/**
 * A bridge method that answers at once: its return value is the reply to the page. P is the type
 * the call's params are parsed into.
 */
public abstract class SyncMethodHandler<P, R> extends BaseTask<P, R> {

    public abstract R invoke(P params, CallContext context) throws Exception;
}
