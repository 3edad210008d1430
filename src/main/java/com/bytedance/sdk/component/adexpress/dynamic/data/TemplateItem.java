package com.bytedance.sdk.component.adexpress.dynamic.data;

/**
 * One animation of a template element, as AdTemplateData.parse reads it from the element's item
 * list.
 */
public class TemplateItem {
    private String name;
    private double duration;
    private double scaleX;
    private double scaleY;
    private String easing;
    private double delay;
    private int iterationCount;
    private String direction;
    private double interval;
    private int mode;
    private long startTime;
    private int width;
    private int loopCount;
    private int translateX;
    private int translateY;
    private String color;
    private String fillMode;
    private int offset;
    private int step;
    private String target;
    private int height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public void setEasing(String easing) {
        this.easing = easing;
    }

    public double getDelay() {
        return delay;
    }

    public void setDelay(double delay) {
        this.delay = delay;
    }

    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setInterval(double interval) {
        this.interval = interval;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFillMode(String fillMode) {
        this.fillMode = fillMode;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
