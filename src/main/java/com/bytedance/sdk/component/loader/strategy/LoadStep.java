package com.bytedance.sdk.component.loader.strategy;

import com.bytedance.sdk.component.loader.core.PoolSettings;

/**
 * One step of an image request's load chain; a step hands the request on with proceed.
 */
public abstract class LoadStep {
    public abstract void process(PoolSettings request);

    public abstract String getName();
}
