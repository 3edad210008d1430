package com.bykv.vk.openvk.component.video.media.proxy.error;

/**
 * Writing to the player's socket failed; no other host can help.
 */
public class ProxyException extends Exception {
    public ProxyException(Throwable cause) {
        super(cause);
    }
}
