package com.xiaomi.gamecenter.sdk.anti.bean;

/**
 * Stand-in for the channel SDK's user info bean, as the game-center service reports it. The first flag marks a
 * user who may not play now.
 */
public class UserInfo {
    private final String first;
    private final String second;
    private final String third;
    private String detail;
    private boolean primaryFlag;
    private boolean secondaryFlag;

    public UserInfo(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setPrimaryFlag(boolean flag) {
        this.primaryFlag = flag;
    }

    public void setSecondaryFlag(boolean flag) {
        this.secondaryFlag = flag;
    }

    public boolean isBlocked() {
        return primaryFlag;
    }
}
