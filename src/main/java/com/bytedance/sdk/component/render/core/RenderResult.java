package com.bytedance.sdk.component.render.core;

/** The end of a rule render, as its listener is told it; its callers read nothing of it. */
public class RenderResult {
}
