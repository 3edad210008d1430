/*
 * Checks how a permission listener turns per-permission results into one final answer. Each test
 * seeds pending permissions, feeds in results, and then idles the main looper before reading
 * `told`. The boolean returned by each result call is true once the request has finished.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answers a permission request's listener gives, on the SDK's main-thread handler, as results come in. */
@RunWith(RobolectricTestRunner.class)
public class PermissionListenerTest {
    private final List<String> told = new ArrayList<>();

    /**
     * The varargs become the pending set, and the anonymous listener only logs its answers into
     * `told`.
     */
    private PermissionListener listener(String... pending) {
        PermissionListener listener = new PermissionListener() {
            @Override public void onAllGranted() { told.add("granted"); }
            @Override public void onPermissionDenied(String permission) { told.add("denied " + permission); }
        };
        listener.addPendingPermissions(pending);
        return listener;
    }

    @Test
    public void allGrantedOnlyOnceTheLastPendingOneIsGranted() {
        PermissionListener listener = listener("a", "b");
        // Granting "a" leaves "b" pending, so the call returns false, and the later single
        // "granted" shows that it produced no answer of its own.
        assertFalse(listener.onPermissionResult("a", PackageManager.PERMISSION_GRANTED));
        // an undeclared permission counts as granted
        assertTrue(listener.dispatchState("b", PermissionResult.NOT_DECLARED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("granted"), told);
    }

    @Test
    public void oneDenialFinishesTheRequest() {
        PermissionListener listener = listener("a", "b");
        // Denying "b" finishes the request even though "a" was never answered, and only that
        // denial is reported.
        assertTrue(listener.onPermissionResult("b", PackageManager.PERMISSION_DENIED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("denied b"), told);
    }
}
