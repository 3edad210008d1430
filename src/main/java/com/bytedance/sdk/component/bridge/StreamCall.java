package com.bytedance.sdk.component.bridge;

/**
 * One stream method call: the method's name, the access level it was granted and its listener.
 */
public class StreamCall {
    final String name;
    final MethodResult result;
    final StreamCallListener listener;

    StreamCall(String name, MethodResult result, StreamCallListener listener) {
        this.name = name;
        this.result = result;
        this.listener = listener;
    }

    public interface StreamCallListener {
    }
}
