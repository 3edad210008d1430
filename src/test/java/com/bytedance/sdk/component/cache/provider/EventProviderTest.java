package com.bytedance.sdk.component.cache.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.Playback;
import com.bytedance.sdk.component.analytics.report.dispatch.PlayerConstants;
import com.bytedance.sdk.component.av.database.StringCodec;
import com.bytedance.sdk.component.av.yp.ut.p.CacheRecord;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The event channel's backend of the host provider: an event sent by another caller through the
 * ContentResolver reaches the channel's sender and its dispatch thread. The backend's separator,
 * actions and parameter are hidden strings, so the URIs speak them as the tokens that
 * EventProvider's own arrays give (README, "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
public class EventProviderTest {
    private static final String AUTHORITY = "content://com.yd.mtrdzndsr.mi.SdkContentProvider";
    private static final String KEY = decrypt_string.decrypt(new int[]{8356, 199, 215, 206, 251, 201, 193, 192, 205, 197, 208, 205, 203, 202});
    private static final int[] SEND = {31356, 29, 24, 48, 19, 27, 56, 21, 15, 12, 29, 8, 31, 20};
    private static final int[] STOP = {7068, 253, 248, 208, 243, 251, 207, 232, 243, 236};

    /** The host routes on the first segment; the backend splits the path on its separator and reads the action at [2]. */
    private static Uri action(int[] action, String query) {
        String sep = decrypt_string.decrypt(new int[]{31871, 80});
        return Uri.parse(AUTHORITY + "/" + new EventProvider(KEY).getTableName() + "/" + sep + "x" + sep
                + decrypt_string.decrypt(action) + (query == null ? "" : "?" + query));
    }

    @Test
    public void eventSentThroughTheContentResolverIsDispatchedOnTheChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new AdConfig(context, KEY, new Playback(executor, executor, true, true, false, "1"));
        ContentResolver resolver = context.getContentResolver();

        CacheRecord record = new CacheRecord("a", new JSONObject().put("name", "a"));
        String records = decrypt_string.decrypt(new int[]{5595, 190, 173, 190, 181, 175}) + "="
                + Uri.encode(StringCodec.encode(record.toJsonString()));
        long before = PlayerConstants.stats.getCount().get();
        assertNull(resolver.getType(action(SEND, records)));
        long deadline = System.currentTimeMillis() + 5000;
        while (PlayerConstants.stats.getCount().get() == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(before + 1, PlayerConstants.stats.getCount().get());

        resolver.getType(action(STOP, null));
        executor.shutdown();
    }
}
