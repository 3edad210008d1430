package com.bykv.vk.openvk.component.video.media.proxy.error;

/**
 * The cached total length differs from the one the server reports, so the cached bytes cannot be
 * trusted for this resource.
 */
public class CacheMismatchException extends Exception {
    public CacheMismatchException(String message) {
        super(message);
    }
}
