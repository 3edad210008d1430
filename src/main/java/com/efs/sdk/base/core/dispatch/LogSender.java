package com.efs.sdk.base.core.dispatch;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Uploads one log; bufferData says the log is a cached file to delete once it is sent.
 */
public interface LogSender {
    HttpResponse send(LogDto log, boolean bufferData);
}
