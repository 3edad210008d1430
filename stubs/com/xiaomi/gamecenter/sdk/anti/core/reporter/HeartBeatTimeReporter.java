package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/**
 * Stand-in for the channel SDK's play-time reporter: only its flag that the anti-addiction info changed.
 */
public class HeartBeatTimeReporter {
    public static boolean antiInfoChanged;
}
