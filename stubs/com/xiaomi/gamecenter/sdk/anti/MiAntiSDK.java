package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.bean.GameInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

/**
 * Stand-in for the channel SDK's anti-addiction service (part of its sign-in service): it keeps the game and
 * user info it is given and whether anti-addiction runs for a package. It limits no play time.
 */
public class MiAntiSDK {
    private static GameInfo gameInfo;
    private static UserInfo userInfo;
    private static boolean antiSetting;
    private static String runningPackage;

    public static void setGameInfo(GameInfo info) {
        gameInfo = info;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void applyAntiSetting(boolean setting) {
        antiSetting = setting;
    }

    public static void startAnti(String packageName) {
        runningPackage = packageName;
    }

    public static void stopAnti(String packageName) {
        if (packageName != null && packageName.equals(runningPackage)) {
            runningPackage = null;
        }
    }
}
