/*
 * Runs repeating delayed callbacks on one shared background looper. sendDelayed posts a provider,
 * and each time it fires, handleMessage asks the provider for its next delay and reposts it while
 * that delay is positive. After quit, pending and later posts are dropped.
 */
package com.ss.android.socialbase.downloader.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.common.decrypt_string;

public final class DelayedMessageHandler implements Handler.Callback {

    /**
     * quit sets this to null; it is volatile so that sendDelayed calls on other threads see the
     * change and stop posting.
     */
    private volatile Handler handler;

    public DelayedMessageHandler() {
        handler = new Handler(LooperHolder.looper, this);
    }

    public static Looper getLooper() {
        return LooperHolder.looper;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 0) {
            try {
                DelayProvider delayProvider = (DelayProvider) msg.obj;
                long newDelayTime = delayProvider.getDelay();
                // Zero or less ends the cycle, and so does an exception from getDelay. For
                // example, a provider that returns 1000 runs again about a second later.
                if (newDelayTime > 0) {
                    sendDelayed(delayProvider, newDelayTime);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void quit() {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }

        // The field is cleared before the queue is emptied, so a message being handled at that
        // moment cannot repost afterwards.
        this.handler = null;

        handler.removeCallbacksAndMessages(null);
    }

    public void sendDelayed(DelayProvider delayProvider, long delayTime) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }

        Message message = Message.obtain();
        message.what = 0;
        message.obj = delayProvider;

        handler.sendMessageDelayed(message, delayTime);
    }

    public interface DelayProvider {
        long getDelay();
    }

    public static class LooperHolder {
        /**
         * Set up when this holder class is first used: one thread is started and its looper is
         * shared by every instance.
         */
        private static final Looper looper;

        static {
            HandlerThread handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{6517,49,26,2,27,25,26,20,17,34,20,1,22,29,49,26,18}));
            handlerThread.start();
            looper = handlerThread.getLooper();
        }
    }
}
