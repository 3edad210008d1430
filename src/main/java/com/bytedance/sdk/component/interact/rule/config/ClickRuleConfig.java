package com.bytedance.sdk.component.interact.rule.config;

import org.json.JSONObject;

/**
 * The click rules a template carries (its nested rule config), loaded when a template render starts on an ad that
 * uses them. No file names a rule of it, so it is kept only.
 */
public class ClickRuleConfig {
    private static volatile JSONObject config;

    public static void load(JSONObject ruleConfig) {
        config = ruleConfig;
    }
}
