/*
 * Named result holding an untyped value, which readers must cast, together with the AdRequestInfo
 * it belongs to; all three fields stay null until set.
 */
package com.soldevel.ad;

public class AdResult {
    private String name;
    private Object value;
    private AdRequestInfo container;

    public void setValue(Object value) {
        this.value = value;
    }

    public void setContainer(AdRequestInfo container) {
        this.container = container;
    }

    public Object getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public AdRequestInfo getContainer() {
        return container;
    }

    public void setName(String name) {
        this.name = name;
    }
}
