package com.xiaomi.gamecenter.sdk.anti.bean;

/**
 * Stand-in for the channel SDK's game info bean, as the game-center service reports it.
 */
public class GameInfo {
    private final String gameId;
    private final String packageName;
    private final boolean antiSetting;
    private final boolean extraFlag;

    public GameInfo(String gameId, String packageName, boolean antiSetting, boolean extraFlag) {
        this.gameId = gameId;
        this.packageName = packageName;
        this.antiSetting = antiSetting;
        this.extraFlag = extraFlag;
    }

    public boolean getAntiSetting() {
        return antiSetting;
    }
}
