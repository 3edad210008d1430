/*
 * Exercises the permission flow under Robolectric: PermissionManager's consent check,
 * PermissionActivity's runtime request and how it handles the result, and the redirect dialog
 * shown when the app may not write system settings. The flags that the policy and permission
 * screens keep in prefs through ClickReporter are preset, so those screens' own dialogs are passed
 * over. Before each test the singleton managers and the prefs cache are cleared and
 * onApplicationCreate runs again, so no state carries from one test to the next.
 */
package com.valtevio.rhsdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.ClickReporter;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Consent gate, the runtime permission request of the permission asset and its result, the write-settings redirect. */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    // the flags PolicyDialog's accept paths store (tokens of their hidden names)
    private static final String POLICY_AGREED = decrypt_string.decrypt(new int[]{6447, 86, 75, 112, 95, 93, 70, 89, 78, 76, 86, 112, 75, 70, 78, 67, 64, 72, 112, 92, 71, 64, 88, 74, 75});
    /**
     * Stored as true before PermissionActivity is built, after which the tests expect the runtime
     * request to be made at once.
     */
    private static final String PERMISSIONS_SHOWN = decrypt_string.decrypt(new int[]{12481, 184, 165, 158, 177, 164, 179, 172, 168, 178, 178, 168, 174, 175, 158, 165, 168, 160, 173, 174, 166, 158, 178, 169, 174, 182, 164, 165});
    /**
     * The permissions the activity is expected to ask for; they are compared as sets, so their
     * order does not matter.
     */
    private static final String[] LISTED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshSingletons() {
        // the process-wide managers and the prefs cache outlive a test in Robolectric's sandbox
        ReflectionHelpers.setStaticField(PermissionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PermissionManager2.class, "instance", null);
        ReflectionHelpers.setStaticField(ClickReporter.class, "prefs", null);
        // Runs after the resets, so the Application-level setup sees fresh singletons and an empty
        // prefs cache.
        RhSdkManager.getInstance().onApplicationCreate(app);
    }

    @Test
    public void storedConsentContinuesWithoutTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With consent already stored, checkAndRequest calls its callback before it returns and
        // opens no dialog, which the two asserts below check.
        ClickReporter.saveBoolean(activity, POLICY_AGREED, true);
        boolean[] confirmed = {false};

        PermissionManager.getInstance().checkAndRequest(activity, () -> confirmed[0] = true);

        assertTrue(confirmed[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void permissionActivityRequestsTheListedPermissionsAndEndsOnItsResult() {
        ClickReporter.saveBoolean(app, PERMISSIONS_SHOWN, true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code is fixed; the result with another code below is ignored, while the
        // result carrying this code is acted on.
        assertEquals(20210611, request.requestCode);
        assertEquals(new HashSet<>(Arrays.asList(LISTED)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // Code 7 does not match the activity's request code, so the activity keeps running.
        activity.onRequestPermissionsResult(7, request.requestedPermissions, denied);
        assertFalse(activity.isFinishing());

        // The matching code with both permissions denied still finishes the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsGoOnToTheWriteSettingsRedirect() {
        ClickReporter.saveBoolean(app, PERMISSIONS_SHOWN, true);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        RhSdkManager.getInstance().setActivity(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both permissions are granted, but the write-settings app op is set to errored, so once
        // the grant arrives the flow finds that settings cannot be written.
        shadowOf(app).grantPermissions(LISTED);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // settings can't be written: the redirect dialog; its neutral button opens the app's settings page
        AlertDialog redirect = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(redirect.isShowing());
        // Clears earlier starts so that getNextStartedActivity returns the intent fired by the
        // neutral button.
        shadowOf(app).clearNextStartedActivities();
        redirect.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertTrue(settings.getDataString().endsWith(app.getPackageName()));
        // The settings intent is started from the application context in these calls, which is why
        // it must carry NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The pending retry is what makes the resume below check the setting again.
        assertTrue(PermissionManager.getInstance().isRetryPending());

        // back from settings, still not writable: asked again; the other button closes the app's activities
        controller.pause().resume();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != redirect && again.isShowing());
        // The positive button of the repeated dialog finishes the activity once the looper has
        // run.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
