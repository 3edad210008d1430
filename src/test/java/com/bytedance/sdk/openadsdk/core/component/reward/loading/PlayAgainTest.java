package com.bytedance.sdk.openadsdk.core.component.reward.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.DialogButtons;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.common.decrypt_string;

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
 * Play again: once the reward page (given its ad as JSON, the SDK's default mode) grants its reward, its play-again
 * part's dialog asks whether to watch one more ad; its confirm loads a second reward ad through the loader (a kind-9
 * ad request to the settings' server, a local one) for the page's slot, which the reward cache keeps, and starts the
 * reward page with it, which offers none again. The reward page is the play-again part's callback.
 * The ad's page block and the keys the page's extras go under are the arrays the code reads and writes them with.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAgainTest {
    // the ad's page block, its type and its URL (AdExtraInfo2)
    private static final String PAGE = decrypt_string.decrypt(new int[]{7876, 180, 168, 165, 189, 155, 165, 163, 165, 173, 170});
    private static final String PAGE_TYPE = decrypt_string.decrypt(new int[]{21203, 178, 180, 178, 186, 189, 140, 167, 170, 163, 182});
    private static final String PAGE_URL = decrypt_string.decrypt(new int[]{16611, 147, 145, 134, 188, 144, 134, 144, 144, 138, 140, 141, 144});
    // the ad's extra (AdData.hashCode) and the page's reward amount (read by RewardDialogStrategy)
    private static final String EXTRA = decrypt_string.decrypt(new int[]{3133, 88, 69, 73});
    private static final String AMOUNT = decrypt_string.decrypt(new int[]{12626, 32, 55, 63, 51, 59, 60, 6, 59, 63, 55});
    // the dialog's confirm button (DialogRewardStrategy)
    private static final String CONFIRM = decrypt_string.decrypt(new int[]{12701, 91847, 86684, 106909, 90215});

    private final MockWebServer server = new MockWebServer();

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

    /**
     * The reward page, opened with an ad (with its page block when it has one) and a reward amount of 50 as the reward
     * ad's presenter does. The ad has no video: the page grants its reward at once.
     */
    private static TTBaseVideoActivity page(boolean withPage) throws Exception {
        JSONObject ad = new JSONObject().put(EXTRA, "extra-1");
        if (withPage) {
            ad.put(PAGE, new JSONObject().put(PAGE_TYPE, 1).put(PAGE_URL, "https://ads.example.test/again"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTBaseVideoActivity.class).putExtra(AMOUNT, 50);
        AppUtils.putAdExtra(intent, AdParser.parse(ad));
        return Robolectric.buildActivity(TTBaseVideoActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds. */
    private static void await(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void thePageOffersPlayAgainOnceItsRewardIsGrantedAndItsConfirmStartsTheNextAdsPage() throws Exception {
        AdData second = new AdData();
        second.setCreativeId("cid-again");
        server.enqueue(new MockResponse().setBody(new JSONArray().put(second.toJson().put(EXTRA, "extra-2")
                .put(PAGE, new JSONObject().put(PAGE_TYPE, 1).put(PAGE_URL, "https://ads.example.test/again"))).toString()));
        // the page's slot, kept under its reward amount (the page's ad names no other key)
        AdModel slot = new AdModel();
        slot.setAdId("slot-again");
        RewardCacheManager.getInstance().putResponse(slot, "50");

        TTBaseVideoActivity page = page(true);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        DialogButtons.find(ShadowDialog.getLatestDialog(), CONFIRM).performClick();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(9, body.getInt("kind"));
        assertEquals("slot-again", body.getJSONObject("slot").getString("ad_id"));
        assertEquals(0, body.getInt("retry_count"));
        assertEquals("https://ads.example.test/again", body.getJSONObject("extra").getString("user_data"));

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(TTBaseVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cid-again", AppUtils.parseAdFromIntent(started).getCreativeId());
        assertEquals(50, started.getIntExtra(AMOUNT, 0));
        assertTrue(started.getBooleanExtra("play_again", false));
        assertEquals(1, started.getIntExtra("retry_count", 0));
        // the next ad's page, granted in turn, offers no further play again
        Dialog offered = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(TTBaseVideoActivity.class, started).setup();
        assertSame(offered, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedLoadToastsAndLetsTheUserAskAgain() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        RewardLoadingPresenter presenter = new RewardLoadingPresenter(page(true));

        presenter.handleDialogAction(2);
        DialogButtons.find(ShadowDialog.getLatestDialog(), CONFIRM).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertFalse(presenter.isRewardVerified());
        assertTrue(presenter.handleDialogAction(2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyTheFirstAttemptMayPlayAgainNorAPageWaitingForItsRewardNorAnAdWithNoPage() throws Exception {
        RewardLoadingPresenter presenter = new RewardLoadingPresenter(page(true));
        presenter.setRetryCount(1);
        presenter.submitRewardReport();
        assertFalse(presenter.handleDialogAction(2));

        presenter.setRetryCount(0);
        presenter.submitRewardReport();
        assertTrue(presenter.handleDialogAction(2));

        // a page that grants at once asks the reward service first: until it answers, no play again
        presenter.setSendReward(true);
        presenter.submitRewardReport();
        assertFalse(presenter.handleDialogAction(2));

        assertFalse(new RewardLoadingPresenter(page(false)).handleDialogAction(2));
    }
}
