/*
 * A mutable holder with plain getters and setters; amount and threshold are kept as strings, so
 * nothing here parses or compares them as numbers.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad's coupon: amount, threshold and expiry.
 */
public class CouponInfo {
    private String amount;
    private String threshold;
    /**
     * 0 when never set; this class fixes no unit for it.
     */
    private long expireTime;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
