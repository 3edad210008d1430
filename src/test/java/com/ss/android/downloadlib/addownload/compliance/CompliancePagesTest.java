/*
 * Caches one AdInfo in AdInfoCache and drives the compliance pages from their callers. The handler
 * opens the prompt page, and building TTDelegateActivity from the captured intent shows the
 * app-info dialog. The percent prompt and the Wi-Fi prompt each show a dialog whose positive
 * button passes the ad on and, for Wi-Fi, marks the download to wait for Wi-Fi. A compliance
 * request that keeps failing tells its caller to go on, a permission request is asked and
 * answered, and the detail page lists the cached permissions. Tests that write into the download
 * engine wrap themselves in SharedDownload.start and end, and reset the static monitor config in
 * finally.
 */
package com.ss.android.downloadlib.addownload.compliance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Pair;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.decrypt_string;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.SharedDownload;
import com.ss.android.downloadlib.action.DownloadTrackUtil;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.WifiResumeHelper;
import com.ss.android.downloadlib.addownload.dispatch.PercentPrompt;
import com.ss.android.downloadlib.addownload.model.AdInfo;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.xiaomi.ad.mediation.mimonew.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The compliance pages of an ad download, for an app whose disclosure is cached: the prompt page's
 * app-info dialog and the app's detail page; and the prompt page's other prompts from their callers.
 */
@RunWith(RobolectricTestRunner.class)
public class CompliancePagesTest {
    private Application app;
    /**
     * JUnit makes a new instance for each test, so every test starts from a fresh AdInfo filled in
     * by setUp.
     */
    private final AdInfo info = new AdInfo();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new application, so the layer's context is pointed at this
        // one before any page is opened.
        DownloadGlobals.initAppContext(app);
        info.downloadId = 41;
        info.modelId = 42;
        info.headline = "Star Farm";
        info.infoPairs.add(new Pair<>("Camera", "Takes photos"));
        // Saved so that both the handler and the detail page can look it up by info.getKey().
        AdInfoCache.getInstance().save(info);
    }

    @Test
    public void theHandlerOpensThePromptPagesAppInfoDialog() {
        // The handler starts an activity instead of showing the dialog itself, so the intent is
        // captured and the activity is built from it.
        AdDownloadHandler.getInstance().openDelegate(info.getKey());
        Intent started = shadowOf(app).getNextStartedActivity();

        // The dialog fills in the app's name, version and developer, then stops at its icon's
        // hidden background colour (README).
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(TTDelegateActivity.class, started).setup());
        // Checking the message makes sure the test stopped at the expected point, not at some
        // other IllegalArgumentException.
        assertEquals("Unknown color", stop.getMessage());
        // The dialog was already shown before setup threw, so it can still be found and its name
        // field read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppInfoDialog);
        assertEquals("Star Farm", ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());
    }

    /**
     * A download past the percent prompt's threshold (50 by default), with the prompt on in the
     * host's settings: the page shows the caller's title, message and button, which goes on with
     * the download.
     */
    @Test
    public void aPercentPromptShowsItsTitleMessageAndButton() throws Exception {
        // Needed because this test writes a record into the engine's download cache, which
        // outlives the test; SharedDownload.end in finally clears it.
        SharedDownload.start(app);
        // The prompt is on in the host's settings.
        JSONObject settings = new JSONObject().put(decrypt_string.decrypt(new int[]{43675, 235, 250, 238, 232, 254, 196,
                244, 235, 239, 242, 246, 242, 232, 254, 196, 255, 244, 236, 245, 247, 244, 250, 255, 196, 235, 254, 233,
                248, 254, 245, 239, 196, 232, 236, 242, 239, 248, 243}), 1);
        // The monitor config is static, so it is reset in finally to keep the prompt from being on
        // in later tests.
        Downloader2.setMonitorConfig(() -> settings);
        try {
            AdDownloadModel model = new AdDownloadModel.Builder().setAdId(43).setDownloadUrl("https://apps.example.test/farm.apk").build();
            DownloadAdInfo ad = new DownloadAdInfo(model, new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build());
            DownloadInfo download = new DownloadInfo();
            download.setUrl(model.getDownloadUrl());
            download.setSavePath(app.getFilesDir().getPath());
            // 90 of 100 bytes is 90 percent, above the prompt's threshold, so handle shows the
            // prompt instead of letting the download through.
            download.setTotalBytes(100);
            download.setCurBytes(90);
            // The record goes into the engine's cache, where the prompt reads the download's
            // progress.
            Downloader2.getDownloadCache().updateDownloadInfo(download);
            // Collects each ad the prompt passes on, so the test can see that the button let the
            // download go on.
            List<DownloadAdInfo> dispatched = new ArrayList<>();

            assertTrue(new PercentPrompt().handle(ad, 0, dispatched::add));
            Intent page = shadowOf(app).getNextStartedActivity();
            // The dialog appears only once the started page is built from its intent.
            Robolectric.buildActivity(TTDelegateActivity.class, page).setup();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The expected title, message and button label are compared as decrypted strings.
            assertEquals(decrypt_string.decrypt(new int[]{44926, 127628, 123253, 73731, 91, 13, 91, 91, 86130, 130061,
                    127864, 123253, 73731, 128242, 118126, 86130, 117073, 129880, 119193, 119187, 123253, 73731, 86113}),
                    shadowOf(dialog).getTitle().toString());
            assertEquals(decrypt_string.decrypt(new int[]{11842, 86181, 86191}), shadowOf(dialog).getMessage().toString());
            Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals(decrypt_string.decrypt(new int[]{35107, 126881, 121215}), confirm.getText().toString());
            confirm.performClick();
            // Runs the main-thread work the click posted, after which the ad has been passed on
            // exactly once.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(ad), dispatched);
            // The page started again once its prompt was answered has nothing to show: it closes.
            assertTrue(Robolectric.buildActivity(TTDelegateActivity.class, page).setup().get().isFinishing());
        } finally {
            Downloader2.setMonitorConfig(null);
            SharedDownload.end(app);
        }
    }

    /**
     * The Wi-Fi prompt of a paused ad download off Wi-Fi (on in the host's settings): the page
     * shows its positive button, whose click reserves the download for Wi-Fi and goes on.
     */
    @Test
    public void aWifiPromptShowsItsPositiveButton() throws Exception {
        SharedDownload.start(app);
        // Only the Wi-Fi prompt's switch is on; no byte counts are set, since this prompt does not
        // depend on progress.
        JSONObject settings = new JSONObject().put("wifi_prompt_skippable", 1);
        Downloader2.setMonitorConfig(() -> settings);
        try {
            AdDownloadModel model = new AdDownloadModel.Builder().setAdId(44).setDownloadUrl("https://apps.example.test/farm.apk").build();
            DownloadAdInfo ad = new DownloadAdInfo(model, new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build());
            DownloadInfo download = new DownloadInfo();
            download.setUrl(model.getDownloadUrl());
            download.setSavePath(app.getFilesDir().getPath());
            Downloader2.getDownloadCache().updateDownloadInfo(download);
            List<DownloadAdInfo> dispatched = new ArrayList<>();

            // A true result means the prompt took over, so the ad is passed on only after the
            // button is clicked.
            assertTrue(WifiResumeHelper.handleWifiPause(ad, download, 1, dispatched::add, true, null));
            Robolectric.buildActivity(TTDelegateActivity.class, shadowOf(app).getNextStartedActivity()).setup();

            Button goOn = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
            // The button uses the platform's OK label, so it is compared with the system string
            // rather than a literal.
            assertEquals(app.getString(android.R.string.ok), goOn.getText().toString());
            goOn.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(ad), dispatched);
            // Read back by the download's id, which shows the click stored the Wi-Fi reservation
            // in the engine's cache, not only on the local object.
            assertTrue(Downloader2.getDownloadCache().getDownloadInfo(download.getId()).isPauseReserveOnWifi());
        } finally {
            Downloader2.setMonitorConfig(null);
            SharedDownload.end(app);
        }
    }

    /**
     * The compliance request of an ad download whose posts all fail, the first and its six
     * retries: the download is told to go on without the detail page.
     */
    @Test
    public void aComplianceRequestThatKeepsFailingLetsTheDownloadGoOn() throws Exception {
        List<String> posts = new CopyOnWriteArrayList<>();
        // Every post fails at once through its callback, so the retries run without a network.
        DownloadGlobals.setAdTrackConfig((url, body, contentType, flags, callback) -> {
            posts.add(url);
            callback.onError(new IOException("offline"));
        });
        // Counted down in onRetry, the callback that tells the download to go on without the
        // detail page.
        CountDownLatch goOn = new CountDownLatch(1);
        try {
            AdDownloadModel model = new AdDownloadModel.Builder().setAdId(46).setDownloadUrl("https://apps.example.test/farm.apk").build();
            ComplianceManager.getInstance().startRequest(new ModelBundle(46, model, new AdDownloadEventConfig.Builder().build(),
                    new AdDownloadController.Builder().build()), new ComplianceCallback() {
                @Override
                public void onResult(String detailUrl) {
                }

                @Override
                public void onRetry() {
                    goOn.countDown();
                }
            });

            assertTrue(goOn.await(10, TimeUnit.SECONDS));
            // 7 posts are the first attempt and its six retries, all made before onRetry fired.
            assertEquals(7, posts.size());
        } finally {
            // Reset so later tests do not post through this always-failing config.
            ReflectionHelpers.setStaticField(DownloadGlobals.class, "adTrackConfig", null);
        }
    }

    /** A permission request of the download layer: the page asks it and tells the requester the answer. */
    @Test
    public void aPermissionRequestIsAskedAndAnswered() {
        List<String> denied = new ArrayList<>();
        // The request starts the delegate page, which is built from the captured intent below.
        DownloadTrackUtil.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
                denied.add(permission);
            }
        });
        TTDelegateActivity page = Robolectric.buildActivity(TTDelegateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Robolectric shows no system dialog, so the denial is passed to the page by hand with the
        // request's own code.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(Manifest.permission.CAMERA), denied);
        // Once the answer is passed on, the page closes itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void theDetailPageListsTheAppsPermissions() {
        // launch needs an Activity to start from, so a plain one is built to host it.
        Activity dialogHost = Robolectric.buildActivity(Activity.class).setup().get();
        AppDetailInfoActivity.launch(dialogHost, info.getKey());
        // The page was started from dialogHost, so its intent is read from that activity's shadow,
        // not from the application's.
        Intent started = shadowOf(dialogHost).getNextStartedActivity();

        AppDetailInfoActivity page = Robolectric.buildActivity(AppDetailInfoActivity.class, started).setup().get();
        // Lets queued main-thread work run so the list is filled in before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // A page still open shows that the key lookup found the cached info.
        assertFalse(page.isFinishing());
        RecyclerView list = page.findViewById(R.id.permission_list);
        // The first row shows the first value of the only info pair saved in setUp.
        assertEquals("Camera", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
