/*
 * Each test starts a landing or prompt page through the SDK's own launcher and reads the started
 * intent from Robolectric's shadow application. It then builds the activity from that intent. The
 * landing test checks the URL the web view loaded. The prompt tests click a dialog button, then
 * check what the callback recorded or which intent the delegate started.
 */
package com.bytedance.sdk.openadsdk.core.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The landing page shows the URL it is started with (as the SDK starts it, with its ad); the prompt page answers the ad's callback. */
@RunWith(RobolectricTestRunner.class)
public class LandingPagesTest {

    @Test
    public void theLandingPageLoadsTheUrlItIsStartedWith() {
        AdData ad = new AdData();
        ad.setTargetUrl("https://landing.test/ad");
        DelegateLauncher.launchAdDetail(RuntimeEnvironment.getApplication(), ad);
        // Only the application shadow's started-activity queue is read here, so the launcher must
        // start the page on the context it was handed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TTWebPageActivity page = Robolectric.buildActivity(TTWebPageActivity.class, intent).setup().get();

        assertEquals("https://landing.test/ad", shadowOf(page.webView).getLastLoadedUrl());
    }

    /**
     * Each call builds a new answers list, so two prompts in one test never mix their results.
     */
    private static List<String> prompt(int button) {
        final List<String> answers = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        DelegateLauncher.startDelegateWithParams(app, "ad-1", "com.example.game", "Open the app?", "Open", "Stay",
                new DelegateLauncher.Callback() {
                    @Override public void onSuccess() { answers.add("success"); }
                    @Override public void onCancel() { answers.add("cancel"); }
                });
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(TTDelegateActivity.class, started).setup();
        // The latest dialog is the one shown during setup, so the delegate must show its prompt by
        // the end of setup().
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling runs anything the click posted to the main thread, so a callback delivered there
        // is recorded before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    @Test
    public void thePromptAnswersSuccessOnItsPositiveButtonAndCancelOtherwise() {
        // Each list must hold exactly one answer; a second call into the callback would give
        // "[success, cancel]" and fail.
        assertEquals("[success]", prompt(DialogInterface.BUTTON_POSITIVE).toString());
        assertEquals("[cancel]", prompt(DialogInterface.BUTTON_NEGATIVE).toString());
    }

    @Test
    public void theLinkPromptOpensTheLinkWhenConfirmed() {
        Application app = RuntimeEnvironment.getApplication();
        TTDelegateActivity.openLink(app, "market://details?id=com.example.game", "Store");
        TTDelegateActivity delegate = Robolectric.buildActivity(TTDelegateActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The view intent is read from the delegate's own shadow, since the activity itself starts
        // it.
        Intent opened = shadowOf(delegate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.game", opened.getDataString());
        assertTrue(delegate.isFinishing());
    }
}
