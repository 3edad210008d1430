/*
 * Entry point of the MediaLoader contract: it hands each load request to VideoCacheRegistry, which
 * tracks one preload task per cache key, then logs and notifies VideoSettings listeners.
 */
package com.bykv.vk.openvk.component.video.cache.manager;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.loader.MediaLoader;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.bykv.vk.openvk.component.video.player.VideoSettings;
import com.common.decrypt_string;

public class VideoCacheLoader implements MediaLoader {
    @Override // com.bykv.vk.openvk.component.video.api.loader.MediaLoader
    public void load(Context context, PlayParams playParams, MediaLoader.LoadCallback loadCallback) {
        VideoCacheRegistry.register(context, playParams, loadCallback);
        Logger2.infoDefault(decrypt_string.decrypt(new int[]{56723, 214, 235, 246, 240, 179, 240, 255, 246, 242, 225, 179, 229, 250, 247, 246, 252, 179, 240, 242, 240, 251, 246, 190, 190, 179, 195, 225, 246}));
        // Listeners are notified only after register has returned, so the request is already in
        // the registry map when they run.
        VideoSettings.notifyListener();
    }
}
