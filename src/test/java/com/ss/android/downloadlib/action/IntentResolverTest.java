/*
 * Installs fake packages through Robolectric's package manager and checks IntentResolver's queries
 * against them. It covers whether a package is installed, its version code (-1 when absent) and
 * its signatures. Signature arrays are compared as sets, so order does not matter, but a subset or
 * null does not match.
 */
package com.ss.android.downloadlib.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the ad layer asks the package manager: is a package installed and at which version, do
 * its signatures match, (the deep link side is in AppOpenerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class IntentResolverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * With no signatures passed, the varargs array is empty rather than null.
     */
    private void install(String packageName, int versionCode, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.signatures = signatures;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedPackageIsFoundWithItsVersion() {
        install("com.example.game", 42);

        assertTrue(IntentResolver.isAppInstalled(app, "com.example.game"));
        assertEquals(42, IntentResolver.getInstalledVersionCode(app, "com.example.game"));
        assertFalse(IntentResolver.isAppInstalled(app, "com.example.other"));
        // -1 stands for "not installed", so callers must test for it before comparing versions.
        assertEquals(-1, IntentResolver.getInstalledVersionCode(app, "com.example.other"));
        // A null package name gives false rather than throwing.
        assertFalse(IntentResolver.isAppInstalled(app, null));
    }

    @Test
    public void signaturesMatchOnlyTheSameSet() {
        Signature first = new Signature(new byte[]{1, 2, 3});
        Signature second = new Signature(new byte[]{4, 5, 6});
        install("com.example.signed", 1, first, second);

        Signature[] installed = IntentResolver.getPackageSignatures(app, "com.example.signed");
        // The same two signatures in reverse order still match, so the comparison ignores order.
        assertTrue(IntentResolver.signaturesMatch(new Signature[]{second, first}, installed));
        // One of the two installed signatures alone does not match, so a partial overlap is
        // rejected.
        assertFalse(IntentResolver.signaturesMatch(new Signature[]{first}, installed));
        assertFalse(IntentResolver.signaturesMatch(null, installed));
        // An uninstalled package gives null, not an empty array.
        assertNull(IntentResolver.getPackageSignatures(app, "com.example.other"));
    }
}
