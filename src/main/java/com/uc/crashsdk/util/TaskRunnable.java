/*
 * Holds an integer task code and optional arguments, and forwards them to the class that owns that
 * code. run covers the posted codes, including 10, which ThreadDispatcher wraps around each posted
 * Runnable so its pending entry is cleared first. execute covers a separate set of codes and
 * returns the handler's result. Any other code is logged with toString and trips an assertion.
 */
package com.uc.crashsdk.util;

import com.common.decrypt_string;

import com.uc.crashsdk.CrashEnvironment;
import com.uc.crashsdk.CrashFileManager;
import com.uc.crashsdk.CrashInfo;
import com.uc.crashsdk.CrashStateManager;

public class TaskRunnable implements Runnable
{
    /**
     * Picks the handler and is forwarded to it; args is null when the one-argument constructor is
     * used.
     */
    private final int taskId;
    private final Object[] args;

    public TaskRunnable(int taskId)
    {
        this.taskId = taskId;
        this.args = null;
    }

    public TaskRunnable(int taskId, Object[] args)
    {
        this.taskId = taskId;
        this.args = args;
    }

    /**
     * Only codes 351–354, 451–452 and 751–756 are handled here; any other code, even one that run
     * handles, is logged and gives false.
     */
    public final boolean execute() {
        switch (this.taskId) {
            case 351:
            case 352:
            case 353:
            case 354:
                return CrashHandler.executeTask(this.taskId, this.args);
            case 451:
            case 452:
                return CrashEnvironment.executeTask(this.taskId, this.args);
            case 751:
            case 752:
            case 753:
            case 754:
            case 755:
            case 756:
                return CrashFileManager.dispatchTask(this.taskId, this.args);
        }
        String message = decrypt_string.decrypt(new int[]{46015, 234, 209, 212, 209, 208, 200, 209, 159, 204, 198, 209, 220, 159, 205, 202, 209, 209, 222, 221, 211, 218, 133, 159}) + toString();
        LogUtil.nativeError(decrypt_string.decrypt(new int[]{36300, 175, 190, 173, 191, 164, 191, 168, 167}), message);
        assert false;
        return false;
    }

    @Override
    public void run()
    {
        switch (this.taskId)
        {
            case 10:
                // args[0] is the Runnable that ThreadDispatcher.postDelayed wrapped.
                ThreadDispatcher.runTask(this.taskId, this.args);
                return;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
                CrashStateManager.dispatchTask(this.taskId);
                return;
            case 201:
            case 202:
                CrashInfo.runTask(this.taskId);
                return;
            case 301:
            case 302:
            case 303:
                CrashHandler.runTask(this.taskId, this.args);
                return;
            case 401:
            case 402:
            case 403:
            case 405:
            case 406:
            case 407:
            case 408:
            case 409:
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
            case 416:
                CrashEnvironment.runTask(this.taskId, this.args);
                return;
            case 500:
                // Code 500 is posted by CrashReportPolicy.scheduleDelayedCheck.
                CrashReportPolicy.handleTask(this.taskId);
                return;
            case 700:
                CrashFileManager.onTaskCode(this.taskId);
                return;
            case 800:
                FileUtils.handleMessage(this.taskId);
                return;
        }
        String message = decrypt_string.decrypt(new int[]{17370, 143, 180, 177, 180, 181, 173, 180, 250, 187, 169, 163, 180, 185, 250, 168, 175, 180, 180, 187, 184, 182, 191, 224, 250}) + toString();
        LogUtil.nativeError(decrypt_string.decrypt(new int[]{17031, 228, 245, 230, 244, 239, 244, 227, 236}), message);
        // With assertions off, an unknown code is only logged and run returns without doing
        // anything.
        assert false;
    }

    @Override
    public String toString()
    {
        // The task code is appended to the default identity string, so the log lines above show
        // which code went unhandled.
        return super.toString() + decrypt_string.decrypt(new int[]{8076, 204, 237, 239, 248, 229, 227, 226, 211}) + this.taskId;
    }
}
