/*
 * Calls static methods through reflection, with argument types inferred from the arguments.
 * invokeStatic splits the arguments into a class array and a value array, where a TypedArg
 * supplies an explicit type for its value. findMethod then walks the class and its superclasses
 * and picks the first declared method whose name matches and whose parameters accept those types,
 * treating wrapper and primitive types as equal through WRAPPER_TO_PRIMITIVE. invokeStaticByName
 * loads the class by name and turns any Exception into a logged warning and a null result.
 */
package com.ralnevan.insight.nativelib;

import android.util.Log;

import com.common.decrypt_string;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ReflectUtil {
    /**
     * Maps every wrapper class and every primitive class to the primitive, so Integer and int both
     * map to int.class.
     */
    private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;

    /**
     * Lets a caller choose the type used for matching, for example to pass null, which otherwise
     * has no class to match against.
     */
    public static class TypedArg<T> {
        public Class<? extends T> type;
        public T value;
    }

    static  {
        WRAPPER_TO_PRIMITIVE = new HashMap<>();
        WRAPPER_TO_PRIMITIVE.put(Boolean.class, boolean.class);
        WRAPPER_TO_PRIMITIVE.put(Byte.class, byte.class);
        WRAPPER_TO_PRIMITIVE.put(Character.class, char.class);
        WRAPPER_TO_PRIMITIVE.put(Short.class, short.class);
        WRAPPER_TO_PRIMITIVE.put(Integer.class, int.class);
        WRAPPER_TO_PRIMITIVE.put(Float.class, float.class);
        WRAPPER_TO_PRIMITIVE.put(Long.class, long.class);
        WRAPPER_TO_PRIMITIVE.put(Double.class, double.class);
        WRAPPER_TO_PRIMITIVE.put(boolean.class, boolean.class);
        WRAPPER_TO_PRIMITIVE.put(byte.class, byte.class);
        WRAPPER_TO_PRIMITIVE.put(char.class, char.class);
        WRAPPER_TO_PRIMITIVE.put(short.class, short.class);
        WRAPPER_TO_PRIMITIVE.put(int.class, int.class);
        WRAPPER_TO_PRIMITIVE.put(float.class, float.class);
        WRAPPER_TO_PRIMITIVE.put(long.class, long.class);
        WRAPPER_TO_PRIMITIVE.put(double.class, double.class);
    }

    /**
     * The found method must be static, because it is invoked with a null receiver; the cast to T
     * is unchecked, so a wrong T fails at the caller's assignment.
     */
    public static <T> T invokeStatic(Class<?> cls, String str, Object... objArr) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return (T) findMethod(cls, str, toClasses(objArr)).invoke(null, unwrapArgs(objArr));
    }

    public static <T> T invokeStaticByName(String str, String str2, Object... objArr) {
        try {
            // Catches ClassNotFoundException, reflection failures and a NullPointerException from
            // matching; Errors still propagate.
            return invokeStatic(Class.forName(str), str2, objArr);
        } catch (Exception e) {
            Log.w(decrypt_string.decrypt(new int[]{7138, 168, 131, 148, 131, 161, 131, 142, 142, 145}), decrypt_string.decrypt(new int[]{10946, 143, 167, 167, 182, 226, 167, 186, 161, 167, 178, 182, 171, 173, 172, 226, 181, 170, 167, 172, 226, 161, 163, 174, 174, 226, 143, 167, 182, 170, 173, 166, 226, 229}) + str2 + decrypt_string.decrypt(new int[]{375, 80, 87, 30, 25, 87}) + str, e);
            return null;
        }
    }

    // Searches the class and then its superclasses for a matching declared method.
    private static Method findMethod(Class<?> cls, String str, Class<?>... clsArr) throws NoSuchMethodException {
        // getDeclaredMethods includes non-public methods but not inherited ones, hence the
        // superclass walk; interfaces are not searched.
        Method findMatchingMethod = findMatchingMethod(cls.getDeclaredMethods(), str, clsArr);
        if (findMatchingMethod == null) {
            if (cls.getSuperclass() != null) {
                return findMethod(cls.getSuperclass(), str, clsArr);
            }
            // Reached after Object's superclass (null) without a match; the exception carries no
            // message.
            throw new NoSuchMethodException();
        }
        // Lets private or otherwise inaccessible methods be invoked.
        findMatchingMethod.setAccessible(true);
        return findMatchingMethod;
    }

    private static Method findMatchingMethod(Method[] methodArr, String str, Class<?>[] clsArr) {
        // A null name fails here even when the method array is empty.
        Objects.requireNonNull(str, decrypt_string.decrypt(new int[]{60756, 25, 49, 32, 60, 59, 48, 116, 58, 53, 57, 49, 116, 57, 33, 39, 32, 116, 58, 59, 32, 116, 54, 49, 116, 58, 33, 56, 56, 122}));
        // Returns the first match in getDeclaredMethods order, which Java leaves unspecified, so
        // when several overloads accept the same argument types the choice is not fixed.
        for (Method method : methodArr) {
            if (method.getName().equals(str) && paramsMatch(method.getParameterTypes(), clsArr)) {
                return method;
            }
        }
        return null;
    }

    private static boolean paramsMatch(Class<?>[] clsArr, Class<?>[] clsArr2) {
        // A null array stands for no arguments, so null and empty match each other.
        if (clsArr == null) {
            return clsArr2 == null || clsArr2.length == 0;
        }
        if (clsArr2 == null) {
            return clsArr.length == 0;
        }
        if (clsArr.length != clsArr2.length) {
            return false;
        }
        for (int i = 0; i < clsArr.length; i++) {
            // Matches if the argument type is assignable, or if both types map to the same
            // primitive. For parameter int and argument Integer,
            // int.class.isAssignableFrom(Integer.class) is false, but both map to int, so it
            // matches. An argument Long against int maps to long and fails, since no widening is
            // applied. A plain null argument gives a null class, which isAssignableFrom rejects
            // with NullPointerException.
            if (!clsArr[i].isAssignableFrom(clsArr2[i]) && (!WRAPPER_TO_PRIMITIVE.containsKey(clsArr[i]) || !((Class) WRAPPER_TO_PRIMITIVE.get(clsArr[i])).equals(WRAPPER_TO_PRIMITIVE.get(clsArr2[i])))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?>[] toClasses(Object... objArr) {
        // Null or empty argument lists give null, which paramsMatch treats as zero parameters.
        if (objArr == null || objArr.length <= 0) {
            return null;
        }
        Class<?>[] clsArr = new Class[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            Object obj = objArr[i];
            // The varargs call autoboxes primitive arguments, so they appear here as wrapper
            // classes.
            if (obj == null || !(obj instanceof TypedArg)) {
                clsArr[i] = obj == null ? null : obj.getClass();
            } else {
                clsArr[i] = ((TypedArg) obj).type;
            }
        }
        return clsArr;
    }

    private static Object[] unwrapArgs(Object... objArr) {
        // Returns null for no arguments; Method.invoke accepts a null array for a method without
        // parameters.
        if (objArr == null || objArr.length <= 0) {
            return null;
        }
        Object[] objArr2 = new Object[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            Object obj = objArr[i];
            if (obj == null || !(obj instanceof TypedArg)) {
                objArr2[i] = obj;
            } else {
                // The TypedArg wrapper is dropped, so only its value reaches the invoked method.
                objArr2[i] = ((TypedArg) obj).value;
            }
        }
        return objArr2;
    }
}
