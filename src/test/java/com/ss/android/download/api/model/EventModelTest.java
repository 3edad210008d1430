package com.ss.android.download.api.model;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The event sent at once: the ad's extra JSON flattened in, its own tag and label over any
 * same-named key, and the caller's extra params kept only where the event has no value.
 */
@RunWith(RobolectricTestRunner.class)
public class EventModelTest {

    @Test
    public void immediateEventJsonPutsItsOwnValuesOverTheExtras() throws Exception {
        String tagKey = decrypt_string.decrypt(new int[]{61272, 59, 57, 44, 61, 63, 55, 42, 33});
        String labelKey = decrypt_string.decrypt(new int[]{16154, 110, 123, 125});
        EventModel event = new EventModel.Builder()
                .setTag("feed_ad")
                .setLabel("click_start")
                .setSendImmediately(true)
                .setExtJson(new JSONObject().put("package", "com.example.game").put(tagKey, "from_ext"))
                .setExtraParams(new JSONObject().put(labelKey, "from_params").put("scene", 3))
                .build();

        JSONObject json = event.getEventJson();
        assertEquals("feed_ad", json.getString(tagKey));
        assertEquals("click_start", json.getString(labelKey));
        assertEquals("com.example.game", json.getString("package"));
        assertEquals(3, json.getInt("scene"));
    }
}
