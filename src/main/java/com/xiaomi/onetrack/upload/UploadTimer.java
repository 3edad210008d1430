/*
 * Keeps a single background timer that triggers batch uploads: a handler bound to its own
 * HandlerThread receives delayed messages and calls Uploader.upload for each one it handles.
 * Callers go through getInstance, then use one of two methods. sendNow queues message 0 with the
 * interval from ConfigProvider, but only when none is already pending. scheduleUpload replaces any
 * pending message 0 with a one-second delay when pressure is exceeded. Because each send first
 * removes messages with the same what, at most one message of each kind waits at a time.
 */
package com.xiaomi.onetrack.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.util.Logger2;

public class UploadTimer {
    private static final String TAG = "AdMonitorUploadTimer";
    /**
     * This is volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile UploadTimer instance = null;
    private TimerHandler handler;

    private UploadTimer() {
        // The thread is started before getLooper, so the handler is bound to a running looper;
        // handleMessage therefore runs on this thread, not the caller's.
        HandlerThread thread = new HandlerThread(decrypt_string.decrypt(new int[]{41643, 196, 197, 206, 223, 217, 202, 200, 192, 244, 202, 207, 244, 198, 196, 197, 194, 223, 196, 217, 244, 222, 219, 199, 196, 202, 207, 206, 217}));
        thread.start();
        handler = new TimerHandler(thread.getLooper());
    }

    public static UploadTimer getInstance() {
        if (instance == null) {
            synchronized (UploadTimer.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a timer and its thread.
                if (instance == null) {
                    instance = new UploadTimer();
                }
            }
        }
        return instance;
    }

    public void sendNow() {
        handler.scheduleIfIdle(0);
    }

    public void scheduleUpload(boolean pressureExceeded) {
        // When pressureExceeded is false, nothing happens. When it is true, any pending upload
        // moves to exactly 1000 ms from now, even if it was due sooner.
        if (pressureExceeded && handler != null) {
            handler.scheduleMessage(0, 1000);
        }
    }

    private static final class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message kind leads to the same full upload; msg.what is only logged.
            Logger2.log(decrypt_string.decrypt(new int[]{64459, 138, 175, 134, 164, 165, 162, 191, 164, 185, 158, 187, 167, 164, 170, 175, 159, 162, 166, 174, 185}), decrypt_string.decrypt(new int[]{52322, 35, 6, 47, 13, 12, 11, 22, 13, 16, 55, 18, 14, 13, 3, 6, 54, 11, 15, 7, 16, 76, 10, 3, 12, 6, 14, 7, 47, 7, 17, 17, 3, 5, 7, 78, 66, 15, 17, 5, 76, 21, 10, 3, 22, 95}) + msg.what);
            // 批量事件上传
            Uploader.upload();
        }

        public void scheduleIfIdle(int what) {
            // A pending message of this kind is left untouched, so repeated calls don't push the
            // upload further back.
            if (hasMessages(what)) {
                Logger2.log(decrypt_string.decrypt(new int[]{21241, 184, 157, 180, 150, 151, 144, 141, 150, 139, 172, 137, 149, 150, 152, 157, 173, 144, 148, 156, 139}), decrypt_string.decrypt(new int[]{65230, 166, 175, 189, 238, 163, 171, 189, 189, 175, 169, 171, 118478, 190, 188, 167, 161, 243}) + what);
            } else {
                long delayInterval = ConfigProvider.getInterval(what);
                Logger2.log(decrypt_string.decrypt(new int[]{21241, 184, 157, 180, 150, 151, 144, 141, 150, 139, 172, 137, 149, 150, 152, 157, 173, 144, 148, 156, 139}), decrypt_string.decrypt(new int[]{36797, 202, 212, 209, 209, 157, 222, 213, 216, 222, 214, 157, 205, 207, 212, 210, 128}) + what + decrypt_string.decrypt(new int[]{19074, 174, 162, 230, 231, 238, 227, 251, 191}) + delayInterval);
                scheduleMessage(what, delayInterval);
            }
        }

        private void scheduleMessage(int what, long delayInterval) {
            // Removing first means a new call resets the timer instead of adding a second pending
            // upload.
            removeMessages(what);
            Logger2.log(decrypt_string.decrypt(new int[]{7234, 3, 38, 15, 45, 44, 43, 54, 45, 48, 23, 50, 46, 45, 35, 38, 22, 43, 47, 39, 48}), decrypt_string.decrypt(new int[]{52047, 56, 38, 35, 35, 111, 63, 32, 60, 59, 111, 34, 60, 40, 99, 111, 63, 61, 38, 32, 114}) + what + decrypt_string.decrypt(new int[]{615, 75, 71, 3, 2, 11, 6, 30, 90}) + delayInterval);
            sendEmptyMessageDelayed(what, delayInterval);
        }
    }
}
