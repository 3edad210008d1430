package com.bykv.vk.openvk.component.video.media.proxy.error;

import java.io.IOException;

/**
 * A host gave an unusable answer; the host is blocked and the next one is tried.
 */
public class RequestException extends IOException {
    public RequestException(String message) {
        super(message);
    }
}
