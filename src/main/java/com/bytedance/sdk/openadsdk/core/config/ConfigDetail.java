/*
 * A mutable holder whose fields each get a plain getter and setter with no checks or conversion.
 * The interactive pair of values is stored separately from the first and second values, and
 * nothing here keeps the two pairs in step; a field never set reads as 0, null or false.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The detail block of an ad's behaviour config: its values, text, label, count and flag.
 */
public class ConfigDetail {
    private int firstValue;
    private int secondValue;
    private int interactiveFirstValue;
    private int interactiveSecondValue;
    private int configValue;
    private String text;
    private String label;
    /**
     * An int with no lower bound; a negative count is stored as given.
     */
    private int count;
    /**
     * Defaults to false, so a block that never sets it cannot be told apart from one set to false.
     */
    private boolean flag;

    public int getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public int getInteractiveFirstValue() {
        return interactiveFirstValue;
    }

    public void setInteractiveFirstValue(int interactiveFirstValue) {
        this.interactiveFirstValue = interactiveFirstValue;
    }

    public int getInteractiveSecondValue() {
        return interactiveSecondValue;
    }

    public void setInteractiveSecondValue(int interactiveSecondValue) {
        this.interactiveSecondValue = interactiveSecondValue;
    }

    public int getConfigValue() {
        return configValue;
    }

    public void setConfigValue(int configValue) {
        this.configValue = configValue;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
