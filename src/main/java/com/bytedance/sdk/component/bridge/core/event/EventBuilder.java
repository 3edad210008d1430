package com.bytedance.sdk.component.bridge.core.event;

import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.core.MethodCallback;
import com.bytedance.sdk.component.bridge.core.handler.MethodHandler;
import com.bytedance.sdk.component.bridge.registry.ComponentRegistry;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a bridge event (its name, JSON and values) that, dispatched, goes to the handler
 * registered under its name in the ComponentRegistry: the handler's InjectParam fields are filled
 * with the event's values under their keys, then the handler takes the values.
 */
public class EventBuilder {
    private final String name;
    private JSONObject json;
    private Map<String, Object> params = new HashMap<>();

    public EventBuilder(String name) {
        this.name = name;
    }

    public EventBuilder json(JSONObject json) {
        this.json = json;
        return this;
    }

    public EventBuilder params(Map<String, Object> params) {
        if (params != null) {
            this.params = params;
        }
        return this;
    }

    public Event build() {
        return new Event(name, json, new HashMap<>(params));
    }

    /** A built event; nothing is sent until it is dispatched. */
    public static class Event {
        private static final MethodCallback NO_ANSWER = new MethodCallback() {
            @Override
            public void onSuccess(Map<String, Object> result) {
            }

            @Override
            public void onFailure(Map<String, Object> result) {
            }
        };

        private final String name;
        /** The event's JSON as its sender gives it (the ad's). */
        private final JSONObject json;
        private final Map<String, Object> params;

        Event(String name, JSONObject json, Map<String, Object> params) {
            this.name = name;
            this.json = json;
            this.params = params;
        }

        /**
         * Hands the event to the handler registered under its name; with none registered it goes
         * nowhere. Returns whether a handler took it.
         */
        public boolean dispatch() {
            Object target = ComponentRegistry.getInstance().get(name);
            if (!(target instanceof MethodHandler)) {
                return false;
            }
            inject(target, params);
            return ((MethodHandler) target).handle(new HashMap<>(params), new HashMap<String, Object>(), NO_ANSWER);
        }

        private static void inject(Object target, Map<String, Object> values) {
            for (Field field : target.getClass().getDeclaredFields()) {
                InjectParam param = field.getAnnotation(InjectParam.class);
                if (param == null || !values.containsKey(param.key())) {
                    continue;
                }
                Object value = values.get(param.key());
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException | IllegalArgumentException ignored) {
                    // A value of another type leaves the field as it was.
                }
            }
        }
    }
}
