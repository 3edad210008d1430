package com.bytedance.sdk.openadsdk.core.click.handler.chain;

import java.util.Map;

/**
 * One link of the click chain: takes the click's values and answers whether it handled the click;
 * a link that does not hands the values on to the next one.
 */
public interface AdActionHandler {

    boolean handle(Map<String, Object> params);
}
