package com.ss.android.download.api.config;

import com.ss.android.download.api.model.EventModel;

/**
 * The host's event sink: events to queue and events to send at once.
 */
public interface DownloadEvent {
    void onEvent(EventModel event);

    void onEventImmediately(EventModel event);
}
