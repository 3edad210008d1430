package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the channel SDK's connection to the game-center service. No such service is on this machine,
 * so by default there is none (the sign-in service refuses); only a test's own call sets one.
 */
public class SDKConnection {

    private static IGameCenterSDK service;

    public static IGameCenterSDK getService(boolean bind) {
        return service;
    }

    public static void setService(IGameCenterSDK connected) {
        service = connected;
    }
}
