/*
 * Registers one callback under two keys, one with an empty permission array and one asking for the
 * camera. The test checks that the started delegate page carries and requests the camera
 * permission. It then answers that request as granted and notifies both keys. A single "answered"
 * entry is expected, so across the two registrations the callback runs once, in its no-argument
 * form.
 */
package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A permission request's callback is kept by key and called once, when the delegate page's request is answered. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCallbackTest {

    @Test
    public void theCallbackIsCalledOnceWhenThePermissionRequestIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        SdkContext.setContext(app);
        final List<String> calls = new ArrayList<>();
        CallbackRegistry.Callback callback = new CallbackRegistry.Callback() {
            @Override
            public void onCallback() {
                calls.add("answered");
            }

            @Override
            public void onCallback(String value) {
                calls.add(value);
            }
        };
        String[] permissions = {"android.permission.CAMERA"};
        // Registered with no permissions and before perm-2, so any delegate page it started would
        // be taken first below.
        CallbackRegistry.registerCallback("perm-1", new String[0], callback);
        CallbackRegistry.registerCallback("perm-2", permissions, callback);

        // The first started intent carries the camera array, which shows the empty-array
        // registration started no page before it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertArrayEquals(permissions, started.getStringArrayExtra(TTDelegateActivity.EXTRA_PERMISSIONS));
        // setup() takes the page through create, start and resume, which is where it issues the
        // permission request checked next.
        TTDelegateActivity page = Robolectric.buildActivity(TTDelegateActivity.class, started).setup().get();
        assertArrayEquals(permissions, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        // The request is answered as granted with request code 4, before either key is notified.
        page.onRequestPermissionsResult(4, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        CallbackRegistry.notifyCallback("perm-2");
        CallbackRegistry.notifyCallback("perm-1");

        // The String overload is never reached, and the callback runs once over both notifies.
        assertEquals("[answered]", calls.toString());
    }
}
