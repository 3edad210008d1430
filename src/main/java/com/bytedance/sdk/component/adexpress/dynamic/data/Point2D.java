package com.bytedance.sdk.component.adexpress.dynamic.data;

/**
 * A point of the dynamic layout, in dp.
 */
public class Point2D {
    public float x;
    public float y;

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
