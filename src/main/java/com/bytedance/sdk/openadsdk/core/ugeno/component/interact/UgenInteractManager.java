package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.config.AdBehaviorConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.PlayableListener;

/**
 * The interactive (easy-play) part of an express ad: bound to the host's container (and the ad's video view, which
 * the ad hands the same sender), it sends the ad's show events through its event sender, which exists once it is
 * bound; the ad's callback is told of the container.
 */
public class UgenInteractManager {
    /** Sends the interactive part's show events: the ad's behavior-config show events (AdBehaviorConfig). */
    public static class EventSender {
        private final AdData adData;

        EventSender(AdData adData) {
            this.adData = adData;
        }

        public void sendShowEvent() {
            AdBehaviorConfig.sendShowEvents(adData);
        }
    }

    private final AdData adData;
    private final InteractCallback callback;
    private PlayableListener playableListener;
    private EventSender eventSender;

    public UgenInteractManager(AdData adData, InteractCallback callback) {
        this.adData = adData;
        this.callback = callback;
    }

    public void setPlayableListener(PlayableListener playableListener) {
        this.playableListener = playableListener;
    }

    /** Null until the part is bound to a container. */
    public EventSender getEventSender() {
        return eventSender;
    }

    /** Binds the part to the container (a null container binds nothing) and to the ad's video view, if any. */
    public void bind(ViewGroup container, NativeVideoTsView videoView) {
        if (container == null) {
            return;
        }
        if (eventSender == null) {
            eventSender = new EventSender(adData);
        }
        callback.onContainerBound(container);
    }

    public void destroy() {
        eventSender = null;
        playableListener = null;
    }
}
