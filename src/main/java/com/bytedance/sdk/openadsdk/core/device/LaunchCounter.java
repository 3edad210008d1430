/*
 * Counts app launches in a persistent store, and separately counts launches whose intent carries
 * FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS. The counting is posted to the handler from HandlerHolder,
 * not done on the caller's thread. When the second counter reaches ten, the total launch count is
 * submitted as an event and both counters reset to zero. The class is a lazily created singleton,
 * and its store is also created lazily.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Intent;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Tracks app launches and reports aggregated counts.
 */
public class LaunchCounter {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile LaunchCounter INSTANCE = null;

    private CacheStore store;

    /**
     * The store is created on first use, which happens inside the posted runnable.
     */
    private CacheStore getStore() {
        if (store == null) {
            store = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{34165, 29, 28, 17, 16, 42, 7, 16, 22, 16, 27, 1, 42, 20, 22, 1, 28, 3, 28, 1, 12, 42, 7, 16, 22, 26, 7, 17, 16, 7}));
        }
        return store;
    }

    public static LaunchCounter getInstance() {
        if (INSTANCE == null) {
            synchronized (LaunchCounter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LaunchCounter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Counts a launch; for intents excluded from recents, reports the count after every ten of them.
     */
    public void countLaunch(Intent intent) {
        // 0x800000 is Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS. The flag is read on the caller's
        // thread, so a null intent throws there before anything is posted.
        final boolean excludedFromRecents = (intent.getFlags() & 0x800000) == 0x800000;

        HandlerHolder.getHandler().post(new Runnable() {

            @Override
            public void run() {
                CacheStore store = getStore();
                String countKey = decrypt_string.decrypt(new int[]{2022, 135, 138, 138, 185, 135, 133, 146, 143, 144, 143, 146, 159, 185, 133, 137, 147, 136, 146});
                // The total already includes this launch.
                int total = store.getInt(countKey, 0) + 1;

                if (excludedFromRecents) {
                    String excludedCountKey = decrypt_string.decrypt(new int[]{37184, 40, 41, 36, 37, 31, 33, 35, 52, 41, 54, 41, 52, 57, 31, 35, 47, 53, 46, 52});
                    int excludedCount = LaunchCounter.this.getStore().getInt(excludedCountKey, 0) + 1;

                    // For example, the ninth excluded launch stores 9, and the tenth reaches 10.
                    // That reports the total, including this launch, then stores 0 for both
                    // counters.
                    if (excludedCount >= 10) {
                        reportCount(total);
                        total = 0;
                        excludedCount = 0;
                    }

                    LaunchCounter.this.getStore().putInt(excludedCountKey, excludedCount);
                }

                // The total is written after the excluded counter, so a reset leaves both counters
                // at zero.
                LaunchCounter.this.getStore().putInt(countKey, total);
            }
        });
    }

    /**
     * Report aggregated count.
     */
    private void reportCount(final int count) {
        // Event creation and submission failures are swallowed, but the counters have already been
        // reset by the caller.
        try {
            EventManager.getInstance().submit(new EventTask() {
                @Override
                public EventRequest createRequest() throws Exception {
                    JSONObject json = new JSONObject();
                    // The count is placed in a one-field JSON object, which is passed to setLogUrl
                    // as a string.
                    json.put(decrypt_string.decrypt(new int[]{15389, 124, 126}), count);

                    return EventBuilder.create()
                            .setEventType(decrypt_string.decrypt(new int[]{5501, 21, 20, 25, 24, 34, 28, 30, 9, 20, 11, 20, 9, 4, 34, 15, 24, 30, 18, 15, 25}))
                            .setLogUrl(json.toString());
                }
            }, decrypt_string.decrypt(new int[]{55362, 42, 43, 38, 39, 29, 35, 33, 54, 43, 52, 43, 54, 59, 29, 48, 39, 33, 45, 48, 38}));
        } catch (Throwable ignored) {
        }
    }
}
