/*
 * Drives the cross-app preferences provider only through its static helpers, which reach the
 * provider registered under AUTHORITY via the content resolver. The first test stores two values,
 * reads them back as a string and as a parsed int, checks the default for an unset key, then
 * clears a key by inserting a null value for it. The second shows that a missing key and an
 * authority with no provider behind it both yield the caller's default.
 */
package com.valtevio.ydtxcore.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cross-app preferences provider, through the content resolver as another app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class AcrossAppSPProviderTest {
    private static final String AUTHORITY = "com.yd.mtrdzndsr.mi.AcrossAppSPProvider";

    @Test
    public void insertedValuesAnswerQueriesAndANullValueRemovesTheKey() {
        // Registers the provider under the authority so the resolver calls below reach it; each
        // test registers it again for its own run.
        Robolectric.setupContentProvider(AcrossAppSPProvider.class, AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://" + AUTHORITY);

        AcrossAppSPProvider.insertValue(app, uri, "user", "u1");
        AcrossAppSPProvider.insertValue(app, uri, "level", "7");
        assertEquals("u1", AcrossAppSPProvider.queryString(app, uri, "user"));
        assertEquals(7, AcrossAppSPProvider.queryInt(app, uri, "level", 0));
        // "other" was never inserted, so the supplied default comes back instead of null.
        assertEquals("none", AcrossAppSPProvider.queryStringWithDefault(app, uri, "other", "none"));

        // Inserting null for an existing key removes it, so the next string query finds nothing.
        AcrossAppSPProvider.insertKeyWithNull(app, uri, "user");
        assertNull(AcrossAppSPProvider.queryString(app, uri, "user"));
    }

    @Test
    public void aMissingKeyOrAnAbsentProviderAnswersTheDefault() {
        Robolectric.setupContentProvider(AcrossAppSPProvider.class, AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();

        assertEquals(5, AcrossAppSPProvider.queryInt(app, Uri.parse("content://" + AUTHORITY), "level", 5));
        // No provider answers this authority, so the query gets no result and queryInt returns the
        // default 5 instead of failing the test.
        assertEquals(5, AcrossAppSPProvider.queryInt(app, Uri.parse("content://absent.provider"), "level", 5));
    }
}
