package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the channel SDK's billing listener: the answer code (0 paid).
 */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
