package com.bytedance.sdk.component.engine.client;

/**
 * A response of the engine client.
 */
public class EngineResponse {
}
