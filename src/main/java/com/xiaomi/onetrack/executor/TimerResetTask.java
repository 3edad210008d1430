package com.xiaomi.onetrack.executor;

/**
 * Drops a queued back-off retry, which would otherwise hold back the timer's strategies.
 */
class TimerResetTask implements Runnable {
    private static final int MSG_RETRY = 1000;

    final UploadTimerHandler timer;

    TimerResetTask(UploadTimerHandler timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.removeMessages(MSG_RETRY);
    }
}
