package com.bytedance.sdk.component.bridge;

/**
 * A bridge method that answers through a stream of replies instead of one return value.
 */
public abstract class StreamMethodHandler<P, R> extends BaseTask<P, R> {

    protected abstract void invoke(CallInfo call, StreamCall stream) throws Exception;
}
