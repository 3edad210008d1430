package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.VideoPreloader;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reward ad cache: a stored ad's video is fetched from its URL (a local server) into the video cache, the
 * cache's expired reward files are cleared, and a strategy's save gives an ad with no expiry one. The rows of the
 * two caches go to the SDK's provider tables, whose names are hidden, so a stored ad is not found again and a fresh
 * video download stops at the part file's hidden mode (README "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
public class RewardCacheTest {
    // the ad's video block, its URL and cache key (VideoInfoHelper)
    private static final String VIDEO = decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122});
    private static final String VIDEO_URL = decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73});
    private static final String CACHE_KEY = decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60});
    // the marker of the reward cache's video files (RewardCacheManager.clearExpiredCache)
    private static final String REWARD_FILE = decrypt_string.decrypt(new int[]{64037, 87, 64, 82, 68, 87, 65, 122, 83, 76, 65, 64, 74, 122, 70, 68, 70, 77, 64});

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private AdData adWithVideo() throws Exception {
        AdData ad = new AdData();
        ad.setCreativeId("cid-cached");
        ad.setExtra("log-extra");
        ad.parseConfigs(new JSONObject().put(VIDEO, new JSONObject()
                .put(VIDEO_URL, server.url("/video.mp4").toString()).put(CACHE_KEY, "video-1")));
        return ad;
    }

    @Test
    public void aStoredAdsVideoIsFetchedAndExpiredRewardFilesAreCleared() throws Exception {
        server.enqueue(new MockResponse().setBody("video bytes"));
        AdModel slot = new AdModel();
        slot.setCacheKey("reward-slot");
        AdData ad = adWithVideo();
        RewardCacheManager.getInstance().storeAd(true, slot, ad, false);
        // the row went to the provider's hidden table: not found again
        assertFalse(RewardCacheManager.getInstance().hasCache(true, "reward-slot"));

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean cached = new AtomicBoolean(true);
        VideoPreloader.preload(true, ad, new VideoPreloader.Callback<Object>() {
            @Override
            public void onResult(boolean success, Object data) {
                cached.set(success);
                done.countDown();
            }
        });
        assertEquals("/video.mp4", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(cached.get());

        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File expired = new File(dir, "a" + REWARD_FILE + ".mp4");
        File other = new File(dir, "other.mp4");
        assertTrue(expired.createNewFile());
        assertTrue(other.createNewFile());
        RewardCacheManager.getInstance().clearExpiredCache();
        assertFalse(expired.exists());
        assertTrue(other.exists());
    }

    @Test
    public void aSaveGivesAnAdWithNoExpiryTheCachesLifetimeAndKeepsAGivenOne() {
        AdModel slot = new AdModel();
        AdData fresh = new AdData();
        long before = System.currentTimeMillis();
        new SimpleRewardCache(true).save(slot, fresh);
        long max = RewardCacheManager.getInstance().getMaxCacheSize();
        assertTrue(fresh.getExpireTime() >= (before + max) / 1000);
        assertTrue(fresh.getExpireTime() <= (System.currentTimeMillis() + max) / 1000);

        AdData given = new AdData();
        given.setExpireTime(1234L);
        new LightRewardCache(true).save(slot, given);
        assertEquals(1234L, given.getExpireTime());

        // a slot with extra info is not kept by the phantom cache, nor is its ad given an expiry
        AdModel withExtra = new AdModel();
        withExtra.setExtraInfo("{\"scene\":1}");
        AdData skipped = new AdData();
        new PhantomRewardCache(true).save(withExtra, skipped);
        assertEquals(0L, skipped.getExpireTime());
    }
}
