package com.bytedance.sdk.openadsdk.core.click.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A click on a reward video ad writes the reward's times into its slot block: the cached ext gets the
 * video's end time less the live reward's share (in seconds, none below 0), and the ext's reward
 * time is -1 once no time remains or the play style is 1.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayablePresenterTest {
    // the play config block and its style, the ext's reward time, the cached ext's video time and the written flag
    private static final String PLAY = decrypt_string.decrypt(new int[]{40468, 102, 113, 99, 117, 102, 112, 75, 120, 125,
            98, 113});
    private static final String STYLE = decrypt_string.decrypt(new int[]{17996, 62, 41, 59, 45, 62, 40, 19, 32, 37, 58,
            41, 19, 56, 53, 60, 41});
    private static final String REWARD_TIME = decrypt_string.decrypt(new int[]{4218, 27, 30, 37, 9, 22, 21, 14, 37, 14, 3,
            10, 31});
    private static final String VIDEO_TIME = decrypt_string.decrypt(new int[]{62475, 104, 100, 126, 101, 127, 84, 111,
            100, 124, 101, 84, 127, 98, 102, 110});
    private static final String WRITTEN = decrypt_string.decrypt(new int[]{7780, 13, 23, 59, 22, 1, 19, 5, 22, 0, 59, 8,
            13, 18, 1});

    private static AdData rewardAd(int style, long videoEndTime) throws Exception {
        JSONObject json = new JSONObject()
                .put(PLAY, new JSONObject().put(STYLE, style))
                .put("slot_info", new JSONObject().put("ext", new JSONObject().put(REWARD_TIME, 9).toString())
                        .put("ext_cache", "{}").put("video_end_time", videoEndTime));
        AdData ad = new AdData();
        ad.parseConfigs(json);
        ad.parsePlainFields(json);
        return ad;
    }

    private static int rewardTime(AdData ad) throws Exception {
        return new JSONObject(ad.getSlotBean().getExt()).getInt(REWARD_TIME);
    }

    private static long videoTime(AdData ad) throws Exception {
        return new JSONObject(ad.getSlotBean().getExtCache()).getLong(VIDEO_TIME);
    }

    @Test
    public void theEndTimeLessTheLiveShareGoesToTheCachedExtInSeconds() throws Exception {
        AdData ad = rewardAd(3, 45500);
        Map<String, Object> data = new HashMap<>();

        new PlayablePresenter(new PlayableContext()).fillRewardTime(ad, data);

        assertEquals(15, videoTime(ad));
        assertEquals(9, rewardTime(ad));
        assertEquals(true, data.get(WRITTEN));
    }

    @Test
    public void noTimeLeftOrStyleOneMarksTheRewardTimeNone() throws Exception {
        AdData noTime = rewardAd(3, 0);
        new PlayablePresenter(new PlayableContext()).fillRewardTime(noTime, new HashMap<String, Object>());
        assertEquals(-1, rewardTime(noTime));
        assertEquals(0, videoTime(noTime));

        AdData styleOne = rewardAd(1, 20000);
        new PlayablePresenter(new PlayableContext()).fillRewardTime(styleOne, new HashMap<String, Object>());
        assertEquals(-1, rewardTime(styleOne));
        assertEquals(20, videoTime(styleOne));

        // the live share is taken off only from a longer video: 30 s stays 30 s
        AdData atShare = rewardAd(3, 30000);
        new PlayablePresenter(new PlayableContext()).fillRewardTime(atShare, new HashMap<String, Object>());
        assertEquals(30, videoTime(atShare));
        assertEquals(9, rewardTime(atShare));
    }

    @Test
    public void anAdWithoutAPlayConfigIsLeftAsItIs() throws Exception {
        AdData ad = new AdData();
        Map<String, Object> data = new HashMap<>();
        new PlayablePresenter(new PlayableContext()).fillRewardTime(ad, data);
        assertFalse(data.containsKey(WRITTEN));
        assertTrue(data.isEmpty());
    }
}
