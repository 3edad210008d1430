package com.bytedance.sdk.component.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bridge method handler class; scope names how its instances are kept ("SINGLETON": one
 * instance for all calls).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BridgeHandler {
    String scope() default "";
}
