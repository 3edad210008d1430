package com.bytedance.sdk.component.render.handler;

/** Gives a render node the handlers its actions go to. */
public interface EventHandlerProvider {
    EventInterceptor getInterceptor();

    ActionHandler getActionHandler();
}
