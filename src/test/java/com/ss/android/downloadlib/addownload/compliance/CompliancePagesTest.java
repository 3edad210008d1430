package com.ss.android.downloadlib.addownload.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.AdInfo;
import com.xiaomi.ad.mediation.mimonew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The compliance pages of an ad download, for an app whose disclosure is cached: the prompt page's
 * app-info dialog and the app's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class CompliancePagesTest {
    private Application app;
    private final AdInfo info = new AdInfo();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DownloadGlobals.initAppContext(app);
        info.downloadId = 41;
        info.modelId = 42;
        info.headline = "Star Farm";
        info.infoPairs.add(new Pair<>("Camera", "Takes photos"));
        AdInfoCache.getInstance().save(info);
    }

    @Test
    public void theHandlerOpensThePromptPagesAppInfoDialog() {
        AdDownloadHandler.getInstance().openDelegate(info.getKey());
        Intent started = shadowOf(app).getNextStartedActivity();

        // The dialog fills in the app's name, version and developer, then stops at its icon's
        // hidden background colour (README).
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(TTDelegateActivity.class, started).setup());
        assertEquals("Unknown color", stop.getMessage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppInfoDialog);
        assertEquals("Star Farm", ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());
    }

    @Test
    public void theDetailPageListsTheAppsPermissions() {
        Activity dialogHost = Robolectric.buildActivity(Activity.class).setup().get();
        AppDetailInfoActivity.launch(dialogHost, info.getKey());
        Intent started = shadowOf(dialogHost).getNextStartedActivity();

        AppDetailInfoActivity page = Robolectric.buildActivity(AppDetailInfoActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        RecyclerView list = page.findViewById(R.id.permission_list);
        assertEquals("Camera", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
