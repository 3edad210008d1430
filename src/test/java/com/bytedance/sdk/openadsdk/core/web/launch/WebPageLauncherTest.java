/*
 * Robolectric tests that trigger a landing-page launch, then read the next activity intent the
 * shadow application recorded. Each test checks that intent's component, its URL extra or its
 * data, depending on the ad's kind. No activity actually runs; only the intent is inspected.
 */
package com.bytedance.sdk.openadsdk.core.web.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.PlayableLandingHelper;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A click on a landing ad, handed to the click chain's landing launcher, starts the SDK's web page
 * with the ad's URL; a playable ad's landing starts the playable page with its page URL; an ad of
 * material type 2 opens its URL as a link instead of a page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageLauncherTest {
    // the landing page's URL extra
    private static final String URL = decrypt_string.decrypt(new int[]{9672, 189, 186, 164});
    /**
     * The ad's target URL used by every test, so each assertion can tell it apart from the
     * playable page URL.
     */
    private static final String LANDING = "https://ads.example.test/landing.html";

    /**
     * Pops the oldest intent the application started; Robolectric returns null when none was
     * started, and the later getComponent calls would then throw.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static AdData landingAd() {
        AdData ad = new AdData();
        ad.setTargetUrl(LANDING);
        return ad;
    }

    @Test
    public void aLandingAdsClickStartsTheWebPageWithTheAdsUrl() {
        WebPageLauncher launcher = new WebPageLauncher(landingAd(), RuntimeEnvironment.getApplication(), null, 0);
        // Extras are switched on so the started intent is expected to carry the URL extra checked
        // below.
        launcher.setEnableExtras(true);

        assertTrue(launcher.handle(null));

        Intent started = nextStarted();
        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LANDING, started.getStringExtra(URL));
        // Masking checks only the NEW_TASK bit, so other flags are allowed; Android needs this
        // flag to start an activity from an application context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aPlayableLandingStartsThePlayablePageWithItsPageUrl() {
        // The page URL passed here differs from the ad's target URL, so the extra check below
        // proves the page URL wins.
        assertTrue(PlayableLandingHelper.openLanding(RuntimeEnvironment.getApplication(),
                "https://ads.example.test/playable.html", landingAd(), 0, null, null));

        Intent started = nextStarted();
        assertEquals(TTPlayableWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://ads.example.test/playable.html", started.getStringExtra(URL));
    }

    @Test
    public void materialType2OpensTheAdsUrlAsALink() {
        AdData ad = landingAd();
        ad.setMaterialType(2);

        assertTrue(new WebPageLauncher(ad, RuntimeEnvironment.getApplication(), null, 0).handle(null));

        Intent started = nextStarted();
        // The intent carries the URL as data and has no explicit component. It is an implicit view
        // of the link rather than a start of the SDK's own page.
        assertEquals(Uri.parse(LANDING), started.getData());
        assertEquals(null, started.getComponent());
    }
}
