package com.ss.android.downloadlib.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler that hands each message to its callback, on the looper it is made with.
 */
public class MainThreadHandler extends Handler {
    private final MessageCallback callback;

    public MainThreadHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    /**
     * Handles the messages of a MainThreadHandler.
     */
    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
