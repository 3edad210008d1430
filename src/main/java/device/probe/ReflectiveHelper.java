/*
 * Loads a class named by CommandBridge.call and builds it through its no-argument constructor. It
 * then invokes a method, also named by CommandBridge, that takes a Context. Any failure, including
 * a missing class or method or a non-String result, yields null.
 */
package device.probe;

import android.content.Context;

/**
 * Reads the id from a manufacturer's id class inside the system, by reflection.
 */
class ReflectiveHelper {
    private final Context context;

    ReflectiveHelper(Context context) {
        this.context = context;
    }

    String readIdentifier() {
        try {
            Class<?> idClass = Class.forName((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{}));
            Object provider = idClass.getDeclaredConstructor().newInstance();
            return (String) idClass.getMethod((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{}),
                    Context.class).invoke(provider, context);
        } catch (Exception e) {
            return null;
        }
    }
}
