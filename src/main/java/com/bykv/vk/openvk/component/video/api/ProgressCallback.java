package com.bykv.vk.openvk.component.video.api;

/**
 * Tells how far a countdown or playback has come: the current step and the total, which the ad's
 * event params write as "current of total".
 */
public interface ProgressCallback {
    int getCurrent();

    int getTotal();
}
