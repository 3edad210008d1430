package com.bytedance.sdk.openadsdk.core.mr.event.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.download.compliance.strategy.DefaultDownloadGate;
import com.bytedance.sdk.openadsdk.core.download.compliance.strategy.MarketDownloadGate;
import com.bytedance.sdk.openadsdk.core.download.compliance.strategy.WebLinkDownloadGate;
import com.bytedance.sdk.openadsdk.core.download.event.listener.EventStateListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A download click's gate (the click chain's BaseAdHandler binds one to the ad's event reporter) decides whether the
 * compliance dialog asks first; the dialog's answer goes on to the click (EventResultListener) and the reporter's
 * state listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private Intent started;

    private AdData ad(int downloadPolicy) {
        AdData ad = new AdData();
        ad.setCreativeId("cid-42");
        ad.setDownloadPolicy(downloadPolicy);
        return ad;
    }

    /** The reporter's dialog for the ad, asked for by a click, shown by the delegate page it starts. */
    private AlertDialog showDialog(AdEventReporter reporter) {
        reporter.setStateListener(new EventStateListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        reporter.onAction(null, "embeded_ad", "slot-1", () -> calls.add("result"));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TTDelegateActivity.TYPE_COMPLIANCE, started.getIntExtra(TTDelegateActivity.EXTRA_TYPE, 0));
        Robolectric.buildActivity(TTDelegateActivity.class, started).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void aClickWhoseGateAsksGoesOnOnlyOnceTheDialogIsConfirmed() {
        AdEventReporter reporter = new AdEventReporter(app, ad(0));
        reporter.bindStrategy(new DefaultDownloadGate(), ad(0));
        assertTrue(reporter.execute());

        AlertDialog dialog = showDialog(reporter);
        assertTrue(calls.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("confirm", "result"), calls);
    }

    @Test
    public void aCancelledDialogTellsTheStateListenerAndNotTheClick() {
        AdEventReporter reporter = new AdEventReporter(app, ad(0));
        reporter.bindStrategy(new DefaultDownloadGate(), ad(0));

        AlertDialog dialog = showDialog(reporter);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel"), calls);
    }

    @Test
    public void theGatesAskByTheAdsDownloadPolicyAndTheReportersMode() {
        AdEventReporter reporter = new AdEventReporter(app, ad(3));
        // policy 3 lets the download start at once; policy 0 never does
        reporter.bindStrategy(new DefaultDownloadGate(), ad(3));
        assertFalse(reporter.execute());
        reporter.bindStrategy(new DefaultDownloadGate(), ad(0));
        assertTrue(reporter.execute());

        // download mode: asks unless auto start finds the download allowed, and never in silent mode
        reporter.bindStrategy(new MarketDownloadGate(), ad(3));
        assertTrue(reporter.execute());
        reporter.setAutoStart(true);
        assertFalse(reporter.execute());
        reporter.bindStrategy(new MarketDownloadGate(), ad(0));
        assertTrue(reporter.execute());
        reporter.setSilentMode(true);
        assertFalse(reporter.execute());

        // a disabled reporter's gate never asks, whatever the policy
        reporter.setSilentMode(false);
        reporter.setEnabled(false);
        reporter.bindStrategy(new DefaultDownloadGate(), ad(0));
        assertFalse(reporter.execute());
    }

    @Test
    public void anAdWhoseAppInfoShowsInDisplayMode2LoadsItsAppConfigFirstUnlessItsGateNeedsNone() throws Exception {
        AdData ad = ad(0);
        ad.parsePlainFields(new JSONObject().put("app_info_status", 1).put("app_info_display_type", 2));
        AdEventReporter reporter = new AdEventReporter(app, ad);

        // a gate that needs no app config shows the dialog at once
        reporter.bindStrategy(new WebLinkDownloadGate(), ad);
        reporter.onAction(null, "embeded_ad", "slot-1", () -> calls.add("result"));
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // the default gate's dialog comes once the config is loaded, off the calling thread (the ad's JSON has none)
        reporter.bindStrategy(new DefaultDownloadGate(), ad);
        reporter.onAction(null, "embeded_ad", "slot-1", () -> calls.add("result"));
        started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(TTDelegateActivity.TYPE_COMPLIANCE, started.getIntExtra(TTDelegateActivity.EXTRA_TYPE, 0));
    }
}
