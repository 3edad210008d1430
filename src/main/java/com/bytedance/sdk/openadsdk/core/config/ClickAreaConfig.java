package com.bytedance.sdk.openadsdk.core.config;

/**
 * Which parts of the ad's view take a click.
 */
public class ClickAreaConfig {
    public boolean buttonArea;
    public boolean imageArea;
    public boolean titleArea;
    public boolean descArea;
    public boolean iconArea;
    public boolean videoArea;
}
