package com.xiaomi.gamecenter.sdk.anti;

/**
 * Stand-in for the channel SDK's anti-addiction state flags.
 */
public class MiAntiConstants {
    public static boolean antiInfoChanged;
}
