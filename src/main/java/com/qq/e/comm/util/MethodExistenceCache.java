/*
 * Reports whether an object's runtime class itself declares a no-parameter method with a given
 * decrypted name. Each answer is stored in a static map keyed by class, method name and parameter
 * types, so repeated checks for the same class skip reflection.
 */
package com.qq.e.comm.util;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class MethodExistenceCache {
    /**
     * Shared by all callers and never cleared, so it holds one entry for each distinct class and
     * method checked.
     */
    private static final Map<String, Boolean> methodCache = new HashMap<String, Boolean>();

    private static boolean hasMethodCached(Class targetClass, String methodName, Class... methodTypes) {
        // The key is the class name, a separator, the method name, then a separator and type name
        // for each parameter type. Both public callers pass no types, so their key is just the
        // class name, a separator and the method name.
        String key;
        if (targetClass == null) {
            key = decrypt_string.decrypt(new int[]{19825});
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(targetClass.getName()).append(decrypt_string.decrypt(new int[]{21949, 158}));
            sb.append(methodName);
            for (Class clazz : methodTypes) {
                sb.append(decrypt_string.decrypt(new int[]{8369, 238})).append(clazz.getName());
            }
            key = sb.toString();

        }
        // Both outcomes are cached, so a stored FALSE is returned just like TRUE, with no new
        // lookup.
        Boolean value = methodCache.get(key);
        if (value == null) {
            try {
                // getDeclaredMethod sees only methods declared by this class, of any visibility,
                // so a method inherited from a superclass counts as absent. Exceptions other than
                // NoSuchMethodException propagate and are not cached.
                targetClass.getDeclaredMethod(methodName, methodTypes);
                methodCache.put(key, Boolean.TRUE);
                return true;
            } catch (NoSuchMethodException e) {
                methodCache.put(key, Boolean.FALSE);
                return false;
            }
        } else {
            return Boolean.TRUE.equals(value);
        }
    }

    /**
     * A null target returns false without any lookup; otherwise its runtime class is checked for
     * the first decrypted method name.
     */
    public static boolean hasFirstCapability(Object target) {
        if (target == null) {
            return false;
        }
        Class clazz = target.getClass();
        return hasMethodCached(clazz, decrypt_string.decrypt(new int[]{59226, 53, 52, 8, 63, 52, 62, 63, 40, 28, 59, 51, 54}));
    }

    /**
     * Same null handling as above, checking for the second decrypted method name.
     */
    public static boolean hasSecondCapability(Object target) {
        if (target == null) {
            return false;
        }
        Class clazz = target.getClass();
        return hasMethodCached(clazz, decrypt_string.decrypt(new int[]{45910, 57, 56, 4, 51, 56, 50, 51, 36, 5, 35, 53, 53, 51, 37, 37}));
    }
}
