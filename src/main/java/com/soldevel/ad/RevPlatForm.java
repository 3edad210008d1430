package com.soldevel.ad;

/**
 * The full ad networks a strategy item can name by its platform code (rp). Items of these
 * platforms go to the full ad network; any other code goes to the channel's default network.
 */
public enum RevPlatForm {
    TOPON(1),
    GROMORE(2);

    private final int code;

    RevPlatForm(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
