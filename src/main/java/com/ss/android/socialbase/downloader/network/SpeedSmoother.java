package com.ss.android.socialbase.downloader.network;

/**
 * Exponential moving average of the speed samples; the weight is the share a new sample gets.
 */
public class SpeedSmoother {
    private final double weight;
    private double average = -1;

    public SpeedSmoother(double weight) {
        this.weight = weight;
    }

    public void addSample(double sample) {
        average = average < 0 ? sample : average + weight * (sample - average);
    }

    /**
     * -1 until the first sample.
     */
    public double getAverage() {
        return average;
    }
}
