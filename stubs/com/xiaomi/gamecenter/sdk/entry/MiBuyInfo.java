package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the channel SDK's purchase request: the game's order id, then either a product code or a name and
 * amount, the count and the game's own user info.
 */
public class MiBuyInfo {
    private String purchaseName;
    private String cpOrderId;
    private int amount;
    private String productCode;
    private int count;
    private String cpUserInfo;

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    @Override
    public String toString() {
        return cpOrderId + " " + productCode + " " + purchaseName + " " + amount + " x" + count + " " + cpUserInfo;
    }
}
