/*
 * Holds a minimum and a maximum bound, checking when the rule is built that the maximum is not
 * below the minimum. The factories either take both bounds or use a fixed default pair.
 */
package com.bytedance.sdk.component.av.yp.ut.yp;

public class RetentionRule {

    private int minimum;
    private int maximum;

    RetentionRule(int minimum, int maximum, long nextTaskInterval) {
        // Equal bounds are accepted; only maximum < minimum throws.
        if (maximum < minimum) {
            throw new IllegalStateException(com.common.decrypt_string.decrypt(new int[]{16473, 56, 45, 20, 54, 42, 45, 27, 56, 45, 58, 49, 10, 60, 55, 61, 26, 54, 44, 55, 45, 121, 42, 49, 54, 44, 53, 61, 121, 52, 60, 60, 45, 121, 56, 121, 58, 54, 55, 61, 48, 45, 48, 54, 55, 121, 113, 56, 45, 20, 54, 42, 45, 27, 56, 45, 58, 49, 10, 60, 55, 61, 26, 54, 44, 55, 45, 121, 103, 100, 121, 52, 56, 33, 26, 56, 58, 49, 60, 26, 54, 44, 55, 45, 112}));
        }
        this.minimum = minimum;
        this.maximum = maximum;
    }


    public static RetentionRule create(int minimum, int maximum) {
        // The third argument works out to 172,800,000 and fits in an int.
        return new RetentionRule(minimum, maximum, 2 * 24 * 60 * 60 * 1000);
    }

    public static RetentionRule createDefault() {
        // Default bounds are 1 to 100.
        return new RetentionRule(1, 100, 2 * 24 * 60 * 60 * 1000);
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }
}
