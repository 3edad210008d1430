// Part of the template layout stand-in (see YogaLayout): a side of a node.
package com.bytedance.adsdk.ugeno.yoga;

public enum YogaDirectionType {
    LEFT, TOP, RIGHT, BOTTOM
}
