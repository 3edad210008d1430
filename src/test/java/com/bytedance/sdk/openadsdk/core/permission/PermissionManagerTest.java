/*
 * Exercises the singleton permission manager with a real Robolectric Activity, with the
 * application set as the SDK context. Robolectric's shadow Activity records the last permission
 * request, so the test can see what was asked and with which request code. The test then plays the
 * system's part by passing the answer to onRequestPermissionsResult itself. Answers are read only
 * after the main looper is idled.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.SdkContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The permission manager with a host Activity (which forwards its onRequestPermissionsResult, as the manager's doc
 * asks): a declared permission not yet granted is asked of the system through the Activity, and the answer reaches
 * the listener; granted and undeclared ones are answered at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private final List<String> told = new ArrayList<>();
    /**
     * This field is rebuilt before each test, so no test sees another test's recorded permission
     * request.
     */
    private Activity activity;

    @Before
    public void aHostActivity() {
        // Set before any request so that code reading the SDK context finds the test application.
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        // setup() takes the Activity through create, start and resume, so it is live when the
        // permission is requested.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PermissionListener listener() {
        return new PermissionListener() {
            @Override public void onAllGranted() { told.add("granted"); }
            @Override public void onPermissionDenied(String permission) { told.add("denied " + permission); }
        };
    }

    @Test
    public void aDeclaredPermissionIsAskedThroughTheActivityAndItsAnswerReachesTheListener() {
        PermissionManager manager = PermissionManager.getInstance();
        manager.requestPermissions(activity, new String[]{PHONE, Manifest.permission.CAMERA}, listener());

        // the undeclared camera counts as granted; only the manifest's phone permission is asked for, with code 1
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{PHONE}, asked.requestedPermissions);
        assertEquals(1, asked.requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        // Even after idling, nothing is answered while the phone permission is still pending,
        // although the camera already counts as granted.
        assertEquals(List.of(), told);

        // The result is passed in by hand, the way a host Activity would forward it.
        manager.onRequestPermissionsResult(activity, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("granted"), told);

        // This is a second request on the same singleton with a fresh listener. It logs into the
        // same `told`, so the expected list keeps the first "granted".
        manager.requestPermissions(activity, new String[]{PHONE}, listener());
        // If the first listener were answered again, an extra entry would appear, so the expected
        // two-entry list shows that the denial reached only the new listener.
        manager.onRequestPermissionsResult(activity, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("granted", "denied " + PHONE), told);
    }

    @Test
    public void aGrantedPermissionIsAnsweredWithoutAskingTheSystem() {
        // Grants the permission on the shadow application, so it already counts as granted at
        // request time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        PermissionManager.getInstance().requestPermissions(activity, new String[]{PHONE}, listener());
        shadowOf(Looper.getMainLooper()).idle();

        // The Activity is fresh from @Before, so a null here means no system request was made at
        // all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The listener hears "granted" although no result was ever passed in.
        assertEquals(List.of("granted"), told);
    }
}
