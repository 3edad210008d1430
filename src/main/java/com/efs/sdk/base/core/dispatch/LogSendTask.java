package com.efs.sdk.base.core.dispatch;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Sends one cached log on a work thread and always reports back to the dispatch loop: 0 when
 * the upload succeeded, 1 when it failed, -1 when it threw.
 */
class LogSendTask implements Runnable {
    private final LogDto log;
    private final LogSender sender;
    private final String key;

    LogSendTask(LogDto log, LogSender sender, String key) {
        this.log = log;
        this.sender = sender;
        this.key = key;
    }

    @Override
    public final void run() {
        int result = -1;
        try {
            HttpResponse response = sender.send(log, true);
            result = response.succ ? 0 : 1;
        } finally {
            done(key, result);
        }
    }

    void done(String key, int result) {
        LogSendHandler.getInstance().sendTaskDone(key, result);
    }
}
