/*
 * Builds an ad's download model, event config and controller through their builders and wraps
 * them, with a fourth constructor argument of 3, in a DownloadAdInfo. It then checks that toJson
 * writes every one of those values back out. Each key is read through key(), so the test passes
 * only while the names toJson writes match the decrypted keys.
 */
package com.ss.android.downloadad.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import org.json.JSONObject;
import org.junit.Test;

/**
 * An ad's download model, event config and controller, built with their builders, make the ad
 * record whose JSON carries their values (under the keys toJson writes them with).
 */
public class DownloadAdInfoTest {

    /**
     * Turns a code array into a JSON key with decrypt_string.decrypt. The varargs form lets each
     * assertion spell its key inline instead of building an int[] by hand.
     */
    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    /**
     * Runs without Robolectric, unlike the event test, so it assumes the builders and toJson need
     * no Android runtime beyond org.json.
     */
    @Test
    public void builtModelConfigAndControllerCarryTheirValuesIntoTheRecordJson() throws Exception {
        // These builder values are each expected back in the record's JSON, so a setter that is
        // dropped here leaves its assertion reading a missing key.
        AdDownloadModel model = new AdDownloadModel.Builder()
                .setAdId(1001L)
                .setDownloadUrl("http://127.0.0.1/game.apk")
                .setPackageName("com.example.game")
                .setAppName("Game")
                .setLogExtra("{\"req\":7}")
                .setVersionCode(12)
                .setIsAd(true)
                .setDeepLink(new DeepLink("gamelink://open", null, null))
                .build();
        // Only three event-config fields are set; toJson's output for the rest is not checked.
        AdDownloadEventConfig eventConfig = new AdDownloadEventConfig.Builder()
                .setClickButtonTag("feed_ad")
                .setRefer("button")
                .setIsEnableV3Event(true)
                .build();
        // Download mode 2 is expected back as the int 2, and setEnableAH(false) is the only
        // controller flag set to false.
        AdDownloadController controller = new AdDownloadController.Builder()
                .setDownloadMode(2)
                .setEnableAH(false)
                .build();

        // The fourth argument 3 is not set through any builder, so the last assertion checks that
        // the record writes its own field as well as the wrapped objects' values.
        DownloadAdInfo info = new DownloadAdInfo(model, eventConfig, controller, 3);
        // Every assertion below reads this one object, so a key that toJson does not write fails
        // with a JSONException rather than an assertion error.
        JSONObject json = info.toJson();

        // Read with getLong because the ad id was set as the long 1001L.
        assertEquals(1001L, json.getLong(key(16931, 78, 106, 71)));
        assertEquals("http://127.0.0.1/game.apk", json.getString(key(20944, 189, 148, 191, 167, 190, 188, 191, 177, 180, 133, 162, 188)));
        assertEquals("com.example.game", json.getString(key(44045, 96, 93, 108, 110, 102, 108, 106, 104, 67, 108, 96, 104)));
        assertEquals("Game", json.getString(key(37997, 0, 44, 29, 29, 35, 12, 0, 8)));
        assertEquals("{\"req\":7}", json.getString(key(34485, 216, 249, 218, 210, 240, 205, 193, 199, 212)));
        assertEquals(12, json.getInt(key(53417, 196, 255, 204, 219, 218, 192, 198, 199, 234, 198, 205, 204)));
        // The deep link's first constructor argument is the value expected back; the other two
        // were null.
        assertEquals("gamelink://open", json.getString(key(54211, 174, 140, 179, 166, 173, 150, 177, 175)));
        assertEquals("feed_ad", json.getString(key(42344, 5, 45, 30, 13, 6, 28, 60, 9, 15)));
        assertEquals("button", json.getString(key(9761, 76, 100, 87, 68, 79, 85, 115, 68, 71, 68, 83)));
        assertTrue(json.getBoolean(key(1360, 61, 25, 35, 6, 99, 21, 38, 53, 62, 36)));
        assertEquals(2, json.getInt(key(48202, 39, 14, 37, 61, 36, 38, 37, 43, 46, 7, 37, 46, 47)));
        assertEquals(0, json.getInt(key(53377, 228, 239, 224, 227, 237, 228, 222, 224, 233)));
        // This 3 can only come from the constructor's fourth argument, since no builder value
        // above is 3.
        assertEquals(3, json.getInt(key(19316, 25, 48, 27, 3, 26, 24, 27, 21, 16, 61, 16)));
    }
}
