/*
 * Exercises the retain-dialog strategies against a Robolectric activity: a chained strategy built
 * from an ad's ordered config list, a plain dialog strategy, a custom reward dialog, an end-card
 * strategy and a timed strategy. Each test builds an AdData from JSON whose keys are the decrypted
 * constants below, runs one strategy, then checks its RenderResult, the requests a MockWebServer
 * recorded, or the callbacks an Answers instance collected in order. setUp hands the application
 * to SdkContext, starts the server and brings an activity up before any strategy is created;
 * tearDown shuts the server down.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.DialogButtons;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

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

/**
 * The retain dialogs a reward page shows on a close before the reward: the chain tries the ad's dialog configs in
 * their order and shows the first that can be shown, its template fetched from the config's source (a local
 * server); a plain dialog answers the user's button. The ad JSON's keys are the arrays the code reads them with; the
 * template's own buttons stop at the renderer stand-in (README "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
public class RetainDialogsTest {
    // the ad's dialog section and its list, a config's priority and source (AdConfig3, AdDataConfig)
    private static final String DIALOGS = decrypt_string.decrypt(new int[]{59263, 13, 26, 8, 30, 13, 27});
    /**
     * Nested inside the DIALOGS object; adWithDialogs stores the array of config objects under
     * this key.
     */
    private static final String LIST = decrypt_string.decrypt(new int[]{39920, 130, 149, 132, 145, 153, 158, 175, 148, 153, 145, 156, 159, 151, 175, 147, 159, 158, 150, 153, 151});
    private static final String PRIORITY = decrypt_string.decrypt(new int[]{3603, 119, 122, 114, 127, 124, 116, 76, 103, 106, 99, 118});
    private static final String SOURCE = decrypt_string.decrypt(new int[]{63119, 251, 234, 226, 255, 227, 238, 251, 234, 208, 250, 253, 227});
    // the timed dialog's threshold and limit (TimedRewardStrategy)
    private static final String THRESHOLD = decrypt_string.decrypt(new int[]{50934, 132, 147, 146, 131, 149, 147, 169, 130, 159, 155, 147});
    /**
     * Paired with THRESHOLD in the timed test, where threshold 30 becomes the granted amount
     * ("reward 30") and limit 2 caps the show count.
     */
    private static final String LIMIT = decrypt_string.decrypt(new int[]{37422, 92, 75, 74, 91, 77, 75, 113, 74, 91, 92, 79, 90, 71, 65, 64});

    // the ad's display section and its custom-dialog flag (AdConfig3)
    private static final String DISPLAY = decrypt_string.decrypt(new int[]{48234, 24, 15, 29, 11, 24, 14, 53, 14, 11, 30, 11});
    /**
     * Stored as boolean true inside the DISPLAY object to build the flagged ad for
     * CustomRewardDialog.
     */
    private static final String CUSTOM = decrypt_string.decrypt(new int[]{9938, 160, 183, 165, 179, 160, 182, 141, 187, 188, 180, 189, 141, 161, 186, 189, 165});
    // the end-card dialog's block, its least duration and its bonus (EndCardRewardStrategy)
    private static final String END_CARD = decrypt_string.decrypt(new int[]{38846, 221, 209, 203, 206, 209, 208});
    /**
     * With BONUS, forms the end-card block: duration 15 and bonus 5 make the strategy available,
     * while bonus 0 does not.
     */
    private static final String MIN_DURATION = decrypt_string.decrypt(new int[]{43183, 206, 194, 192, 218, 193, 219});
    private static final String BONUS = decrypt_string.decrypt(new int[]{11825, 69, 89, 67, 84, 66, 89, 94, 93, 85});

    /**
     * JUnit creates a new test instance for every test method, so each test gets its own server
     * with an empty queue and a request count starting at zero.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity activity;

    /** What the dialogs told the page. */
    private static final class Answers extends EndCardCallback {
        /**
         * Records every callback in arrival order; the tests compare the whole list, so both the
         * order and the number of calls matter.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onConfirm() {
            calls.add("confirm");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onDismiss() {
            calls.add("dismiss");
        }

        @Override
        public void onReward(int amount) {
            // The amount is kept in the entry so the timed test can check the exact value granted,
            // here 30.
            calls.add("reward " + amount);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before the activity and any strategy are created, so SDK code reached from them has
        // the application as its context.
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        // Started here so each test's server.url calls give URLs on this running server.
        server.start();
        // setup() drives the activity through create, start and resume, so the dialogs the
        // strategies show have a live activity to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one dialog config as {PRIORITY: priority, SOURCE: source}; tests that never fetch a
     * template pass an empty source.
     */
    private static JSONObject config(int priority, String source) throws Exception {
        return new JSONObject().put(PRIORITY, priority).put(SOURCE, source);
    }

    /**
     * The varargs order becomes the JSONArray order, which is the order the chain tries the
     * configs in; parseConfigs reads the list from {DIALOGS: {LIST: [...]}}.
     */
    private static AdData adWithDialogs(JSONObject... configs) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject config : configs) {
            list.put(config);
        }
        AdData ad = new AdData();
        ad.parseConfigs(new JSONObject().put(DIALOGS, new JSONObject().put(LIST, list)));
        return ad;
    }


    @Test
    public void theChainShowsTheFirstDialogOfTheAdsOrderThatCanBeShown() throws Exception {
        // Only one response is queued because the test expects exactly one template fetch; the
        // body is a minimal template with an empty root object.
        server.enqueue(new MockResponse().setBody("{\"root\":{}}"));
        // the price dialog (5) has no price to show, the report dialog (1) can show, the timed one (3) is not reached
        AdData ad = adWithDialogs(config(5, server.url("/price").toString()),
                config(1, server.url("/report").toString()),
                config(3, server.url("/timed").toString()));
        ChainedRewardStrategy chain = new ChainedRewardStrategy(activity, ad);

        // The result comes back at once; the idle that follows runs work posted to the main
        // looper, such as showing the dialog, before the asserts.
        RewardDialogManager.RenderResult result = chain.createSkipResult(new Answers());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(result.isSuccess());
        // Code 1 is the priority of the /report config. The single recorded request being /report
        // shows the price config (5) was passed over without a fetch and the timed config (3) was
        // never tried.
        assertEquals(1, result.getCode());
        assertEquals("/report", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(1, server.getRequestCount());
        assertTrue(result.isDialogShowing());
        // nextStrategy holds the strategy the chain settled on, here the report one.
        assertTrue(chain.nextStrategy instanceof ReportStrategy);
    }

    @Test
    public void aChainWhoseDialogsCantShowOrLoadNoTemplateFails() throws Exception {
        // The 404 answers the only fetch made: the config with priority 4 is skipped without a
        // request, so the first recorded request is /gone.
        server.enqueue(new MockResponse().setResponseCode(404));
        AdData ad = adWithDialogs(config(4, server.url("/skip").toString()), config(1, server.url("/gone").toString()));

        RewardDialogManager.RenderResult result = new ChainedRewardStrategy(activity, ad).createSkipResult(new Answers());

        assertFalse(result.isSuccess());
        assertEquals("/gone", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Neither config produced a dialog, so the failed result also reports nothing showing.
        assertFalse(result.isDialogShowing());
    }

    @Test
    public void aPlainRetainDialogAnswersTheUsersButtonAndCloses() {
        Answers answers = new Answers();
        // An empty AdData is enough for the plain strategy to show its dialog right away.
        RewardDialogManager.RenderResult result = new DialogStrategy(activity, new AdData()).createSkipResult(answers);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(result.isSuccess());
        assertTrue(dialog.isShowing());

        // Clicking the first decrypted label records "confirm" and closes the dialog, as the next
        // assert checks.
        DialogButtons.find(dialog, decrypt_string.decrypt(new int[]{42819, 121252, 121262, 77441, 118856})).performClick();
        assertFalse(dialog.isShowing());

        // Each click closes its dialog, so a new strategy and dialog are needed for each further
        // button; the second label yields "cancel" and the "×" button yields "dismiss".
        new DialogStrategy(activity, new AdData()).createSkipResult(answers);
        DialogButtons.find(ShadowDialog.getLatestDialog(), decrypt_string.decrypt(new int[]{20188, 72070, 77277, 122588, 73510})).performClick();
        new DialogStrategy(activity, new AdData()).createSkipResult(answers);
        DialogButtons.find(ShadowDialog.getLatestDialog(), "\u00d7").performClick();

        assertEquals(List.of("confirm", "cancel", "dismiss"), answers.calls);
    }

    @Test
    public void aCustomDialogNeedsTheAdsFlagAnAmountAndAUserAndAnEndCardDialogItsDurationAndBonus() throws Exception {
        AdData flagged = new AdData();
        flagged.parseConfigs(new JSONObject().put(DISPLAY, new JSONObject().put(CUSTOM, true)));
        // Config with priority 2 and an empty source; availability depends only on the ad's flag
        // and the setters below.
        CustomRewardDialog custom = new CustomRewardDialog(activity, flagged, new AdDataConfig(config(2, "")));
        custom.setRewardAmount("10");
        custom.setUserId("user-1");
        // Trace: flag set, amount "10", user "user-1" gives available; "0" is rejected, as is the
        // non-numeric "ten"; with "10" restored, an empty user id is rejected again.
        assertTrue(custom.isAvailable());
        custom.setRewardAmount("0");
        assertFalse(custom.isAvailable());
        custom.setRewardAmount("ten");
        assertFalse(custom.isAvailable());
        custom.setRewardAmount("10");
        custom.setUserId("");
        assertFalse(custom.isAvailable());
        // Same amount and user as the passing case, but without the DISPLAY flag the dialog is
        // unavailable.
        CustomRewardDialog unflagged = new CustomRewardDialog(activity, new AdData(), new AdDataConfig(config(2, "")));
        unflagged.setRewardAmount("10");
        unflagged.setUserId("user-1");
        assertFalse(unflagged.isAvailable());

        JSONObject block = new JSONObject().put(MIN_DURATION, 15).put(BONUS, 5);
        // The block is copied through its string form before BONUS is set to 0, so the copy has
        // duration 15 and bonus 0 while block itself stays unchanged.
        assertTrue(new EndCardRewardStrategy(activity, new AdData(),
                new AdDataConfig(config(6, "").put(END_CARD, block))).isAvailable());
        assertFalse(new EndCardRewardStrategy(activity, new AdData(),
                new AdDataConfig(config(6, "").put(END_CARD, new JSONObject(block.toString()).put(BONUS, 0)))).isAvailable());
    }

    @Test
    public void aTimedDialogShowsUpToItsLimitAndGrantsItsRewardOnce() throws Exception {
        // Threshold 30 and limit 2 under a priority-3 config; the config built later without
        // either key is unavailable.
        AdDataConfig timed = new AdDataConfig(config(3, "").put(THRESHOLD, 30).put(LIMIT, 2));
        TimedRewardStrategy strategy = new TimedRewardStrategy(activity, new AdData(), timed);
        // Available while the show count is below the limit: 1 of 2 passes, 2 of 2 fails.
        strategy.setShowCount(1);
        assertTrue(strategy.isAvailable());
        strategy.setShowCount(2);
        assertFalse(strategy.isAvailable());
        assertFalse(new TimedRewardStrategy(activity, new AdData(), new AdDataConfig(config(3, ""))).isAvailable());

        strategy.setShowCount(0);
        Answers answers = new Answers();
        // At count 0, dispatching grants the threshold as the reward and then confirms; after that
        // the strategy is unavailable, so the reward is granted once.
        strategy.dispatchCallback(answers);
        assertEquals(List.of("reward 30", "confirm"), answers.calls);
        assertFalse(strategy.isAvailable());
    }
}
