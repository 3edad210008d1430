package com.bytedance.sdk.openadsdk.core.config;

/** The price of an ad, as the price retain dialog shows it (a decimal string). */
public class PriceInfo {
    private final String price;

    public PriceInfo(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
