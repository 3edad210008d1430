/*
 * Abstract base for bridge tasks: holds a package-assigned name and a default result level that
 * subclasses may override.
 */
package com.bytedance.sdk.component.bridge;

public abstract class BaseTask<P, R> {

    private String name;

    BaseTask() {
    }

    public String getName() {
        return name;
    }

    /**
     * 未知方法的默认策略
     */
    protected MethodResult getDefaultResult() {
        return MethodResult.DEFAULT;
    }

    void setName(String name) {
        this.name = name;
    }
}
