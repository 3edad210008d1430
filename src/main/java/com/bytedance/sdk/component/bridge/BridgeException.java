package com.bytedance.sdk.component.bridge;

/**
 * A call the bridge refuses or cannot answer; code is sent to the page in the error reply.
 */
public class BridgeException extends Exception {
    final int code;

    BridgeException(int code) {
        this.code = code;
    }

    BridgeException(int code, String message) {
        super(message);
        this.code = code;
    }
}
