/*
 * Dispatches integer method ids to reflected Methods on one target object or class. Subclasses
 * supply only the log tag. Callers register Methods by id and set the target; call() then looks up
 * the id and invokes it. Both must be done before call() can do anything but log and return null.
 */
package com.bytedance.sdk.openadsdk.event;

import android.util.SparseArray;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public abstract class ReflectBridge implements BridgeCaller {

    /**
     * Keyed by the TTM annotation value; putting an existing id replaces its Method.
     */
    private SparseArray<Method> methodMap = new SparseArray<>();

    private Object target;

    public abstract String getTag();

    @Override
    public <T> T call(int methodId, Object... args) {
        // Example: after registerMethod(1, m) and setTarget(obj), call(1, url) invokes m on obj
        // with url as its only argument.
        Method m = methodMap.get(methodId);
        if (m != null && target != null) {
            try {
                // a Class target means the registered methods are static
                if (target instanceof Class) {
                    return (T) m.invoke(null, args);
                }
                // The cast is unchecked, so a result of the wrong type fails in the caller,
                // outside this try block.
                return  (T) m.invoke(target, args);
            } catch (Throwable t) {
                Logger2.log(getTag(), decrypt_string.decrypt(new int[]{43746, 129, 131, 142, 142, 194, 143, 135, 150, 138, 141, 134, 194}) + methodId + decrypt_string.decrypt(new int[]{27983, 111, 41, 46, 38, 35, 42, 43, 117, 111}) + t.getMessage());
            }
        } else {
            Logger2.log(getTag(), decrypt_string.decrypt(new int[]{43746, 129, 131, 142, 142, 194, 143, 135, 150, 138, 141, 134, 194}) + methodId + decrypt_string.decrypt(new int[]{33370, 122, 60, 59, 51, 54, 63, 62, 122, 60, 53, 40, 122, 52, 47, 54, 54, 122}));
        }
        return null;
    }

    @Override
    public void registerMethod(int type, Method method) {
        methodMap.put(type, method);
    }

    @Override
    public void setTarget(Object target) {
        this.target = target;
    }
}
