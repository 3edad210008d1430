package com.bytedance.sdk.openadsdk.core.component.reward.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.DialogButtons;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Play again: the reward page's dialog asks whether to watch one more ad; its confirm loads a second reward ad
 * through the loader (a kind-9 ad request to the settings' server, a local one) for the page's slot, which the reward
 * cache keeps, and starts the reward page with it.
 * The ad's page block and the keys the page's extras go under are the arrays the code reads and writes them with.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAgainTest {
    // the ad's page block, its type and its URL (AdExtraInfo2)
    private static final String PAGE = decrypt_string.decrypt(new int[]{7876, 180, 168, 165, 189, 155, 165, 163, 165, 173, 170});
    private static final String PAGE_TYPE = decrypt_string.decrypt(new int[]{21203, 178, 180, 178, 186, 189, 140, 167, 170, 163, 182});
    private static final String PAGE_URL = decrypt_string.decrypt(new int[]{16611, 147, 145, 134, 188, 144, 134, 144, 144, 138, 140, 141, 144});
    // the page's ad extra (AppUtils.putAdExtra) and its reward amount (read by RewardDialogStrategy)
    private static final String AD_EXTRA = decrypt_string.decrypt(new int[]{19121, 220, 196, 221, 197, 216, 238, 193, 195, 222, 210, 212, 194, 194, 238, 220, 208, 197, 212, 195, 216, 208, 221, 220, 212, 197, 208});
    private static final String AMOUNT = decrypt_string.decrypt(new int[]{12626, 32, 55, 63, 51, 59, 60, 6, 59, 63, 55});
    // the dialog's confirm button (DialogRewardStrategy)
    private static final String CONFIRM = decrypt_string.decrypt(new int[]{12701, 91847, 86684, 106909, 90215});

    private final MockWebServer server = new MockWebServer();

    /** The reward page, as the play-again part asks it. */
    private static final class Page implements RewardLoadingContract.RewardLoadingCallback {
        final Activity activity;
        final AdData ad;
        final List<String> calls = new ArrayList<>();

        Page(Activity activity, AdData ad) {
            this.activity = activity;
            this.ad = ad;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public AdData getAdData() {
            return ad;
        }

        @Override
        public String getAdInfo() {
            return "page-info";
        }

        @Override
        public void onDialogShow() {
            calls.add("show");
        }

        @Override
        public void onDialogCancel() {
            calls.add("cancel");
        }

        @Override
        public void onRewardSuccess() {
            calls.add("success");
        }

        @Override
        public void setLoadingView(int visibility, View loadingView) {
            calls.add(visibility == View.GONE ? "loaded" : "loading");
        }

        @Override
        public void updateRewardState(boolean playable, String title, String description) {
            calls.add("playable " + playable);
        }
    }

    @Before
    public void setUp() throws Exception {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        server.start();
        SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/ads").toString()));
    }

    @After
    public void tearDown() throws Exception {
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
    }

    private static Page page() throws Exception {
        AdData ad = new AdData();
        ad.parseConfigs(new JSONObject().put(PAGE, new JSONObject().put(PAGE_TYPE, 1).put(PAGE_URL, "https://ads.example.test/again")));
        return new Page(Robolectric.buildActivity(Activity.class).setup().get(), ad);
    }


    /** Runs the main looper until the page has heard this call. */
    private static void await(Page page, String call) throws Exception {
        for (int i = 0; i < 100 && !page.calls.contains(call); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.calls + " lacks " + call, page.calls.contains(call));
    }

    @Test
    public void confirmingPlayAgainLoadsASecondRewardAdAndStartsItsPage() throws Exception {
        AdData second = new AdData();
        second.setCreativeId("cid-again");
        server.enqueue(new MockResponse().setBody(new JSONArray().put(second.toJson()).toString()));
        Page page = page();
        RewardLoadingPresenter presenter = new RewardLoadingPresenter(page);
        presenter.setRewardAmount(50);
        // the page's slot, kept under its reward amount (the page's ad names no other key)
        AdModel slot = new AdModel();
        slot.setAdId("slot-again");
        RewardCacheManager.getInstance().putResponse(slot, "50");

        assertTrue(presenter.handleDialogAction(2));
        DialogButtons.find(ShadowDialog.getLatestDialog(), CONFIRM).performClick();
        await(page, "success");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(9, body.getInt("kind"));
        assertEquals("slot-again", body.getJSONObject("slot").getString("ad_id"));
        assertEquals(0, body.getInt("retry_count"));
        assertEquals("https://ads.example.test/again", body.getJSONObject("extra").getString("user_data"));

        Intent started = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(TTBaseVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cid-again", AdParser.parse(new JSONObject(started.getStringExtra(AD_EXTRA))).getCreativeId());
        assertEquals(50, started.getIntExtra(AMOUNT, 0));
        assertTrue(started.getBooleanExtra("play_again", false));
        assertEquals(1, started.getIntExtra("retry_count", 0));
        assertTrue(presenter.isRewardVerified());
        // the page has its reward: no further play again from it
        assertFalse(presenter.handleDialogAction(2));
    }

    @Test
    public void aFailedLoadToastsAndLetsTheUserAskAgain() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        Page page = page();
        RewardLoadingPresenter presenter = new RewardLoadingPresenter(page);

        presenter.handleDialogAction(2);
        DialogButtons.find(ShadowDialog.getLatestDialog(), CONFIRM).performClick();
        await(page, "loaded");

        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(page.calls.contains("success"));
        assertFalse(presenter.isRewardVerified());
        assertTrue(presenter.handleDialogAction(2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyTheFirstAttemptMayPlayAgainNorAPageWaitingForItsRewardNorAnAdWithNoPage() throws Exception {
        Page page = page();
        RewardLoadingPresenter presenter = new RewardLoadingPresenter(page);
        presenter.setRetryCount(1);
        presenter.submitRewardReport();
        assertEquals(List.of("playable false"), page.calls);
        assertFalse(presenter.handleDialogAction(2));

        presenter.setRetryCount(0);
        presenter.submitRewardReport();
        assertTrue(presenter.handleDialogAction(2));

        // a page that grants at once asks the reward service first: until it answers, no play again
        presenter.setSendReward(true);
        presenter.submitRewardReport();
        assertEquals("playable false", page.calls.get(page.calls.size() - 1));
        assertFalse(presenter.handleDialogAction(2));

        Page noPage = new Page(page.activity, new AdData());
        assertFalse(new RewardLoadingPresenter(noPage).handleDialogAction(2));
        assertTrue(noPage.calls.isEmpty());
    }
}
