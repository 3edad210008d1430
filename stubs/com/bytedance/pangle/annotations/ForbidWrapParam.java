package com.bytedance.pangle.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the plugin framework's marker on a parameter that the framework must hand over
 * unwrapped (the ad SDK's lifecycle tracker marks its Activity parameters with it). It carries no
 * behaviour here.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface ForbidWrapParam {
}
