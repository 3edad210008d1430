package com.bytedance.sdk.component.net.request;

/**
 * HTTP protocols a client may offer: the baseline one that every client must offer, a preferred
 * newer one, an obsolete one that is dropped, and one that is not supported.
 */
public enum Protocol2 {
    PREFERRED, BASELINE, UNSUPPORTED, OBSOLETE
}
