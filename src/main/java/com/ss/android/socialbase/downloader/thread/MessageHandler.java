package com.ss.android.socialbase.downloader.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that passes each message to its callback on the given looper.
 */
public class MessageHandler extends Handler {

    private final MessageCallback callback;

    public MessageHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMsg(msg);
    }

    public interface MessageCallback {
        void handleMsg(Message msg);
    }
}
