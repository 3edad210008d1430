/*
 * Routes an object by the tag in its TTC annotation. With one tag it installs the object as the
 * log writer. With another tag, and only in debug builds, it collects the object's TTM-annotated
 * methods into a fresh ReportBridge that becomes the shared static bridge. getBridge and
 * clearBridge read and reset that static for one tag value. All failures inside dispatch are
 * logged rather than thrown.
 */
package com.bytedance.sdk.openadsdk.event;

import com.bytedance.sdk.component.LogWriter;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.TTC;
import com.bytedance.sdk.openadsdk.TTM;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public class EventDispatcher {

    /**
     * Replaces ReportBridge.bridge before scanning, so methods registered for an earlier target
     * are dropped. Outside debug mode the existing bridge is left untouched.
     */
    private static void registerAnnotated(Object clazz) {
        if (!Logger2.isDebug()) {
            return;
        }
        ReportBridge.bridge = new ReportBridge();
        // A Class argument is scanned as-is; any other object is scanned through its runtime
        // class. getDeclaredMethods skips inherited methods.
        Method[] methods =  (clazz instanceof Class ? (Class<?>) clazz : clazz.getClass()).getDeclaredMethods();

        for (Method method : methods) {
            TTM anno = method.getAnnotation(TTM.class);
            if (anno != null) {
                // Needed so private annotated methods can be invoked later through Method.invoke.
                method.setAccessible(true);
                // Two methods with the same TTM value overwrite each other; the one seen last
                // wins.
                ReportBridge.bridge.registerMethod(anno.value(), method);
            }
        }

        // The target is set after registration. A Class target makes ReflectBridge invoke the
        // methods statically.
        ReportBridge.bridge.setTarget(clazz);
    }

    private static void dispatchInternal(Object clazz) {
        if (clazz == null) {
            return;
        }
        String tag = getTagName(clazz);
        if (tag.equals(decrypt_string.decrypt(new int[]{59177, 69, 70, 78}))) {
            forwardToLog(clazz);
        } else if (tag.equals(decrypt_string.decrypt(new int[]{3869, 115, 120, 105}))) {
            registerAnnotated(clazz);
        }

        String log = decrypt_string.decrypt(new int[]{36419, 49, 38, 36, 42, 48, 55, 38, 49, 99, 44, 33, 41, 38, 32, 55, 99, 99}) + clazz + decrypt_string.decrypt(new int[]{55156, 84, 7, 1, 23, 23, 17, 7, 7, 17, 16, 10, 84});
        Logger2.log(decrypt_string.decrypt(new int[]{27190, 126, 89, 89, 93, 121, 84, 92, 83, 85, 66}), log);
    }

    public static void dispatch(Object clazz) {
        try {
            dispatchInternal(clazz);
        } catch (Throwable t) {
            String log = decrypt_string.decrypt(new int[]{19400, 186, 173, 175, 161, 187, 188, 173, 186, 232, 167, 170, 162, 173, 171, 188, 232, 232}) + clazz + decrypt_string.decrypt(new int[]{11869, 125, 59, 60, 52, 49, 56, 57, 125, 59, 50, 47, 103, 125}) + t.getMessage();
            Logger2.log(decrypt_string.decrypt(new int[]{37538, 234, 205, 205, 201, 237, 192, 200, 199, 193, 214}), log);
        }
    }

    /**
     * Never returns null; a null object or a class without TTC yields the same fallback string.
     */
    private static String getTagName(Object obj) {
        if (obj == null) {
            return decrypt_string.decrypt(new int[]{14959});
        }

        TTC ttc;
        if (obj instanceof Class) {
            ttc = ((Class<?>)obj).getAnnotation(TTC.class);
        } else {
            Class<?> clazz = obj.getClass();
            ttc = clazz.getAnnotation(TTC.class);
        }

        if (ttc == null) {
            return decrypt_string.decrypt(new int[]{14959});
        }
        return ttc.value();
    }

    private static void forwardToLog(Object to) {
        if (to instanceof LogWriter) {
            LogAdapter.setLogger((LogWriter) to, true);
        }
    }

    public static void clearBridgeFor(Object obj) {
        String tag = getTagName(obj);
        clearBridge(tag);
    }

    /**
     * Returns the shared bridge only for the matching tag, otherwise null. The tag must be
     * non-null because equals is called on it.
     */
    public static BridgeCaller getBridge(String tag) {
        if (tag.equals(decrypt_string.decrypt(new int[]{25273, 215, 220, 205}))) {
            return ReportBridge.bridge;
        }
        return null;
    }

    public static void clearBridge(String tag) {
        if (tag.equals(decrypt_string.decrypt(new int[]{58418, 92, 87, 70}))) {
            ReportBridge.bridge = null;
        }
    }
}
