package com.bytedance.sdk.component.adexpress.template.config;

/**
 * What the host of the express render gives it: the width (px) a dynamic template is laid out
 * for.
 */
public interface ExpressConfig {
    int getWidth();
}
