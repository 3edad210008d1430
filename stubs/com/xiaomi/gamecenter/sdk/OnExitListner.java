package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the channel SDK's exit listener (its name as the SDK spells it): the exit answer code.
 */
public interface OnExitListner {
    void onExit(int code);
}
