package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.dispatch.DefaultLogSender;
import com.efs.sdk.base.core.dispatch.LogSender;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Sends the SDK's stat logs, which skip the quota check, the same way as other logs.
 */
public final class FallbackLogSender implements LogSender {
    private final LogSender sender = new DefaultLogSender();

    @Override
    public HttpResponse send(LogDto log, boolean bufferData) {
        return sender.send(log, bufferData);
    }
}
