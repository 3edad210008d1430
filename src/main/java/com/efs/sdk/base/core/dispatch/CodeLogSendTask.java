package com.efs.sdk.base.core.dispatch;

import com.efs.sdk.base.core.model.LogDto;

/**
 * A LogSendTask of the code-log loop, which reports back as message 11.
 */
final class CodeLogSendTask extends LogSendTask {

    CodeLogSendTask(LogDto log, LogSender sender, String key) {
        super(log, sender, key);
    }

    @Override
    void done(String key, int result) {
        LogSendHandler.getInstance().sendCodeTaskDone(key, result);
    }
}
