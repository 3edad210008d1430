package com.bytedance.sdk.component.utils;

import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * The named method of the named class, made accessible; null when either is missing.
     */
    public static Method findMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            Class<?> cls = Class.forName(className);
            Method method;
            try {
                method = cls.getMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                method = cls.getDeclaredMethod(methodName, parameterTypes);
            }
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
