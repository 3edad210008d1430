package com.bytedance.sdk.component.analytics.api;

/**
 * Handed to a host's mediator with each batch it sends.
 */
public interface BatchListener {
}
