/*
 * Immutable set of three screen density values, assembled through the nested Builder. Each setter
 * stores one value and returns the same builder, so calls can be chained in any order; a value
 * never set stays 0. build() copies the builder's current values into a new instance, which has no
 * setters.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The screen's densities that a click event of an express ad's download button is reported with.
 */
public class ScreenInfo {
    private final float density;
    private final int densityDpi;
    private final float scaledDensity;

    /**
     * Copies the builder's primitives, so later changes to the builder never reach an instance
     * that was already built.
     */
    private ScreenInfo(Builder builder) {
        this.density = builder.density;
        this.densityDpi = builder.densityDpi;
        this.scaledDensity = builder.scaledDensity;
    }

    public float getDensity() {
        return density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public float getScaledDensity() {
        return scaledDensity;
    }

    public static class Builder {
        private float density;
        private int densityDpi;
        private float scaledDensity;

        public Builder density(float density) {
            this.density = density;
            return this;
        }

        public Builder densityDpi(int densityDpi) {
            this.densityDpi = densityDpi;
            return this;
        }

        public Builder scaledDensity(float scaledDensity) {
            this.scaledDensity = scaledDensity;
            return this;
        }

        /**
         * May be called more than once; each call gives an independent instance holding the values
         * set so far.
         */
        public ScreenInfo build() {
            return new ScreenInfo(this);
        }
    }
}
