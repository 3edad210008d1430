package com.bytedance.sdk.openadsdk.core.mr.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.config.DownloadConfig;
import com.bytedance.sdk.openadsdk.core.mr.download.builder.AdDownloadUtils;
import com.bytedance.sdk.openadsdk.core.uu.ut;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The bridge download controller: nothing in the program creates it, so the test sets what
 * its creator would (the host's bridge, the ad's download, its tag and state) and clicks through
 * its own calls; the host's bridge records the calls it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeDownloadControllerTest {
    private static final String APK = "http://localhost/apps/game.apk";

    /** The host's bridge: records each call; it intercepts no click (call 6) and logs no event (call 2). */
    private static final class HostBridge implements Bridge {
        final List<Integer> codes = new ArrayList<>();
        final List<ValueSet> values = new ArrayList<>();
        boolean intercept;

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public <T> T call(int code, ValueSet valueSet, Class<T> type) {
            codes.add(code);
            values.add(valueSet);
            if (type == Boolean.class) {
                return type.cast(code == 6 && intercept);
            }
            return null;
        }

        void clear() {
            codes.clear();
            values.clear();
        }

        Map<?, ?> params(int code) {
            return values.get(codes.lastIndexOf(code)).objectValue(0, Map.class);
        }
    }

    private final HostBridge host = new HostBridge();
    private BridgeDownloadController controller;
    private AdData ad;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppHandler.init(app, new AdConfig("5001121", null, false));
        AdDownloadUtils.setDownloadMode(0);
        ad = new AdData();
        ad.setCreativeId("42");
        controller = new BridgeDownloadController();
        controller.nb = host;
        // Its download: no market link, the APK's URL.
        controller.ut_3 = new ut(null, APK);
        controller.q_3 = "embeded_ad";
        controller.av_3 = new AtomicInteger(1);
        controller.t_3 = new AtomicBoolean();
    }

    @After
    public void tearDown() {
        AdDownloadUtils.setDownloadMode(0);
    }

    /** The ad's click through the controller (its onReady form: the ad and its JSON, which it parses the ad from again). */
    private void click() throws Exception {
        controller.p(ad, ad.toJson());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IDownloadButtonClickListener complianceCallback(Map<?, ?> params) {
        for (Object value : params.values()) {
            if (value instanceof IDownloadButtonClickListener) {
                return (IDownloadButtonClickListener) value;
            }
        }
        throw new AssertionError("no compliance callback in " + params);
    }

    @Test
    public void aClickOnADownloadAdHandsItsDownloadToTheHost() throws Exception {
        ad.setDownloadPolicy(3);
        click();

        // Call 17: the download (its URL, the ad's id) with the compliance callback the host answers.
        Map<?, ?> params = host.params(17);
        assertTrue(params.containsValue(APK));
        assertTrue(params.containsValue(42L));
        assertTrue(controller.t_3.get());

        // Accepted, and the ad's policy lets it download on any network: the host starts it (call 16).
        complianceCallback(params).handleComplianceDialog(true);
        assertTrue(host.params(16).containsValue(APK));
    }

    @Test
    public void theDownloadWaitsOnTheHostsInterceptionTheNetworkAndTheAdsPolicy() throws Exception {
        host.intercept = true;
        click();
        assertEquals(List.of(6), host.codes);

        // An ad whose download settings turn its download on is not asked about.
        ad.setDownloadConfig(new DownloadConfig(new JSONObject().put("enabled", true)));
        host.clear();
        click();
        assertFalse(host.codes.contains(6));
        assertTrue(host.codes.contains(17));
        ad.setDownloadConfig(null);

        // The ad's own policy (0) holds the download back: accepted, the compliance dialog asks first.
        host.intercept = false;
        click();
        complianceCallback(host.params(17)).handleComplianceDialog(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.codes.contains(16));

        host.clear();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        click();
        assertTrue(host.codes.isEmpty());
    }

    @Test
    public void inDownloadModeTheHostGetsTheMarketsCallbackAndAFailedMarketDownloadsPlainly() throws Exception {
        AdDownloadUtils.setDownloadMode(2);
        ad.setDownloadPolicy(3);
        // The click's reporter (made for the ad) runs the market's gate silently: no dialog asks first.
        controller.b_3 = ad;
        controller.z().setSilentMode(true);
        click();
        assertTrue(controller.b());
        IDownloadButtonClickListener market = complianceCallback(host.params(17));
        assertFalse(host.codes.contains(16));

        market.handleMarketFailedComplianceDialog();
        assertFalse(controller.b());
        assertTrue(host.params(16).containsValue(APK));
    }

    @Test
    public void aDeepLinkThatOpensTakesTheClickWithoutADownload() throws Exception {
        ad.setReportBridge(new AdUrlInfo(new JSONObject().put("url", "game://open")));
        Application app = RuntimeEnvironment.getApplication();
        // The package query permission the device checks is a hidden string too: granted as its token.
        shadowOf(app).grantPermissions(decrypt_string.decrypt(new int[]{3749, 196, 203, 193, 215, 202, 204, 193, 139, 213, 192,
                215, 200, 204, 214, 214, 204, 202, 203, 139, 244, 240, 224, 247, 252, 250, 228, 233, 233, 250, 245, 228, 230, 238,
                228, 226, 224, 246}));
        // The controller's intent action is a hidden string: the same opaque token here.
        Intent open = new Intent(decrypt_string.decrypt(new int[]{52562, 51, 60, 54, 32, 61, 59, 54, 124, 59, 60, 38, 55, 60, 38,
                124, 51, 49, 38, 59, 61, 60, 124, 4, 27, 23, 5}), Uri.parse("game://open"));
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.example.game";
        game.activityInfo.name = "Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(open, game);

        click();
        assertEquals(Uri.parse("game://open"), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(controller.t_3.get());
        assertFalse(host.codes.contains(17));
    }

    @Test
    public void aMarketLinkThatOpensTakesTheClickAndItsOutcomeIsCheckedLater() throws Exception {
        // An ad that opens its app's market page (open type 3) with the market link of its download.
        ad.setOpenType(3);
        controller.ut_3 = new ut("market://details?id=com.example.game", APK);
        click();

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(controller.t_3.get());
        // The market's outcome is checked 3 s later on the main thread; the click downloads nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(host.codes.contains(17));
    }

    @Test
    public void releaseUnregistersEachEventLogTypeOnce() {
        ITTDownloadAdapter.OnEventLogHandler handler = (type, category, tag, label, extra) -> false;
        controller.p(1, handler);
        controller.p(1, handler);
        controller.p(2, handler);
        assertEquals(List.of(9, 9, 9), host.codes);

        host.clear();
        controller.ut();
        controller.ut();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3, 3), host.codes);
    }

    @Test
    public void loadModesOneAndTwoShowTheAppInfoInsteadOfDownloadingAnAdWithoutAnAppConfig() throws Exception {
        controller.p(1);
        click();
        assertNotNull(ShadowToast.getLatestToast());

        // Mode 2 looks the ad's app config up on a background task first; the ad carries none.
        ShadowToast.reset();
        controller.p(2);
        click();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(host.codes.contains(17));
    }

    private static com.bytedance.sdk.openadsdk.core.uy.p.p.e itemClick(Map<?, ?> params) {
        for (Object value : params.values()) {
            if (value instanceof com.bytedance.sdk.openadsdk.core.uy.p.p.e) {
                return (com.bytedance.sdk.openadsdk.core.uy.p.p.e) value;
            }
        }
        return null;
    }

    /** The pages started since the last look. */
    private static List<String> startedPages(Application app) {
        List<String> pages = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            pages.add(i.getComponent() == null ? null : i.getComponent().getClassName());
        }
        return pages;
    }

    @Test
    public void aWebLinkClickDownloadsAnAdWithALandingPageWhichAnotherClickOpens() throws Exception {
        ad.setTargetUrl("https://example.com/landing");
        Application app = RuntimeEnvironment.getApplication();
        String landing = TTPlayableWebPageActivity.class.getName();
        click();
        assertTrue(host.codes.isEmpty());
        assertTrue(startedPages(app).contains(landing));

        // A web-link click downloads; the host's item click then resends the download, or, for
        // another click, opens the landing page.
        controller.b(true);
        click();
        com.bytedance.sdk.openadsdk.core.uy.p.p.e itemClick = itemClick(host.params(17));
        itemClick.p(null, null, null);
        assertEquals(2, Collections.frequency(host.codes, 17));

        controller.b(false);
        startedPages(app);
        itemClick.p(null, null, null);
        assertEquals(2, Collections.frequency(host.codes, 17));
        assertEquals(List.of(landing), startedPages(app));
    }
}
