package com.bykv.vk.openvk.component.video.api.listener;

/**
 * Told when the video settings change.
 */
public interface SettingsListener {
    void onChanged();
}
